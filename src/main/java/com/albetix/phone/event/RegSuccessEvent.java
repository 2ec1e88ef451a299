package com.albetix.phone.event;

/**
 * Posted when a registration finished, so the login screen closes.
 */
public class RegSuccessEvent {
}
