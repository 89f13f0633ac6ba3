/*
 * Runs the shared steps that follow a successful credential login. A successful push-token bind
 * sets the trade key, starts the account fetch and notifies the socket push manager. The fetch
 * result then either persists the user and accounts, broadcasts a login status change and closes
 * the screen, or logs the session out. Subclasses supply the fetch and the view hooks. Most screen
 * work is skipped when no view is attached, but the failure handlers always log out and the circle
 * handler always saves the user.
 */
package com.netease.pluginlogin.presenter;

import android.content.Intent;

import com.netease.ntespmmvp.presenter.Presenter;
import com.netease.plugin.circle.service.CircleAvatarService;
import com.netease.plugin.login.service.NPMUser;
import com.netease.pluginbasiclib.common.util.KeyManager;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.pluginbasiclib.socket.SocketPushManager;
import com.netease.pluginlogin.framework.PluginRuntime;
import com.netease.pluginlogin.c.LoginPreference;
import com.netease.pluginlogin.d.UserSession;
import com.netease.pluginlogin.http.response.AccountResponse;
import com.netease.pluginlogin.http.response.NPMQueryUserInfoResponse;

public abstract class AbsLoginPresenter<View> extends Presenter<View> {

    AbsLoginPresenter() {
    }

    abstract void fetchAccountInfo();

    abstract void showViewErrorToast(int errorCode, String errorMessage);

    abstract void sendViewCustomBroadCast(Intent intent);

    abstract void hideViewLoading();

    abstract void finishViewActivity();

    public void onBindPushTokenSuccess() {
        // 绑定推送成功，拉取用户信息
        KeyManager.getInstance().setTradeKey();
        // The trade key is set before the fetch starts. The fetch's outcome comes back through
        // onFetchAccountInfoSuccess or onFetchAccountInfoFail.
        fetchAccountInfo();
        SocketPushManager.getInstance().afterBindSuccess();
    }

    /**
     * The session is logged out even when the view is gone; only the screen's part needs the view.
     */
    public void onBindPushTokenFail(int errorCode, String errorMessage) {
        UserSession.getInstance().logout();
        if (getView() != null) {
            hideViewLoading();
            showViewErrorToast(errorCode, errorMessage);
        }
    }

    public void onFetchAccountInfoSuccess(AccountResponse accountResponse) {
        // The whole success path depends on the view. With no view attached, the user and accounts
        // are not saved, the service is not told, and no broadcast is sent.
        if (getView() != null) {
            hideViewLoading();
            NPMUser npmUser = UserSession.getInstance().getUser();
            LoginPreference.getInstance().saveUser(npmUser);
            LoginPreference.getInstance().saveAccounts(accountResponse.getRet());
            // The service is optional, so it is null-checked before it is told about the login.
            if (PluginRuntime.getEvviLixService() != null) {
                PluginRuntime.getEvviLixService().handleUserLoginSuccess();
            }
            // The status broadcast goes out before the activity is finished.
            sendViewCustomBroadCast(new Intent("com.netease.evvilix.action.login_status_change"));
            finishViewActivity();
        }
    }

    public void onFetchAccountInfoFail(int errorCode, String errorMessage) {
        // 拉取用户信息失败时，退出登录
        UserSession.getInstance().logout();
        if (getView() != null) {
            hideViewLoading();
            showViewErrorToast(errorCode, errorMessage);
        }
    }

    /**
     * Fills the current session user with the circle profile and saves it whether or not a view is
     * attached. Only the avatar service refresh depends on the view.
     */
    public void onQueryCircleUserInfoSuccess(NPMQueryUserInfoResponse npmQueryUserInfoResponse) {
        NPMUser npmUser = UserSession.getInstance().getUser();
        npmUser.setAvatarUrl(npmQueryUserInfoResponse.getAvatarUrl());
        npmUser.setNickName(npmQueryUserInfoResponse.getNickName());
        // Each numeric field is parsed with its own second argument: 0 for the circle id, 1024 for
        // the image max size and 100 for the zip rate.
        npmUser.setCircleUserId(Tools.parseInt(npmQueryUserInfoResponse.getUserId(), 0));
        npmUser.setImageMaxSize(Tools.parseInt(npmQueryUserInfoResponse.getImageMaxSize(), 1024));
        npmUser.setImageZipRate(Tools.parseInt(npmQueryUserInfoResponse.getImageZipRate(), 100));
        LoginPreference.getInstance().saveUser(npmUser);
        if (getView() != null) {
            CircleAvatarService circleAvatarService = PluginRuntime.getCircleAvatarService();
            if (circleAvatarService != null) {
                circleAvatarService.initUserInfo();
            }
        }
    }
}
