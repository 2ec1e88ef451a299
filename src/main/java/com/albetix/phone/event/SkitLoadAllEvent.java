package com.albetix.phone.event;

/**
 * Posted when a skit's watching progress was saved, so skit lists reload.
 */
public class SkitLoadAllEvent {
}
