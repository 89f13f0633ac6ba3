/*
 * Holds one user-info reply as plain string fields with a getter and a setter for each. Every
 * accessor first asks the static patch hook whether to take over. If the hook is null or its
 * isNeedPatch answers false, a getter returns its field and a setter stores its argument.
 * Otherwise accessDispatch runs with the method's fixed integer id and its arguments in an Object
 * array, and a getter casts what comes back to String. getResultDesc overrides the superclass
 * version, which stays reachable through _access$super.
 */
package com.netease.pluginlogin.http.response;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.pluginbasiclib.http.response.PMBasicResponse;

public class NPMQueryUserInfoResponse extends PMBasicResponse {
    /**
     * Static, so one hook is shared by every instance. While it is null, each accessor falls
     * straight through to the plain field read or write, and a non-null hook decides per call, by
     * id, whether to divert.
     */
    static LedeIncementalChange $ledeIncementalChange;
    private String avatarUrl;
    /**
     * Kept as text; any numeric reading of this value is up to the caller.
     */
    private String imageMaxSize;
    private String imageZipRate;
    private String nickName;
    /**
     * AbsLoginModel treats only the exact string "100" here as a successful query.
     */
    private String result;
    private String resultDesc;
    private String userId;

    // Lets a hot patch reach the superclass implementation by method id.
    public Object _access$super(Object target, int methodId, Object[] args) {
        // Only id 675718453, the same id getResultDesc uses, reaches the superclass method. Any
        // other id returns null without calling anything, and target and args are ignored, so the
        // call always runs on this instance.
        return methodId == 675718453 ? super.getResultDesc() : null;
    }

    public String getAvatarUrl() {
        // The hook's result is cast to String, so a dispatched value of another type throws
        // ClassCastException here.
        return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 68567129, new Object[0])
                ? (String) $ledeIncementalChange.accessDispatch(this, 68567129, new Object[0]) : avatarUrl;
    }

    public String getImageMaxSize() {
        return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -888338727, new Object[0])
                ? (String) $ledeIncementalChange.accessDispatch(this, -888338727, new Object[0]) : imageMaxSize;
    }

    public String getImageZipRate() {
        return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1610483651, new Object[0])
                ? (String) $ledeIncementalChange.accessDispatch(this, -1610483651, new Object[0]) : imageZipRate;
    }

    public String getNickName() {
        return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -902037643, new Object[0])
                ? (String) $ledeIncementalChange.accessDispatch(this, -902037643, new Object[0]) : nickName;
    }

    public String getResult() {
        return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1319370182, new Object[0])
                ? (String) $ledeIncementalChange.accessDispatch(this, 1319370182, new Object[0]) : result;
    }

    @Override
    public String getResultDesc() {
        // Returns this class's own resultDesc field rather than the superclass value, which only
        // _access$super can reach.
        return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 675718453, new Object[0])
                ? (String) $ledeIncementalChange.accessDispatch(this, 675718453, new Object[0]) : resultDesc;
    }

    public String getUserId() {
        return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1487747901, new Object[0])
                ? (String) $ledeIncementalChange.accessDispatch(this, 1487747901, new Object[0]) : userId;
    }

    public void setAvatarUrl(String avatarUrl) {
        // The new value is boxed into a one-element array for both the check and the dispatch.
        // When the call is diverted, the field is not written here.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 15697573, new Object[]{avatarUrl})) {
            $ledeIncementalChange.accessDispatch(this, 15697573, new Object[]{avatarUrl});
        } else {
            this.avatarUrl = avatarUrl;
        }
    }

    public void setImageMaxSize(String imageMaxSize) {
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, 657606845, new Object[]{imageMaxSize})) {
            $ledeIncementalChange.accessDispatch(this, 657606845, new Object[]{imageMaxSize});
        } else {
            this.imageMaxSize = imageMaxSize;
        }
    }

    public void setImageZipRate(String imageZipRate) {
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, -254049319, new Object[]{imageZipRate})) {
            $ledeIncementalChange.accessDispatch(this, -254049319, new Object[]{imageZipRate});
        } else {
            this.imageZipRate = imageZipRate;
        }
    }

    public void setNickName(String nickName) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 136399265, new Object[]{nickName})) {
            $ledeIncementalChange.accessDispatch(this, 136399265, new Object[]{nickName});
        } else {
            this.nickName = nickName;
        }
    }

    public void setResult(String result) {
        // The same guarded write as the other setters, under its own id; a diverted call leaves
        // result as it was.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 629516400, new Object[]{result})) {
            $ledeIncementalChange.accessDispatch(this, 629516400, new Object[]{result});
        } else {
            this.result = result;
        }
    }

    public void setResultDesc(String resultDesc) {
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, 1467451617, new Object[]{resultDesc})) {
            $ledeIncementalChange.accessDispatch(this, 1467451617, new Object[]{resultDesc});
        } else {
            this.resultDesc = resultDesc;
        }
    }

    public void setUserId(String userId) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1554258393, new Object[]{userId})) {
            $ledeIncementalChange.accessDispatch(this, 1554258393, new Object[]{userId});
        } else {
            this.userId = userId;
        }
    }
}
