/*
 * Starts and stops the login plugin inside the OSGi-style host. On start it gives the APK context
 * to the preference store, fills PluginRuntime's shared references, initialises URSAuth, loads a
 * hot patch, announces the module with a broadcast, registers LoginUserServiceImpl and a
 * LoginUIRouter, and finally reports an existing logged-in session to the host.
 * PluginRuntime.setup must run before the router, service and login-status check, since they all
 * read from PluginRuntime. On stop it clears the runtime contexts, releases the service reference
 * and unregisters the router.
 */
package com.netease.pluginlogin.framework;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sydator.common.PatchManager;
import com.netease.evvilix.publicservice.UIBusService;
import com.netease.plugin.login.service.LoginUserService;
import com.netease.plugin.login.service.NPMUser;
import com.netease.pluginbasiclib.common.context.NPMRepository;
import com.netease.pluginlogin.c.LoginPreference;
import com.netease.pluginlogin.d.UserSession;
import com.netease.urs.auth.URSAuth;
import com.netease.urs.event.OnURSGetLoginIdListener;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class LoginActivator implements BundleActivator {

    private ServiceRegistration loginUserServiceRegistration;
    private LoginUIRouter mUIRouter;

    public void onStart(BundleContext context) {

        // The preference store needs the context before saveLoginInfoToUser writes to it below.
        LoginPreference.getInstance().setContext(context.getAPKContext());

        PluginRuntime.setup(context);

        // The listener may fire after onStart returns; on success it copies the fresh login id and
        // token into the saved user again.
        URSAuth.getInstance().initMobApp(context.getAPKContext(), NPMRepository.getUrsProductId(), NPMRepository.getVersion(), new OnURSGetLoginIdListener() {
            @Override
            public void onCompleted(boolean success, String loginId) {
                if (success) {
                    saveLoginInfoToUser();
                }
            }
        });


        // A missing or empty Bundle-PatchId header falls back to the bundle version, so a patch id
        // is still supplied.
        String patchId = (String) context.getBundle().getHeaders().get("Bundle-PatchId");
        if (TextUtils.isEmpty(patchId)) {
            patchId = context.getBundle().getVersion();
        }
        //热补丁初始化。
        PatchManager.getInstance().loadPatch(this.getClass().getClassLoader(), context.getBundle().getPackageName(), patchId, "com.sydator.patchbuild.patchinfo");


        Intent intent = new Intent("com.netease.evvilix.action.login_module_loaded");
        context.getAPKContext().sendBroadcast(intent);

        // Runs once right away with whatever URSAuth already has cached, separately from the async
        // callback above.
        saveLoginInfoToUser();

        loginUserServiceRegistration = context.registerService(LoginUserService.class.getName(), new LoginUserServiceImpl(), null);


        UIBusService uiBusService = PluginRuntime.getUiBusService();
        // Without a UI bus no router is created, and onStop then skips unregistering because
        // mUIRouter stays null.
        if (uiBusService != null) {
            mUIRouter = new LoginUIRouter();
            uiBusService.register(mUIRouter);
        }

        handleUserLoginStatus();
    }

    public void onStop(BundleContext context) {

        PluginRuntime.setup(null);

        if (loginUserServiceRegistration != null) {
            context.ungetService(loginUserServiceRegistration.getReference());
        }


        UIBusService uiBusService = PluginRuntime.getUiBusService();
        if (uiBusService != null && mUIRouter != null) {
            uiBusService.unregister(mUIRouter);
        }
    }


    /**
     * Copies the cached URS login id onto the session user, and the cached token only when the
     * user is marked logged in, then persists the user; a null session user is left untouched.
     */
    private void saveLoginInfoToUser() {
        NPMUser user = UserSession.getInstance().getUser();
        if (user != null) {
            user.setLoginId(URSAuth.getInstance().getCachedID());
            if (user.isLoginStatus()) {
                user.setLoginToken(URSAuth.getInstance().getCachedToken());
            }
            LoginPreference.getInstance().saveUser(user);
        }

    }

    /**
     * Posting to the main looper defers the check until after onStart returns and runs the host
     * callback on the UI thread.
     */
    private void handleUserLoginStatus() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (UserSession.getInstance().isLoggedIn()) {
                    // 已登录时通知主程序登录成功
                    if (PluginRuntime.getEvviLixService() != null) {
                        PluginRuntime.getEvviLixService().handleUserLoginSuccess();
                    }
                }
            }
        });
    }

}
