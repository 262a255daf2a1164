package com.hostapp;

/**
 * Stand-in for the host game's bridge, which is not part of this project. The host maps no slot
 * names of its own here, so a slot keeps the name it was given.
 */
public final class HostBridge {
    public static String resolveName(String slotName) {
        return slotName;
    }
}
