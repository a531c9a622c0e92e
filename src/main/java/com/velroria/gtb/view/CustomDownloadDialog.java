/*
 * Shows a modal progress dialog with a text label and a NumberProgressBar, which the caller drives
 * by passing a percentage to updateProgressNum. The layout is inflated and the window sized in
 * onCreate through init, so updateProgressNum needs the dialog to have been created first
 * (Dialog.show() does that); before then the view fields are null.
 */
package com.velroria.gtb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velroria.gtb.R;
import com.velroria.gtb.utils.ScreenUtils;

public class CustomDownloadDialog extends Dialog {
    private Context context;
    private Window mWindow;
    private TextView mProgressText;
    private NumberProgressBar number_progressbar;

    public CustomDownloadDialog(Context context) {
        super(context, R.style.CustomUIStyle_SimpleCustomDialog);
        ScreenUtils.init(context);
        this.context = context;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        mWindow = this.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.view_download_app_dialog, null);
        setContentView(view);
        mProgressText = (TextView) view.findViewById(R.id.progress_view);
        number_progressbar = (NumberProgressBar) view.findViewById(R.id.number_progressbar);
        android.view.WindowManager.LayoutParams lp;
        Window window = this.getWindow();
        lp = window.getAttributes();
        // The division runs before the multiply, so a display width of 1000 gives 1000 / 3 = 333,
        // then 333 * 2 = 666.
        lp.width = ScreenUtils.getDisplayWidth() / 3 * 2;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Neither an outside touch nor the back key closes this dialog, so the caller has to
        // dismiss it.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    /**
     * 显示进度值
     *
     * @param num 当前下载完成百分比
     */
    public void updateProgressNum(int num) {
        // num is shown and set exactly as passed; nothing here limits it to 0–100.
        mProgressText.setText("正在下载：" + num + "%");
        number_progressbar.setProgress(num);
    }

    @Override public void show() {
        super.show();
    }
}
