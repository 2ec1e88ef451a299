package com.albetix.phone.bean;

/**
 * Posted when a skit's favourite changes, so the lists that show favourites reload.
 */
public class SkitCollectEvent {
}
