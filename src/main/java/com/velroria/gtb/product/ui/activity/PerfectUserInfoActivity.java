/*
 * Binds the personal, contact and company detail fields of its layout as editable text. It
 * registers click listeners on the two gender options and on the birthday and pay-way rows. The
 * listener bodies and initData are empty, so nothing is loaded or submitted here.
 */
package com.velroria.gtb.product.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velroria.gtb.R;

public class PerfectUserInfoActivity extends GtbBaseActivity {
    private EditText tv_name;
    private EditText tv_tel;
    private EditText tv_remark_tel;
    private EditText tv_house_address;
    private EditText tv_identification;
    private EditText tv_weixinhao;
    private EditText tv_company_name;
    private EditText tv_company_address;
    private EditText tv_month;
    /**
     * tv_nan and tv_nv are plain TextViews used as tap targets, unlike the other fields, which are
     * EditTexts.
     */
    private TextView tv_nan;
    private TextView tv_nv;
    private EditText tv_birthday;
    private EditText tv_payway;
    private EditText tv_shoukuaiway;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_perfectuserinfo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_name = (EditText) findViewById(R.id.tv_name);
        tv_tel = (EditText) findViewById(R.id.tv_tel);
        tv_remark_tel = (EditText) findViewById(R.id.tv_remark_tel);
        tv_house_address = (EditText) findViewById(R.id.tv_house_address);
        tv_identification = (EditText) findViewById(R.id.tv_identification);
        tv_weixinhao = (EditText) findViewById(R.id.tv_weixinhao);
        tv_company_name = (EditText) findViewById(R.id.tv_company_name);
        tv_company_address = (EditText) findViewById(R.id.tv_company_address);
        tv_month = (EditText) findViewById(R.id.tv_month);
        tv_nan = (TextView) findViewById(R.id.tv_nan);
        tv_nv = (TextView) findViewById(R.id.tv_nv);
        tv_birthday = (EditText) findViewById(R.id.tv_birthday);
        tv_payway = (EditText) findViewById(R.id.tv_payway);
        tv_shoukuaiway = (EditText) findViewById(R.id.tv_shoukuaiway);
    }

    @Override
    protected void initListener() {
        tv_nan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tv_nv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The birthday and pay-way rows are looked up by id only to attach listeners and are not
        // kept as fields.
        findViewById(R.id.ll_birthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.ll_payway).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // A View holds a single click listener, so this registration replaces the one set just
        // above on the same ll_payway row.
        findViewById(R.id.ll_payway).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Nothing is filled in, so the fields start as the layout defines them.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
