/*
 * Drives LoginUIRouter directly after a bundle start and reads Robolectric's started-activity
 * queue to see which URIs it consumes and which start the login screen. openUri's return says
 * whether a URI was handled, while verifyUri is stricter and accepts only the plain login URI.
 */
package com.netease.pluginlogin.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.netease.pluginlogin.Host;
import com.netease.pluginlogin.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class LoginUIRouterTest {

    @Test
    public void loginUriStartsTheLoginScreenOtherUrisAsTheRulesSay() throws Exception {
        Host.start();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        LoginUIRouter router = new LoginUIRouter();

        assertTrue(router.openUri("ntesfa://login", null));
        assertEquals(LoginActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(router.openUri("ntesfa://login_bind", null));
        assertFalse(router.openUri("ntesfa://profile", null));
        assertFalse(router.openUri("https://login", null));
        assertFalse(router.openUri((Uri) null, null));
        // The queue is empty here, so login_bind was accepted without starting an activity, and
        // the other path, the https URI and null were refused without one.
        assertNull(app.getNextStartedActivity());

        assertTrue(router.verifyUri(Uri.parse("ntesfa://login")));
        assertFalse(router.verifyUri(Uri.parse("ntesfa://login_bind")));
        assertFalse(router.verifyUri(null));

        // A stopped bundle consumes the URI and starts nothing.
        Host.activator.onStop(Host.context);
        assertTrue(router.openUri("ntesfa://login", null));
        assertNull(app.getNextStartedActivity());
    }
}
