// Part of the SADP SDK stand-in: reads the zero-terminated text buffers of its device records.
package com.hikvision.sadp;

import java.nio.charset.StandardCharsets;

final class SadpText {
    private SadpText() {
    }

    static String of(byte[] raw) {
        if (raw == null) {
            return "";
        }
        int n = 0;
        while (n < raw.length && raw[n] != 0) {
            n++;
        }
        return new String(raw, 0, n, StandardCharsets.UTF_8);
    }
}
