package com.albetix.phone.bean;

/**
 * A skit was added to or removed from the favourites.
 */
public class SkitCollectEvent {
}
