/*
 * Checks, under Robolectric, what starting and stopping the login bundle through the Host test
 * helper does. It covers the user service the start registers, the broadcast it sends, the user
 * record it saves, the patch log line, and how the UI bus routes the login URI before and after a
 * stop. The second start in the first test depends on the logged-in user saved after the first
 * start, so the order of its steps matters. Log checks read ShadowLog by tag and compare whole
 * messages.
 */
package com.netease.pluginlogin.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.netease.plugin.login.service.LoginUserService;
import com.netease.pluginlogin.Host;
import com.netease.pluginlogin.activity.LoginActivity;
import com.netease.pluginlogin.c.LoginPreference;
import com.netease.pluginlogin.d.UserSession;
import com.netease.urs.auth.URSAuth;
import com.netease.urs.util.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class LoginActivatorTest {

    /**
     * True when any line logged under the tag equals the message exactly; a line that only
     * contains the text does not count.
     */
    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void startJoinsTheBundleToTheHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.start();
        // The service fetched through the framework context by the interface name must be the
        // bundle's own implementation, so the start registers it under that name.
        assertTrue(Host.context.getService(Host.context.getServiceReference(LoginUserService.class.getName())) instanceof LoginUserServiceImpl);
        assertEquals("com.netease.evvilix.action.login_module_loaded", shadowOf(app).getBroadcastIntents().get(0).getAction());
        // After a start the stored user's login id equals the id the passport cached, so the start
        // copies that id into the preference record.
        assertEquals(URSAuth.getInstance().getCachedID(), LoginPreference.getInstance().getUser().getLoginId());
        // With no headers passed, the patch log line carries the version 2.1.0 where the second
        // start shows the patch id.
        assertTrue(logged("PatchManager", "com.netease.pluginlogin 2.1.0 no patch"));
        Host.uiBus.openUri("ntesfa://login", null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Still logged out here, so nothing may be logged under the EVVILIX service tag yet.
        assertNoLoginSuccessTold();

        // The next start, with a patch id header, finds the user logged in and tells the host.
        UserSession.getInstance().getUser().setLoginStatus(true);
        // The flag is set on the session's user and then saved to the preference, which is where
        // the second start is expected to find it.
        LoginPreference.getInstance().saveUser(UserSession.getInstance().getUser());
        Hashtable<String, String> headers = new Hashtable<>();
        headers.put("Bundle-PatchId", "p7");
        Host.start(headers);
        assertTrue(logged("PatchManager", "com.netease.pluginlogin p7 no patch"));
        // Right after start returns nothing is logged under the tag yet; the success report comes
        // later, which the wait below polls for.
        assertNoLoginSuccessTold();
        Host.waitFor(() -> logged("EVVILIXService", "handleUserLoginSuccess"));
    }

    private static void assertNoLoginSuccessTold() {
        // The whole tag must be empty, not just the success message, so any other message under it
        // also fails the test.
        assertTrue(ShadowLog.getLogsForTag("EVVILIXService").isEmpty());
    }

    @Test
    public void aDeviceWithoutImeiOrMacWritesAnEmptyIdFileAnew() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The telephony device id is null and the Wi-Fi connection reports the zero MAC shown, so
        // neither source supplies an id.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
        WifiInfo noMac = ShadowWifiInfo.newInstance();
        shadowOf(noMac).setMacAddress("00:00:00:00:00:00");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(noMac);
        File idFile = new File(app.getFilesDir(), "imei");
        // The id file exists but is empty before the start; the start must generate an id and
        // write it over the file rather than keep the empty content.
        assertTrue(idFile.createNewFile());
        Host.start();
        // The generated id is 33 characters long, and afterwards the file holds exactly that id
        // when read as UTF-8.
        assertEquals(33, DeviceInfo.getInstance().getDeviceId().length());
        assertEquals(DeviceInfo.getInstance().getDeviceId(), new String(Files.readAllBytes(idFile.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void stopClearsTheContextsAndUnregistersTheRouter() throws Exception {
        Host.start();
        // onStop is called directly on the activator with the same context the start used.
        Host.activator.onStop(Host.context);
        assertNull(PluginRuntime.getBundleContext());
        assertNull(PluginRuntime.getApkContext());
        // With the router gone, the login URI is recorded among the UI bus's opened web pages and
        // no LoginActivity is started.
        Host.uiBus.openUri("ntesfa://login", null);
        assertEquals("ntesfa://login", Host.uiBus.getOpenedWebPages().get(0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
