/*
 * Replacement for the com.tata.skycore SDK (private, not served): a source host whose name follows
 * the date; type 1 changes it daily, type 2 hourly (see SkyHttpUtil).
 */
package com.tata.skycore.utils;

public class UrlHostModel {
    public final String host;
    public final boolean isEncryption;
    public final String name;
    public final int type;

    public UrlHostModel(String host, boolean isEncryption, String name, int type) {
        this.host = host;
        this.isEncryption = isEncryption;
        this.name = name;
        this.type = type;
    }
}
