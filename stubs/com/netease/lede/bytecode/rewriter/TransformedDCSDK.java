package com.netease.lede.bytecode.rewriter;

/**
 * Stand-in for the host's user-action monitor: marks a method its build step rewrote.
 */
public @interface TransformedDCSDK {
}
