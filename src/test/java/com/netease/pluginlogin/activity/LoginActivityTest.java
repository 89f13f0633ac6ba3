/*
 * Tests LoginActivity under Robolectric: which login page the pager shows first, the mode texts
 * that move between the two pages, the register menu and the results RegisterActivity sends back,
 * a recreated screen, and the toolbar's close button. Each test begins with Host.start, which
 * clears the session singletons and points the plug-in at a fresh local server, then opens the
 * screen through the UI bus with Host.openLogin. cancelSent is shared by the register-result and
 * close tests, which expect opposite answers from it.
 */
package com.netease.pluginlogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toolbar;

import com.netease.pluginlogin.Host;
import com.netease.pluginlogin.R;
import com.netease.pluginlogin.c.LoginPreference;
import com.netease.pluginlogin.fragment.EmailModeLoginFragment;
import com.netease.pluginlogin.fragment.MobileModeLoginFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void start() throws Exception {
        // Runs before every test, so each test gets new UserSession and ResponseCache instances
        // and its own server; the no-argument start also waits until a passport app id is cached.
        Host.start();
    }

    private static Class<?> firstPage(LoginActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.login_style_pager);
        // getItem on a FragmentPagerAdapter returns the fragment for a position, so the class at
        // position 0 tells which login mode the screen opened on.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getClass();
    }

    @Test
    public void pageOrderFollowsTheSavedModeElseTheAccountHistory() {
        // With no saved mode and no account history, the mobile page comes first.
        assertSame(MobileModeLoginFragment.class, firstPage(Host.openLogin()));
        LoginPreference.getInstance().saveAccountList(Arrays.asList("bob@163.com"));
        // One saved account puts the email page first; a new screen is opened for each check so
        // the order is read again.
        assertSame(EmailModeLoginFragment.class, firstPage(Host.openLogin()));
        LoginPreference.getInstance().saveLoginMode(LoginActivity.URS_LOGIN_MODE_MOBILE);
        // A saved mobile mode wins over the account history, which still holds the account saved
        // two lines above.
        assertSame(MobileModeLoginFragment.class, firstPage(Host.openLogin()));
    }

    /**
     * Draws frames, as the display would, until the pager's page scroll settled.
     */
    private static void scrollSettles(LoginActivity activity, int textShown) {
        // An off-screen 480 by 800 canvas; drawing the decor view into it advances the pager's
        // scroll the way display frames would.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        Host.waitFor(() -> {
            // Each turn idles 16 ms of looper time, about one frame at 60 Hz, before the next
            // draw.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
            return activity.findViewById(textShown).getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void modeTextsSwitchPages() {
        LoginActivity activity = Host.openLogin();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.login_style_pager);
        // The next-mode text scrolls to page 1; the previous-mode text turning visible marks the
        // scroll as settled, and the next-mode text is then gone.
        activity.findViewById(R.id.tv_next_mode).performClick();
        scrollSettles(activity, R.id.tv_previous_mode);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_next_mode).getVisibility());
        activity.findViewById(R.id.tv_previous_mode).performClick();
        scrollSettles(activity, R.id.tv_next_mode);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void registerMenuOpensTheRegisterScreenWhoseResultsAreHandled() {
        LoginActivity activity = Host.openLogin();
        activity.getToolbar().findViewById(R.id.menu_register).performClick();
        // The menu starts RegisterActivity for a result, so its request intent is kept to deliver
        // results back against it.
        ShadowActivity.IntentForResult register = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), register.intent.getComponent().getClassName());

        // A change-to-email result carrying mobileNum moves the pager to the email page, fills its
        // account field with the number and hides both mode texts and the register menu.
        shadowOf(activity).receiveResult(register.intent, RegisterActivity.RESULT_CODE_CHANGE_TO_EMAIL, new Intent().putExtra("mobileNum", "13800000009"));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.login_style_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("13800000009", ((EditText) Host.page(activity, EmailModeLoginFragment.class).findViewById(R.id.edt_email)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_next_mode).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_previous_mode).getVisibility());
        assertEquals(View.INVISIBLE, activity.getToolbar().findViewById(R.id.menu_register).getVisibility());

        // A login-OK result closes the login screen without the cancel broadcast, unlike a close
        // by the user.
        shadowOf(activity).receiveResult(register.intent, RegisterActivity.RESULT_CODE_LOGIN_OK, null);
        assertTrue(activity.isFinishing());
        assertFalse(cancelSent());
    }

    @Test
    public void aRecreatedScreenStillSwitchesToEmailMode() {
        ActivityController<LoginActivity> screen = Host.openLoginScreen();
        // recreate destroys and rebuilds the activity; the result must still reach the email page
        // of the new instance, which Host.page looks up through the new fragment manager.
        screen.recreate();
        LoginActivity activity = screen.get();
        activity.getToolbar().findViewById(R.id.menu_register).performClick();
        Intent register = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(register, RegisterActivity.RESULT_CODE_CHANGE_TO_EMAIL, new Intent().putExtra("mobileNum", "13800000009"));
        assertEquals("13800000009", ((EditText) Host.page(activity, EmailModeLoginFragment.class).findViewById(R.id.edt_email)).getText().toString());
    }

    @Test
    public void closingSendsTheCancelBroadcastAndLogsOut() {
        LoginActivity activity = Host.openLogin();
        Toolbar toolbar = activity.getToolbar();
        // The close control is found as an ImageButton child of the toolbar rather than by id, and
        // every such child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
        assertTrue(cancelSent());
        // Closing also leaves the saved user logged out.
        assertFalse(LoginPreference.getInstance().getUser().isLoginStatus());
    }

    private static boolean cancelSent() {
        // Robolectric keeps every broadcast the application sent during the test, so all of them
        // are searched for the cancel action.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.stream().anyMatch(i -> "com.netease.evvilix.action.urs_login_cancel".equals(i.getAction()));
    }
}
