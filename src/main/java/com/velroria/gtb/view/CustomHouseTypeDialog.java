/*
 * A bottom-anchored house-type picker reached through one shared instance. showDialog builds a new
 * Dialog whose ListView is backed by ChooseHouseTypeAdapter. The choice is reported when the
 * dialog is dismissed, whether by the confirm button, an outside touch or the back key. The
 * dismiss listener passes the adapter's selected house type to GetSelectedDataListener, then
 * clears the dialog and view references so the next showDialog rebuilds everything. The data
 * listener survives across shows because dismissal does not clear it.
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

import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.order.HouseType;
import com.velroria.gtb.product.ui.adapter.ChooseHouseTypeAdapter;

/**
 * desc: 选择房型对话框
 */
public class CustomHouseTypeDialog {
    /**
     * One shared instance. It keeps the Context and Dialog from the last showDialog call until
     * that dialog is dismissed.
     */
    private static CustomHouseTypeDialog customDialog;
    private Dialog dialog;
    private View view;
    private Button btn_sure;
    private ListView lv_list;
    private Context mContext;
    private ChooseHouseTypeAdapter mAdapter;
    private CustomHouseTypeDialog.GetSelectedDataListener getSelectedDataListener;
    /**
     * The Handler is bound to the looper of the thread that first creates the instance, and the
     * post below runs there.
     */
    private Handler handler = new Handler();

    private CustomHouseTypeDialog() {
    }

    public static CustomHouseTypeDialog getInstance() {

        if (customDialog == null) {
            customDialog = new CustomHouseTypeDialog();
        }
        return customDialog;

    }

    public void showDialog(Context context, String selectedHouseTypeId) {
        // Assigned before the showing check, so a call made while the dialog is open still
        // replaces mContext even though nothing is rebuilt.
        this.mContext = context;
        if (dialog != null && dialog.isShowing()) {
            return;
        } else {
            dialog = new Dialog(context, R.style.cart_dialog);
            view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dailog_house_type_layout, null);
            lv_list = (ListView) view.findViewById(R.id.lv_list);
            final ListView list = lv_list;
            btn_sure = (Button) view.findViewById(R.id.btn_sure);
            // Runs after showDialog returns and scrolls the list back to its first row.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    list.setSelection(0);
                }
            });
            btn_sure.setBackgroundColor(context.getResources().getColor(R.color.simple_bg_color1));
            mAdapter = new ChooseHouseTypeAdapter(mContext);
            lv_list.setAdapter(mAdapter);
            // The selected id reaches the adapter only after the adapter is attached to the list.
            mAdapter.tansforData(selectedHouseTypeId);
            // initAttribute shows the dialog, and only after that does initListener attach the
            // click and dismiss listeners.
            initAttribute();
            initListener();
        }
    }

    private void initAttribute() {
        Window window = dialog.getWindow();
        window.setContentView(view);
        Display disPlay = window.getWindowManager().getDefaultDisplay();
        int width = disPlay.getWidth();
        // Half the display height; for example, 1920 gives 960.
        int height = disPlay.getHeight() * 1 / 2;

        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//键盘弹出时平移窗口内容

        WindowManager.LayoutParams wl = window.getAttributes();

        // These values replace the MATCH_PARENT / WRAP_CONTENT set by setLayout above: the full
        // display width and half its height.
        wl.width = width;
        wl.height = height;

        window.setAttributes(wl);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    private void initListener() {

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getSelectedDataListener != null) {
                    // Reads the selection before mAdapter is set to null below, so these steps
                    // must stay in this order.
                    getSelectedDataListener.getSelectedData(mAdapter.getSelectedHouseType());
                }
                CustomHouseTypeDialog.this.dialog = null;
                view = null;
                lv_list = null;
                btn_sure = null;
                mAdapter = null;
                mContext = null;
            }
        });
    }

    public void dismissDialog() {
        // Does nothing when no dialog exists or it is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setGetSelectedDataListener(CustomHouseTypeDialog.GetSelectedDataListener getSelectedDataListener) {
        this.getSelectedDataListener = getSelectedDataListener;
    }

    public interface GetSelectedDataListener {
        void getSelectedData(HouseType mSelectedHouseType);
    }
}
