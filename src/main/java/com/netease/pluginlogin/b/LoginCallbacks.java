/*
 * Declares the two contracts of a login flow. LoginResultCallbacks receives the success or failure
 * of each step: URS email login, push-token binding, circle user info query and account info
 * fetch. LoginView is the screen a presenter drives to show loading, errors and broadcasts, and to
 * finish.
 */
package com.netease.pluginlogin.b;

import android.content.Intent;
import android.support.annotation.StringRes;

import com.netease.pluginlogin.http.response.AccountResponse;
import com.netease.pluginlogin.http.response.NPMQueryUserInfoResponse;

public interface LoginCallbacks {
	interface Callbacks {
		interface LoginResultCallbacks {
			void onEmailURSLoginSuccess(String userName, String ursMainUserName);
			void onURSLoginFail(int errorCode, String errorMessage);
			void onBindPushTokenSuccess();
			void onBindPushTokenFail(int errorCode, String errorMessage);
			void onQueryCircleUserInfoSuccess(NPMQueryUserInfoResponse response);
			void onFetchAccountInfoFail(int errorCode, String errorMessage);
			void onFetchAccountInfoSuccess(AccountResponse response);
		}
	}
	
	interface LoginView {
		void showLoading(@StringRes int resId);
		void hideLoading();
		void sendCustomBroadcast(Intent intent);
		void showErrorToast(int type, String msg);
		void finishViewActivity();
	}
}
