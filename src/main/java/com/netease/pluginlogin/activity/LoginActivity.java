/*
 * Shows a login screen whose two login fragments, mobile and email, sit in a two-page pager that
 * cannot be swiped. The saved login mode decides which fragment is page 0. Two text buttons move
 * between the pages, and a page listener swaps which button is shown once scrolling stops. The
 * toolbar's register item opens RegisterActivity for a result, and that result either closes the
 * screen as a successful login or locks it into email mode. Closing the screen any other way logs
 * the session out and sends a cancel broadcast.
 */
package com.netease.pluginlogin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.pluginbasiclib.app.EVVILIXBaseActivity;
import com.netease.pluginbasiclib.view.ScrollViewPager;
import com.netease.pluginlogin.R;
import com.netease.pluginlogin.c.LoginPreference;
import com.netease.pluginlogin.d.UserSession;
import com.netease.pluginlogin.fragment.EmailModeLoginFragment;
import com.netease.pluginlogin.fragment.MobileModeLoginFragment;

/**
 * 通行证登录界面
 */
public class LoginActivity extends EVVILIXBaseActivity implements
		OnClickListener {

	/**
	 * Passed when starting RegisterActivity; onActivityResult does not check it, only the result
	 * code.
	 */
	public static final int REQUEST_CODE_REGISTER = 1;

	/**
	 * Compared with the stored login mode; any other stored value, including null, puts the email
	 * fragment on page 0.
	 */
	public static final String URS_LOGIN_MODE_MOBILE = "LOGIN_MODE_MOBILE";
	public static final String URS_LOGIN_MODE_EMAIL = "LOGIN_MODE_EMAIL";

	/**
	 * Set in bindViews; setListener and init both need it, so bindViews must run first.
	 */
	private ScrollViewPager mPager;

	private TextView tvGoNextMode;

	private TextView tvBackPreviousMode;

	private MobileModeLoginFragment mobileModeFragment;

	private EmailModeLoginFragment emailModeLoginFragment;

	/**
	 * 当前设置的登陆模式
	 */
	private String initLoginMode;

	/**
	 * 等于true时, 模式切换按钮始终隐藏
	 */
	private boolean hideChangeModeText = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, and pans the layout instead of
		// resizing it when the keyboard appears.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_login_new);
		bindViews();
		setListener();
		// Must run after bindViews, because the adapter's getItem returns the fragments that
		// bindViews created.
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void bindViews() {
		mPager = (ScrollViewPager) findViewById(R.id.login_style_pager);
		tvGoNextMode = (TextView) findViewById(R.id.tv_next_mode);
		tvBackPreviousMode = (TextView) findViewById(R.id.tv_previous_mode);

		// Both fragments are built once here and returned by the adapter, so
		// changeToEmailLoginMode can call emailModeLoginFragment directly. A re-created activity
		// takes back the ones its pager restored, as the adapter is not asked for those again.
		mobileModeFragment = new MobileModeLoginFragment();
		emailModeLoginFragment = new EmailModeLoginFragment();
		if (getSupportFragmentManager().getFragments() != null) {
			for (Fragment fragment : getSupportFragmentManager().getFragments()) {
				if (fragment instanceof MobileModeLoginFragment) {
					mobileModeFragment = (MobileModeLoginFragment) fragment;
				} else if (fragment instanceof EmailModeLoginFragment) {
					emailModeLoginFragment = (EmailModeLoginFragment) fragment;
				}
			}
		}
	}

	protected void setListener() {
		tvGoNextMode.setOnClickListener(this);
		tvBackPreviousMode.setOnClickListener(this);
		// Acts only when scrolling becomes idle: page 0 shows the "next" button and page 1 shows
		// "previous". When hideChangeModeText is true, nothing is changed, so the INVISIBLE state
		// set by changeToEmailLoginMode stays.
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					switch (mPager.getCurrentItem()) {
					case 0:
						if (!hideChangeModeText) {
							tvBackPreviousMode.setVisibility(View.GONE);
							tvGoNextMode.setVisibility(View.VISIBLE);
						}
						break;
					case 1:
						if (!hideChangeModeText) {
							tvGoNextMode.setVisibility(View.GONE);
							tvBackPreviousMode.setVisibility(View.VISIBLE);
						}
						break;
					}
				}
			}
		});
	}

	protected void init() {
		initToolbar("");
		getToolbar().inflateMenu(R.menu.menu_register);
		getToolbar().findViewById(R.id.menu_register).setOnClickListener(this);
		getToolbar().setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		hideToolbarDivLine();

		// Read before the adapter is set, because getItem decides the page order from this value.
		initLoginMode = LoginPreference.getInstance().getLoginMode();
		// With swiping off, pages change only through the setCurrentItem calls in onClick and
		// changeToEmailLoginMode.
		mPager.setScrollable(false);
		mPager.setAdapter(new FragmentPagerAdapter(
				getSupportFragmentManager()) {
			public int getCount() {
				return 2;
			}

			@Override
			public Fragment getItem(int position) {
				Fragment fragment = null;
				switch (position) {
				case 0:
					fragment = getFirstModeFragment();
					break;
				case 1:
					fragment = getSecondModeFragment();
					break;
				}
				return fragment;
			}
		});
		// With only two pages, a limit of 1 keeps both fragments attached whichever page is shown.
		mPager.setOffscreenPageLimit(1);
		mPager.setCurrentItem(0);
	}

	/**
	 * 取得最初开始模式的Fragment.
	 */
	private Fragment getFirstModeFragment() {
		// Example: a stored "LOGIN_MODE_MOBILE" gives mobile on page 0 and email on page 1; any
		// other value reverses the order.
		return URS_LOGIN_MODE_MOBILE.equals(initLoginMode) ? mobileModeFragment : emailModeLoginFragment;
	}

	/**
	 * 取得第二个模式的fragment
	 */
	private Fragment getSecondModeFragment() {
		return URS_LOGIN_MODE_MOBILE.equals(initLoginMode) ? emailModeLoginFragment : mobileModeFragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next_mode:
			// Page 1 holds the second mode, which may be either fragment, depending on
			// initLoginMode.
			mPager.setCurrentItem(1);
			break;
		case R.id.tv_previous_mode:
			mPager.setCurrentItem(0);
			break;
		case R.id.menu_register: // 注册
			startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), REQUEST_CODE_REGISTER);
			break;
		}
	}

	@Override
	protected void onBack() {
		super.onBack();
		// Runs the base back handling first, then logs out and broadcasts the cancel.
		sendLoginCancelBroadcast();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Compared against resultCode, not requestCode, so any child returning RESULT_CODE_LOGIN_OK
		// ends this screen through finishAfterLogin with no cancel broadcast.
		if (resultCode == RegisterActivity.RESULT_CODE_LOGIN_OK) { // 注册成功
			finishAfterLogin();
		} else if (resultCode == RegisterActivity.RESULT_CODE_CHANGE_TO_EMAIL) { // 切换到邮箱登录模式
			if (data != null && !TextUtils.isEmpty(data.getStringExtra("mobileNum"))) {
				changeToEmailLoginMode(data.getStringExtra("mobileNum"));
			}
		}
	}

	/**
	 * 邮箱修改为手机的时候，切换到邮箱登录模式
	 * 
	 * @param mobileNum
	 *            手机号码
	 */
	public void changeToEmailLoginMode(String mobileNum) {
		// Set before the page changes, so that the idle callback does not show the mode buttons
		// again. Example: with mobile mode stored, email is page 1, so the pager moves to 1.
		hideChangeModeText = true;
		if (URS_LOGIN_MODE_MOBILE.equals(initLoginMode)) {
			mPager.setCurrentItem(1);
		} else {
			mPager.setCurrentItem(0);
		}
		tvGoNextMode.setVisibility(View.INVISIBLE);
		tvBackPreviousMode.setVisibility(View.INVISIBLE);
		// The register item is hidden as well, so this locked email state offers only email login.
		getToolbar().findViewById(R.id.menu_register).setVisibility(View.INVISIBLE);
		emailModeLoginFragment.mobileToEmail(mobileNum);
	}

	@Override
	public void finish() {
		super.finish();
		// Every ordinary close, including the toolbar's navigation button, goes through here and
		// cancels the login; finishAfterLogin calls super.finish directly to skip this step.
		sendLoginCancelBroadcast();
	}

	public void finishAfterLogin() {
		super.finish();
	}

	/**
	 * 登录界面被取消的广播
	 */
	private void sendLoginCancelBroadcast() {
		// Clears the session before the cancel broadcast goes out.
		UserSession.getInstance().logout();
		Intent intentObj = new Intent("com.netease.evvilix.action.urs_login_cancel");
		sendBroadcast(intentObj);
	}

}
