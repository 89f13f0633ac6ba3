package com.netease.pluginbasiclib.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.netease.ntespmmvp.presenter.Presenter;
import com.netease.pluginbasiclib.common.util.SoftInputUtil;

/**
 * Stand-in for the host's basic library: the base of a bundle's fragments. It creates the
 * presenter that @RequiresPresenter names and gives it this fragment as its view while the
 * fragment lives, and shows dialogs.
 */
public class EVVILIXBaseFragment<P extends Presenter> extends Fragment {

    private P presenter;
    private ProgressDialog loadingDialog;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getPresenter() != null) {
            presenter.takeView(this);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.dropView();
        }
        dismissLoadingDialog();
        super.onDestroy();
    }

    public P getPresenter() {
        if (presenter == null) {
            presenter = Presenter.create(getClass());
        }
        return presenter;
    }

    /**
     * A touch on the view outside the fields closes the soft keyboard.
     */
    protected void addOnTouchListener(View view) {
        view.setOnTouchListener((v, event) -> {
            new SoftInputUtil(v.getContext(), v).collapseSoftInputMethod();
            return false;
        });
    }

    public void showAlertDialog(String title, String message, String button, DialogInterface.OnClickListener listener) {
        showAlertDialog(title, message, null, null, button, listener);
    }

    public void showAlertDialog(String title, String message, String negative, DialogInterface.OnClickListener negativeListener,
                                String positive, DialogInterface.OnClickListener positiveListener) {
        Dialogs.alert(getActivity(), title, message, negative, negativeListener, positive, positiveListener);
    }

    public void showLoadingDialog(Context context, int resId) {
        loadingDialog = Dialogs.loading(context, loadingDialog, resId);
    }

    public void dismissLoadingDialog() {
        Dialogs.dismiss(loadingDialog);
    }
}
