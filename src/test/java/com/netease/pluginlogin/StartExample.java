/*
 * Runs the plug-in's start the way the host would and prints each step: the bundle and the cached
 * passport app id after Host.start, the activity class the login URI started, and the fragment
 * class on the pager's first page. It asserts nothing and only makes the flow visible on the
 * console.
 */
package com.netease.pluginlogin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.netease.pluginlogin.activity.LoginActivity;
import com.netease.urs.auth.URSAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the host's part (Host.start), opens ntesfa://login on the UI bus and prints
 * what opened. Run it with: mvn -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void openLogin() throws Exception {
        Host.start();
        System.out.println("bundle " + Host.context.getBundle().getPackageName() + " started, passport app id "
                + URSAuth.getInstance().getCachedID());
        Host.uiBus.openUri("ntesfa://login", null);
        // Opening the URI only records the start intent with Robolectric, so the activity is built
        // from that intent on the next lines.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("ntesfa://login opened " + opened.getComponent().getClassName());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.login_style_pager);
        // Right after setup the pages are not yet the pager's children, so waitFor turns the
        // looper until both exist before getItem is read.
        Host.waitFor(() -> pager.getChildCount() == 2);
        Object page0 = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        System.out.println("page 0 shows " + page0.getClass().getSimpleName());
    }
}
