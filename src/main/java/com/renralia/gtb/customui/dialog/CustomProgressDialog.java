package com.renralia.gtb.customui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.renralia.gtb.customui.R;

public class CustomProgressDialog extends Dialog {
    /**
     * One shared instance and loading view. Each createDialog call replaces both; dismissing
     * the shared instance clears them.
     */
    private static CustomProgressDialog customProgressDialog = null;
    private static TextLoadingView clockLoadingView;

    public CustomProgressDialog(final Context context) {
        super(context);
    }

    public CustomProgressDialog(final Context context, final int theme) {
        super(context, theme);
    }

    // 创建对话框
    public static CustomProgressDialog createDialog(final Context context) {
        // Use this factory: show and dismiss drive the static loading view it sets. Dialogs built
        // only through the constructors use the last one created while it is open, or none.
        customProgressDialog = new CustomProgressDialog(context, R.style.CustomUIStyle_SimpleProgressDialog);
        // The back key closes it. Taps outside the window do not.
        customProgressDialog.setCancelable(true);
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.setContentView(R.layout.customprogressdialog_text);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        clockLoadingView = (TextLoadingView) customProgressDialog.findViewById(R.id.progressbar);
        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (customProgressDialog == null) {
            return;
        }
    }

    @Override
    public void dismiss() {
        // Stops the loading view before the window goes away.
        loadingView().cancel();
        if (customProgressDialog == this) {
            customProgressDialog = null;
            clockLoadingView = null;
        }
        super.dismiss();
    }

    private TextLoadingView loadingView() {
        TextLoadingView view = (TextLoadingView) findViewById(R.id.progressbar);
        return view != null ? view : clockLoadingView;
    }

    /**
     * The title is ignored; returns the current dialog.
     */
    public CustomProgressDialog setTitile(String strTitle) {
        return customProgressDialog;
    }

    @Override
    public void show() {
        super.show();
        // Animation starts only after the window is shown.
        loadingView().start();
    }

}
