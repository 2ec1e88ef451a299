package com.albetix.phone.bean;

/**
 * The viewer's guard of the room's anchor, handed on to the gift window (the rooms here have no
 * guards, so it holds nothing).
 */
public class LiveGuardInfo {
}
