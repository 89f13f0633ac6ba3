/*
 * Exercises each method of the login user service as other bundles reach it: after every start the
 * instance is looked up through the framework context, not constructed. Logins go through the fake
 * passport server that Host provides, either by driving LoginActivity or by calling URSAuth
 * directly, and callbacks are awaited by polling with Host.waitFor. Several tests spend the stored
 * token with removeMobToken and then call the same method again to reach its failure path. Side
 * effects are read from ShadowLog tags, the application's broadcast list and the preference
 * record.
 */
package com.netease.pluginlogin.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.netease.plugin.login.service.GetTicketListener;
import com.netease.plugin.login.service.LoginUserService;
import com.netease.plugin.login.service.NPMUser;
import com.netease.pluginlogin.Host;
import com.netease.pluginlogin.R;
import com.netease.pluginlogin.activity.LoginActivity;
import com.netease.pluginlogin.c.LoginPreference;
import com.netease.urs.auth.URSAuth;
import com.netease.urs.event.OnURSLoginListener;
import com.netease.urs.event.OnURSLogoutListener;
import com.netease.urs.event.OnURSMobileLoginListener;
import com.netease.urs.event.OnURSRequireSmsCodeListener;
import com.netease.urs.model.MobileUserInfo;
import com.netease.urs.util.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Each job of the service other bundles call, through the service the framework holds.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginUserServiceImplTest {

    /**
     * Robolectric's application; its shadow keeps every broadcast and started activity the service
     * causes.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private LoginUserService service;

    @Before
    public void start() throws Exception {
        Host.start();
        // Looked up by interface name, so the test calls the instance the bundle registered.
        service = (LoginUserService) Host.context.getService(Host.context.getServiceReference(LoginUserService.class.getName()));
    }

    /** Logs in at the passport, as the login screen's model does. */
    private static void passportLogin(String name, String password) {
        // The account is added to the fake server first, and safeLogin is given the MD5 of the
        // password, not the password itself.
        Host.server.addEmailAccount(name, password);
        AtomicReference<String> token = new AtomicReference<>();
        URSAuth.getInstance().safeLogin(name, Tools.getMD5(password), new OnURSLoginListener() {
            public void onLoginSuccess(String session, String urs, String userId) {
                token.set(session);
            }

            public void onLoginFailed(int code, String cause) {
                // Any login failure becomes an AssertionError thrown from the callback.
                throw new AssertionError(code + " " + cause);
            }
        });
        // Blocks until the success callback has set a session, so callers can rely on the login
        // having completed.
        Host.waitFor(() -> token.get() != null);
    }

    private static void spendToken() {
        AtomicReference<Boolean> spent = new AtomicReference<>();
        URSAuth.getInstance().removeMobToken(new OnURSLogoutListener() {
            public void onLogoutSuccess() {
                spent.set(true);
            }

            public void onLogoutFailed(int code, String cause) {
                spent.set(false);
            }
        });
        // Waits only for success: a failed logout stores false, and the wait keeps polling.
        Host.waitFor(() -> Boolean.TRUE.equals(spent.get()));
    }

    private LoginActivity startedLogin() {
        Intent started = shadowOf(app).getNextStartedActivity();
        // Builds the real activity from the intent the service queued; setup runs its lifecycle up
        // to resume, so it is ready for input.
        return Robolectric.buildActivity(LoginActivity.class, started).setup().get();
    }

    private List<Intent> broadcastsSince(int count) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Copies the tail of the list from index count, so later broadcasts cannot change the
        // result; count above the list's size makes subList throw.
        return new ArrayList<>(sent.subList(count, sent.size()));
    }

    @Test
    public void sessionQueries() {
        Host.server.addEmailAccount("erin@163.com", "erin-pw");
        assertFalse(service.hasUserLogin());
        Host.emailLogin(Host.openLogin(), "erin@163.com", "erin-pw");
        assertTrue(service.hasUserLogin());
        assertEquals("erin@163.com", service.getUser().getUserName());
        // The id and token come straight from what URSAuth cached during the screen login.
        assertEquals(URSAuth.getInstance().getCachedID(), service.getLoginId());
        assertEquals(URSAuth.getInstance().getCachedToken(), service.getLoginToken());
        NPMUser user = service.getUser();
        user.setNickName("Erin");
        // saveUser writes through to the preference record, as the nickname read back from
        // LoginPreference shows.
        service.saveUser(user);
        assertEquals("Erin", LoginPreference.getInstance().getUser().getNickName());
    }

    @Test
    public void launchLoginTellsTheListenerOnce() {
        Host.server.addEmailAccount("fay@163.com", "fay-pw");
        List<Integer> heard = new ArrayList<>();
        // heard::add records each status the listener gets; 1 is what a completed login delivers
        // here.
        service.launchLogin(heard::add);
        Host.emailLogin(startedLogin(), "fay@163.com", "fay-pw");
        Host.waitFor(() -> !heard.isEmpty());
        // A further status-change broadcast after the login must not reach the listener again, so
        // the list stays at a single 1.
        app.sendBroadcast(new Intent("com.netease.evvilix.action.login_status_change"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), heard);

        // The overload without a listener still starts LoginActivity.
        service.launchLogin();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        List<Integer> cancelled = new ArrayList<>();
        service.launchLogin(cancelled::add);
        LoginActivity screen = startedLogin();
        shadowOf(Looper.getMainLooper()).idle();
        screen.finish();
        // Closing sends login_status_change (the log out) and then the cancel broadcast. Android
        // drops a broadcast queued for a receiver that has unregistered since; Robolectric would
        // still deliver it, so only the first delivery is run.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The listener hears 0 when the screen is closed without a login.
        assertEquals(List.of(0), cancelled);
    }

    @Test
    public void clearLoginInfoLogsOut() {
        Host.server.addEmailAccount("gus@163.com", "gus-pw");
        Host.emailLogin(Host.openLogin(), "gus@163.com", "gus-pw");
        // Broadcast count before the logout, so only the ones clearLoginInfo sends are checked.
        int sent = shadowOf(app).getBroadcastIntents().size();
        // Clearing the log leaves only the messages the logout writes.
        ShadowLog.reset();
        service.clearLoginInfo();

        NPMUser user = LoginPreference.getInstance().getUser();
        assertFalse(user.isLoginStatus());
        assertNull(user.getUserName());
        // The login id survives the logout and still equals the passport's cached id, while the
        // cached token is emptied.
        assertEquals(URSAuth.getInstance().getCachedID(), user.getLoginId());
        assertEquals("", URSAuth.getInstance().getCachedToken());
        // The exchange account list key is gone from the preference file LoginPreference uses,
        // which is named after its class.
        assertNull(app.getSharedPreferences(LoginPreference.class.getName(), 0).getString(".exchangeaccountList", null));
        // Each collaborator is told once, and the EVVILIX service clears cookies before it handles
        // the logout.
        assertEquals(List.of("invalidateToken"), messages("SocketPushManager"));
        assertEquals(List.of("clearCookie", "handleUserLogout"), messages("EVVILIXService"));
        assertEquals(List.of("clearUserInfo"), messages("CircleAvatarService"));
        List<Intent> broadcasts = broadcastsSince(sent);
        // login_status_change is sent first and the trade status change second, with quit_urs in
        // its type extra.
        assertEquals("com.netease.evvilix.action.login_status_change", broadcasts.get(0).getAction());
        assertEquals("com.netease.evvilix.action.trade_login_status_change", broadcasts.get(1).getAction());
        assertEquals("quit_urs", broadcasts.get(1).getStringExtra("trade_login_status_change_type"));
    }

    /**
     * Collects the texts under a tag in logged order, so list equality checks order as well.
     */
    private static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(item -> messages.add(item.msg));
        return messages;
    }

    /**
     * Keeps the last callback as one string, ok plus the ticket or fail plus code and message, so
     * a missing message reads as null.
     */
    private static class Ticket implements GetTicketListener {
        final AtomicReference<String> heard = new AtomicReference<>();

        public void onSuccess(String ticket) {
            heard.set("ok " + ticket);
        }

        public void onFail(int code, String message) {
            heard.set("fail " + code + " " + message);
        }
    }

    @Test
    public void getTicketForTheStoredToken() {
        passportLogin("hal@163.com", "hal-pw");
        Ticket ticket = new Ticket();
        service.getTicket(ticket);
        Host.waitFor(() -> ticket.heard.get() != null);
        // The stored token yields a ticket whose text starts with ST-.
        assertTrue(ticket.heard.get().startsWith("ok ST-"));

        spendToken();
        Ticket spent = new Ticket();
        service.getTicket(spent);
        Host.waitFor(() -> spent.heard.get() != null);
        // Once the token is spent the failure arrives as code 420 with a null message.
        assertEquals("fail 420 null", spent.heard.get());
    }

    @Test
    public void openSafeCenterUrlOpensTheTicketLoginPage() throws Exception {
        passportLogin("ivy@163.com", "ivy-pw");
        // The expected inner page: the module name, the login id, and the token encrypted by
        // URSAuth as params.
        String inner = "https://account-security.example/yd/appin?module=offline&id=" + service.getLoginId()
                + "&params=" + URSAuth.getInstance().encrypt("token=" + service.getLoginToken());
        service.openSafeCenterUrl("offline");
        // The page opens only after a ticket has been fetched, so the test polls for it.
        Host.waitFor(() -> !Host.uiBus.getOpenedWebPages().isEmpty());
        String page = Host.uiBus.getOpenedWebPages().get(0);
        assertTrue(page.startsWith("https://ticket-login.example/services/ticketlogin?ticket=ST-"));
        // The ticket varies, so only the ST- start and the fixed tail are checked: the URL-encoded
        // inner page as url and a URL-encoded fallback page as url2.
        assertTrue(page.endsWith("&product=fa_client&domains=portal.example&url=" + URLEncoder.encode(inner, "UTF-8")
                + "&url2=" + URLEncoder.encode("https://account-security.example/yd/sorry", "UTF-8")));

        spendToken();
        service.openSafeCenterUrl("offline");
        // With the token spent, the ticket request fails and a retry toast appears instead of a
        // page, so the opened-pages list keeps its single entry.
        Host.waitFor(() -> app.getString(R.string.request_fail_and_retry).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Host.uiBus.getOpenedWebPages().size());
    }

    @Test
    public void queryMobileAccountInfoCopiesTheAccountState() {
        // A mobile account with a security email, logged in by SMS below so the passport holds a
        // mobile session.
        Host.server.addMobileAccount("13600000001", "m-pw").secEmail = "jo@163.com";
        URSAuth auth = URSAuth.getInstance();
        AtomicReference<String> step = new AtomicReference<>();
        auth.requireSmsCode("13600000001", new OnURSRequireSmsCodeListener() {
            public void onRequireSuccess() {
                step.set("sent");
            }

            public void onRequireFailed(int code, String cause, String smsContent, String smsNumber) {
            }
        });
        Host.waitFor(() -> "sent".equals(step.get()));
        // The SMS code is read back from the fake server for the same number.
        auth.verifySmsCode("13600000001", Host.server.smsCode("13600000001"), new OnURSMobileLoginListener() {
            public void onLoginSuccess(MobileUserInfo userInfo) {
                step.set("in");
            }

            public void onLoginFailed(int code, String cause) {
            }
        });
        Host.waitFor(() -> "in".equals(step.get()));

        List<Boolean> heard = new ArrayList<>();
        service.queryMobileAccountInfo(heard::add);
        Host.waitFor(() -> !heard.isEmpty());
        // true means the query succeeded, and the account's state has been copied into the stored
        // user.
        assertEquals(List.of(true), heard);
        NPMUser user = LoginPreference.getInstance().getUser();
        assertTrue(user.isHasMobileAccountSetPwd());
        assertTrue(user.isHasMobileAccountSetSecEmail());
        assertEquals("jo@163.com", user.getMobileAccountSecEmail());
        // The security email is set but not active.
        assertFalse(user.isMobileAccountSecEmailActive());

        spendToken();
        service.queryMobileAccountInfo(heard::add);
        Host.waitFor(() -> heard.size() == 2);
        // With the token spent, the same query reports false.
        assertFalse(heard.get(1));
    }
}
