package com.albetix.phone.event;

/**
 * Posted when the skit player is left with back.
 */
public class SkitGoBackEvent {
}
