package com.ys.DNS;

/*
 * Stands in for the maker's DNS library (com.ys.DNS): the reader of DNS master-file text. Only its
 * fault reporting is used: a fault names the source and the line being read.
 */
public class Tokenizer {

    private final String filename;
    private int line = 1;

    public Tokenizer(String filename) {
        this.filename = filename == null ? "<none>" : filename;
    }

    /** Moves the line counter on by one (the reader met a line end). */
    public void nextLine() {
        line++;
    }

    /** The fault at the current place: "source:line: message". Returned, not thrown. */
    public TextParseException exception(String message) {
        return new TextParseException(filename + ":" + line + ": " + message);
    }
}
