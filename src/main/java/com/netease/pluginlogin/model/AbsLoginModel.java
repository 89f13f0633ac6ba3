/*
 * Starts three asynchronous HTTP calls through the shared HttpHelper instance: push-token binding,
 * account lookup and user-info query. It turns each outcome into a call of an abstract handle
 * method that a subclass implements. Each public method first offers itself to the static patch
 * hook and returns early if diverted. Otherwise it enqueues a fresh request with an anonymous
 * JsonCallback typed to the reply class, and that callback's methods make their own hook checks
 * before the default handling. The model keeps no state between calls, so overlapping requests
 * report independently.
 */
package com.netease.pluginlogin.model;

import com.netease.galaxy.Galaxy;
import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.ntespmmvp.model.BaseModel;
import com.netease.pluginbasiclib.http.HttpHelper;
import com.netease.pluginbasiclib.http.JsonCallback;
import com.netease.pluginlogin.R;
import com.netease.pluginlogin.framework.PluginRuntime;
import com.netease.pluginlogin.http.request.BindPushTokenRequest;
import com.netease.pluginlogin.http.request.QueryOpenAccountRequest;
import com.netease.pluginlogin.http.request.QueryUserInfoRequest;
import com.netease.pluginlogin.http.response.AccountResponse;
import com.netease.pluginlogin.http.response.CommonStringResponse;
import com.netease.pluginlogin.http.response.NPMQueryUserInfoResponse;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsLoginModel<T> extends BaseModel<T> {
    static LedeIncementalChange $ledeIncementalChange;

    /**
     * Package-private constructor, so only classes in this package can subclass the model.
     */
    AbsLoginModel() {}

    abstract void handleBindPushTokenFail(int retCode, String desc);

    abstract void handleBindPushTokenSuccess();

    abstract void handleFetchAccountInfoFail(int retCode, String desc);

    abstract void handleFetchAccountInfoSuccess(AccountResponse response);

    /**
     * Called only for a reply whose result is "100"; no handler in this class receives other
     * outcomes of that query.
     */
    abstract void handleQueryCircleUserInfoSuccess(NPMQueryUserInfoResponse response);

    public void bindPushToken() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -364314935, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -364314935, new Object[0]);
            return;
        }
        // Each callback class declares its own static hook field, separate from the model's, and
        // checks it against its own ids.
        HttpHelper.getInstance().newCall(new BindPushTokenRequest()).enqueue(new JsonCallback<CommonStringResponse>(CommonStringResponse.class) {
            static LedeIncementalChange $ledeIncementalChange;

            public void onFailure(Exception e, Call call) {
                if ($ledeIncementalChange == null || !$ledeIncementalChange.isNeedPatch(this, 1763645061, new Object[]{e, call})) {
                    // The exception is dropped, and a transport failure reports the same code -100
                    // and localized login_fail text as a negative reply, so handlers cannot tell
                    // the two apart.
                    AbsLoginModel.this.handleBindPushTokenFail(-100, PluginRuntime.getApkContext().getString(R.string.login_fail));
                } else {
                    $ledeIncementalChange.accessDispatch(this, 1763645061, new Object[]{e, call});
                }
            }

            public void onSuccess(CommonStringResponse respStr, Response response, Call call) {
                if ($ledeIncementalChange == null || !$ledeIncementalChange.isNeedPatch(this, -190052726, new Object[]{respStr, response, call})) {
                    // A null reply counts as a failure in the same way as isSuccess returning
                    // false.
                    if (respStr == null || !respStr.isSuccess()) {
                        AbsLoginModel.this.handleBindPushTokenFail(-100, PluginRuntime.getApkContext().getString(R.string.login_fail));
                    } else {
                        AbsLoginModel.this.handleBindPushTokenSuccess();
                    }
                } else {
                    $ledeIncementalChange.accessDispatch(this, -190052726, new Object[]{respStr, response, call});
                }
            }
        });
    }

    public void fetchAccountInfo() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1399355752, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 1399355752, new Object[0]);
            return;
        }
        HttpHelper.getInstance().newCall(new QueryOpenAccountRequest(null)).enqueue(new JsonCallback<AccountResponse>(AccountResponse.class) {
            static LedeIncementalChange $ledeIncementalChange;

            public void onFailure(Exception e, Call call) {
                if ($ledeIncementalChange == null || !$ledeIncementalChange.isNeedPatch(this, 1763645061, new Object[]{e, call})) {
                    // The exception message goes only into the Galaxy event; the handler gets the
                    // generic login_fail text.
                    Galaxy.doEvent("LOGIN_FETCH_ACCOUNT_INFO_FAIL", "onFailure error:" + e.getMessage());
                    AbsLoginModel.this.handleFetchAccountInfoFail(-1000, PluginRuntime.getApkContext().getString(R.string.login_fail));
                    return;
                }
                $ledeIncementalChange.accessDispatch(this, 1763645061, new Object[]{e, call});
            }

            public void onSuccess(AccountResponse accountResponse, Response response, Call call) {
                if ($ledeIncementalChange == null || !$ledeIncementalChange.isNeedPatch(this, 1169712025, new Object[]{accountResponse, response, call})) {
                    // Three cases: a successful reply goes to the success handler; a null reply is
                    // logged and reported as -1000; a failed reply logs its error description and
                    // passes the server's own retCode through. Handlers therefore see -1000 only
                    // for a transport failure or an empty reply, and the same login_fail text in
                    // every failure case.
                    if (accountResponse != null && accountResponse.isSuccess()) {
                        AbsLoginModel.this.handleFetchAccountInfoSuccess(accountResponse);
                    } else if (accountResponse == null) {
                        Galaxy.doEvent("LOGIN_FETCH_ACCOUNT_INFO_FAIL", "onSuccess error:response is null");
                        AbsLoginModel.this.handleFetchAccountInfoFail(-1000, PluginRuntime.getApkContext().getString(R.string.login_fail));
                    } else {
                        Galaxy.doEvent("LOGIN_FETCH_ACCOUNT_INFO_FAIL", "onSuccess error:" + accountResponse.getErrorDesc());
                        AbsLoginModel.this.handleFetchAccountInfoFail(accountResponse.getRetCode(), PluginRuntime.getApkContext().getString(R.string.login_fail));
                    }
                } else {
                    $ledeIncementalChange.accessDispatch(this, 1169712025, new Object[]{accountResponse, response, call});
                }
            }
        });
    }

    public void queryCircleUserInfo() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1821392136, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -1821392136, new Object[0]);
            return;
        }
        HttpHelper.getInstance().newCall(new QueryUserInfoRequest()).enqueue(new JsonCallback<NPMQueryUserInfoResponse>(NPMQueryUserInfoResponse.class) {
            static LedeIncementalChange $ledeIncementalChange;

            public void onFailure(Exception exc, Call call) {
            }

            public void onSuccess(NPMQueryUserInfoResponse userInfoResponse, Response response, Call call) {
                // Unlike the other callbacks, this one tests the hook first and then runs the
                // default branch in an else-if, with the same effect.
                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2117661360, new Object[]{userInfoResponse, response, call})) {
                    $ledeIncementalChange.accessDispatch(this, -2117661360, new Object[]{userInfoResponse, response, call});
                } else if (userInfoResponse != null && "100".equals(userInfoResponse.getResult())) {
                    AbsLoginModel.this.handleQueryCircleUserInfoSuccess(userInfoResponse);
                }
            }
        });
    }
}
