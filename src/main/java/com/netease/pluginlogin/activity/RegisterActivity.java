/*
 * Runs the mobile-number sign-up screen: the user types a number, asks for an SMS code, enters it
 * and submits both. onCreate binds the views, attaches listeners and sets the toolbar. The text
 * and focus listeners then keep the clear icon, the get-code button and the login button in step
 * with the input. Clicks pass the trimmed number, and the code, to the MobileLoginPresenter. The
 * presenter answers through the LoginView callbacks here, which update the SMS button, show
 * loading or errors, or finish with a result code for the caller.
 */
package com.netease.pluginlogin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.ntespmmvp.factory.RequiresPresenter;
import com.netease.pluginbasiclib.app.EVVILIXBaseActivity;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.pluginbasiclib.view.ClearEditText;
import com.netease.pluginlogin.R;
import com.netease.pluginlogin.b.LoginContract;
import com.netease.pluginlogin.d.UserSession;
import com.netease.pluginlogin.framework.PluginRuntime;
import com.netease.pluginlogin.message.LoginErrorMessages;
import com.netease.pluginlogin.presenter.MobileLoginPresenter;
import com.netease.pluginlogin.listener.SimpleTextWatcher;

/**
 * The presenter instance is obtained through getPresenter(); its countdown flag also decides
 * whether the get-code button may be enabled.
 */
@RequiresPresenter(MobileLoginPresenter.class)
public class RegisterActivity extends EVVILIXBaseActivity<MobileLoginPresenter> implements View.OnClickListener,
        LoginContract.LoginView {

    /**
     * 账户登录成功
     */
    public static final int RESULT_CODE_LOGIN_OK = 0x1;

    /**
     * 更改为邮箱登录
     */
    public static final int RESULT_CODE_CHANGE_TO_EMAIL = 0x2;

    /**
     * Module values appended to the safe-center URL by buildSafeCenterUrl: OFFLINE for the
     * login-problem click, UNLOCK for error 422, UNFREEZE for error 602.
     */
    private static final String MOBILE_SAFE_CENTER_MODULE_OFFLINE = "offline";
    private static final String MOBILE_SAFE_CENTER_MODULE_OFFLINE_UNLOCK = "offAccountUnlock";
    private static final String MOBILE_SAFE_CENTER_MODULE_OFFLINE_UNFREEZE = "offAccountAppeal";
    private AutoCompleteTextView mEdtMobile;
    private ClearEditText mEdtSmsCode;

    private ImageView mIvClearMobile;
    private Button mBtnGetSmsCode;
    private Button mBtnLogin;
    private CheckBox mAgreeCheckBox;
    private TextView mTvServiceClause;//用户服务条款
    private TextView mTvPrivacyPolicy;//隐私政策

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: setListener dereferences the fields that bindViews assigns, so
        // swapping the two calls would throw a NullPointerException.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_account_register);

        bindViews();
        setListener();
        init();

    }

    protected void init() {

        initToolbar(getString(R.string.register_urs));

    }

    @Override
    public void sendCustomBroadcast(Intent intent) {
        sendBroadcast(intent);
    }

    @Override
    public void finishViewActivity() {

        // The result is set before finish so the calling activity receives RESULT_CODE_LOGIN_OK.
        setResult(RESULT_CODE_LOGIN_OK);
        finish();
    }

    @Override
    public void setRequireSmsEnableStatus(boolean enable) {
        mBtnGetSmsCode.setEnabled(enable);
    }

    @Override
    public void updateSmsText(String value) {
        mBtnGetSmsCode.setText(value);
    }

    @Override
    public void clearSmsCode() {
        // The null check lets this run even before bindViews has assigned the field.
        if (mEdtSmsCode != null) {
            mEdtSmsCode.setText("");
        }
    }

    @Override
    public void handleMobileExistStatus(boolean exist) {

    }

    @Override
    public void showChangeToEmailLogin() {
        // The dialog's button sends the trimmed number back under "mobileNum" with
        // RESULT_CODE_CHANGE_TO_EMAIL, so the caller can continue with email login using that
        // number.
        showAlertDialog(null, getString(R.string.urs_need_change_to_email),
                getString(R.string.urs_go_to_login),
                (dialog, which) -> {
                    Intent intent = new Intent();
                    intent.putExtra("mobileNum", mEdtMobile.getText().toString().trim());
                    setResult(RESULT_CODE_CHANGE_TO_EMAIL, intent);
                    finish();
                });
    }

    @Override
    public void handleCommonError(int code, String info) {
        Monitor.showToast(Toast.makeText(this, info, Toast.LENGTH_SHORT));
    }

    @Override
    public void handleURSError(int code, String info, String smsContent, String smsNumber) {
        // Codes 411, 422 and 602 open dialogs, and 201 shows the server's info text as is. Any
        // other code goes through LoginErrorMessages together with info, and its result is shown
        // as a toast.
        switch (code) {
            // For 411, the user must send an SMS. The dialog offers to open an SMS composer aimed
            // at smsNumber, with smsContent as the body.
            case 411:
                //提示用户发送短信
                showAlertDialog(null, getString(R.string.login_up_send_sms, smsContent, smsNumber),
                        getString(R.string.i_know), null,
                        getString(R.string.send_sms), (dialog, which) -> {
                            // An "smsto:" URI with ACTION_SENDTO opens a messaging app addressed
                            // to smsNumber, and "sms_body" fills in the message text.
                            Uri uri = Uri.parse("smsto:" + smsNumber);
                            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                            it.putExtra("sms_body", smsContent);
                            startActivity(it);
                        });
                break;
            case 422:
                //账号锁定
                showAlertDialog(null, getString(R.string.urs_account_locked),
                        getString(R.string.cancel_action_doing),
                        null,
                        getString(R.string.urs_go_to_unlock),
                        (dialog, which) -> PluginRuntime.getUiBusService().openUri(buildSafeCenterUrl(MOBILE_SAFE_CENTER_MODULE_OFFLINE_UNLOCK), null));
                break;
            case 602:
                //账号冻结
                showAlertDialog(null, getString(R.string.urs_account_frozen),
                        getString(R.string.cancel_action_doing),
                        null,
                        getString(R.string.urs_go_to_unfreeze),
                        (dialog, which) -> PluginRuntime.getUiBusService().openUri(buildSafeCenterUrl(MOBILE_SAFE_CENTER_MODULE_OFFLINE_UNFREEZE), null));
                break;
            case 201:
                Monitor.showToast(Toast.makeText(this, info, Toast.LENGTH_SHORT));
                break;
            default:
                String msg = LoginErrorMessages.getErrorMessage(code, info);
                Monitor.showToast(Toast.makeText(this, msg, Toast.LENGTH_SHORT));
        }
    }

    private String buildSafeCenterUrl(String module) {
        // The module and the login id from UserSession are concatenated as query values; for
        // example, module "offAccountUnlock" yields "...?module=offAccountUnlock&id=" followed by
        // the current login id.
        return "https://security.account.example/yd/appin?module=" + module + "&id=" + UserSession.getInstance().getLoginId();
    }

    @Override
    public void showLoading(@StringRes int resId) {
        showLoadingDialog(this, resId);
    }

    protected void bindViews() {
        // Each cast must match the view type declared in activity_mobile_account_register, or a
        // ClassCastException is thrown here.
        mEdtMobile = (AutoCompleteTextView) findViewById(R.id.edt_mobile);
        mIvClearMobile = (ImageView) findViewById(R.id.img_clear_mobile);
        mEdtSmsCode = (ClearEditText) findViewById(R.id.edt_sms_code);
        mBtnGetSmsCode = (Button) findViewById(R.id.btn_acquire_sms_code);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mAgreeCheckBox = (CheckBox) findViewById(R.id.cb_agreement);
        mTvServiceClause = (TextView) findViewById(R.id.tv_service_clause);
        mTvPrivacyPolicy = (TextView) findViewById(R.id.tv_privacy_policy);
    }

    protected void setListener() {
        mIvClearMobile.setOnClickListener(this);
        mBtnGetSmsCode.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mTvServiceClause.setOnClickListener(this);
        mTvPrivacyPolicy.setOnClickListener(this);


        // The clear icon appears only while the number field is focused and holds non-blank text.
        mEdtMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    //输入框字符串不为空时，显示相应图标
                    mIvClearMobile.setVisibility(TextUtils.isEmpty(mEdtMobile.getText().toString().trim()) ? View.GONE : View.VISIBLE);
                } else {
                    mIvClearMobile.setVisibility(View.GONE);
                }
            }
        });

        mEdtSmsCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // hasFoucs is kept in step with the real focus state on the ClearEditText itself.
                mEdtSmsCode.hasFoucs = hasFocus;
                if (hasFocus) {
                    // Gaining focus wipes any previous code and disables login, so the user must
                    // type the code again each time they return to this field.
                    clearSmsCode();
                    mBtnLogin.setEnabled(false);
                } else {
                    mEdtSmsCode.setClearIconVisible(false);
                }
            }
        });

        mEdtMobile.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // 设置 Threshold 让mEdtMobile 随时随地弹出下拉框
                mEdtMobile.setThreshold(1);
                // The clear icon is recomputed on every edit as well as on focus changes, since
                // typing can empty the field without any change in focus.
                if (mEdtMobile.hasFocus()) {
                    mIvClearMobile.setVisibility(Tools.isEmpty(mEdtMobile.getText().toString().trim()) ? View.GONE : View.VISIBLE);
                } else {
                    mIvClearMobile.setVisibility(View.GONE);
                }

                // Erasing the number also drops the code, because a code belongs to the number it
                // was sent to.
                if (mEdtMobile.getText().toString().trim().equals("")) {
                    clearSmsCode();
                }

                // The untrimmed length must be exactly 11, and no countdown may be running. Ten
                // digits keep the button disabled, while eleven enable it unless a previous
                // request is still counting down.
                if (editable.length() == 11 && !getPresenter().isStartCountDown()) {
                    setRequireSmsEnableStatus(true);
                } else {
                    setRequireSmsEnableStatus(false);
                }

                // The login state is re-derived after every change to the number, because
                // checkLoginClickable reads both fields.
                mBtnLogin.setEnabled(checkLoginClickable());
            }
        });

        mEdtSmsCode.addTextChangedListener(new SimpleTextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // The login state is refreshed on each keystroke in the code field, so it reacts
                // as soon as the code becomes empty or non-empty.
                mBtnLogin.setEnabled(checkLoginClickable());


            }
        });


    }

    @Override
    public void onClick(View view) {
        // Every view given this listener in setListener is dispatched by its id.
        switch (view.getId()) {
            //清空手机图标
            case R.id.img_clear_mobile:
                mEdtMobile.setText("");
                break;
            //获取短信
            case R.id.btn_acquire_sms_code:
                // The button can be enabled at eleven characters, but isMobileValid also requires
                // a leading "1", so the check is repeated here before any request is sent.
                if (!isMobileValid()) {
                    Monitor.showToast(Toast.makeText(this, getString(R.string.please_input_valid_mobile_num), Toast.LENGTH_SHORT));
                    return;
                }

                // Focusing the code field first fires its focus listener, which clears any old
                // code and disables login before the new request goes out.
                mEdtSmsCode.requestFocus();
                getPresenter().requireSmsCode(mEdtMobile.getText().toString().trim());

                break;
            case R.id.tv_service_clause:
                PluginRuntime.getUiBusService().openUri("https://security.account.example/yd/agreement", null);
                break;
            case R.id.tv_privacy_policy:
                PluginRuntime.getUiBusService().openUri("https://security.account.example/yd/agreementGame", null);
                break;

            case R.id.btn_login:


                // The agreement check comes first, so with the box unchecked the user sees the
                // agreement tip even if the number is also invalid.
                if (!mAgreeCheckBox.isChecked()) {
                    Monitor.showToast(Toast.makeText(this, getString(R.string.agree_register_service_policy_tip), Toast.LENGTH_SHORT));
                    break;
                }

                if (!isMobileValid()) {
                    Monitor.showToast(Toast.makeText(this, getString(R.string.please_input_valid_mobile_num), Toast.LENGTH_SHORT));
                    break;
                }

                // Both values are trimmed, so stray spaces around the number or code are not sent.
                getPresenter().doLoginMobileSmsCode(mEdtMobile.getText().toString().trim(), mEdtSmsCode.getText().toString().trim());
                break;
            case R.id.tv_login_problem:
                PluginRuntime.getUiBusService().
                        openUri(buildSafeCenterUrl(MOBILE_SAFE_CENTER_MODULE_OFFLINE), null);
                break;
            default:
                break;
        }
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * 检测手机号码是否合法
     */
    private boolean isMobileValid() {
        // The trimmed text must have exactly 11 characters and start with "1": "12345678901"
        // passes, while "22345678901" and "1234567890" fail.
        return (mEdtMobile.getText().toString().trim().length() == 11 && mEdtMobile.getText().toString().trim().
                startsWith("1"));
    }

    /**
     * 检测登录按钮是否该为可点击状态
     */
    private boolean checkLoginClickable() {
        // Blankness is tested on trimmed text, but the length of 11 is tested on the raw text. For
        // example, ten digits plus a trailing space pass here and enable login, yet the trimmed
        // number has 10 characters, so isMobileValid rejects it on click.
        return !(TextUtils.isEmpty(mEdtMobile.getText().toString().trim()) ||
                mEdtMobile.getText().toString().length() != 11 ||
                TextUtils.isEmpty(mEdtSmsCode.getText().toString().trim()));
    }
}
