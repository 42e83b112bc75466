package com.ys.DNS;

import java.io.IOException;

/* Stands in for the maker's DNS library (com.ys.DNS): a fault met while reading DNS text. */
public class TextParseException extends IOException {

    public TextParseException(String message) {
        super(message);
    }
}
