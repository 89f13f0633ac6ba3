/*
 * Drives mobile-number login for a login view. It starts SMS-code requests with a one-second
 * countdown, sends password or SMS-code logins to MobileLoginModel, and receives the model's
 * results through the callbacks it registers in its constructor. A successful URS login saves the
 * session user and the login time, then asks the model to check the mobile account. Account state
 * "1" logs out and switches to email login; any other state binds the push token and queries
 * circle user info, and those results go to AbsLoginPresenter. Failures are reported through the
 * view, and the view is checked for null before each use.
 */
package com.netease.pluginlogin.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.netease.plugin.login.service.NPMUser;
import com.netease.pluginbasiclib.common.context.NPMRepository;
import com.netease.pluginbasiclib.socket.SocketPushManager;
import com.netease.pluginlogin.R;
import com.netease.pluginlogin.b.LoginContract;
import com.netease.pluginlogin.c.LoginPreference;
import com.netease.pluginlogin.d.UserSession;
import com.netease.pluginlogin.fragment.MobileModeLoginFragment;
import com.netease.pluginlogin.framework.PluginRuntime;
import com.netease.pluginlogin.http.response.AccountResponse;
import com.netease.pluginlogin.http.response.NPMQueryUserInfoResponse;
import com.netease.pluginlogin.model.MobileLoginModel;
import com.netease.urs.auth.URSAuth;
import com.netease.urs.event.OnURSGetLoginIdListener;
import com.netease.urs.model.MobileUserInfo;

import java.util.ArrayList;

public class MobileLoginPresenter extends AbsLoginPresenter<LoginContract.LoginView>
        implements LoginContract.SessionCallbacks.AccountCallbacks {
    private static final String MOBILE_ACCOUNT_OK = "0";
    private static final String MOBILE_ACCOUNT_NOT_OK = "1";
    private MobileLoginModel model;

    /**
     * True while a countdown chain is live; each tick checks it, so clearing it ends the chain.
     */
    private boolean startCountDown = false;
    /**
     * Seconds shown by the next tick; it is reset to 59 on each start.
     */
    private int countDownTime = 59;
    private ArrayList<String> mUserHistory;

    /**
     * 获取手机号的用户历史记录
     */
    public ArrayList<String> getMobileUserHistory() {
        return null;
    }

    /**
     * Registers this presenter as the model's callback target, so every model result returns
     * through the on... methods below.
     */
    public MobileLoginPresenter() {
        model = new MobileLoginModel();
        model.addCallBack(this);
    }

    public boolean isStartCountDown() {
        return startCountDown;
    }

    @Override
    void finishViewActivity() {
        if (getView() != null) {
            getView().finishViewActivity();
        }
    }

    /**
     * Stops the countdown: it clears the flag, drops any queued tick, and re-enables the SMS
     * button with its resend text. With no view attached nothing changes, the flag included.
     */
    private void resetSmsCodeCountDownTime() {
        if (getView() != null) {
            startCountDown = false;
            mLocalHandler.removeCallbacks(updateSmsCodeRunnable);
            getView().setRequireSmsEnableStatus(true);
            getView().updateSmsText("\u91cd\u53d1\u9a8c\u8bc1\u7801");
        }
    }

    private void startSmsCodeCountDown() {
        if (getView() != null) {
            startCountDown = true;
            countDownTime = 59;
            getView().setRequireSmsEnableStatus(false);
            // A pending tick is removed so a restart runs one chain. post rather than postDelayed
            // so the first value appears at once instead of after a second.
            mLocalHandler.removeCallbacks(updateSmsCodeRunnable);
            mLocalHandler.post(updateSmsCodeRunnable);
        }

    }

    /**
     * The countdown starts before either request, so the button is disabled at once, and both
     * failure callbacks reset it. The existence check runs only with a view attached, while the
     * SMS request is sent regardless.
     */
    public void requireSmsCode(String mobile) {
        startSmsCodeCountDown();
        checkMobileExist(mobile);
        model.requireSmsCode(mobile);
    }


    /**
     * Fills the shared session user from the URS cached id and token and persists it. The login
     * time goes to the default SharedPreferences under last_login_time via apply, which writes
     * asynchronously.
     */
    public void saveUserAndTime(String userName, String ursMainUserName) {
        // 直接保存用户信息
        NPMUser user = UserSession.getInstance().getUser();
        user.setLoginStatus(true);
        user.setHasMobileAccountLogin(true);
        user.setUserName(userName);
        user.setUrsMainUserName(ursMainUserName);
        user.setLoginId(URSAuth.getInstance().getCachedID());
        user.setLoginToken(URSAuth.getInstance().getCachedToken());
        //同步保存登录用户信息
        LoginPreference.getInstance().saveUser(user);
        //记录本次登录时间
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PluginRuntime.getApkContext());
        sharedPreferences.edit().putLong("last_login_time", System.currentTimeMillis()).apply();
    }

    @Override
    void sendViewCustomBroadCast(Intent intent) {
        if (getView() != null) {
            getView().sendCustomBroadcast(intent);
        }
    }

    /**
     * Resetting here re-enables the SMS button when a request fails during a countdown.
     */
    @Override
    void showViewErrorToast(int errorCode, String errorMessage) {
        if (getView() != null) {
            handleCommonError(errorCode, errorMessage);
            resetSmsCodeCountDownTime();
        }
    }

    @Override
    void fetchAccountInfo() {
        model.fetchAccountInfo();
    }

    @Override
    void hideViewLoading() {
        if (getView() != null) {
            getView().hideLoading();
        }
    }

    /**
     * The user is saved before checkMobAccountDetail, so the session already holds this login when
     * the account-check callbacks run.
     */
    @Override
    public void onMobileURSLoginSuccess(MobileUserInfo info) {
        if (getView() != null) {
            getView().hideLoading();
            saveUserAndTime(info.getSimpleName(), info.getOriginalName());
            model.checkMobAccountDetail();
        }
    }

    /**
     * Built with the no-argument constructor, so ticks run on the Looper of the thread that
     * creates the presenter.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mLocalHandler = new Handler();

    /**
     * Trace from a start: it shows 59 at once, then one value per second down to 0. The next tick
     * sees -1 and resets, about 60 seconds after the start.
     */
    private Runnable updateSmsCodeRunnable = new Runnable() {
        @Override
        public void run() {
            if (startCountDown) {
                if (countDownTime < 0) {
                    resetSmsCodeCountDownTime();
                } else {
                    if (getView() != null) {
                        getView().updateSmsText(countDownTime + "\u79d2");
                    }
                    countDownTime--;
                    mLocalHandler.postDelayed(updateSmsCodeRunnable, 1000);
                }
            }
        }
    };

    @Override
    public void onRequireSmsCodeFail(int code, String message, String smsContent, String smsNumber) {
        if (getView() != null) {
            resetSmsCodeCountDownTime();
            // Code 411 goes through the URS handler with the message, SMS text and number; other
            // codes carry only code and message.
            if (code == 411) {
                handleResponseError(code, message, smsContent, smsNumber, true);
            } else {
                handleURSError(code, message);
            }

        }
    }

    /**
     * Success goes through the URS error path with code 201 and a fixed message, leaving the view
     * to decide how to show it.
     */
    @Override
    public void onRequireSmsCodeSuccess() {
        if (getView() != null) {
            handleURSError(201, "\u5df2\u53d1\u9001\u9a8c\u8bc1\u7801");
        }
    }

    @Override
    public void onCheckMobileExistFail(int code, String message) {
        if (getView() != null) {
            getView().hideLoading();
            resetSmsCodeCountDownTime();
            handleURSError(code, message);
        }
    }

    @Override
    public void onCheckMobileExistSuccess(boolean result) {
        if (getView() != null) {
            getView().hideLoading();
            getView().handleMobileExistStatus(result);
        }
    }

    /**
     * Loading is shown after the request is queued; onCheckMobileExistSuccess or
     * onCheckMobileExistFail hides it.
     */
    public void checkMobileExist(String mobile) {
        if (getView() != null) {
            model.checkMobileExist(mobile);
            getView().showLoading(R.string.commit_change_loading);
        }
    }

    public void doLoginMobilePwd(String mobile, String password) {
        if (getView() != null) {
            // Mode and style are stored before the request, so they record the attempted method
            // even if the login then fails.
            LoginPreference.getInstance().saveLoginMode("LOGIN_MODE_MOBILE");
            LoginPreference.getInstance().saveMobileLoginStyle(MobileModeLoginFragment.LoginStyle.MOBILE_PASSWORD);
            getView().showLoading(R.string.login_logging_btn_text);
            model.loginMobilePwd(mobile, password);
        }
    }

    /**
     * Same sequence as doLoginMobilePwd, but it records the SMS-code style and sends the code
     * instead of a password.
     */
    public void doLoginMobileSmsCode(String mobile, String smsCode) {
        if (getView() != null) {
            LoginPreference.getInstance().saveLoginMode("LOGIN_MODE_MOBILE");
            LoginPreference.getInstance().saveMobileLoginStyle(MobileModeLoginFragment.LoginStyle.MOBILE_SMS_CODE);
            getView().showLoading(R.string.login_logging_btn_text);
            model.loginMobileSmsCode(mobile, smsCode);
        }
    }

    /**
     * Besides reporting the error, this clears the entered SMS code and discards the cached URS id
     * and token, so the next attempt starts with a fresh login id.
     */
    @Override
    public void onURSLoginFail(int code, String message) {
        if (getView() != null) {
            getView().hideLoading();
            getView().clearSmsCode();
            clearIdAndToken();
            handleURSError(code, message);
        }
    }

    /**
     * Deletion happens at once, but the new id arrives later in the listener. Only on success is
     * the session user given an empty token and the new id, saved, and the push socket token
     * invalidated. On failure the cached values stay deleted and the user is left unchanged.
     */
    private void clearIdAndToken() {
        URSAuth.getInstance().delCachedID();
        URSAuth.getInstance().delCachedToken();
        //重新获取id
        URSAuth.getInstance().initMobApp(PluginRuntime.getApkContext(), NPMRepository.getUrsProductId(), NPMRepository.getVersion(), new OnURSGetLoginIdListener() {
            @Override
            public void onCompleted(boolean success, String loginId) {
                if (success) {
                    //清除之前的Token，并更新UID
                    NPMUser user = UserSession.getInstance().getUser();
                    user.setLoginToken("");
                    user.setLoginId(URSAuth.getInstance().getCachedID());

                    LoginPreference.getInstance().saveUser(user);
                    SocketPushManager.getInstance().invalidateToken();
                }
            }
        });
    }

    /**
     * Single sink for errors. isURSError picks the view's URS handler, which also takes the SMS
     * text and number; otherwise the common handler receives only the code and message.
     */
    private void handleResponseError(int code, String message, String smsContent, String smsNumber, boolean isURSError) {
        if (getView() != null) {
            if (isURSError) {
                getView().handleURSError(code, message, smsContent, smsNumber);
            } else {
                getView().handleCommonError(code, message);
            }
        }
    }

    private void handleCommonError(int code, String message) {
        handleResponseError(code, message, null, null, false);
    }

    private void handleURSError(int code, String message) {
        handleResponseError(code, message, null, null, true);
    }

    /**
     * Only "1" leads to logout. "0", null and any other value take the bind-and-query path,
     * because equals is called on the constant.
     */
    @Override
    public void onCheckMobileAccountSuccess(final String accountState) {
        if (getView() != null) {
            if (MOBILE_ACCOUNT_NOT_OK.equals(accountState)) {
                // 手机账号不可用，切换到邮箱登录
                UserSession.getInstance().logout();
                LoginPreference.getInstance().saveLoginMode("LOGIN_MODE_EMAIL");
                getView().showChangeToEmailLogin();
            } else {
                model.bindPushToken();
                model.queryCircleUserInfo();
            }
        }
    }

    /**
     * Has no view check of its own: logout happens either way, while the helpers it calls check
     * the view themselves.
     */
    @Override
    public void onCheckMobileAccountFail(int errorCode, String errorMessage) {
        UserSession.getInstance().logout();
        handleCommonError(errorCode, errorMessage);
        resetSmsCodeCountDownTime();
    }

    /**
     * This and the overrides below forward unchanged to AbsLoginPresenter, so account, circle-info
     * and push-token results follow the base-class handling.
     */
    @Override
    public void onFetchAccountInfoFail(int errorCode, String errorMessage) {
        super.onFetchAccountInfoFail(errorCode, errorMessage);
    }

    @Override
    public void onFetchAccountInfoSuccess(AccountResponse data) {
        super.onFetchAccountInfoSuccess(data);
    }

    @Override
    public void onQueryCircleUserInfoSuccess(NPMQueryUserInfoResponse responseObject) {
        super.onQueryCircleUserInfoSuccess(responseObject);
    }

    @Override
    public void onBindPushTokenSuccess() {
        super.onBindPushTokenSuccess();
    }

    @Override
    public void onBindPushTokenFail(int errorCode, String errorMessage) {
        super.onBindPushTokenFail(errorCode, errorMessage);
    }
}
