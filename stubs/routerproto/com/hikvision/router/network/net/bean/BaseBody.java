package com.hikvision.router.network.net.bean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/*
 * Stands in for the body type of the maker's router SDK (not in this build): one frame on the
 * router's local request socket. A frame is a 4-byte big-endian length followed by the UTF-8 JSON
 * of this body: the request id it answers, the command, a result code (0 = done), the payload
 * text (JSON or XML, as the command's answer is written) and the answering router's MAC address.
 */
public class BaseBody {

    private static final Gson GSON = new Gson();

    /** The largest frame accepted (a longer length means the stream is out of step). */
    private static final int MAX_FRAME = 4 * 1024 * 1024;

    public int id;
    public String cmd;
    /** -1 until an answer fills it: an empty body is no answer. */
    public int code = -1;
    public String data;
    /** The MAC address of the router that answers. */
    public String mac;

    public byte[] toFrame() {
        byte[] json = GSON.toJson(this).getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(4 + json.length).putInt(json.length).put(json).array();
    }

    /** Reads the next frame, or returns null when the stream has ended. */
    public static BaseBody readFrame(InputStream input) throws IOException {
        DataInputStream in = new DataInputStream(input);
        int length;
        try {
            length = in.readInt();
        } catch (EOFException e) {
            return null;
        }
        if (length < 0 || length > MAX_FRAME) {
            throw new IOException("bad frame length " + length);
        }
        byte[] json = new byte[length];
        in.readFully(json);
        return GSON.fromJson(new String(json, StandardCharsets.UTF_8), BaseBody.class);
    }
}
