package com.albetix.phone.gamecenter;

/**
 * The kinds of option items of the old-style game screens (their layouts and spans).
 */
public enum ItemTypesInfo {
}
