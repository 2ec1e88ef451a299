package com.albetix.phone.dialog;

/**
 * The two kinds of toy gift: one that drives the anchor's toy, one that asks a command.
 */
public enum CommandType {
    TYPE_TOY("1"),
    TYPE_COMMAND("2");

    private final String mValue;

    CommandType(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
