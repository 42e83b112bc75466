package com.hikvision.router.network.net.data.protocal.localprotobuf;

/*
 * Stands in for the router's local protocol file Advance (generated protobuf classes of the maker's
 * router SDK, which this build has not): only its file descriptor, listing its message types.
 */
public final class Advance {

    private static final ProtoFileDescriptor DESCRIPTOR = new ProtoFileDescriptor("Advance.proto");

    private Advance() {
    }

    public static ProtoFileDescriptor getDescriptor() {
        return DESCRIPTOR;
    }
}
