package com.netease.pluginbasiclib.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toolbar;

import com.netease.ntespmmvp.presenter.Presenter;

/**
 * Stand-in for the host's basic library: the base of a bundle's screens. It creates the presenter
 * that @RequiresPresenter names and gives it this screen as its view, runs the layout's Toolbar
 * (id "toolbar") whose navigation button goes back, and shows dialogs.
 */
public class EVVILIXBaseActivity<P extends Presenter> extends FragmentActivity {

    private P presenter;
    private Toolbar toolbar;
    private ProgressDialog loadingDialog;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getPresenter() != null) {
            presenter.takeView(this);
        }
    }

    @Override
    protected void onDestroy() {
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

    protected void initToolbar(String title) {
        toolbar = (Toolbar) findViewById(getResources().getIdentifier("toolbar", "id", getPackageName()));
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel);
        toolbar.setNavigationOnClickListener(v -> onBack());
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    protected void hideToolbarDivLine() {
        toolbar.setElevation(0);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    protected void onBack() {
        finish();
    }

    public void showAlertDialog(String title, String message, String button, DialogInterface.OnClickListener listener) {
        showAlertDialog(title, message, null, null, button, listener);
    }

    public void showAlertDialog(String title, String message, String negative, DialogInterface.OnClickListener negativeListener,
                                String positive, DialogInterface.OnClickListener positiveListener) {
        Dialogs.alert(this, title, message, negative, negativeListener, positive, positiveListener);
    }

    public void showLoadingDialog(Context context, int resId) {
        loadingDialog = Dialogs.loading(context, loadingDialog, resId);
    }

    public void dismissLoadingDialog() {
        Dialogs.dismiss(loadingDialog);
    }
}
