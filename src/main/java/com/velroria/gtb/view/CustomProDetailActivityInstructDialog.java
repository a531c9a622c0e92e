/*
 * A bottom-anchored dialog listing a product's activity instructions, reached through a shared
 * instance. showActivityInstructDialog builds a new Dialog and sets its title from
 * ProductCreator's product detail. It fills the ListView through ProDetailActivityInstructAdapter,
 * then sizes and shows the window. The confirm button only dismisses, and nothing is reported
 * back. The chain ProductCreator.getProductController().getProDetail().productActivityInstruct is
 * dereferenced without null checks, so every link must be non-null at that call.
 */
package com.velroria.gtb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velroria.gtb.R;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.ProDetailActivityInstructAdapter;
import com.velroria.gtb.utils.ViewTextUtils;

public class CustomProDetailActivityInstructDialog {
    private static CustomProDetailActivityInstructDialog customActivityInstructDialog;
    private Dialog dialog;
    private View view;
    private Button btn_service_instruct_sure;
    private ListView lv_service_instruct;
    private Context mContext;
    private TextView service_instruct_title;
    /**
     * Created with the instance but never used here.
     */
    private Handler handler = new Handler();

    private CustomProDetailActivityInstructDialog() {
    }

    public static CustomProDetailActivityInstructDialog getInstance() {

        if (customActivityInstructDialog == null) {
            customActivityInstructDialog = new CustomProDetailActivityInstructDialog();
        }
        return customActivityInstructDialog;

    }

    public void showActivityInstructDialog(Context context) {

        // Set before the showing check, so a call while open still replaces it.
        this.mContext = context;
        if (dialog != null && dialog.isShowing()) {
            return;
        } else {
            dialog = new Dialog(context, R.style.cart_dialog);
            // The shared instance is released once its dialog is closed, so it does not keep the
            // screen that showed it; the next getInstance builds a fresh one.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (customActivityInstructDialog == CustomProDetailActivityInstructDialog.this) {
                        customActivityInstructDialog = null;
                    }
                }
            });
            view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dailog_service_instruct_layout, null);
            lv_service_instruct = (ListView) view.findViewById(R.id.lv_service_instruct);
            service_instruct_title = (TextView) view.findViewById(R.id.service_instruct_title);
            btn_service_instruct_sure = (Button) view.findViewById(R.id.btn_service_instruct_sure);

            btn_service_instruct_sure.setBackgroundColor(context.getResources().getColor(R.color.simple_bg_color1));

            // Kept only as a local; the list holds the only reference to the adapter.
            ProDetailActivityInstructAdapter mAdapter = new ProDetailActivityInstructAdapter(mContext);
            lv_service_instruct.setAdapter(mAdapter);
            //设置标题
            ViewTextUtils.setText(service_instruct_title, ProductCreator.getProductController().getProDetail().productActivityInstruct.activityInstructTitle);
            // Called after setAdapter, so the data the adapter loads goes straight to the attached
            // list.
            mAdapter.transfor();
            initAttribute();
            initListener();
        }
    }

    private void initAttribute() {
        Window window = dialog.getWindow();
        window.setContentView(view);
        Display disPlay = window.getWindowManager().getDefaultDisplay();
        int width = disPlay.getWidth();
        // The multiplication comes first, so 1920 gives 1280 and 1000 gives 666.
        int height = disPlay.getHeight() * 2 / 3;

        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//键盘弹出时平移窗口内容

        WindowManager.LayoutParams wl = window.getAttributes();

        // This overrides the MATCH_PARENT / WRAP_CONTENT from setLayout above.
        wl.width = width;
        wl.height = height;

        window.setAttributes(wl);
        dialog.show();
        // An outside touch closes it. Closing reports nothing.
        dialog.setCanceledOnTouchOutside(true);
    }

    private void initListener() {

        btn_service_instruct_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    public void dismissDialog() {
        // Safe to call when nothing is open; it only dismisses a showing dialog, which also fires
        // the listener that releases the shared instance.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
