/*
 * Drives a phone-number login screen that works in two modes, an SMS code or a password, and
 * toggles between them by animating one shared input field and the get-code button. The fragment
 * is the view side of a presenter: clicks and text changes are checked here and passed to
 * MobileLoginPresenter, which reports back through the LoginContract.LoginView callbacks below
 * (loading, errors, countdown text, mobile-exists results). The current mode lives in mLoginStyle,
 * which starts from LoginPreference and is read by the click, error and exists handlers. Every
 * method first offers the call to the static $ledeIncementalChange hook, and only runs its own
 * body when no patch claims it.
 */
package com.netease.pluginlogin.fragment;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.ntespmmvp.factory.RequiresPresenter;
import com.netease.pluginbasiclib.app.EVVILIXBaseFragment;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.pluginbasiclib.view.ClearEditText;
import com.netease.pluginlogin.R;
import com.netease.pluginlogin.activity.LoginActivity;
import com.netease.pluginlogin.activity.RegisterActivity;
import com.netease.pluginlogin.b.LoginContract;
import com.netease.pluginlogin.framework.PluginRuntime;
import com.netease.pluginlogin.listener.SimpleAnimatorListener;
import com.netease.pluginlogin.listener.SimpleTextWatcher;
import com.netease.pluginlogin.message.LoginErrorMessages;
import com.netease.pluginlogin.c.LoginPreference;
import com.netease.pluginlogin.presenter.MobileLoginPresenter;
import com.netease.pluginlogin.d.UserSession;

/**
 * The annotation names the presenter class, and getPresenter() returns that instance. The class is
 * its own click listener for every clickable view wired in setListener.
 */
@RequiresPresenter(MobileLoginPresenter.class)
public class MobileModeLoginFragment extends EVVILIXBaseFragment<MobileLoginPresenter> implements View.OnClickListener, LoginContract.LoginView {

    // Hot-patch hook: when set and a method is patched, the call is dispatched through it
    static LedeIncementalChange $ledeIncementalChange;
    /**
     * Module values passed to buildSafeCenterUrl: the unlock one is used by error 422, the appeal
     * one by error 602, and the offline one by the "meet problem" link.
     */
    private static final String MOBILE_SAFE_CENTER_MODULE_OFFLINE_UNLOCK = "offAccountUnlock";
    private static final String MOBILE_SAFE_CENTER_MODULE_OFFLINE_UNFREEZE = "offAccountAppeal";
    private static final String MOBILE_SAFE_CENTER_MODULE_OFFLINE = "offline";  //遇到问题

    /**
     * Inflated once and kept across onCreateView calls, so field state and the current mode
     * survive when the fragment's view is recreated.
     */
    private View rootView;
    private AutoCompleteTextView mEdtMobile;
    private ImageView mIvClearMobile;
    private ClearEditText mEdtSmsCode;
    private Button mBtnGetSmsCode;
    private Button mBtnLogin;
    private TextView mTvMeetProblem;
    private TextView mTvChangeStyle;
    private LinearLayout mLayoutAgree;
    private CheckBox mAgreeCheckBox;
    private TextView mTvServiceClause;
    private TextView mTvPrivacyPolicy;
    private View mDividerLine;

    /**
     * Current login mode. It is changed only by init, changeToPwdStyle and changeToSmsStyle, and
     * it decides how the login button, error 413 and handleMobileExistStatus behave.
     */
    private LoginStyle mLoginStyle;

    /**
     * @param module 模块
     * @return url
     */
    private String buildSafeCenterUrl(String module) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1200415408, new Object[]{module})) {
            return (String) $ledeIncementalChange.accessDispatch(this, -1200415408, new Object[]{module});
        }

        // The module and the current login id from UserSession are joined straight into the query
        // string. For the offline module the query is module=offline&id= followed by the id.
        return "https://account-center.example/yd/appin?module=" + module + "&id=" + UserSession.getInstance().getLoginId();
    }

    /**
     * Switches the shared input to password mode over duration milliseconds. init passes 0 so the
     * switch is instant, and the toggle link passes 300.
     */
    private void changeToPwdStyle(int duration) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -43761955, new Object[]{duration})) {
            $ledeIncementalChange.accessDispatch(this, -43761955, new Object[]{duration});
            return;
        }

        // The mode flips before any animation starts, so a click made during the animation already
        // follows password rules.
        mLoginStyle = LoginStyle.MOBILE_PASSWORD;
        // Clears the field so a typed SMS code is never carried over as a password.
        mEdtSmsCode.setText("");
        // translationYBy is relative, so the button moves down by its own height here and
        // changeToSmsStyle moves it back by the same amount. The two methods must alternate, or
        // the offsets add up. If the height is still 0 before layout, the button does not move,
        // which is why init waits for a layout pass.
        mBtnGetSmsCode.animate().translationYBy(mBtnGetSmsCode.getHeight()).alpha(0f).setDuration(duration).setListener(new SimpleAnimatorListener() {
            static LedeIncementalChange $ledeIncementalChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2145066406, new Object[]{animation})) {
                    $ledeIncementalChange.accessDispatch(this, -2145066406, new Object[]{animation});
                    return;
                }

                // The hint and input type change only after the slide ends, and the button and
                // divider become GONE so they no longer take up space.
                mEdtSmsCode.setHint(getString(R.string.input_password));
                mEdtSmsCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mBtnGetSmsCode.setVisibility(View.GONE);
                mDividerLine.setVisibility(View.GONE);
            }
        }).start();
        mDividerLine.animate().alpha(0f).setDuration(duration).start();
        // The toggle link fades out and, at the end, gets its new text with alpha set back to 1,
        // so it reappears at once rather than fading in.
        mTvChangeStyle.animate().alpha(0f).setDuration(duration).setListener(new SimpleAnimatorListener() {
            static LedeIncementalChange $ledeIncementalChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2145066406, new Object[]{animation})) {
                    $ledeIncementalChange.accessDispatch(this, -2145066406, new Object[]{animation});
                    return;
                }

                mTvChangeStyle.setText(getString(R.string.login_mobile_with_sms_code));
                mTvChangeStyle.setAlpha(1f);
            }
        }).start();
    }

    /**
     * Mirror of changeToPwdStyle. The toggle link always calls it with 300.
     */
    private void changeToSmsStyle(int duration) {

        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 895702521, new Object[]{duration})) {
            $ledeIncementalChange.accessDispatch(this, 895702521, new Object[]{duration});
            return;
        }

        mLoginStyle = LoginStyle.MOBILE_SMS_CODE;
        // The button and divider are made VISIBLE before animating, because they were GONE with
        // alpha 0 after the password switch. They then fade back in from that alpha.
        mBtnGetSmsCode.setVisibility(View.VISIBLE);
        mDividerLine.setVisibility(View.VISIBLE);
        mEdtSmsCode.setText("");
        // Moves the button up by its height, undoing the downward offset added by
        // changeToPwdStyle.
        mBtnGetSmsCode.animate().translationYBy(-mBtnGetSmsCode.getHeight()).alpha(1f).setDuration(duration).setListener(new SimpleAnimatorListener() {
            static LedeIncementalChange $ledeIncementalChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2145066406, new Object[]{animation})) {
                    $ledeIncementalChange.accessDispatch(this, -2145066406, new Object[]{animation});
                    return;
                }

                // The hint is reset only when the animation ends. Until then the field still shows
                // the password hint.
                mEdtSmsCode.setHint(getString(R.string.please_input_sms_code));
                // Numeric keypad for the code, digits only.
                mEdtSmsCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }).start();
        mDividerLine.animate().alpha(1f).setDuration(duration).start();
        mTvChangeStyle.animate().alpha(0f).setDuration(duration).setListener(new SimpleAnimatorListener() {
            static LedeIncementalChange $ledeIncementalChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2145066406, new Object[]{animation})) {
                    $ledeIncementalChange.accessDispatch(this, -2145066406, new Object[]{animation});
                    return;
                }

                // The link now offers switching back to password mode.
                mTvChangeStyle.setText(getString(R.string.login_mobile_with_pwd));
                mTvChangeStyle.setAlpha(1f);
            }
        }).start();
    }

    /**
     * Enables the login button only when all three hold: the mobile is not blank, its raw
     * untrimmed text is exactly 11 characters, and the code/password field is not blank after
     * trimming. For example, 10 digits plus any code gives false, and 11 digits with an empty code
     * also gives false.
     */
    private boolean checkLoginClickable() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1628003500, new Object[0])) {
            return (Boolean) $ledeIncementalChange.accessDispatch(this, 1628003500, new Object[0]);
        }

        return !TextUtils.isEmpty(mEdtMobile.getText().toString().trim())
                && mEdtMobile.getText().toString().length() == 11
                && !TextUtils.isEmpty(mEdtSmsCode.getText().toString().trim());
    }

    /**
     * Checks only length and first character: the trimmed text must be 11 characters and start
     * with "1". So "13800000000" passes and "23800000000" fails. Both the get-code and login
     * clicks call it.
     */
    private boolean isMobileValid() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1024085371, new Object[0])) {
            return (Boolean) $ledeIncementalChange.accessDispatch(this, 1024085371, new Object[0]);
        }

        return mEdtMobile.getText().toString().trim().length() == 11
                && mEdtMobile.getText().toString().trim().startsWith("1");
    }

    // Lets a patch call the superclass implementation of a patched method
    public Object _access$super(Object target, int methodId, Object[] args) {
        // Lets a patch reach the superclass onCreateView. Only that method's id, the same one used
        // in onCreateView's own guard, is mapped, and every other id returns null.
        return methodId == -1126882532 ? (View) super.onCreateView((LayoutInflater) args[0], (ViewGroup) args[1], (Bundle) args[2])
                : null;
    }

    /**
     * Must run before setListener and init, which both use these fields. onCreateView calls the
     * three in that order, and only when rootView is first inflated.
     */
    protected void bindViews(View view) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 102856090, new Object[]{view})) {
            $ledeIncementalChange.accessDispatch(this, 102856090, new Object[]{view});
            return;
        }

        mEdtMobile = (AutoCompleteTextView) view.findViewById(R.id.edt_mobile);
        mIvClearMobile = (ImageView) view.findViewById(R.id.img_clear_mobile);
        mEdtSmsCode = (ClearEditText) view.findViewById(R.id.edt_sms_code);
        mBtnGetSmsCode = (Button) view.findViewById(R.id.btn_acquire_sms_code);
        mBtnLogin = (Button) view.findViewById(R.id.btn_login);
        mTvMeetProblem = (TextView) view.findViewById(R.id.tv_login_problem);
        mTvChangeStyle = (TextView) view.findViewById(R.id.tv_change_mobile_style);
        mLayoutAgree = (LinearLayout) view.findViewById(R.id.layout_i_agree);
        mAgreeCheckBox = (CheckBox) view.findViewById(R.id.cb_agreement);
        mTvServiceClause = (TextView) view.findViewById(R.id.tv_service_clause);
        mTvPrivacyPolicy = (TextView) view.findViewById(R.id.tv_privacy_policy);
        mDividerLine = view.findViewById(R.id.line_divider);
    }

    /**
     * The null check lets the presenter or a listener call this before bindViews has set the
     * field.
     */
    @Override
    public void clearSmsCode() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1049617440, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -1049617440, new Object[0]);
            return;
        }

        if (mEdtSmsCode != null) {
            mEdtSmsCode.setText("");
        }
    }

    /**
     * Acts only when the host activity is a LoginActivity; with any other host it does nothing.
     */
    @Override
    public void finishViewActivity() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1053662706, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -1053662706, new Object[0]);
            return;
        }

        if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).finishAfterLogin();
        }
    }

    /**
     * Shows errorMsg as a short toast. The code argument is not used.
     */
    @Override
    public void handleCommonError(int code, String errorMsg) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1733341455, new Object[]{code, errorMsg})) {
            $ledeIncementalChange.accessDispatch(this, -1733341455, new Object[]{code, errorMsg});
            return;
        }

        Monitor.showToast(Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT));
    }

    /**
     * Result of presenter.checkMobileExist. The password path of the login click goes through here
     * before any login request is made. In SMS mode it only shows the agreement row for an
     * unregistered number and hides it for a registered one. In password mode an unregistered
     * number gets a dialog offering registration, and a registered one is logged in.
     */
    @Override
    public void handleMobileExistStatus(boolean isExist) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1593802738, new Object[]{isExist})) {
            $ledeIncementalChange.accessDispatch(this, -1593802738, new Object[]{isExist});
            return;
        }

        switch (mLoginStyle) {
            case MOBILE_SMS_CODE:
                if (!isExist) {
                    mLayoutAgree.setVisibility(View.VISIBLE);
                } else {
                    mLayoutAgree.setVisibility(View.GONE);
                }
                break;
            case MOBILE_PASSWORD:
                if (!isExist) {
                    // The listener passed last opens RegisterActivity for a result, using the same
                    // request code as LoginActivity.
                    showAlertDialog(null, getString(R.string.urs_mobile_not_register_tip), getString(R.string.urs_have_know), null, getString(R.string.urs_go_to_register), new DialogInterface.OnClickListener() {
                        static LedeIncementalChange $ledeIncementalChange;

                        @Override
                        @TransformedDCSDK
                        public void onClick(DialogInterface dialog, int which) {
                            Monitor.onDialogClick(dialog, which);
                            if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2118725709, new Object[]{dialog, which})) {
                                $ledeIncementalChange.accessDispatch(this, 2118725709, new Object[]{dialog, which});
                                Monitor.onDialogClickEnd(null, 0);
                                return;
                            }

                            Intent intent = new Intent(getActivity(), RegisterActivity.class);
                            // The same request code as LoginActivity's register menu.
                            startActivityForResult(intent, LoginActivity.REQUEST_CODE_REGISTER);
                            Monitor.onDialogClickEnd(null, 0);
                        }
                    });
                } else {
                    // In password mode, mEdtSmsCode holds the password, because the one field
                    // serves both modes.
                    getPresenter().doLoginMobilePwd(mEdtMobile.getText().toString().trim(),
                            mEdtSmsCode.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps account-service error codes to UI responses. 422, 602 and 411 open dialogs with an
     * action, and 201, 413 and any other code show a toast. smsContent and smsNumber are used only
     * by 411.
     */
    @Override
    public void handleURSError(int code, String errorMsg, final String smsContent, final String smsNumber) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1637790848, new Object[]{code, errorMsg, smsContent, smsNumber})) {
            $ledeIncementalChange.accessDispatch(this, -1637790848, new Object[]{code, errorMsg, smsContent, smsNumber});
            return;
        }

        // Declared final and assigned at most once in each branch. The dialog branches never
        // assign it.
        final String promptMsg;
        switch (code) {
            // Code 422: a dialog whose action button opens the safe-center page for the unlock
            // module.
            case 422:
                showAlertDialog(null, getString(R.string.urs_account_locked), getString(R.string.urs_have_know), null, getString(R.string.urs_go_to_unlock), new DialogInterface.OnClickListener() {
                    static LedeIncementalChange $ledeIncementalChange;

                    @Override
                    @TransformedDCSDK
                    public void onClick(DialogInterface dialog, int which) {
                        Monitor.onDialogClick(dialog, which);
                        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2118725709, new Object[]{dialog, which})) {
                            $ledeIncementalChange.accessDispatch(this, 2118725709, new Object[]{dialog, which});
                            Monitor.onDialogClickEnd(null, 0);
                            return;
                        }

                        PluginRuntime.getUiBusService().openUri(buildSafeCenterUrl(MOBILE_SAFE_CENTER_MODULE_OFFLINE_UNLOCK), null);
                        Monitor.onDialogClickEnd(null, 0);
                    }
                });
                break;
            // Code 602: the same kind of dialog, but its action opens the page for the appeal
            // module.
            case 602:
                showAlertDialog(null, getString(R.string.urs_account_frozen), getString(R.string.urs_have_know), null, getString(R.string.urs_go_to_unfreeze), new DialogInterface.OnClickListener() {
                    static LedeIncementalChange $ledeIncementalChange;

                    @Override
                    @TransformedDCSDK
                    public void onClick(DialogInterface dialog, int which) {
                        Monitor.onDialogClick(dialog, which);
                        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2118725709, new Object[]{dialog, which})) {
                            $ledeIncementalChange.accessDispatch(this, 2118725709, new Object[]{dialog, which});
                            Monitor.onDialogClickEnd(null, 0);
                            return;
                        }

                        PluginRuntime.getUiBusService().openUri(buildSafeCenterUrl(MOBILE_SAFE_CENTER_MODULE_OFFLINE_UNFREEZE), null);
                        Monitor.onDialogClickEnd(null, 0);
                    }
                });
                break;
            // Code 201 shows the server's message unchanged.
            case 201:
                promptMsg = errorMsg;
                Monitor.showToast(Toast.makeText(getContext(), promptMsg, Toast.LENGTH_SHORT));
                break;
            // Code 413 chooses its text by the current mode: a wrong-password message in password
            // mode, otherwise a wrong-code message.
            case 413:
                if (mLoginStyle == LoginStyle.MOBILE_PASSWORD) {
                    promptMsg = "(413) 密码错误";
                } else {
                    promptMsg = "(413) 您的验证码不正确";
                }
                Monitor.showToast(Toast.makeText(getContext(), promptMsg, Toast.LENGTH_SHORT));
                break;
            case 411:
                // smsContent is the SMS body and smsNumber is the recipient. Both fill the
                // dialog text and the smsto intent built below.
                showAlertDialog(null, getString(R.string.login_up_send_sms, smsContent, smsNumber), getString(R.string.i_know), null, getString(R.string.send_sms), new DialogInterface.OnClickListener() {
                    static LedeIncementalChange $ledeIncementalChange;

                    @Override
                    @TransformedDCSDK
                    public void onClick(DialogInterface dialog, int which) {
                        Monitor.onDialogClick(dialog, which);
                        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2118725709, new Object[]{dialog, which})) {
                            $ledeIncementalChange.accessDispatch(this, 2118725709, new Object[]{dialog, which});
                            Monitor.onDialogClickEnd(null, 0);
                            return;
                        }

                        // The smsto URI carries the recipient, and the sms_body extra fills in the
                        // message text for the user's SMS app.
                        Uri uri = Uri.parse("smsto:" + smsNumber);
                        Intent intentSms = new Intent(Intent.ACTION_SENDTO, uri);
                        intentSms.putExtra("sms_body", smsContent);
                        startActivity(intentSms);
                        Monitor.onDialogClickEnd(null, 0);
                    }
                });
                break;
            default:
                // Any other code takes its text from LoginErrorMessages, given both the code and
                // the server message.
                promptMsg = LoginErrorMessages.getErrorMessage(code, errorMsg);
                Monitor.showToast(Toast.makeText(getContext(), promptMsg, Toast.LENGTH_SHORT));
                break;
        }
    }

    /**
     * Pairs with showLoading, which the presenter calls around requests.
     */
    @Override
    public void hideLoading() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1360743135, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -1360743135, new Object[0]);
            return;
        }

        dismissLoadingDialog();
    }

    /**
     * Restores the last saved mode. The layout starts in SMS mode, so only password mode needs a
     * switch. That switch waits for the first global layout, so the button's height is known when
     * changeToPwdStyle shifts it.
     */
    protected void init() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 267248023, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 267248023, new Object[0]);
            return;
        }

        mLoginStyle = LoginPreference.getInstance().getMobileLoginStyle();
        if (mLoginStyle == LoginStyle.MOBILE_PASSWORD) {
            mBtnGetSmsCode.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                static LedeIncementalChange $ledeIncementalChange;

                @Override
                public void onGlobalLayout() {
                    if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -545358157, new Object[0])) {
                        $ledeIncementalChange.accessDispatch(this, -545358157, new Object[0]);
                        return;
                    }

                    changeToPwdStyle(0);
                    // Removing the listener makes the switch run once. Otherwise every later
                    // layout pass would call changeToPwdStyle again and push the button down
                    // another height each time.
                    mBtnGetSmsCode.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    /**
     * One handler for every view registered in setListener, dispatched by view id.
     */
    @Override
    @TransformedDCSDK
    public void onClick(View view) {
        // When Monitor.onViewClick returns true, the whole click is skipped. onViewClickEnd is
        // still called on every exit path.
        if (Monitor.onViewClick(view)) {
            Monitor.onViewClickEnd(null);
            return;
        }
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1912803358, new Object[]{view})) {
            $ledeIncementalChange.accessDispatch(this, -1912803358, new Object[]{view});
            Monitor.onViewClickEnd(null);
            return;
        }

        switch (view.getId()) {
            case R.id.img_clear_mobile:
                mEdtMobile.setText("");
                break;
            // A code is requested only for a mobile that passes isMobileValid. Otherwise a toast
            // is shown and nothing is sent.
            case R.id.btn_acquire_sms_code:
                if (!isMobileValid()) {
                    Monitor.showToast(Toast.makeText(getContext(), getString(R.string.please_input_valid_mobile_num), Toast.LENGTH_SHORT));
                    break;
                }
                // Moving focus to the code field triggers its focus listener, which clears the
                // field and disables the login button before the new code arrives.
                mEdtSmsCode.requestFocus();
                getPresenter().requireSmsCode(mEdtMobile.getText().toString().trim());
                break;
            case R.id.tv_service_clause:
                PluginRuntime.getUiBusService().openUri("https://account-center.example/yd/agreement", null);
                break;
            case R.id.tv_privacy_policy:
                PluginRuntime.getUiBusService().openUri("https://account-center.example/yd/agreementGame", null);
                break;
            // The checks run in a fixed order: agreement first, but only while the agreement row
            // is visible; then the mobile format; then the request chosen by mode.
            case R.id.btn_login:
                if (mLayoutAgree.getVisibility() == View.VISIBLE && !mAgreeCheckBox.isChecked()) {
                    Monitor.showToast(Toast.makeText(getContext(), getString(R.string.agree_register_service_policy_tip), Toast.LENGTH_SHORT));
                    break;
                }
                if (!isMobileValid()) {
                    Monitor.showToast(Toast.makeText(getContext(), getString(R.string.please_input_valid_mobile_num), Toast.LENGTH_SHORT));
                    break;
                }
                if (mLoginStyle == LoginStyle.MOBILE_SMS_CODE) {
                    getPresenter().doLoginMobileSmsCode(mEdtMobile.getText().toString().trim(), mEdtSmsCode.getText().toString().trim());
                } else if (mLoginStyle == LoginStyle.MOBILE_PASSWORD) {
                    // Password mode does not log in here. It asks whether the number exists, and
                    // handleMobileExistStatus makes the login call.
                    getPresenter().checkMobileExist(mEdtMobile.getText().toString().trim());
                }
                break;
            case R.id.tv_login_problem:
                PluginRuntime.getUiBusService().openUri(buildSafeCenterUrl(MOBILE_SAFE_CENTER_MODULE_OFFLINE), null);
                break;
            // Toggles to the other mode with a 300 ms animation.
            case R.id.tv_change_mobile_style:
                if (mLoginStyle == LoginStyle.MOBILE_PASSWORD) {
                    changeToSmsStyle(300);
                } else {
                    changeToPwdStyle(300);
                }
            default:
                break;
        }
        Monitor.onViewClickEnd(null);
    }

    /**
     * Returns the cached rootView. The first call inflates it, binds the views, sets the listeners
     * and runs init. A patched call still passes its result through Monitor.onFragmentViewCreated.
     */
    @Nullable
    @Override
    @TransformedDCSDK
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1126882532, new Object[]{inflater, container, savedInstanceState})) {
            return Monitor.onFragmentViewCreated((View) $ledeIncementalChange.accessDispatch(this, -1126882532,
                    new Object[]{inflater, container, savedInstanceState}), this,
                    "com.netease.pluginlogin.fragment.MobileModeLoginFragment", null, null, null);
        }

        // The superclass result is discarded; the call is kept only for the superclass's own work.
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_mode_mobile_login, container, false);
            bindViews(rootView);
            setListener();
            init();
        }
        // A reused rootView may still be attached to the container of an earlier view. It is
        // detached first because a View can have only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // The touch listener is added on every call, including when the cached view is reused.
        addOnTouchListener(rootView);
        return Monitor.onFragmentViewCreated(rootView, this, "com.netease.pluginlogin.fragment.MobileModeLoginFragment", null, null, null);
    }

    /**
     * Sends the broadcast through the host activity, so it needs the fragment to be attached.
     */
    @Override
    public void sendCustomBroadcast(Intent intent) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1308045588, new Object[]{intent})) {
            $ledeIncementalChange.accessDispatch(this, -1308045588, new Object[]{intent});
            return;
        }

        getActivity().sendBroadcast(intent);
    }

    /**
     * Registers this fragment for clicks on seven views and adds the focus and text listeners that
     * keep the clear icon, the get-code button and the login button up to date.
     */
    protected void setListener() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1031036093, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 1031036093, new Object[0]);
            return;
        }

        mIvClearMobile.setOnClickListener(this);
        mTvMeetProblem.setOnClickListener(this);
        mTvChangeStyle.setOnClickListener(this);
        mBtnGetSmsCode.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mTvServiceClause.setOnClickListener(this);
        mTvPrivacyPolicy.setOnClickListener(this);
        // The clear-mobile icon shows only while the mobile field has focus and holds non-blank
        // text.
        mEdtMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            static LedeIncementalChange $ledeIncementalChange;

            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 371318674, new Object[]{view, hasFocus})) {
                    $ledeIncementalChange.accessDispatch(this, 371318674, new Object[]{view, hasFocus});
                    return;
                }

                if (hasFocus) {
                    mIvClearMobile.setVisibility(TextUtils.isEmpty(mEdtMobile.getText().toString().trim()) ? View.GONE : View.VISIBLE);
                } else {
                    mIvClearMobile.setVisibility(View.GONE);
                }
            }
        });

        // Gaining focus wipes the code/password and disables login until something is typed again.
        // Losing focus hides the field's clear icon.
        mEdtSmsCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            static LedeIncementalChange $ledeIncementalChange;

            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 371318674, new Object[]{view, hasFocus})) {
                    $ledeIncementalChange.accessDispatch(this, 371318674, new Object[]{view, hasFocus});
                    return;
                }

                ((ClearEditText) view).hasFoucs = hasFocus;
                // This runs after the focus state has been stored on the ClearEditText, so the
                // field knows whether it has focus.
                if (hasFocus) {
                    clearSmsCode();
                    mBtnLogin.setEnabled(false);
                } else {
                    ((ClearEditText) view).setClearIconVisible(false);
                }
            }
        });

        // Runs after each edit of the mobile field and refreshes the clear icon, the get-code
        // button and the login button in turn.
        mEdtMobile.addTextChangedListener(new SimpleTextWatcher() {
            static LedeIncementalChange $ledeIncementalChange;

            public void afterTextChanged(Editable s) {

                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2013117225, new Object[]{s})) {
                    $ledeIncementalChange.accessDispatch(this, 2013117225, new Object[]{s});
                    return;
                }

                // A threshold of 1 lets the AutoCompleteTextView offer suggestions after the first
                // character is typed.
                mEdtMobile.setThreshold(1);
                if (mEdtMobile.hasFocus()) {
                    mIvClearMobile.setVisibility(Tools.isEmpty(mEdtMobile
                            .getText().toString().trim()) ? View.GONE : View.VISIBLE);
                } else {
                    mIvClearMobile.setVisibility(View.GONE);
                }

                // Emptying the mobile field also clears the code/password.
                if (mEdtMobile.getText().toString().trim().equals("")) {
                    clearSmsCode();
                }

                // The get-code button is enabled only at exactly 11 raw characters and while the
                // presenter is not counting down. Typing the 11th digit during a countdown keeps
                // it disabled.
                if (s.length() == 11 && !getPresenter().isStartCountDown()) {
                    setRequireSmsEnableStatus(true);
                } else {
                    setRequireSmsEnableStatus(false);
                }
                // Recomputed on every mobile edit, so deleting one digit from 11 disables login at
                // once.
                mBtnLogin.setEnabled(checkLoginClickable());
            }
        });

        // Any change to the code/password field recomputes the login button's state.
        mEdtSmsCode.addTextChangedListener(new SimpleTextWatcher() {
            static LedeIncementalChange $ledeIncementalChange;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1731819568, new Object[]{s, start, before, count})) {
                    $ledeIncementalChange.accessDispatch(this, 1731819568, new Object[]{s, start, before, count});
                    return;
                }

                super.onTextChanged(s, start, before, count);
                mBtnLogin.setEnabled(checkLoginClickable());
            }
        });
    }

    /**
     * Called by the mobile text watcher and, through the view contract, by the presenter.
     */
    @Override
    public void setRequireSmsEnableStatus(boolean enable) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1649874974, new Object[]{enable})) {
            $ledeIncementalChange.accessDispatch(this, -1649874974, new Object[]{enable});
            return;
        }

        mBtnGetSmsCode.setEnabled(enable);
    }

    /**
     * The dialog's action passes the trimmed mobile text to LoginActivity.changeToEmailLoginMode,
     * so the email screen starts from it.
     */
    @Override
    public void showChangeToEmailLogin() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 787256764, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 787256764, new Object[0]);
            return;
        }

        showAlertDialog(null, getString(R.string.urs_need_change_to_email), getString(R.string.urs_go_to_login), new DialogInterface.OnClickListener() {
            static LedeIncementalChange $ledeIncementalChange;

            @Override
            @TransformedDCSDK
            public void onClick(DialogInterface dialog, int which) {
                Monitor.onDialogClick(dialog, which);
                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2118725709, new Object[]{dialog, which})) {
                    $ledeIncementalChange.accessDispatch(this, 2118725709, new Object[]{dialog, which});
                    Monitor.onDialogClickEnd(null, 0);
                    return;
                }

                ((LoginActivity) getActivity()).changeToEmailLoginMode(mEdtMobile.getText().toString().trim());
                Monitor.onDialogClickEnd(null, 0);
            }
        });
    }

    @Override
    public void showLoading(@StringRes int resId) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -19292355, new Object[]{resId})) {
            $ledeIncementalChange.accessDispatch(this, -19292355, new Object[]{resId});
            return;
        }

        showLoadingDialog(getContext(), resId);
    }

    /**
     * Lets the presenter set the get-code button's label, for example countdown text.
     */
    @Override
    public void updateSmsText(String smsText) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1155306478, new Object[]{smsText})) {
            $ledeIncementalChange.accessDispatch(this, 1155306478, new Object[]{smsText});
            return;
        }

        mBtnGetSmsCode.setText(smsText);
    }

    /**
     * The two login modes. fromName turns a stored name back into a mode.
     */
    public enum LoginStyle {
        MOBILE_SMS_CODE, MOBILE_PASSWORD;

        /**
         * @param enumName 枚举name
         * @return 枚举加载失败时默认的枚举类型
         */
        public static LoginStyle fromName(String enumName) {
            // valueOf throws for a null or an unknown name, and any such exception falls back to
            // MOBILE_SMS_CODE. So "MOBILE_PASSWORD" gives password mode and "xyz" gives SMS mode.
            try {
                return LoginStyle.valueOf(enumName);
            } catch (Exception e) {
                return MOBILE_SMS_CODE;
            }
        }
    }
}
