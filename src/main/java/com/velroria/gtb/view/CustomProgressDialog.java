/*
 * Builds a centered loading dialog whose content is an ImageView playing a looping frame
 * animation. The constructor assembles and starts the animation, so it runs as soon as the view is
 * drawn. createDialog is the static factory and stores the newest instance. The dialog closes
 * itself whenever its window loses focus.
 */
package com.velroria.gtb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velroria.gtb.R;

public class CustomProgressDialog extends Dialog {

    /**
     * Holds the dialog most recently built by createDialog.
     */
    private static CustomProgressDialog customProgressDialog;

    /**
     * Fills in the fixed progress theme and delegates; the dialog's look comes from that style and
     * the inflated layout.
     */
    public CustomProgressDialog(Context context, String message) {
        this(context, R.style.CustomUIStyle_SimpleProgressDialog, message);
    }

    private AnimationDrawable mAnimation;

    @SuppressWarnings("deprecation")
	public CustomProgressDialog(Context context, int theme, String message) {
        super(context, theme);
        View v = LayoutInflater.from(context).inflate(R.layout.view_customprogressdialog, null);
        ImageView loadingImageView = (ImageView) v.findViewById(R.id.loadingImageView);

        // Fifteen frames of 150 ms each give one pass of 15 × 150 = 2250 ms; setOneShot(false)
        // below makes the pass repeat.
        mAnimation = new AnimationDrawable();
        mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.simple_loading_0001), 150);
        mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.simple_loading_0002), 150);
        mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.simple_loading_0003), 150);
        mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.simple_loading_0004), 150);
        mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.simple_loading_0005), 150);
        mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.simple_loading_0006), 150);
        mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.simple_loading_0007), 150);
        mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.simple_loading_0008), 150);
        mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.simple_loading_0009), 150);
        mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.simple_loading_0010), 150);
        mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.simple_loading_0011), 150);
        mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.simple_loading_0012), 150);
        mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.simple_loading_0013), 150);
        mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.simple_loading_0014), 150);
        mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.simple_loading_0015), 150);
        mAnimation.setOneShot(false);
        
        // 默认情况下AnimationDrawable不开启动画，需要手动设置，因此这里需要设置背景，然后调用start函数
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        	loadingImageView.setBackground(mAnimation);
        
        if (mAnimation != null && !mAnimation.isRunning())
            mAnimation.start();

        // The content view is set after the animation has been started. The gravity below is
        // written on the window's attribute object.
        setContentView(v);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
    }

    /**
     * Losing focus, for example when another window comes to the front, dismisses the dialog
     * rather than leaving the spinner up.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            dismiss();
        }
    }

    /**
     * Each call creates a new dialog, overwrites the stored one and passes an empty message. The
     * dialog is returned unshown, so the caller must call show.
     */
    public static CustomProgressDialog createDialog(Context context) {
        customProgressDialog = new CustomProgressDialog(context, "");
        return customProgressDialog;
    }
}
