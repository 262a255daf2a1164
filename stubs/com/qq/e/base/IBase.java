package com.qq.e.base;

/**
 * Stand-in for the marker interface of another ad network's SDK, which is not part of this
 * program. The event reporter uses it to tell the game's own activities from the SDK's.
 */
public interface IBase {
}
