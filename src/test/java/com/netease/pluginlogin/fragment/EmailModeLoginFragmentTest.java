/*
 * Tests the email login page: a successful login and everything it stores and announces, failures
 * that keep the screen open, a push-bind failure after the screen is gone, and the account
 * history's prefill and suggestions. start() saves the email login mode before any screen opens.
 * broadcasts() and logged() read what Robolectric recorded of sent intents and log lines, which is
 * how the tests see the effects on the host's services. Accounts are added to the local server
 * before the screen opens, and Host.emailLogin or tryLogin drive the page.
 */
package com.netease.pluginlogin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.netease.plugin.login.service.NPMUser;
import com.netease.pluginbasiclib.http.HttpHelper;
import com.netease.pluginlogin.Host;
import com.netease.pluginlogin.R;
import com.netease.pluginlogin.activity.LoginActivity;
import com.netease.pluginlogin.c.LoginPreference;
import com.netease.pluginlogin.d.UserSession;
import com.netease.urs.auth.URSAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmailModeLoginFragmentTest {

    @Before
    public void start() throws Exception {
        Host.start();
        // Saved before the screen opens, so the screen is built with the email mode already
        // stored.
        LoginPreference.getInstance().saveLoginMode(LoginActivity.URS_LOGIN_MODE_EMAIL);
    }

    private static List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    private static boolean logged(String tag, String message) {
        // A log line counts only when its message equals the text exactly.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void emailLoginSavesTheUserAndClosesTheScreen() {
        Host.server.addEmailAccount("alice@163.com", "secret1");
        LoginActivity activity = Host.openLogin();
        // The bare name is typed; the saved user keeps it as user name while the full account name
        // from the server becomes the main user name.
        Host.emailLogin(activity, "alice", "secret1");

        NPMUser user = LoginPreference.getInstance().getUser();
        assertTrue(user.isLoginStatus());
        assertEquals("alice", user.getUserName());
        assertEquals("alice@163.com", user.getUrsMainUserName());
        // Login id and token are the ones URSAuth cached for the login.
        assertEquals(URSAuth.getInstance().getCachedID(), user.getLoginId());
        assertEquals(URSAuth.getInstance().getCachedToken(), user.getLoginToken());
        // The typed name is put at the head of the account history.
        assertEquals("alice", LoginPreference.getInstance().getAccountList().get(0));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getLong("last_login_time", 0) > 0);
        // The push manager's and the host service's log lines and the status broadcast show the
        // login was passed on; the cancel broadcast must not be among them.
        assertTrue(logged("SocketPushManager", "afterBindSuccess"));
        assertNotNull(activity.getSharedPreferences(LoginPreference.class.getName(), 0).getString(".exchangeaccountList", null));
        assertTrue(logged("EVVILIXService", "handleUserLoginSuccess"));
        assertTrue(broadcasts().contains("com.netease.evvilix.action.login_status_change"));
        assertFalse(broadcasts().contains("com.netease.evvilix.action.urs_login_cancel"));

        // Circle user info arrives later on another thread; once the circle id is above 10000,
        // nickname and image zip rate have been filled in.
        Host.waitFor(() -> UserSession.getInstance().getUser().getCircleUserId() > 10000);
        assertEquals("alice@163.com", LoginPreference.getInstance().getUser().getNickName());
        assertEquals(80, LoginPreference.getInstance().getUser().getImageZipRate());
        assertTrue(logged("CircleAvatarService", "initUserInfo"));
    }

    private static void tryLogin(View page, String password, String toast) {
        ((EditText) page.findViewById(R.id.edt_pwd)).setText(password);
        page.findViewById(R.id.btn_login).performClick();
        // Waits for the toast naming the outcome; Host.toast then resets the toast record so the
        // next call waits for a new one.
        Host.toast(toast);
    }

    @Test
    public void failuresShowTheirMessageAndKeepTheScreen() throws Exception {
        Host.server.addEmailAccount("dave@163.com", "right");
        LoginActivity activity = Host.openLogin();
        View page = Host.page(activity, EmailModeLoginFragment.class);
        ((EditText) page.findViewById(R.id.edt_email)).setText("dave@163.com");
        // The login button is enabled only while the password holds more than blanks: off with no
        // password, on with one, off again for a single space.
        assertFalse(page.findViewById(R.id.btn_login).isEnabled());
        ((EditText) page.findViewById(R.id.edt_pwd)).setText("wrong");
        assertTrue(page.findViewById(R.id.btn_login).isEnabled());
        ((EditText) page.findViewById(R.id.edt_pwd)).setText(" ");
        assertFalse(page.findViewById(R.id.btn_login).isEnabled());

        // A wrong password and then an unknown account each keep the screen and show their own
        // toast.
        tryLogin(page, "wrong", "密码错误");
        ((EditText) page.findViewById(R.id.edt_email)).setText("nobody");
        tryLogin(page, "right", "该用户不存在，请确认后再试");

        // A passport that no longer knows the app id: the id is asked for again.
        String id = URSAuth.getInstance().getCachedID();
        // forgetApps makes the server drop the cached app id; the login fails, a new id is fetched
        // and becomes the saved user's login id with an empty token.
        Host.server.forgetApps();
        ((EditText) page.findViewById(R.id.edt_email)).setText("dave@163.com");
        tryLogin(page, "right", "登录失败，请重新尝试");
        Host.waitFor(() -> !URSAuth.getInstance().getCachedID().isEmpty());
        assertFalse(id.equals(URSAuth.getInstance().getCachedID()));
        Host.waitFor(() -> URSAuth.getInstance().getCachedID().equals(LoginPreference.getInstance().getUser().getLoginId()));
        assertEquals("", LoginPreference.getInstance().getUser().getLoginToken());

        // The service server can't be reached: the push token is not bound, so the login is undone.
        HttpHelper.getInstance().mapHost("service.example", "http://localhost:" + Host.closedPort());
        // With the service host mapped to a port nothing listens on, the push binding fails, so
        // the login is undone and the screen stays open.
        tryLogin(page, "right", "登录失败");
        assertFalse(LoginPreference.getInstance().getUser().isLoginStatus());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPushBindFailingAfterTheScreenIsGoneStillLogsOut() throws Exception {
        Host.server.addEmailAccount("ivy@163.com", "ivy-pw");
        // Mapped before the screen opens, so the bind can only fail; destroying the screen right
        // after submitting shows the logout still runs without the screen.
        HttpHelper.getInstance().mapHost("service.example", "http://localhost:" + Host.closedPort());
        ActivityController<LoginActivity> screen = Host.openLoginScreen();
        Host.submitEmailLogin(screen.get(), "ivy@163.com", "ivy-pw");
        screen.pause().stop().destroy();
        Host.waitFor(() -> logged("EVVILIXService", "handleUserLogout"));
        assertFalse(LoginPreference.getInstance().getUser().isLoginStatus());
    }

    @Test
    public void historyPrefillsAndSuggestsAndTheForgetLinkOpensItsPage() {
        List<String> history = new ArrayList<>();
        // Twelve accounts are saved; the first is prefilled and focus moves on to the password
        // field.
        for (int i = 0; i < 12; i++) {
            history.add("u" + i + "@163.com");
        }
        LoginPreference.getInstance().saveAccountList(history);
        LoginActivity activity = Host.openLogin();
        View page = Host.page(activity, EmailModeLoginFragment.class);
        AutoCompleteTextView email = (AutoCompleteTextView) page.findViewById(R.id.edt_email);
        assertEquals("u0@163.com", email.getText().toString());
        assertTrue(page.findViewById(R.id.edt_pwd).hasFocus());

        ListAdapter suggestions = email.getAdapter();
        ((android.widget.Filterable) suggestions).getFilter().filter("u1@q");
        // A Filter works on a worker thread and publishes its results later, so the count is
        // waited for.
        Host.waitFor(() -> suggestions.getCount() > 0);
        // u10 and u11 are past the 10 shown; of the domains, only those the typed text begins.
        assertEquals(2, suggestions.getCount());
        // The matching history entry comes first, then the typed text completed with a domain.
        assertEquals("u1@163.com", suggestions.getItem(0));
        assertEquals("u1@qq.com", suggestions.getItem(1));
        ((android.widget.Filterable) suggestions).getFilter().filter("135");
        Host.waitFor(() -> "135".equals(suggestions.getItem(0)));
        assertEquals("135@163.com", suggestions.getItem(1));

        // The forget-password text opens the first page recorded by the UI bus.
        page.findViewById(R.id.tv_forget_pwd).performClick();
        assertEquals("https://account.example/reg/reg_mob2_retake_pw.jsp", Host.uiBus.getOpenedWebPages().get(0));
    }
}
