/*
 * Tests RegisterActivity as the login screen opens it: open() starts the host, opens the login
 * screen, clicks its register menu and builds RegisterActivity from the recorded request intent.
 * The login and request fields are kept so each test can hand the register screen's result code
 * and intent back to the login screen with receiveResult and check how that screen reacts.
 * registerAndLogin walks the whole sign-up path: a code request, the code read from the local
 * server, a login refused until the agreement box is ticked, then the login again.
 */
package com.netease.pluginlogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.netease.pluginlogin.Host;
import com.netease.pluginlogin.R;
import com.netease.pluginlogin.c.LoginPreference;
import com.netease.pluginlogin.fragment.EmailModeLoginFragment;
import com.netease.urs.auth.URSAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * The login screen that started the register screen for a result; tests deliver the result
     * back to it.
     */
    private LoginActivity login;
    private Intent request;
    private RegisterActivity register;

    /** Opens the register screen from the login screen's menu. */
    @Before
    public void open() throws Exception {
        Host.start();
        login = Host.openLogin();
        login.getToolbar().findViewById(R.id.menu_register).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        request = started.intent;
        register = Robolectric.buildActivity(RegisterActivity.class, request).setup().get();
        // Checks that the built activity shows the register title in its toolbar.
        assertEquals(register.getString(R.string.register_urs), register.getToolbar().getTitle().toString());
    }

    private void type(int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }

    private void click(int id) {
        register.findViewById(id).performClick();
    }

    /** Asks for a code, types it and logs in with the agreement checked. */
    private void registerAndLogin(String mobile) {
        type(R.id.edt_mobile, mobile);
        click(R.id.btn_acquire_sms_code);
        Host.toast("已发送验证码");
        // The code comes from what the local server issued for this number, so it is read only
        // after the sent toast shows.
        type(R.id.edt_sms_code, Host.server.smsCode(mobile));
        click(R.id.btn_login);
        // The first press with the box unticked is refused with the policy tip; ticking the box
        // and pressing again is the login that counts.
        Host.toast(register.getString(R.string.agree_register_service_policy_tip));
        click(R.id.cb_agreement);
        click(R.id.btn_login);
    }

    @Test
    public void registerAndLoginClosesTheLoginScreenToo() {
        registerAndLogin("13700000001");
        // The login answers on another thread, so the test waits for the screen to finish before
        // reading its result.
        Host.waitFor(register::isFinishing);
        assertEquals(RegisterActivity.RESULT_CODE_LOGIN_OK, shadowOf(register).getResultCode());
        assertTrue(LoginPreference.getInstance().getUser().isLoginStatus());
        assertEquals("13700000001", LoginPreference.getInstance().getUser().getUserName());

        // Handing the register result to the login screen closes it too, and no cancel broadcast
        // is sent since the login succeeded.
        shadowOf(login).receiveResult(request, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertTrue(login.isFinishing());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.netease.evvilix.action.urs_login_cancel".equals(i.getAction())));
    }

    @Test
    public void aNumberThatMustUseEmailReturnsToEmailLogin() {
        // mustUseEmail makes the server refuse a mobile login for this number; pressing the
        // alert's button ends the register screen with a change-to-email result and no user logged
        // in.
        Host.server.addMobileAccount("13700000002", null).mustUseEmail = true;
        registerAndLogin("13700000002");
        Host.press(Host.dialog(register.getString(R.string.urs_need_change_to_email)));
        assertTrue(register.isFinishing());
        assertEquals(RegisterActivity.RESULT_CODE_CHANGE_TO_EMAIL, shadowOf(register).getResultCode());
        assertFalse(LoginPreference.getInstance().getUser().isLoginStatus());

        // On that result the login screen stays open with the number in its email field.
        shadowOf(login).receiveResult(request, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        View email = Host.page(login, EmailModeLoginFragment.class);
        assertEquals("13700000002", ((EditText) email.findViewById(R.id.edt_email)).getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void passportErrorsAndLinks() {
        // Each account flag brings its own alert, and pressing the button of the locked and frozen
        // alerts opens the matching account page, recorded in order by the UI bus.
        Host.server.addMobileAccount("13700000003", null).locked = true;
        type(R.id.edt_mobile, "13700000003");
        type(R.id.edt_sms_code, "000000");
        click(R.id.cb_agreement);
        click(R.id.btn_login);
        Host.press(Host.dialog(register.getString(R.string.urs_account_locked)));
        Host.server.addMobileAccount("13700000004", null).frozen = true;
        // Waits until an app id is cached again before the next login, whose alert page address
        // carries the id.
        Host.waitFor(() -> !URSAuth.getInstance().getCachedID().isEmpty());
        type(R.id.edt_mobile, "13700000004");
        type(R.id.edt_sms_code, "000000");
        click(R.id.btn_login);
        Host.press(Host.dialog(register.getString(R.string.urs_account_frozen)));
        assertTrue(Host.uiBus.getOpenedWebPages().get(0).startsWith("https://security.account.example/yd/appin?module=offAccountUnlock&id="));
        assertTrue(Host.uiBus.getOpenedWebPages().get(1).startsWith("https://security.account.example/yd/appin?module=offAccountAppeal&id="));

        // upstreamSms makes the code request answer with an alert asking for an SMS; pressing its
        // button starts a smsto intent to the number the server gave.
        Host.server.addMobileAccount("13700000005", null).upstreamSms = true;
        type(R.id.edt_mobile, "13700000005");
        click(R.id.btn_acquire_sms_code);
        Host.press(Host.dialog("请发送短信"));
        assertEquals("smsto:10690000", shadowOf(register).getNextStartedActivity().getDataString());

        // The two agreement texts open the third and fourth recorded pages, after the two account
        // pages above.
        click(R.id.tv_service_clause);
        click(R.id.tv_privacy_policy);
        assertEquals("https://security.account.example/yd/agreement", Host.uiBus.getOpenedWebPages().get(2));
        assertEquals("https://security.account.example/yd/agreementGame", Host.uiBus.getOpenedWebPages().get(3));
    }
}
