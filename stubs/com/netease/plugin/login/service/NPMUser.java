package com.netease.plugin.login.service;

/**
 * Stand-in for the shared API other bundles use: the session user, a bean that the plug-in stores
 * as JSON.
 */
public class NPMUser {

    private boolean loginStatus;
    private String loginId;
    private String loginToken;
    private String userName;
    private String ursMainUserName;
    private boolean hasMobileAccountLogin;
    private boolean hasMobileAccountSetPwd;
    private boolean hasMobileAccountSetSecEmail;
    private String mobileAccountSecEmail;
    private boolean mobileAccountSecEmailActive;
    private String avatarUrl;
    private String nickName;
    private int circleUserId;
    private int imageMaxSize;
    private int imageZipRate;

    public boolean isLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUrsMainUserName() {
        return ursMainUserName;
    }

    public void setUrsMainUserName(String ursMainUserName) {
        this.ursMainUserName = ursMainUserName;
    }

    public boolean isHasMobileAccountLogin() {
        return hasMobileAccountLogin;
    }

    public void setHasMobileAccountLogin(boolean hasMobileAccountLogin) {
        this.hasMobileAccountLogin = hasMobileAccountLogin;
    }

    public boolean isHasMobileAccountSetPwd() {
        return hasMobileAccountSetPwd;
    }

    public void setHasMobileAccountSetPwd(boolean hasMobileAccountSetPwd) {
        this.hasMobileAccountSetPwd = hasMobileAccountSetPwd;
    }

    public boolean isHasMobileAccountSetSecEmail() {
        return hasMobileAccountSetSecEmail;
    }

    public void setHasMobileAccountSetSecEmail(boolean hasMobileAccountSetSecEmail) {
        this.hasMobileAccountSetSecEmail = hasMobileAccountSetSecEmail;
    }

    public String getMobileAccountSecEmail() {
        return mobileAccountSecEmail;
    }

    public void setMobileAccountSecEmail(String mobileAccountSecEmail) {
        this.mobileAccountSecEmail = mobileAccountSecEmail;
    }

    public boolean isMobileAccountSecEmailActive() {
        return mobileAccountSecEmailActive;
    }

    public void setMobileAccountSecEmailActive(boolean mobileAccountSecEmailActive) {
        this.mobileAccountSecEmailActive = mobileAccountSecEmailActive;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getCircleUserId() {
        return circleUserId;
    }

    public void setCircleUserId(int circleUserId) {
        this.circleUserId = circleUserId;
    }

    public int getImageMaxSize() {
        return imageMaxSize;
    }

    public void setImageMaxSize(int imageMaxSize) {
        this.imageMaxSize = imageMaxSize;
    }

    public int getImageZipRate() {
        return imageZipRate;
    }

    public void setImageZipRate(int imageZipRate) {
        this.imageZipRate = imageZipRate;
    }
}
