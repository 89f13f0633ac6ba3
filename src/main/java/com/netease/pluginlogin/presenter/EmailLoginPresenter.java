/*
 * Drives email and password login for a screen and keeps a most-recent-first list of the user
 * names that were entered. doLoginUserPwd starts the model login. The model reports back through
 * this presenter, which it registers as its callback at construction. On success, the user's names
 * and cached URS credentials are saved, then push binding and the circle profile query are
 * started. Their results land in the base class handlers. On failure, an error message is shown,
 * and for some codes the cached URS credentials are reset.
 */
package com.netease.pluginlogin.presenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.netease.plugin.login.service.NPMUser;
import com.netease.pluginbasiclib.common.context.NPMRepository;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.pluginbasiclib.socket.SocketPushManager;
import com.netease.pluginlogin.R;
import com.netease.pluginlogin.b.LoginCallbacks;
import com.netease.pluginlogin.message.LoginErrorMessages;
import com.netease.pluginlogin.framework.PluginRuntime;
import com.netease.pluginlogin.c.LoginPreference;
import com.netease.pluginlogin.d.UserSession;
import com.netease.pluginlogin.model.EmailLoginModel;
import com.netease.urs.auth.URSAuth;
import com.netease.urs.event.OnURSGetLoginIdListener;

import java.util.ArrayList;

public class EmailLoginPresenter extends AbsLoginPresenter<LoginCallbacks.LoginView> implements LoginCallbacks.Callbacks.LoginResultCallbacks {
    /**
     * Built with the presenter and bound to it in the constructor, so login results reach this
     * presenter's callback methods.
     */
    private EmailLoginModel model = new EmailLoginModel();
    /**
     * In-memory history shared by getEmailUserHistory and saveUserLoginHistory. It stays null
     * until one of them loads it from LoginPreference.
     */
    private ArrayList<String> mUserHistory;

    public EmailLoginPresenter() {
        model.addCallBack(this);
    }

    @Override
    void fetchAccountInfo() {
        model.fetchAccountInfo();
    }

    /**
     * These view hooks check the view themselves, so base class paths that reach them without a
     * view do nothing.
     */
    @Override
    void showViewErrorToast(int errorCode, String errorMessage) {
        if (getView() != null) {
            getView().showErrorToast(errorCode, errorMessage);
        }
    }

    @Override
    void sendViewCustomBroadCast(Intent intent) {
        if (getView() != null) {
            getView().sendCustomBroadcast(intent);
        }
    }

    @Override
    void hideViewLoading() {
        if (getView() != null) {
            getView().hideLoading();
        }
    }

    @Override
    void finishViewActivity() {
        if (getView() != null) {
            getView().finishViewActivity();
        }
    }

    /**
     * With no view attached, nothing happens: no mode is saved, no login is started and no history
     * is recorded.
     */
    public void doLoginUserPwd(String inputUserName, String pwd) {
        if (getView() != null) {
            LoginPreference.getInstance().saveLoginMode("LOGIN_MODE_EMAIL");
            getView().showLoading(R.string.login_logging_btn_text);
            // The name enters the history on every attempt, not only after a successful login.
            model.loginUserPwd(inputUserName, pwd);
            // 保存登录历史
            saveUserLoginHistory(inputUserName);
        }
    }

    /**
     * No view check here, so the user is saved and binding starts even if the screen has gone.
     */
    @Override
    public void onEmailURSLoginSuccess(String userName, String ursMainUserName) {
        saveUserAndTime(userName, ursMainUserName);
        // 登录后，绑定推送
        model.bindPushToken();
        // 查询圈子用户信息
        model.queryCircleUserInfo();
    }


    @Override
    public void onURSLoginFail(int errorCode, String errorMessage) {
        if (getView() != null) {
            getView().hideLoading();
            // If the mapping yields an empty message, the toast joins two string resources with a
            // comma.
            String msg = LoginErrorMessages.getLoginFailMessage(errorCode, errorMessage);
            if (Tools.isNotEmpty(msg)) {
                getView().showErrorToast(errorCode, msg);
            } else {
                getView().showErrorToast(errorCode, PluginRuntime.getApkContext().getString(R.string.error_fail_to_login_urs) + "," + PluginRuntime.getApkContext().getString(R.string.network_disable));
            }
            // 清除缓存的URS登录信息并重新初始化
            if (errorCode == 401 || errorCode == 427) {
                // Runs only while a view is attached, because it sits inside the view check.
                URSAuth.getInstance().delCachedID();
                URSAuth.getInstance().delCachedToken();
                URSAuth.getInstance().initMobApp(PluginRuntime.getApkContext(), NPMRepository.getUrsProductId(), NPMRepository.getVersion(), new OnURSGetLoginIdListener() {
                    @Override
                    public void onCompleted(boolean success, String loginId) {
                        // The callback ignores its arguments. It reads the id back from URSAuth's
                        // cache, blanks the stored login token and saves the user.
                        NPMUser npmUser = UserSession.getInstance().getUser();
                        npmUser.setLoginToken("");
                        npmUser.setLoginId(URSAuth.getInstance().getCachedID());
                        LoginPreference.getInstance().saveUser(npmUser);
                        // 使推送token失效
                        SocketPushManager.getInstance().invalidateToken();
                    }
                });
            }
        }
    }

    /**
     * Marks the session user as logged in and stores both names plus URSAuth's cached id and
     * token. The login time is then written to the default SharedPreferences with apply, which
     * does not wait for the disk write.
     */
    public void saveUserAndTime(String userName, String ursMainUserName) {
        NPMUser npmUser = UserSession.getInstance().getUser();
        npmUser.setLoginStatus(true);
        npmUser.setUserName(userName);
        npmUser.setUrsMainUserName(ursMainUserName);
        npmUser.setLoginId(URSAuth.getInstance().getCachedID());
        npmUser.setLoginToken(URSAuth.getInstance().getCachedToken());
        LoginPreference.getInstance().saveUser(npmUser);
        // 记录登录时间
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PluginRuntime.getApkContext());
        sharedPreferences.edit().putLong("last_login_time", System.currentTimeMillis()).apply();
    }

    /**
     * Reloads the list on each call. For example, 12 stored names give a new list of the first 10,
     * and a null list gives an empty one. The field is replaced, so a later save works on the
     * returned list.
     */
    public ArrayList<String> getEmailUserHistory() {
        mUserHistory = LoginPreference.getInstance().getAccountList();
        if (mUserHistory == null) {
            mUserHistory = new ArrayList<>();
        }
        if (mUserHistory.size() > 10) {
            mUserHistory = new ArrayList<>(mUserHistory.subList(0, 10));
        }
        return mUserHistory;
    }

    /**
     * When the stored list is null, nothing is saved. An existing name is moved rather than
     * duplicated: saving "b" on [a, b, c] gives [b, a, c], and saving "d" then gives [d, b, a, c].
     */
    public void saveUserLoginHistory(String text) {
        if (mUserHistory == null) {
            mUserHistory = LoginPreference.getInstance().getAccountList();
        }

        if (mUserHistory != null) {
            if (mUserHistory.contains(text)) {
                mUserHistory.remove(text);
            }
            mUserHistory.add(0, text);
            LoginPreference.getInstance().saveAccountList(mUserHistory);
        }
    }
}
