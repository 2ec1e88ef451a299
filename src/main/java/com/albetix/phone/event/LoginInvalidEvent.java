package com.albetix.phone.event;

/**
 * Posted when the login became invalid and the user was logged out.
 */
public class LoginInvalidEvent {
}
