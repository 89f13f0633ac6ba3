package com.netease.evvilix.publicservice;

/**
 * Stand-in for the host app's shared API: one trading account in a user's account list. The
 * plug-in only carries these through, so the stand-in has no fields of its own.
 */
public class NPMExchangeAccount {
}
