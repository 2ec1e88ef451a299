package com.netease.htprotect;

/**
 * Options handed to the protection SDK's start together with its key.
 */
public class HTProtectConfig {
}
