package com.albetix.phone.bean;

/**
 * A topic tag of a skit.
 */
public class TagItem {
    public String id;
    public String name;
}
