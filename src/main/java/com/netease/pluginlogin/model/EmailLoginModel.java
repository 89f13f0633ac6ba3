/*
 * Signs a user in with a name and password through URSAuth's safeLogin, and hands each outcome to
 * every LoginResultCallbacks listener that getCallBacks returns. Before the call it hashes the
 * password and adds a fixed domain suffix to a name that has none. Every handle method required by
 * AbsLoginModel loops over the same listeners and calls the matching method. bindPushToken,
 * fetchAccountInfo and queryCircleUserInfo are overridden only to add this class's own patch-hook
 * check before they delegate to super. _access$super maps those three ids back to the superclass
 * versions, so a patch can still reach them.
 */
package com.netease.pluginlogin.model;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.pluginbasiclib.socket.SocketPushManager;
import com.netease.pluginlogin.b.LoginCallbacks;
import com.netease.pluginlogin.http.response.AccountResponse;
import com.netease.pluginlogin.http.response.NPMQueryUserInfoResponse;
import com.netease.urs.auth.URSAuth;
import com.netease.urs.event.OnURSLoginListener;

import java.util.Iterator;

public class EmailLoginModel extends AbsLoginModel<LoginCallbacks.Callbacks.LoginResultCallbacks> implements LoginCallbacks.Callbacks {
    /**
     * This field hides AbsLoginModel's field of the same name, so an overridden call can pass two
     * hook checks. For example, bindPushToken checks this field with id -364314935, and if that
     * does not divert, super.bindPushToken checks the parent's field with the same id.
     */
    static LedeIncementalChange $ledeIncementalChange;

    /**
     * Each listener from getCallBacks gets the code and message unchanged; with no listeners the
     * failure goes unreported. The int is boxed so it fits the hook's Object array.
     */
    private void handleLoginFail(int code, String message) {
        if ($ledeIncementalChange == null || !$ledeIncementalChange.isNeedPatch(this, 1210417767, new Object[]{new Integer(code), message})) {
            Iterator it = getCallBacks().iterator();
            while (it.hasNext()) {
                ((LoginCallbacks.Callbacks.LoginResultCallbacks) it.next()).onURSLoginFail(code, message);
            }
            return;
        }
        $ledeIncementalChange.accessDispatch(this, 1210417767, new Object[]{new Integer(code), message});
    }

    /**
     * userName is the name as the caller typed it, while accountId is the completed name taken
     * from the login reply.
     */
    private void handleLoginSuccess(String userName, String accountId) {
        if ($ledeIncementalChange == null || !$ledeIncementalChange.isNeedPatch(this, 846114493, new Object[]{userName, accountId})) {
            Iterator it = getCallBacks().iterator();
            while (it.hasNext()) {
                ((LoginCallbacks.Callbacks.LoginResultCallbacks) it.next()).onEmailURSLoginSuccess(userName, accountId);
            }
            return;
        }
        $ledeIncementalChange.accessDispatch(this, 846114493, new Object[]{userName, accountId});
    }

    // Lets a hot patch reach the superclass implementations by method id.
    public Object _access$super(Object target, int methodId, Object[] args) {
        // Each id is the one the matching override passes to its hook. An unknown id does nothing,
        // and the result is always null because all three methods return void.
        if (methodId == 1399355752) {
            super.fetchAccountInfo();
        } else if (methodId == -1821392136) {
            super.queryCircleUserInfo();
        } else if (methodId == -364314935) {
            super.bindPushToken();
        }
        return null;
    }

    @Override
    public void bindPushToken() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -364314935, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -364314935, new Object[0]);
        } else {
            super.bindPushToken();
        }
    }

    @Override
    public void fetchAccountInfo() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1399355752, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 1399355752, new Object[0]);
        } else {
            super.fetchAccountInfo();
        }
    }

    @Override
    public void handleBindPushTokenFail(int retCode, String desc) {
        // Receives -100 for both transport and reply failures, as AbsLoginModel sends them, and
        // forwards the code as is.
        if ($ledeIncementalChange == null || !$ledeIncementalChange.isNeedPatch(this, -2080104722, new Object[]{new Integer(retCode), desc})) {
            Iterator it = getCallBacks().iterator();
            while (it.hasNext()) {
                ((LoginCallbacks.Callbacks.LoginResultCallbacks) it.next()).onBindPushTokenFail(retCode, desc);
            }
            return;
        }
        $ledeIncementalChange.accessDispatch(this, -2080104722, new Object[]{new Integer(retCode), desc});
    }

    @Override
    public void handleBindPushTokenSuccess() {
        if ($ledeIncementalChange == null || !$ledeIncementalChange.isNeedPatch(this, 789456048, new Object[0])) {
            Iterator it = getCallBacks().iterator();
            while (it.hasNext()) {
                ((LoginCallbacks.Callbacks.LoginResultCallbacks) it.next()).onBindPushTokenSuccess();
            }
            return;
        }
        $ledeIncementalChange.accessDispatch(this, 789456048, new Object[0]);
    }

    @Override
    public void handleFetchAccountInfoFail(int retCode, String desc) {
        // retCode is -1000 for a transport failure or an empty reply, and the server's code
        // otherwise.
        if ($ledeIncementalChange == null || !$ledeIncementalChange.isNeedPatch(this, -1273657377, new Object[]{new Integer(retCode), desc})) {
            Iterator it = getCallBacks().iterator();
            while (it.hasNext()) {
                ((LoginCallbacks.Callbacks.LoginResultCallbacks) it.next()).onFetchAccountInfoFail(retCode, desc);
            }
            return;
        }
        $ledeIncementalChange.accessDispatch(this, -1273657377, new Object[]{new Integer(retCode), desc});
    }

    @Override
    public void handleFetchAccountInfoSuccess(AccountResponse response) {
        if ($ledeIncementalChange == null || !$ledeIncementalChange.isNeedPatch(this, 1406549188, new Object[]{response})) {
            Iterator it = getCallBacks().iterator();
            while (it.hasNext()) {
                ((LoginCallbacks.Callbacks.LoginResultCallbacks) it.next()).onFetchAccountInfoSuccess(response);
            }
            return;
        }
        $ledeIncementalChange.accessDispatch(this, 1406549188, new Object[]{response});
    }

    @Override
    public void handleQueryCircleUserInfoSuccess(NPMQueryUserInfoResponse response) {
        // Reached only when the query result is "100", so listeners never learn of a failed or
        // unexpected query.
        if ($ledeIncementalChange == null || !$ledeIncementalChange.isNeedPatch(this, -1739374809, new Object[]{response})) {
            Iterator it = getCallBacks().iterator();
            while (it.hasNext()) {
                ((LoginCallbacks.Callbacks.LoginResultCallbacks) it.next()).onQueryCircleUserInfoSuccess(response);
            }
            return;
        }
        $ledeIncementalChange.accessDispatch(this, -1739374809, new Object[]{response});
    }

    /**
     * Returns nothing; the outcome reaches listeners only through the OnURSLoginListener below.
     */
    public void loginUserPwd(String userName, String pass) {
        if ($ledeIncementalChange == null || !$ledeIncementalChange.isNeedPatch(this, 889449700, new Object[]{userName, pass})) {
            // safeLogin receives the MD5 digest from Tools.getMD5, not the raw password.
            String password = Tools.getMD5(pass);
            // A name without '@' gets the fixed domain appended, so "user1" becomes "user1" plus
            // that suffix, while a name that contains '@' passes unchanged. A null userName throws
            // a NullPointerException here.
            String account = !userName.contains("@") ? userName + "@163.com" : userName;
            URSAuth.getInstance().safeLogin(account, password, new OnURSLoginListener() {
                static LedeIncementalChange $ledeIncementalChange;

                @Override
                public void onLoginFailed(int retCode, String desc) {
                    if ($ledeIncementalChange == null || !$ledeIncementalChange.isNeedPatch(this, 144283807, new Object[]{new Integer(retCode), desc})) {
                        // URS failure codes and descriptions go to listeners unchanged.
                        EmailLoginModel.this.handleLoginFail(retCode, desc);
                    } else {
                        $ledeIncementalChange.accessDispatch(this, 144283807, new Object[]{new Integer(retCode), desc});
                    }
                }

                @Override
                public void onLoginSuccess(String token, String accountName, String ekey) {
                    if ($ledeIncementalChange == null || !$ledeIncementalChange.isNeedPatch(this, -759298626, new Object[]{token, accountName, ekey})) {
                        // The same completion is applied to the name URS reports; token and ekey
                        // are not used in this path.
                        String accountId = !accountName.contains("@") ? accountName + "@163.com" : accountName;
                        EmailLoginModel.this.handleLoginSuccess(userName, accountId);
                        // Runs after every listener has been told of the success, so listeners act
                        // before the push token is invalidated.
                        SocketPushManager.getInstance().invalidateToken();
                        return;
                    }
                    $ledeIncementalChange.accessDispatch(this, -759298626, new Object[]{token, accountName, ekey});
                }
            });
            return;
        }
        $ledeIncementalChange.accessDispatch(this, 889449700, new Object[]{userName, pass});
    }

    @Override
    public void queryCircleUserInfo() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1821392136, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -1821392136, new Object[0]);
        } else {
            super.queryCircleUserInfo();
        }
    }
}
