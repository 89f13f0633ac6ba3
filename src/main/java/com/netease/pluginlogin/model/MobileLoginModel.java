/*
 * Runs mobile-number sign-in: the public methods start asynchronous work through URSAuth
 * (existence check, SMS code request, SMS code verification, password login) or through HttpHelper
 * (CheckMobileAccountRequest). Each result arrives in an anonymous listener, which calls a static
 * access$ helper, which calls a private handle method, which forwards the result to every callback
 * returned by getCallBacks(). The public handle overrides for push token, account info and circle
 * user info are not called here; they only forward their arguments to the matching callback
 * method. Every method first checks the static $ledeIncementalChange: when it is set and
 * isNeedPatch answers true for that method's id, accessDispatch runs and the body is skipped.
 */
package com.netease.pluginlogin.model;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.pluginbasiclib.http.HttpHelper;
import com.netease.pluginbasiclib.http.JsonCallback;
import com.netease.pluginlogin.b.LoginContract;
import com.netease.pluginlogin.http.request.CheckMobileAccountRequest;
import com.netease.pluginlogin.http.response.AccountResponse;
import com.netease.pluginlogin.http.response.CheckMobileAccountResponse;
import com.netease.pluginlogin.http.response.NPMQueryUserInfoResponse;
import com.netease.urs.auth.URSAuth;
import com.netease.urs.event.OnURSCheckMobileExistListener;
import com.netease.urs.event.OnURSMobileLoginListener;
import com.netease.urs.event.OnURSRequireSmsCodeListener;
import com.netease.urs.model.MobileUserInfo;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The type argument means getCallBacks() yields AccountCallbacks, which carry both the
 * mobile-login methods used below and the push-token, account-info and circle-info methods.
 * Implementing SessionCallbacks is why the public handle overrides exist.
 */
public class MobileLoginModel extends AbsLoginModel<LoginContract.SessionCallbacks.AccountCallbacks> implements LoginContract.SessionCallbacks {

    /**
     * Static, so one change object serves every instance; while it is null, each guard falls
     * through and the plain body runs. Each anonymous listener declares its own field with this
     * name, which shadows this one inside that listener, so setting this field does not change the
     * listeners' guards.
     */
    static LedeIncementalChange $ledeIncementalChange;

    /**
     * Static bridge that lets the requireSmsCode listener's onRequireSuccess reach the private
     * handleRequireSmsCodeSuccess. Like every access$ helper, it takes the target model as an
     * argument and, lacking this, passes null as the instance to isNeedPatch.
     */
    static void access$000(MobileLoginModel model) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, -2031280493, new Object[]{model})) {
            $ledeIncementalChange.accessDispatch(null, -2031280493, new Object[]{model});
            return;
        }
        model.handleRequireSmsCodeSuccess();
    }

    /**
     * smsContent and smsNumber are passed through unchanged from the URS listener to the callbacks.
     */
    static void access$100(MobileLoginModel model, int errorCode, String errorDesc, String smsContent, String smsNumber) {
        // The int is boxed into the Object[] because isNeedPatch and accessDispatch take only
        // objects; every guard with a primitive parameter does the same boxing.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, 420725325, new Object[]{model, new Integer(errorCode), errorDesc, smsContent, smsNumber})) {
            $ledeIncementalChange.accessDispatch(null, 420725325, new Object[]{model, new Integer(errorCode), errorDesc, smsContent, smsNumber});
            return;
        }
        model.handleRequireSmsCodeFail(errorCode, errorDesc, smsContent, smsNumber);
    }

    /**
     * Reached from onCheckCompleted in checkMobileExist. A false value still arrives as a success,
     * which keeps it distinct from onCheckFailed.
     */
    static void access$200(MobileLoginModel model, boolean mobileExist) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, 1495534687, new Object[]{model, new Boolean(mobileExist)})) {
            $ledeIncementalChange.accessDispatch(null, 1495534687, new Object[]{model, new Boolean(mobileExist)});
            return;
        }
        model.handleCheckMobileExistSuccess(mobileExist);
    }

    /**
     * Reached from onCheckFailed and carries the URS error code and description unchanged.
     */
    static void access$300(MobileLoginModel model, int errorCode, String errorDesc) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, -301914121, new Object[]{model, new Integer(errorCode), errorDesc})) {
            $ledeIncementalChange.accessDispatch(null, -301914121, new Object[]{model, new Integer(errorCode), errorDesc});
            return;
        }
        model.handleCheckMobileExistFail(errorCode, errorDesc);
    }

    /**
     * Both loginMobilePwd and loginMobileSmsCode end here on success, so a callback cannot tell
     * from this call which login path was used.
     */
    static void access$400(MobileLoginModel model, MobileUserInfo userInfo) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, 666850906, new Object[]{model, userInfo})) {
            $ledeIncementalChange.accessDispatch(null, 666850906, new Object[]{model, userInfo});
            return;
        }
        model.handleMobileLoginSuccess(userInfo);
    }

    /**
     * Likewise shared by both login paths on failure.
     */
    static void access$500(MobileLoginModel model, int errorCode, String errorDesc) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, 585308725, new Object[]{model, new Integer(errorCode), errorDesc})) {
            $ledeIncementalChange.accessDispatch(null, 585308725, new Object[]{model, new Integer(errorCode), errorDesc});
            return;
        }
        model.handleMobileLoginFail(errorCode, errorDesc);
    }

    /**
     * Checking mobile account details reaches this helper in three cases: a null parsed response,
     * a response whose isSuccess() is false, and onFailure.
     */
    static void access$600(MobileLoginModel model, int code, String desc) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, 1028920148, new Object[]{model, new Integer(code), desc})) {
            $ledeIncementalChange.accessDispatch(null, 1028920148, new Object[]{model, new Integer(code), desc});
            return;
        }
        model.handleCheckMobileAccountFail(code, desc);
    }

    /**
     * Reached only when the parsed response reports success. It passes on getRet() rather than the
     * whole response object.
     */
    static void access$700(MobileLoginModel model, String responseStr) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, -1978647900, new Object[]{model, responseStr})) {
            $ledeIncementalChange.accessDispatch(null, -1978647900, new Object[]{model, responseStr});
            return;
        }
        model.handleCheckMobileAccountSuccess(responseStr);
    }

    /**
     * 供补丁代码调用父类实现
     */
    public Object _access$super(Object target, int methodId, Object[] args) {
        // Each id matches the one the corresponding override uses in its own guard; for example,
        // 1399355752 is the id fetchAccountInfo checks. Dispatched code can therefore run the
        // superclass body without passing back through the override's guard.
        if (methodId == 1399355752) {
            super.fetchAccountInfo();
        } else if (methodId == -1821392136) {
            super.queryCircleUserInfo();
        } else if (methodId == -364314935) {
            super.bindPushToken();
        }
        // Always returns null. An id not listed here falls through and nothing runs.
        return null;
    }

    @Override
    public void handleBindPushTokenFail(int retCode, String desc) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2080104722, new Object[]{new Integer(retCode), desc})) {
            $ledeIncementalChange.accessDispatch(this, -2080104722, new Object[]{new Integer(retCode), desc});
            return;
        }
        // Notifies callbacks in the order getCallBacks() returns them. If none are registered, the
        // failure goes nowhere.
        for (LoginContract.SessionCallbacks.AccountCallbacks callback : getCallBacks()) {
            callback.onBindPushTokenFail(retCode, desc);
        }
    }

    @Override
    public void handleBindPushTokenSuccess() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 789456048, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 789456048, new Object[0]);
            return;
        }
        // Same forwarding shape as the other handle methods, with no payload.
        for (LoginContract.SessionCallbacks.AccountCallbacks callback : getCallBacks()) {
            callback.onBindPushTokenSuccess();
        }
    }

    @Override
    public void handleFetchAccountInfoFail(int code, String desc) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1273657377, new Object[]{new Integer(code), desc})) {
            $ledeIncementalChange.accessDispatch(this, -1273657377, new Object[]{new Integer(code), desc});
            return;
        }
        // The code and description reach each callback unchanged.
        for (LoginContract.SessionCallbacks.AccountCallbacks callback : getCallBacks()) {
            callback.onFetchAccountInfoFail(code, desc);
        }
    }

    @Override
    public void handleFetchAccountInfoSuccess(AccountResponse response) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1406549188, new Object[]{response})) {
            $ledeIncementalChange.accessDispatch(this, 1406549188, new Object[]{response});
            return;
        }
        // The response object is passed as-is to each callback; every callback receives the same
        // instance.
        for (LoginContract.SessionCallbacks.AccountCallbacks callback : getCallBacks()) {
            callback.onFetchAccountInfoSuccess(response);
        }
    }

    @Override
    public void handleQueryCircleUserInfoSuccess(NPMQueryUserInfoResponse response) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1739374809, new Object[]{response})) {
            $ledeIncementalChange.accessDispatch(this, -1739374809, new Object[]{response});
            return;
        }
        // This class has no failure counterpart for the circle user query.
        for (LoginContract.SessionCallbacks.AccountCallbacks callback : getCallBacks()) {
            callback.onQueryCircleUserInfoSuccess(response);
        }
    }

    /**
     * 绑定推送Token
     */
    @Override
    public void bindPushToken() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -364314935, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -364314935, new Object[0]);
            return;
        }
        // The override only adds the guard; the work happens in AbsLoginModel.
        super.bindPushToken();
    }

    /**
     * 查询手机号信息
     */
    public void checkMobAccountDetail() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1924195219, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -1924195219, new Object[0]);
            return;
        }
        // A new request is built on each call, with no arguments, so the account being queried
        // depends only on what CheckMobileAccountRequest and HttpHelper supply.
        CheckMobileAccountRequest request = new CheckMobileAccountRequest();
        // enqueue makes the call asynchronous: this method returns before any result, and the
        // result arrives later in onSuccess or onFailure. The JsonCallback is given
        // CheckMobileAccountResponse.class so it can parse the body into that type.
        HttpHelper.getInstance().newCall(request).enqueue(new JsonCallback<CheckMobileAccountResponse>(CheckMobileAccountResponse.class) {

            static LedeIncementalChange $ledeIncementalChange;

            @Override
            public void onSuccess(CheckMobileAccountResponse checkMobileAccountResponse, Response response, Call call) {
                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 856989443, new Object[]{checkMobileAccountResponse, response, call})) {
                    $ledeIncementalChange.accessDispatch(this, 856989443, new Object[]{checkMobileAccountResponse, response, call});
                    return;
                }
                // A missing parsed object is reported with code 0 and the same fixed message as
                // onFailure, so callbacks see an empty parse result exactly as they see a
                // transport failure.
                if (checkMobileAccountResponse == null) {
                    MobileLoginModel.access$600(MobileLoginModel.this, 0, "网络请求失败");
                } else if (checkMobileAccountResponse.isSuccess()) {
                    MobileLoginModel.access$700(MobileLoginModel.this, checkMobileAccountResponse.getRet());
                } else {
                    // On a server-side rejection, callbacks get the response's own retCode and
                    // errorDesc instead of the fixed message.
                    MobileLoginModel.access$600(MobileLoginModel.this, checkMobileAccountResponse.getRetCode(), checkMobileAccountResponse.getErrorDesc());
                }
            }

            @Override
            public void onFailure(Exception e, Call call) {
                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1763645061, new Object[]{e, call})) {
                    $ledeIncementalChange.accessDispatch(this, 1763645061, new Object[]{e, call});
                    return;
                }
                // The exception itself is dropped; callbacks receive only code 0 and the fixed
                // message.
                MobileLoginModel.access$600(MobileLoginModel.this, 0, "网络请求失败");
            }
        });
    }

    /**
     * 验证手机号是否存在
     *
     * @param mobile 手机号
     */
    public void checkMobileExist(String mobile) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1616551906, new Object[]{mobile})) {
            $ledeIncementalChange.accessDispatch(this, -1616551906, new Object[]{mobile});
            return;
        }
        // The number goes to URSAuth as given, with no trimming or checks here, so null or empty
        // input reaches the URS SDK directly.
        URSAuth.getInstance().checkMobileExist(mobile, new OnURSCheckMobileExistListener() {

            static LedeIncementalChange $ledeIncementalChange;

            @Override
            public void onCheckCompleted(boolean mobileExist) {
                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1753324171, new Object[]{new Boolean(mobileExist)})) {
                    $ledeIncementalChange.accessDispatch(this, 1753324171, new Object[]{new Boolean(mobileExist)});
                    return;
                }
                // Forwards the boolean untouched to handleCheckMobileExistSuccess.
                MobileLoginModel.access$200(MobileLoginModel.this, mobileExist);
            }

            @Override
            public void onCheckFailed(int errorCode, String errorDesc) {
                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -507880608, new Object[]{new Integer(errorCode), errorDesc})) {
                    $ledeIncementalChange.accessDispatch(this, -507880608, new Object[]{new Integer(errorCode), errorDesc});
                    return;
                }
                // Forwards the URS failure untouched to handleCheckMobileExistFail.
                MobileLoginModel.access$300(MobileLoginModel.this, errorCode, errorDesc);
            }
        });
    }


    /**
     * 拉取当前登录的账号信息
     */
    @Override
    public void fetchAccountInfo() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1399355752, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 1399355752, new Object[0]);
            return;
        }
        // Like bindPushToken, the override adds only the guard before the superclass body.
        super.fetchAccountInfo();
    }

    /**
     * 查询手机号信息失败
     *
     * @param code 错误码
     * @param desc 错误信息
     */
    private void handleCheckMobileAccountFail(int code, String desc) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -868408579, new Object[]{new Integer(code), desc})) {
            $ledeIncementalChange.accessDispatch(this, -868408579, new Object[]{new Integer(code), desc});
            return;
        }
        // Called with code 0 in both local failure cases in checkMobAccountDetail, so a code of 0
        // here means no usable server response.
        for (LoginContract.SessionCallbacks.AccountCallbacks callback : getCallBacks()) {
            callback.onCheckMobileAccountFail(code, desc);
        }
    }

    /**
     * 查询手机号信息成功
     *
     * @param responseStr 查询返回结果
     */
    private void handleCheckMobileAccountSuccess(String responseStr) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1019363639, new Object[]{responseStr})) {
            $ledeIncementalChange.accessDispatch(this, -1019363639, new Object[]{responseStr});
            return;
        }
        // responseStr is whatever getRet() returned; no parsing or null check happens on the way.
        for (LoginContract.SessionCallbacks.AccountCallbacks callback : getCallBacks()) {
            callback.onCheckMobileAccountSuccess(responseStr);
        }
    }

    /**
     * 验证手机号是否存在失败
     *
     * @param errorCode 错误码
     * @param errorDesc 错误描述
     */
    private void handleCheckMobileExistFail(int errorCode, String errorDesc) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -478366605, new Object[]{new Integer(errorCode), errorDesc})) {
            $ledeIncementalChange.accessDispatch(this, -478366605, new Object[]{new Integer(errorCode), errorDesc});
            return;
        }
        // Reports only a failed check; a number that does not exist comes through
        // handleCheckMobileExistSuccess with false.
        for (LoginContract.SessionCallbacks.AccountCallbacks callback : getCallBacks()) {
            callback.onCheckMobileExistFail(errorCode, errorDesc);
        }
    }

    /**
     * 验证手机号是否存在成功
     *
     * @param mobileExist 手机是否存在
     */
    private void handleCheckMobileExistSuccess(boolean mobileExist) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -806824641, new Object[]{new Boolean(mobileExist)})) {
            $ledeIncementalChange.accessDispatch(this, -806824641, new Object[]{new Boolean(mobileExist)});
            return;
        }
        // Each callback receives the same boolean the URS listener produced.
        for (LoginContract.SessionCallbacks.AccountCallbacks callback : getCallBacks()) {
            callback.onCheckMobileExistSuccess(mobileExist);
        }
    }

    /**
     * 手机号登录失败
     *
     * @param errorCode 错误码
     * @param errorDesc 错误信息
     */
    private void handleMobileLoginFail(int errorCode, String errorDesc) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -557303511, new Object[]{new Integer(errorCode), errorDesc})) {
            $ledeIncementalChange.accessDispatch(this, -557303511, new Object[]{new Integer(errorCode), errorDesc});
            return;
        }
        // Failures from both login paths are reported through onURSLoginFail, while success goes
        // to onMobileURSLoginSuccess.
        for (LoginContract.SessionCallbacks.AccountCallbacks callback : getCallBacks()) {
            callback.onURSLoginFail(errorCode, errorDesc);
        }
    }

    /**
     * 手机号登录成功
     *
     * @param userInfo 账号信息
     */
    private void handleMobileLoginSuccess(MobileUserInfo userInfo) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 907892910, new Object[]{userInfo})) {
            $ledeIncementalChange.accessDispatch(this, 907892910, new Object[]{userInfo});
            return;
        }
        // userInfo is the MobileUserInfo from the URS listener, shared by reference among all
        // callbacks.
        for (LoginContract.SessionCallbacks.AccountCallbacks callback : getCallBacks()) {
            callback.onMobileURSLoginSuccess(userInfo);
        }
    }

    /**
     * 短信验证码获取失败
     *
     * @param errorCode  错误码
     * @param errorDesc  错误信息
     * @param smsContent 上行短信内容
     * @param smsNumber  上行短信号码
     */
    private void handleRequireSmsCodeFail(int errorCode, String errorDesc, String smsContent, String smsNumber) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 445682451, new Object[]{new Integer(errorCode), errorDesc, smsContent, smsNumber})) {
            $ledeIncementalChange.accessDispatch(this, 445682451, new Object[]{new Integer(errorCode), errorDesc, smsContent, smsNumber});
            return;
        }
        // All four values are forwarded in the order the URS listener supplied them.
        for (LoginContract.SessionCallbacks.AccountCallbacks callback : getCallBacks()) {
            callback.onRequireSmsCodeFail(errorCode, errorDesc, smsContent, smsNumber);
        }
    }

    /**
     * 短信验证码获取成功
     */
    private void handleRequireSmsCodeSuccess() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 382417217, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 382417217, new Object[0]);
            return;
        }
        // Only signals that the request succeeded; the code itself is not seen or kept by this
        // class.
        for (LoginContract.SessionCallbacks.AccountCallbacks callback : getCallBacks()) {
            callback.onRequireSmsCodeSuccess();
        }
    }

    /**
     * 查询圈子帐号信息
     */
    @Override
    public void queryCircleUserInfo() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1821392136, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -1821392136, new Object[0]);
            return;
        }
        // The override adds only the guard before the superclass body.
        super.queryCircleUserInfo();
    }

    /**
     * 手机号密码登录
     *
     * @param mobileNumber 手机号
     * @param password     密码
     */
    public void loginMobilePwd(String mobileNumber, String password) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -371175955, new Object[]{mobileNumber, password})) {
            $ledeIncementalChange.accessDispatch(this, -371175955, new Object[]{mobileNumber, password});
            return;
        }
        // The password goes straight to URSAuth.mobilePwdLogin. This class keeps no copy of it and
        // holds no state between the request and the listener's answer.
        URSAuth.getInstance().mobilePwdLogin(mobileNumber, password, new OnURSMobileLoginListener() {

            static LedeIncementalChange $ledeIncementalChange;

            @Override
            public void onLoginFailed(int errorCode, String errorDesc) {
                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 144283807, new Object[]{new Integer(errorCode), errorDesc})) {
                    $ledeIncementalChange.accessDispatch(this, 144283807, new Object[]{new Integer(errorCode), errorDesc});
                    return;
                }
                // Routed through the same helper the SMS verification listener uses.
                MobileLoginModel.access$500(MobileLoginModel.this, errorCode, errorDesc);
            }

            @Override
            public void onLoginSuccess(MobileUserInfo userInfo) {
                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 501895139, new Object[]{userInfo})) {
                    $ledeIncementalChange.accessDispatch(this, 501895139, new Object[]{userInfo});
                    return;
                }
                // Routed through the same helper the SMS verification listener uses.
                MobileLoginModel.access$400(MobileLoginModel.this, userInfo);
            }
        });
    }

    /**
     * 验证短信验证码
     *
     * @param mobileNumber 手机号
     * @param smsCode      短信验证码
     */
    public void loginMobileSmsCode(String mobileNumber, String smsCode) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 924366358, new Object[]{mobileNumber, smsCode})) {
            $ledeIncementalChange.accessDispatch(this, 924366358, new Object[]{mobileNumber, smsCode});
            return;
        }
        // Verifying the code is itself the login: it uses the same listener type and the same
        // access$400 and access$500 helpers as password login, so a correct code ends in
        // onMobileURSLoginSuccess.
        URSAuth.getInstance().verifySmsCode(mobileNumber, smsCode, new OnURSMobileLoginListener() {

            static LedeIncementalChange $ledeIncementalChange;

            @Override
            public void onLoginFailed(int errorCode, String errorDesc) {
                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 144283807, new Object[]{new Integer(errorCode), errorDesc})) {
                    $ledeIncementalChange.accessDispatch(this, 144283807, new Object[]{new Integer(errorCode), errorDesc});
                    return;
                }
                // Covers any failed verification that URS reports here, with code and description
                // passed on unchanged.
                MobileLoginModel.access$500(MobileLoginModel.this, errorCode, errorDesc);
            }

            @Override
            public void onLoginSuccess(MobileUserInfo userInfo) {
                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 501895139, new Object[]{userInfo})) {
                    $ledeIncementalChange.accessDispatch(this, 501895139, new Object[]{userInfo});
                    return;
                }
                // Same success path as password login.
                MobileLoginModel.access$400(MobileLoginModel.this, userInfo);
            }
        });
    }

    /**
     * 发送短信验证码
     *
     * @param mobileNumber 手机号
     */
    public void requireSmsCode(String mobileNumber) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1292417426, new Object[]{mobileNumber})) {
            $ledeIncementalChange.accessDispatch(this, 1292417426, new Object[]{mobileNumber});
            return;
        }
        // Nothing here ties this request to a later loginMobileSmsCode call; the model keeps no
        // number between them, so the caller must pass the same number again.
        URSAuth.getInstance().requireSmsCode(mobileNumber, new OnURSRequireSmsCodeListener() {

            static LedeIncementalChange $ledeIncementalChange;

            @Override
            public void onRequireFailed(int errorCode, String errorDesc, String smsContent, String smsNumber) {
                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -239369225, new Object[]{new Integer(errorCode), errorDesc, smsContent, smsNumber})) {
                    $ledeIncementalChange.accessDispatch(this, -239369225, new Object[]{new Integer(errorCode), errorDesc, smsContent, smsNumber});
                    return;
                }
                // Unlike the other failure paths, this one also carries smsContent and smsNumber,
                // which pass through access$100 untouched.
                MobileLoginModel.access$100(MobileLoginModel.this, errorCode, errorDesc, smsContent, smsNumber);
            }

            @Override
            public void onRequireSuccess() {
                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 904986788, new Object[0])) {
                    $ledeIncementalChange.accessDispatch(this, 904986788, new Object[0]);
                    return;
                }
                // Carries no data; it only triggers onRequireSmsCodeSuccess on each callback.
                MobileLoginModel.access$000(MobileLoginModel.this);
            }
        });
    }
}
