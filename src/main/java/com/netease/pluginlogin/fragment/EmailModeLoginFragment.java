/*
 * Drives the email-and-password login screen. onCreateView inflates the layout once and runs
 * bindViews, setListener and init in that order; later calls reuse the cached root view. The
 * account field is an autocomplete box fed with login history from the presenter. Text and focus
 * listeners keep the clear icon, the password field and the login button's enabled state in step.
 * A login click hands the typed credentials to the presenter, which answers through the LoginView
 * callbacks (loading dialog, error alert, finishing the activity, broadcasts). Every method except
 * _access$super first asks the static $ledeIncementalChange hook and, if the hook claims the call,
 * delegates to it instead of running the body.
 */
package com.netease.pluginlogin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.push.util.AlertMessage;
import com.netease.galaxy.Galaxy;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.ntespmmvp.factory.RequiresPresenter;
import com.netease.pluginbasiclib.app.EVVILIXBaseFragment;
import com.netease.pluginbasiclib.common.util.SoftInputUtil;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.pluginbasiclib.view.ClearEditText;
import com.netease.pluginlogin.R;
import com.netease.pluginlogin.activity.LoginActivity;
import com.netease.pluginlogin.b.LoginCallbacks;
import com.netease.pluginlogin.email.EmailSuggestAdapter;
import com.netease.pluginlogin.framework.PluginRuntime;
import com.netease.pluginlogin.presenter.EmailLoginPresenter;
import com.netease.pluginlogin.listener.SimpleTextWatcher;

import java.util.ArrayList;

@RequiresPresenter(value = EmailLoginPresenter.class)
public class EmailModeLoginFragment extends EVVILIXBaseFragment<EmailLoginPresenter>
        implements View.OnClickListener, LoginCallbacks.LoginView {

    /**
     * Static replacement hook. When it is non-null and isNeedPatch returns true for a method id,
     * that method's own body is skipped and accessDispatch runs instead.
     */
    static LedeIncementalChange $ledeIncementalChange;
    /**
     * Event id recorded with the analytics event sent when the forgot-password link is clicked.
     */
    private static final String EVENT_ID = "ACCOUNT";
    private AutoCompleteTextView mEdtUser;
    private EmailSuggestAdapter mAutoCompleteAdapter;
    private ClearEditText mEdtPwd;
    private ImageView mIvClearEmail;
    private Button mBtnLogin;
    private TextView mTvForgetPwd;
    /**
     * History list supplied by the presenter. It is shared with the suggestion adapter, and init
     * uses its first entry to prefill the account field.
     */
    private ArrayList<String> mUserHistory;
    /**
     * Root view cached across onCreateView calls, so the widgets and their typed text survive when
     * the fragment's view is created again.
     */
    private View rootView;

    // Lets patch code reach the superclass implementation of onCreateView.
    public Object _access$super(Object target, int methodId, Object[] args) {
        return methodId == -1126882532
                ? super.onCreateView((LayoutInflater) args[0], (ViewGroup) args[1], (Bundle) args[2])
                : null;
    }

    /**
     * Must run before setListener and init, because both dereference these fields without null
     * checks.
     */
    protected void bindViews(View view) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 102856090, new Object[] {view})) {
            $ledeIncementalChange.accessDispatch(this, 102856090, new Object[] {view});
        }else {
            mEdtUser = (AutoCompleteTextView) view.findViewById(R.id.edt_email);
            mEdtPwd = (ClearEditText) view.findViewById(R.id.edt_pwd);
            mIvClearEmail = (ImageView) view.findViewById(R.id.img_clear_email);
            mBtnLogin = (Button) view.findViewById(R.id.btn_login);
            mTvForgetPwd = (TextView) view.findViewById(R.id.tv_forget_pwd);
        }
    }

    /**
     * Prefills the account with the first history entry and moves focus to the password. That
     * requestFocus fires the password focus listener set earlier, which clears the password and
     * disables the login button.
     */
    protected void init() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 267248023, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 267248023, new Object[0]);
        }else {
            initAutoCompleteTextView();
            // An empty history gives null here, which TextUtils.isEmpty treats as empty, so
            // nothing is prefilled.
            String historyUser = mUserHistory.size() > 0 ? mUserHistory.get(0) : null;
            if (!TextUtils.isEmpty(historyUser)) {
                mEdtUser.setText(historyUser);
                mEdtUser.clearFocus();
                mEdtPwd.requestFocus();
            }
        }
    }

    protected void setListener() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1031036093, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 1031036093, new Object[0]);
        }else {
            mTvForgetPwd.setOnClickListener(this);
            mBtnLogin.setOnClickListener(this);
            mIvClearEmail.setOnClickListener(this);
            // The clear icon shows only while the account field has focus and its trimmed text is
            // non-empty. For example, a field holding only "  " keeps the icon hidden.
            mEdtUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                static LedeIncementalChange $ledeIncementalChange;

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if ($ledeIncementalChange != null
                            && $ledeIncementalChange.isNeedPatch(this, 371318674, new Object[] {v, hasFocus})) {
                        $ledeIncementalChange.accessDispatch(this, 371318674, new Object[] {v, hasFocus});
                    }else if (hasFocus) {
                        mIvClearEmail.setVisibility(
                                TextUtils.isEmpty(mEdtUser.getText().toString().trim()) ? View.GONE
                                        : View.VISIBLE);
                    } else {
                        mIvClearEmail.setVisibility(View.GONE);
                    }
                }
            });

            // Each time the password field gains focus it is wiped and the login button is
            // disabled, so the user must retype. The password watcher turns the button back on
            // once both fields are filled.
            mEdtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                static LedeIncementalChange $ledeIncementalChange;

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if ($ledeIncementalChange != null
                            && $ledeIncementalChange.isNeedPatch(this, 371318674, new Object[] {v, hasFocus})) {
                        $ledeIncementalChange.accessDispatch(this, 371318674, new Object[] {v, hasFocus});
                    }else {
                        mEdtPwd.hasFoucs = hasFocus;
                        if (hasFocus) {
                            clearPassword();
                            mBtnLogin.setEnabled(false);
                        } else {
                            mEdtPwd.setClearIconVisible(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Assigns mUserHistory, so init must call this before it reads the list.
     */
    private void initAutoCompleteTextView() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2005616209, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 2005616209, new Object[0]);
        }else {
            mUserHistory = getPresenter().getEmailUserHistory();
            mAutoCompleteAdapter = new EmailSuggestAdapter(getActivity(), mUserHistory);
            // A threshold of 1000 keeps the dropdown closed at first. afterTextChanged lowers it
            // to 1 on the first text change of any kind, including init's programmatic setText;
            // after that a single typed character is enough to show suggestions.
            mEdtUser.setThreshold(1000);
            mEdtUser.setDropDownBackgroundDrawable(ContextCompat.getDrawable(getActivity() , R.drawable.login_edt_item_bg));
            mEdtUser.setAdapter(mAutoCompleteAdapter);
            mEdtUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                static LedeIncementalChange $ledeIncementalChange;

                @Override
                @TransformedDCSDK
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // If Monitor.onItemClick returns true, the selection is not applied. Every
                    // branch ends by calling onItemClickEnd.
                    if (Monitor.onItemClick(parent, view, position, id)) {
                        Monitor.onItemClickEnd(null, null, 0, 0L);
                    } else if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 14350960,
                            new Object[] {parent, view, position, id})) {
                        $ledeIncementalChange.accessDispatch(this, 14350960, new Object[] {parent, view, position, id});
                        Monitor.onItemClickEnd(null, null, 0, 0L);
                    }else {
                        // A chosen suggestion replaces the account text, and focus jumps to the
                        // password field, which that field's focus listener then clears.
                        if (position >= 0) {
                            String content = mAutoCompleteAdapter.getItem(position).toString();
                            if (!Tools.isEmpty(content)) {
                                mEdtUser.setText(content);
                                mEdtUser.clearFocus();
                                mEdtPwd.requestFocus();
                            }
                        }
                        Monitor.onItemClickEnd(null, null, 0, 0L);
                    }
                }
            });

            mEdtUser.addTextChangedListener(new SimpleTextWatcher() {
                static LedeIncementalChange $ledeIncementalChange;

                @Override
                public void afterTextChanged(Editable s) {
                    if ($ledeIncementalChange != null
                            && $ledeIncementalChange.isNeedPatch(this, 2013117225, new Object[] {s})) {
                        $ledeIncementalChange.accessDispatch(this, 2013117225, new Object[] {s});
                    }else {
                        mEdtUser.setThreshold(1);
                        if (mEdtUser.hasFocus()) {
                            mIvClearEmail.setVisibility(
                                    Tools.isEmpty(mEdtUser.getText().toString().trim()) ? View.GONE
                                            : View.VISIBLE);
                        } else {
                            mIvClearEmail.setVisibility(View.GONE);
                        }

                        // Blanking the account also wipes the password. That change fires the
                        // password watcher, which disables the login button.
                        if (mEdtUser.getText().toString().trim().equals("")) {
                            clearPassword();
                        }
                    }
                }
            });


            mEdtPwd.addTextChangedListener(new SimpleTextWatcher() {
                static LedeIncementalChange $ledeIncementalChange;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1731819568,
                            new Object[] {s, start, before, count})) {
                        $ledeIncementalChange.accessDispatch(this, 1731819568, new Object[] {s, start, before, count});
                    }else {
                        super.onTextChanged(s, start, before, count);
                        // Recomputed on every password change. Account edits reach this line only
                        // indirectly, when blanking the account clears the password.
                        mBtnLogin.setEnabled(checkLoginClickable());
                    }
                }
            });
        }
    }

    /**
     * Returns true only when both fields are non-empty after trimming. For example, user "a" with
     * password " " gives false.
     */
    private boolean checkLoginClickable() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1628003500, new Object[0])) {
            return (Boolean) $ledeIncementalChange.accessDispatch(this, 1628003500, new Object[0]);
        }
        if (TextUtils.isEmpty(mEdtUser.getText().toString().trim()) ||
                TextUtils.isEmpty(mEdtPwd.getText().toString().trim())) {
            return false;
        }
        return true;

    }

    /**
     * The null check covers calls such as mobileToEmail that can arrive before bindViews has set
     * the field.
     */
    private void clearPassword() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -978093937, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -978093937, new Object[0]);
        }else {
            if (mEdtPwd != null) {
                mEdtPwd.setText("");
            }
        }
    }

    @Nullable
    @Override
    @TransformedDCSDK
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1126882532,
                new Object[] {inflater, container, savedInstanceState}))
            return Monitor.onFragmentViewCreated((View) $ledeIncementalChange.accessDispatch(this, -1126882532,
                    new Object[] {inflater, container, savedInstanceState}), this,
                    "com.netease.pluginlogin.fragment.EmailModeLoginFragment", null, null, null);
        // The superclass result is ignored; this fragment's own cached rootView is what gets
        // returned.
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate and wire the layout only on the first call, so listeners are never registered
        // twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_mode_email_login, container, false);
            bindViews(rootView);
            setListener();
            init();
        }

        // A View can have only one parent, and adding a view that is still attached to its old
        // container throws IllegalStateException. Detaching it here lets the cached view be placed
        // again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        addOnTouchListener(rootView);
        // The view passes through Monitor.onFragmentViewCreated both here and in the hook branch
        // above.
        return Monitor.onFragmentViewCreated(rootView, this,
                "com.netease.pluginlogin.fragment.EmailModeLoginFragment", null, null, null);
    }

    @Override
    @TransformedDCSDK
    public void onClick(View v) {
        // Same pattern as onItemClick: if Monitor.onViewClick returns true the click is not acted
        // on, and every branch ends with onViewClickEnd.
        if (Monitor.onViewClick(v)) {
            Monitor.onViewClickEnd(null);
        } else if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, -1912803358, new Object[] {v})) {
            $ledeIncementalChange.accessDispatch(this, -1912803358, new Object[] {v});
            Monitor.onViewClickEnd(null);
        }else {
            switch (v.getId()) {
                case R.id.img_clear_email:
                    mEdtUser.setText("");
                    break;
                case R.id.btn_login:
                    // Hides the keyboard before logging in. The raw, untrimmed texts are sent,
                    // while checkLoginClickable judges them by their trimmed form.
                    SoftInputUtil imm = new SoftInputUtil(getActivity(), mBtnLogin);
                    imm.collapseSoftInputMethod();
                    getPresenter().doLoginUserPwd(mEdtUser.getText().toString(), mEdtPwd.getText().toString());
                    break;
                case R.id.tv_forget_pwd:
                    // Records an analytics event, then opens the password-recovery web page
                    // through the UI bus. The bundle turns sharing off, leaves the content empty
                    // and takes the title from a string resource.
                    Galaxy.doEvent(EVENT_ID, "忘记密码");
                    Bundle bundle = new Bundle();
                    bundle.putString("WebViewLoadUrl", "https://account.example/reg/reg_mob2_retake_pw.jsp");
                    bundle.putString("news_contents" , "");
                    bundle.putString("news_title", getString(R.string.reget_pass));
                    bundle.putBoolean("news_share", false);
                    bundle.putString("news_share_title" , "");
                    PluginRuntime.getUiBusService().openUri("https://account.example/reg/reg_mob2_retake_pw.jsp" , bundle);
                    break;
                default:
                    break;
            }
            Monitor.onViewClickEnd(null);
        }
    }

    @Override
    public void showErrorToast(int status, String text) {
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, 1768307402, new Object[] {status, text})) {
            $ledeIncementalChange.accessDispatch(this, 1768307402, new Object[] {status, text});
        }else {
            // The status is not used; the text is shown exactly as given.
            AlertMessage.show(getActivity(), text);
        }
    }

    @Override
    public void showLoading(@StringRes int msgId) {
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, -19292355, new Object[] {msgId})) {
            $ledeIncementalChange.accessDispatch(this, -19292355, new Object[] {msgId});
        }else {
            showLoadingDialog(getContext(), msgId);
        }
    }

    @Override
    public void hideLoading() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1360743135, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -1360743135, new Object[0]);
        }else {
            dismissLoadingDialog();
        }
    }

    @Override
    public void finishViewActivity() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1053662706, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -1053662706, new Object[0]);
        }else {
            // Finishes only when the host is a LoginActivity; under any other host, nothing
            // happens.
            if (getActivity() instanceof LoginActivity) {
                ((LoginActivity) getActivity()).finishAfterLogin();
            }
        }
    }

    @Override
    public void sendCustomBroadcast(Intent i) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1308045588, new Object[] {i})) {
            $ledeIncementalChange.accessDispatch(this, -1308045588, new Object[] {i});
        }else {
            getActivity().sendBroadcast(i);
        }
    }

    /**
     * Saves the email to history even if the views are not built yet. The field is filled only
     * once bindViews has run, and any typed password is then cleared.
     */
    public void mobileToEmail(String email) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 901236784, new Object[] {email})) {
            $ledeIncementalChange.accessDispatch(this, 901236784, new Object[] {email});
        }else {
            getPresenter().saveUserLoginHistory(email);
            if (mEdtUser != null) {
                mEdtUser.setText(email);
            }
            clearPassword();
        }
    }


}
