package com.netease.urs.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.netease.pluginlogin.Host;
import com.netease.urs.event.OnURSLoginListener;
import com.netease.urs.event.OnURSLogoutListener;
import com.netease.urs.request.URSRequestData;
import com.netease.urs.util.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The passport calls no screen drives, each after initMobApp (the bundle start) against the server.
 */
@RunWith(RobolectricTestRunner.class)
public class URSAuthTest {

    private final URSAuth auth = URSAuth.getInstance();
    private String token;

    /** What a listener heard: "ok a b" or "fail code text". */
    private static class Heard implements OnURSLoginListener, OnURSLogoutListener {
        final AtomicReference<String> result = new AtomicReference<>();

        public void onLoginSuccess(String session, String urs, String userId) {
            result.set("ok " + session + " " + urs);
        }

        public void onLoginFailed(int code, String cause) {
            result.set("fail " + code + " " + cause);
        }

        public void onLogoutSuccess() {
            result.set("ok");
        }

        public void onLogoutFailed(int code, String cause) {
            result.set("fail " + code + " " + cause);
        }

        String await() {
            Host.waitFor(() -> result.get() != null);
            return result.getAndSet(null);
        }
    }

    @Before
    public void logIn() throws Exception {
        Host.start();
        Host.server.addEmailAccount("carol@163.com", "pw-carol");
        Heard heard = new Heard();
        auth.safeLogin("carol@163.com", Tools.getMD5("pw-carol"), heard);
        assertTrue(heard.await().endsWith(" carol@163.com"));
        token = auth.getCachedToken();
    }

    @Test
    public void removeMobTokenSpendsTheToken() {
        Heard heard = new Heard();
        auth.removeMobToken(heard);
        assertEquals("ok", heard.await());
        auth.removeMobToken(heard);
        assertTrue(heard.await().startsWith("fail 420 "));
    }

    @Test
    public void getAccessTokenGivesTheTokenAndUidForAValidToken() {
        Heard heard = new Heard();
        auth.getAccessToken(token, "carol@163.com", heard);
        String[] answer = heard.await().split(" ");
        assertEquals("ok", answer[0]);
        assertEquals(32, answer[1].length());
        assertTrue(Integer.parseInt(answer[2]) > 10000);
        auth.getAccessToken("not-a-token", "carol@163.com", heard);
        assertTrue(heard.await().startsWith("fail 420 "));
    }

    @Test
    public void exchangeTokenSavesTheNewToken() {
        Heard heard = new Heard();
        auth.getAccessToken(token, "carol@163.com", heard);
        String accessToken = heard.await().split(" ")[1];
        auth.exchangeToken("fa_client", accessToken, null, null, heard);
        String[] answer = heard.await().split(" ");
        assertEquals("ok", answer[0]);
        assertEquals("carol@163.com", answer[2]);
        assertEquals(answer[1], auth.getCachedToken());
        assertNotEquals(token, auth.getCachedToken());
    }

    @Test
    public void parseTokenSavesTheTokenOfABlobMadeWithTheAppKey() {
        assertTrue(auth.parseToken(auth.encrypt("token=T0K3N&username=carol@163.com")));
        assertEquals("T0K3N", auth.getCachedToken());
        assertFalse(auth.parseToken("not hex"));
        assertEquals("T0K3N", auth.getCachedToken());
    }

    @Test
    public void setHostAlwaysAndSetTestIpOnlyInTestMode() {
        String http = URSRequestData.DOMAIN;
        auth.setTestIP("passport.test");
        assertEquals(http, URSRequestData.DOMAIN);
        auth.setTest(true);
        auth.setTestIP("passport.test");
        auth.setTest(false);
        assertEquals("https://passport.test", URSRequestData.DOMAIN_HTTPS);
        auth.setHost("");
        assertEquals("http://passport.test", URSRequestData.DOMAIN);
        auth.setHost("passport.other");
        assertEquals("http://passport.other", URSRequestData.DOMAIN);
        assertEquals("https://passport.other", URSRequestData.DOMAIN_HTTPS);
    }
}
