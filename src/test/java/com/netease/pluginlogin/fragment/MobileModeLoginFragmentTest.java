/*
 * Tests the mobile login page in its code and password styles. open() starts the host and opens
 * the login screen; openLogin keeps the activity and its mobile page in fields that the type,
 * click and text helpers use, and is called again to reopen. requireCode asks for a code and
 * returns what the local server issued once the sent toast shows, and waitForLoginId waits for a
 * cached passport app id, which error answers renew. The tests cover sign-up by SMS, a number that
 * must use email, the code button's check and countdown, error alerts and their pages, links and
 * the saved password style.
 */
package com.netease.pluginlogin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.plugin.login.service.NPMUser;
import com.netease.pluginlogin.Host;
import com.netease.pluginlogin.R;
import com.netease.pluginlogin.activity.LoginActivity;
import com.netease.pluginlogin.activity.RegisterActivity;
import com.netease.pluginlogin.c.LoginPreference;
import com.netease.pluginlogin.d.UserSession;
import com.netease.urs.auth.URSAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MobileModeLoginFragmentTest {

    private LoginActivity activity;
    private View page;

    @Before
    public void open() throws Exception {
        Host.start();
        openLogin();
    }

    private void openLogin() {
        activity = Host.openLogin();
        // Reopening replaces both fields, so later helper calls act on the new screen.
        page = Host.page(activity, MobileModeLoginFragment.class);
    }

    private void type(int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private void click(int id) {
        page.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Asks for a code for the number and waits until it was sent. */
    private String requireCode(String mobile) {
        type(R.id.edt_mobile, mobile);
        click(R.id.btn_acquire_sms_code);
        Host.toast("已发送验证码");
        // Read after the toast so the server has already issued the code.
        return Host.server.smsCode(mobile);
    }

    private void waitForLoginId() {
        Host.waitFor(() -> !URSAuth.getInstance().getCachedID().isEmpty());
    }

    @Test
    public void smsLoginSignsAnUnknownNumberUpAndClosesTheScreen() {
        String code = requireCode("13900000001");
        // The number is not on the server, so the agreement row appears after the code request.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_i_agree).getVisibility());
        type(R.id.edt_sms_code, code);
        click(R.id.btn_login);
        Host.toast(activity.getString(R.string.agree_register_service_policy_tip));
        // The refused login leaves the issued code unchanged on the server.
        assertEquals(code, Host.server.smsCode("13900000001"));

        click(R.id.cb_agreement);
        click(R.id.btn_login);
        Host.waitFor(activity::isFinishing);
        NPMUser user = LoginPreference.getInstance().getUser();
        assertTrue(user.isLoginStatus());
        // The user is marked as a mobile-account login with the number's mobile main name, and the
        // mobile mode is saved for the next open.
        assertTrue(user.isHasMobileAccountLogin());
        assertEquals("13900000001", user.getUserName());
        assertEquals("13900000001@mobile.example", user.getUrsMainUserName());
        assertEquals(URSAuth.getInstance().getCachedToken(), user.getLoginToken());
        assertEquals(LoginActivity.URS_LOGIN_MODE_MOBILE, LoginPreference.getInstance().getLoginMode());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.netease.evvilix.action.login_status_change".equals(i.getAction())));
        Host.waitFor(() -> UserSession.getInstance().getUser().getCircleUserId() > 10000);
    }

    @Test
    public void aNumberThatMustUseEmailLogsOutAndMovesToEmailLogin() {
        Host.server.addMobileAccount("13900000002", null).mustUseEmail = true;
        type(R.id.edt_sms_code, "");
        type(R.id.edt_sms_code, requireCode("13900000002"));
        click(R.id.btn_login);
        // Pressing the must-use-email alert's button logs out, saves the email mode and moves to
        // the email page with the number filled in, keeping the screen open.
        Host.press(Host.dialog(activity.getString(R.string.urs_need_change_to_email)));

        assertFalse(LoginPreference.getInstance().getUser().isLoginStatus());
        assertEquals(LoginActivity.URS_LOGIN_MODE_EMAIL, LoginPreference.getInstance().getLoginMode());
        View email = Host.page(activity, EmailModeLoginFragment.class);
        assertEquals("13900000002", ((EditText) email.findViewById(R.id.edt_email)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void getCodeChecksTheNumberAndCountsDown() {
        Button getCode = (Button) page.findViewById(R.id.btn_acquire_sms_code);
        // Ten digits keep the button off; eleven turn it on even with a leading 2, but the click
        // rejects that number with a toast and nothing is sent, as the final null check shows.
        type(R.id.edt_mobile, "1390000000");
        assertFalse(getCode.isEnabled());
        type(R.id.edt_mobile, "23900000003");
        assertTrue(getCode.isEnabled());
        click(R.id.btn_acquire_sms_code);
        Host.toast(activity.getString(R.string.please_input_valid_mobile_num));

        requireCode("13900000003");
        // After a sent code the button counts down from 59 seconds, one step per second of looper
        // time; 60 more seconds bring back its resend text and enable it.
        assertEquals("59秒", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("58秒", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重发验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
        assertNull(Host.server.smsCode("23900000003"));
    }

    @Test
    public void errorCodesShowTheirMessagesAndPages() {
        // 413: the code field is cleared and a new app id is asked for.
        Host.server.addMobileAccount("13900000004", null);
        // The id before the failing login, kept to show that a new one replaces it.
        String id = URSAuth.getInstance().getCachedID();
        type(R.id.edt_mobile, "13900000004");
        type(R.id.edt_sms_code, "000000");
        click(R.id.btn_login);
        Host.toast("(413) 您的验证码不正确");
        // A 413 answer shows its code in the toast and clears the code field.
        assertEquals("", text(R.id.edt_sms_code));
        waitForLoginId();
        assertFalse(id.equals(URSAuth.getInstance().getCachedID()));

        Host.server.addMobileAccount("13900000005", null).locked = true;
        type(R.id.edt_mobile, "13900000005");
        type(R.id.edt_sms_code, "000000");
        click(R.id.btn_login);
        // The alert is taken before the new id arrives and pressed only after, and the expected
        // page carries the id cached at that point.
        AlertDialog locked = Host.dialog(activity.getString(R.string.urs_account_locked));
        waitForLoginId();
        Host.press(locked);
        assertEquals("https://account-center.example/yd/appin?module=offAccountUnlock&id=" + URSAuth.getInstance().getCachedID(),
                Host.uiBus.getOpenedWebPages().get(0));

        Host.server.addMobileAccount("13900000006", null).frozen = true;
        type(R.id.edt_mobile, "13900000006");
        type(R.id.edt_sms_code, "000000");
        click(R.id.btn_login);
        Host.press(Host.dialog(activity.getString(R.string.urs_account_frozen)));
        // The frozen alert's button opens the appeal page, second in the UI bus record.
        assertTrue(Host.uiBus.getOpenedWebPages().get(1).startsWith("https://account-center.example/yd/appin?module=offAccountAppeal&id="));
        waitForLoginId();

        // 411: the second button sends the upstream SMS.
        Host.server.addMobileAccount("13900000007", null).upstreamSms = true;
        type(R.id.edt_mobile, "13900000007");
        click(R.id.btn_acquire_sms_code);
        AlertDialog upstream = Host.dialog("请发送短信");
        Host.press(upstream);
        // Pressing the upstream alert starts a SENDTO intent to the server's number with a body
        // quoted in the alert's message, and the code button shows its resend text.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10690000", sms.getDataString());
        assertTrue(shadowOf(upstream).getMessage().toString().contains(sms.getStringExtra("sms_body")));
        assertEquals("重发验证码", text(R.id.btn_acquire_sms_code));
    }

    @Test
    public void linksOpenTheirPages() {
        requireCode("13900000008");
        click(R.id.tv_service_clause);
        click(R.id.tv_privacy_policy);
        click(R.id.tv_login_problem);
        // The three links open their pages in click order; the login-problem page carries the
        // cached app id.
        assertEquals("https://account-center.example/yd/agreement", Host.uiBus.getOpenedWebPages().get(0));
        assertEquals("https://account-center.example/yd/agreementGame", Host.uiBus.getOpenedWebPages().get(1));
        assertEquals("https://account-center.example/yd/appin?module=offline&id=" + URSAuth.getInstance().getCachedID(),
                Host.uiBus.getOpenedWebPages().get(2));
    }

    private void changeStyle() {
        click(R.id.tv_change_mobile_style);
        // 400 ms of looper time lets the delayed work of the style switch run before fields are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private void assertPasswordStyle() {
        EditText field = (EditText) page.findViewById(R.id.edt_sms_code);
        assertEquals(activity.getString(R.string.input_password), field.getHint().toString());
        // In password style the code field takes a text password, and the code button and its
        // divider are gone.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, field.getInputType());
        assertEquals(View.GONE, page.findViewById(R.id.btn_acquire_sms_code).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.line_divider).getVisibility());
        assertEquals(activity.getString(R.string.login_mobile_with_sms_code), text(R.id.tv_change_mobile_style));
    }

    @Test
    public void passwordLoginAndItsStyleIsRestoredOnTheNextOpen() {
        Host.server.addMobileAccount("13900000010", "mobile-pw");
        changeStyle();
        assertPasswordStyle();
        type(R.id.edt_mobile, "13900000010");
        type(R.id.edt_sms_code, "bad-pw");
        click(R.id.btn_login);
        // A wrong password answers 413 and renews the app id; waiting for it lets the second
        // attempt log in.
        Host.toast("(413) 密码错误");
        waitForLoginId();
        type(R.id.edt_sms_code, "mobile-pw");
        click(R.id.btn_login);
        Host.waitFor(activity::isFinishing);
        assertTrue(LoginPreference.getInstance().getUser().isLoginStatus());
        assertEquals("13900000010", LoginPreference.getInstance().getUser().getUserName());

        openLogin();
        // The password style saved by the login is applied after the reopened page shows, hence
        // the wait for the code button to go and 100 ms more.
        Host.waitFor(() -> page.findViewById(R.id.btn_acquire_sms_code).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertPasswordStyle();
        // Switching back restores the code hint and the code button.
        changeStyle();
        assertEquals(activity.getString(R.string.please_input_sms_code), ((EditText) page.findViewById(R.id.edt_sms_code)).getHint().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_acquire_sms_code).getVisibility());
    }

    @Test
    public void anUnknownNumberInPasswordStyleOffersTheRegisterScreen() {
        changeStyle();
        type(R.id.edt_mobile, "13900000011");
        type(R.id.edt_sms_code, "any-pw");
        click(R.id.btn_login);
        // An unknown number in password style gets an alert whose button starts RegisterActivity
        // for a result.
        Host.press(Host.dialog(activity.getString(R.string.urs_mobile_not_register_tip)));
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
