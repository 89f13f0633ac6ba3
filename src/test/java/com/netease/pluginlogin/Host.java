package com.netease.pluginlogin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.evvilix.publicservice.EVVILIXService;
import com.netease.evvilix.publicservice.UIBusService;
import com.netease.plugin.circle.service.CircleAvatarService;
import com.netease.pluginbasiclib.common.context.NPMRepository;
import com.netease.pluginbasiclib.http.HttpHelper;
import com.netease.pluginlogin.d.ResponseCache;
import com.netease.pluginlogin.activity.LoginActivity;
import com.netease.pluginlogin.d.UserSession;
import com.netease.pluginlogin.fragment.EmailModeLoginFragment;
import com.netease.pluginlogin.framework.LoginActivator;
import com.netease.urs.auth.URSAuth;
import com.netease.urs.request.URSRequestData;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.spark.apkplug.framework.FrameworkFactory;
import org.spark.apkplug.service.StartActivityService;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Hashtable;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The host's part, as the example and the tests run it: the stand-in server and the settings
 * that point the plug-in at it, the host's services in the framework, the bundle context, and
 * LoginActivator.onStart.
 */
public final class Host {

    public static StandInServer server;
    public static UIBusService uiBus;
    public static BundleContext context;
    public static LoginActivator activator;

    private Host() {
    }

    public static BundleContext start(Hashtable<String, String> headers) throws Exception {
        // The plug-in's singletons outlive a test in Robolectric's class loader; a new run starts
        // them anew, as a new process would.
        for (Class<?> singleton : new Class<?>[]{UserSession.class, ResponseCache.class}) {
            // Each singleton must keep a static field named exactly "instance"; renaming it fails
            // every test here with NoSuchFieldException.
            java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            // The owner is null because the field is static. The next getInstance builds a fresh
            // object.
            instance.set(null, null);
        }
        // The server must be running first, because the two domains below take its ports.
        server = StandInServer.start();
        // Passport calls go to the plain port and HTTPS calls to the other one; the two ports
        // differ.
        URSRequestData.DOMAIN = "http://localhost:" + server.httpPort();
        URSRequestData.DOMAIN_HTTPS = "https://localhost:" + server.httpsPort();
        // Both service host names go to the same plain-HTTP server. A test that remaps one of them
        // (to a closed port) changes only that host.
        HttpHelper.getInstance().mapHost("service.example", URSRequestData.DOMAIN);
        HttpHelper.getInstance().mapHost("qz.service.example", URSRequestData.DOMAIN);

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        NPMRepository.setup(app, "fa_client", "2.1.0", "stand-in", "fa_push");
        BundleContext framework = FrameworkFactory.getInstance().getFramework().getSystemBundleContext();
        uiBus = new UIBusService();
        // These services are registered before activator.onStart further down, so they are in the
        // framework when the plug-in starts.
        framework.registerService(EVVILIXService.class.getName(), new EVVILIXService(), null);
        framework.registerService(UIBusService.class.getName(), uiBus, null);
        framework.registerService(CircleAvatarService.class.getName(), new CircleAvatarService(), null);
        framework.registerService(StartActivityService.class.getName(), new StartActivityService(app), null);

        // The headers end up in the bundle; start() with no arguments passes an empty table.
        context = new BundleContext(framework, app, new Bundle(app.getPackageName(), "2.1.0", headers));
        activator = new LoginActivator();
        activator.onStart(context);
        return context;
    }

    public static BundleContext start() throws Exception {
        BundleContext started = start(new Hashtable<String, String>());
        // Returns only after the passport app id is cached. Callers of start(headers) get no such
        // wait.
        waitFor(() -> !URSAuth.getInstance().getCachedID().isEmpty());
        return started;
    }

    /**
     * Opens ntesfa://login on the UI bus and runs the LoginActivity it started, both pages built.
     */
    public static LoginActivity openLogin() {
        return openLoginScreen().get();
    }

    /**
     * As openLogin, with the controller that runs the screen's life.
     */
    public static ActivityController<LoginActivity> openLoginScreen() {
        uiBus.openUri("ntesfa://login", null);
        // This consumes the started intent. If the UI bus started nothing, it is null and the
        // build below fails.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, opened).setup();
        // The pager adds its pages after setup. Waiting for both lets page() find either fragment.
        waitFor(() -> ((ViewGroup) screen.get().findViewById(R.id.login_style_pager)).getChildCount() == 2);
        return screen;
    }

    /**
     * A local port that nothing listens on.
     */
    public static int closedPort() throws IOException {
        // Port 0 lets the system pick a free port. The socket closes on return, so nothing listens
        // there, unless another process takes the port meanwhile.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * The view of the login screen's page that the given fragment class shows.
     */
    public static View page(LoginActivity activity, Class<? extends Fragment> type) {
        // The first fragment of the type is returned. Having none fails the test instead of
        // returning null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Logs in on the email page of a login screen and waits until the screen closed.
     */
    public static void emailLogin(LoginActivity activity, String name, String password) {
        submitEmailLogin(activity, name, password);
        // If the login never finishes the screen, this fails after waitFor's 20-second limit.
        waitFor(activity::isFinishing);
    }

    /**
     * Fills in the email page of a login screen and presses its login button.
     */
    public static void submitEmailLogin(LoginActivity activity, String name, String password) {
        View page = page(activity, EmailModeLoginFragment.class);
        ((EditText) page.findViewById(R.id.edt_email)).setText(name);
        ((EditText) page.findViewById(R.id.edt_pwd)).setText(password);
        page.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Waits for a toast with the text.
     */
    public static void toast(String text) {
        // The match is on the whole text. The reset keeps a later call from matching this same
        // toast again.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /**
     * Waits for an alert whose message starts with the text.
     */
    public static AlertDialog dialog(String message) {
        // The null check covers the time before any alert exists; the message only has to begin
        // with the text.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith(message));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // This reset keeps the next dialog() call from returning this alert again.
        ShadowAlertDialog.reset();
        return dialog;
    }

    /**
     * Presses the alert's second button; the alert hands the click on through the looper.
     */
    public static void press(AlertDialog dialog) {
        // Idling the looper makes the click's posted handler run before press returns.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Turns the main looper until the condition holds; the passport and service calls answer on
     * other threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The 20000 ms limit is wall-clock time, not looper time, since answers come from real
        // threads.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs the tasks other threads posted to the main looper. The 5 ms sleep gives
            // those threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
