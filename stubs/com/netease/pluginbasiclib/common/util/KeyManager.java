package com.netease.pluginbasiclib.common.util;

import com.sydator.service.basic.LDDigestService;

import java.security.SecureRandom;

/**
 * Stand-in for the host's basic library: the client's AES key. The key is sent to the service
 * server when the push token is bound; once that succeeded, setTradeKey makes it the key that
 * encrypted requests use.
 */
public class KeyManager {

    private static final KeyManager instance = new KeyManager();

    private String aesKey;
    private String tradeKey;

    public static KeyManager getInstance() {
        return instance;
    }

    public synchronized String generateAesKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        aesKey = LDDigestService.base16Encode(key);
        return aesKey;
    }

    public synchronized String getAesKey() {
        return aesKey == null ? generateAesKey() : aesKey;
    }

    public synchronized void setTradeKey() {
        tradeKey = getAesKey();
    }

    /**
     * The hex key for encrypting a request's parameters; null before setTradeKey.
     */
    public synchronized String getEncryptionKey(String name) {
        return tradeKey;
    }
}
