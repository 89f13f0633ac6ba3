/*
 * Calls URSAuth directly against the fake passport server; before each test the setup starts the
 * bundle and makes an email login, whose cached token is kept for comparison. Heard turns every
 * callback into one string, and await polls for it and then clears it, so one listener can serve
 * several calls in turn. Some tests point the static URSRequestData domains at a closed local port
 * to force a network failure, and one checks how setTest, setTestIP and setHost rewrite those
 * domains.
 */
package com.netease.urs.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.netease.pluginbasiclib.common.context.NPMRepository;
import com.netease.pluginlogin.Host;
import com.netease.urs.event.OnURSCheckMobileExistListener;
import com.netease.urs.event.OnURSLoginListener;
import com.netease.urs.event.OnURSLogoutListener;
import com.netease.urs.request.URSRequestData;
import com.netease.urs.util.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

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
            // Success keeps the session and the URS value; the user id is dropped.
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
            // Clears the result after reading, so the next await waits for a new callback instead
            // of returning this one.
            return result.getAndSet(null);
        }
    }

    @Before
    public void logIn() throws Exception {
        Host.start();
        Host.server.addEmailAccount("carol@163.com", "pw-carol");
        Heard heard = new Heard();
        auth.safeLogin("carol@163.com", Tools.getMD5("pw-carol"), heard);
        // The URS value in the success is the account name, checked at the end of the string.
        assertTrue(heard.await().endsWith(" carol@163.com"));
        token = auth.getCachedToken();
    }

    @Test
    public void removeMobTokenSpendsTheToken() {
        Heard heard = new Heard();
        auth.removeMobToken(heard);
        assertEquals("ok", heard.await());
        // A second removal of the same token fails with 420, so a token can be spent only once.
        auth.removeMobToken(heard);
        assertTrue(heard.await().startsWith("fail 420 "));
    }

    @Test
    public void getAccessTokenGivesTheTokenAndUidForAValidToken() {
        Heard heard = new Heard();
        auth.getAccessToken(token, "carol@163.com", heard);
        String[] answer = heard.await().split(" ");
        assertEquals("ok", answer[0]);
        // The access token is 32 characters long, and the uid parses as an integer above 10000.
        assertEquals(32, answer[1].length());
        assertTrue(Integer.parseInt(answer[2]) > 10000);
        auth.getAccessToken("not-a-token", "carol@163.com", heard);
        assertTrue(heard.await().startsWith("fail 420 "));
    }

    @Test
    public void exchangeTokenSavesTheNewTokenOverHttpsAndLogsNoToken() throws Exception {
        Heard heard = new Heard();
        auth.getAccessToken(token, "carol@163.com", heard);
        String accessToken = heard.await().split(" ")[1];
        // The plain HTTP domain points at a closed port, so a successful exchange shows it went
        // over HTTPS.
        URSRequestData.DOMAIN = "http://localhost:" + Host.closedPort();
        auth.exchangeToken("fa_client", accessToken, null, null, heard);
        String[] answer = heard.await().split(" ");
        assertEquals("ok", answer[0]);
        assertEquals("carol@163.com", answer[2]);
        // The exchanged token replaces the cached one, and no log line may contain the access
        // token or the new token.
        assertEquals(answer[1], auth.getCachedToken());
        assertNotEquals(token, auth.getCachedToken());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(accessToken) || log.msg.contains(answer[1])));
    }

    @Test
    public void aLoginThatFailsOverHttpsIsNotSentOverHttp() throws Exception {
        // Only the HTTPS domain is broken, and the failure with -1 shows the login was not retried
        // over HTTP.
        URSRequestData.DOMAIN_HTTPS = "https://localhost:" + Host.closedPort();
        Heard heard = new Heard();
        auth.safeLogin("carol@163.com", Tools.getMD5("pw-carol"), heard);
        assertTrue(heard.await().startsWith("fail -1 "));
    }

    @Test
    public void initMobAppWithACachedIdTellsTheListenerAtOnce() {
        AtomicReference<String> told = new AtomicReference<>();
        // With an id already cached from the start, the listener is called with true and that id
        // before initMobApp returns.
        auth.initMobApp(RuntimeEnvironment.getApplication(), NPMRepository.getUrsProductId(), NPMRepository.getVersion(),
                (success, id) -> told.set(success + " " + id));
        assertEquals("true " + auth.getCachedID(), told.get());
    }

    @Test
    public void aMobileCallWithoutTheAppIdFailsWhileTheIdIsFetched() {
        AtomicReference<String> heard = new AtomicReference<>();
        OnURSCheckMobileExistListener listener = new OnURSCheckMobileExistListener() {
            public void onCheckCompleted(boolean existed) {
                heard.set("exist " + existed);
            }

            public void onCheckFailed(int code, String cause) {
                heard.set("fail " + code);
            }
        };
        // With the cached id deleted, a mobile call fails at once with -1 while the id is fetched
        // again; once it is back, the same call succeeds and reports the number as not existing.
        auth.delCachedID();
        auth.checkMobileExist("13800000001", listener);
        assertEquals("fail -1", heard.getAndSet(null));
        Host.waitFor(() -> !auth.getCachedID().isEmpty());
        auth.checkMobileExist("13800000001", listener);
        Host.waitFor(() -> "exist false".equals(heard.get()));
    }

    @Test
    public void parseTokenSavesTheTokenOfABlobMadeWithTheAppKey() {
        // parseToken reads the token field from a blob made by encrypt and caches it; text it
        // cannot parse returns false and leaves the cached token as it was.
        assertTrue(auth.parseToken(auth.encrypt("token=T0K3N&username=carol@163.com")));
        assertEquals("T0K3N", auth.getCachedToken());
        assertFalse(auth.parseToken("not hex"));
        assertEquals("T0K3N", auth.getCachedToken());
    }

    @Test
    public void setHostAlwaysAndSetTestIpOnlyInTestMode() {
        String http = URSRequestData.DOMAIN;
        // Outside test mode setTestIP changes nothing.
        auth.setTestIP("passport.test");
        assertEquals(http, URSRequestData.DOMAIN);
        auth.setTest(true);
        auth.setTestIP("passport.test");
        auth.setTest(false);
        // In test mode the test address becomes the HTTPS domain, and after setHost("") the HTTP
        // domain points at that address too.
        assertEquals("https://passport.test", URSRequestData.DOMAIN_HTTPS);
        auth.setHost("");
        assertEquals("http://passport.test", URSRequestData.DOMAIN);
        // A non-empty host sets both domains, one with the http prefix and one with https.
        auth.setHost("passport.other");
        assertEquals("http://passport.other", URSRequestData.DOMAIN);
        assertEquals("https://passport.other", URSRequestData.DOMAIN_HTTPS);
    }
}
