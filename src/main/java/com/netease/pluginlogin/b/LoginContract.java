package com.netease.pluginlogin.b;

import android.content.Intent;
import android.support.annotation.StringRes;

import com.netease.pluginlogin.http.response.AccountResponse;
import com.netease.pluginlogin.http.response.NPMQueryUserInfoResponse;
import com.netease.urs.model.MobileUserInfo;

/**
 * Callback and view contracts for the mobile login flow, covering SMS code, account check and
 * existence check steps.
 */
public interface LoginContract {
	interface SessionCallbacks {
		interface AccountCallbacks {
			void onRequireSmsCodeSuccess();
			/**
			 * Besides the error, the SMS text and the number to send it to (for 411) are passed on so
			 * the view can show them.
			 */
			void onRequireSmsCodeFail(int errorCode, String errorMessage, String smsContent, String smsNumber);
			void onCheckMobileAccountSuccess(String accountState);
			void onCheckMobileAccountFail(int errorCode, String errorMessage);
			void onMobileURSLoginSuccess(MobileUserInfo userInfo);
			void onURSLoginFail(int errorCode, String errorMessage);
			void onBindPushTokenSuccess();
			void onBindPushTokenFail(int errorCode, String errorMessage);
			void onQueryCircleUserInfoSuccess(NPMQueryUserInfoResponse response);
			void onFetchAccountInfoFail(int errorCode, String errorMessage);
			void onFetchAccountInfoSuccess(AccountResponse response);
			void onCheckMobileExistFail(int errorCode, String errorMessage);
			/**
			 * Reports whether the mobile number is already registered.
			 */
			void onCheckMobileExistSuccess(boolean registered);
		}
	}
	
	interface LoginView {
		/**
		 * Enables or disables requesting an SMS code.
		 */
		void setRequireSmsEnableStatus(boolean isRequireSmsCode);
		void updateSmsText(String text);
		void clearSmsCode();
		void showLoading(@StringRes int resId);
		void hideLoading();
		void sendCustomBroadcast(Intent intent);
		void handleCommonError(int type, String msg);
		/**
		 * URS errors carry the SMS text and number as well, unlike handleCommonError.
		 */
		void handleURSError(int type, String message, String smsContent, String smsNumber);
		void showChangeToEmailLogin();
		void finishViewActivity();
		void handleMobileExistStatus(boolean registered);
	}
}
