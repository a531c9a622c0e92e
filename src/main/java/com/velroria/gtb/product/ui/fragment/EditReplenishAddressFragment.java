/*
 * Edits the replenishment consignee's name and phone on a form built in code. onCreateView builds
 * the fields, onActivityCreated fills them from ProductController and wires the save button, and
 * onClick checks both fields, writes them back, broadcasts ACTION_EDIT_REPLENISH_ADDRESS and
 * closes the activity. The controller holds the shared pair: this screen reads it and replaces it.
 */
package com.velroria.gtb.product.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.ToastUtils;
import com.velroria.gtb.R;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.utils.ViewTextUtils;

/**
 * 编辑补货收货人：姓名和电话存入 ProductController，由 OrderConfirmActivity 读取。
 * No layout exists for this screen, so the view is built in code.
 */
public class EditReplenishAddressFragment extends Fragment implements View.OnClickListener {
    private EditText et_replenish_consignee;
    private EditText et_replenish_contact;
    private Button btn_replenish_save;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Converts 14dp to pixels for the screen's density, for example 42 px at density 3. The
        // result pads the form and also sets the gap above the save button.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(getResources().getColor(R.color.simple_bg_white));

        et_replenish_consignee = new EditText(getActivity());
        et_replenish_consignee.setHint("收货人");
        et_replenish_consignee.setSingleLine(true);
        root.addView(et_replenish_consignee, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        et_replenish_contact = new EditText(getActivity());
        et_replenish_contact.setHint("联系电话");
        et_replenish_contact.setSingleLine(true);
        // The phone input type only brings up a phone keypad; nothing here checks the number's
        // format or length beyond being non-empty.
        et_replenish_contact.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(et_replenish_contact, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        btn_replenish_save = new Button(getActivity());
        btn_replenish_save.setText("保存");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = padding;
        root.addView(btn_replenish_save, params);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // OrderConfirmActivity seeds the name and phone before opening this screen.
        ViewTextUtils.setText(et_replenish_consignee, ProductCreator.getProductController().getReplenishConsignessName());
        ViewTextUtils.setText(et_replenish_contact, ProductCreator.getProductController().getReplenishConsignessTel());
        btn_replenish_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checks the name first and then the phone, returning at the first empty one so only one
        // toast shows; nothing is stored unless both pass.
        if (ViewTextUtils.isEmpty(et_replenish_consignee)) {
            ToastUtils.showToast(getString(R.string.order_alert_consignee));
            return;
        }
        if (ViewTextUtils.isEmpty(et_replenish_contact)) {
            ToastUtils.showToast(getString(R.string.order_alert_phone));
            return;
        }
        // Both values are stored before the broadcast is sent, so any receiver reading the
        // controller on that action sees the new name and phone together.
        ProductCreator.getProductController().setReplenishConsignessName(ViewTextUtils.getText(et_replenish_consignee));
        ProductCreator.getProductController().setReplenishConsignessTel(ViewTextUtils.getText(et_replenish_contact));
        LocalBroadcasts.sendLocalBroadcast("ACTION_EDIT_REPLENISH_ADDRESS");
        // Finishes the host activity, so this fragment is expected to be the only content of its
        // screen.
        getActivity().finish();
    }
}
