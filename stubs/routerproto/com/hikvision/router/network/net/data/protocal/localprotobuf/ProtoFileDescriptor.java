package com.hikvision.router.network.net.data.protocal.localprotobuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * Stands in for protobuf's file descriptor of the router SDK's local protocol files: the file
 * name and the names of the message types registered for it, in order.
 */
public final class ProtoFileDescriptor {

    private final String name;
    private final List<String> messageTypes = new ArrayList<>();

    public ProtoFileDescriptor(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addMessageType(String typeName) {
        messageTypes.add(typeName);
    }

    public List<String> getMessageTypes() {
        return Collections.unmodifiableList(messageTypes);
    }
}
