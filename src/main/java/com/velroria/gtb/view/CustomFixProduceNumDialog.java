/*
 * A quantity editor dialog with an EditText, plus and minus buttons, cancel and confirm buttons,
 * and a SureListener that receives the confirmed number. A TextWatcher on the field cleans up the
 * input and sets the enabled state and icons of the plus and minus buttons. The click handlers
 * only rewrite the text and leave the button states to that watcher. The count passed to the
 * constructor only seeds the field when onCreate runs init. The listener must be set with
 * setonSureListener before the user confirms.
 */
package com.velroria.gtb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralia.gtb.base.utils.ToastUtils;
import com.velroria.gtb.R;
import com.velroria.gtb.utils.ScreenUtils;

/**
 * Desc: 修改商品数量的对话框
 */
public class CustomFixProduceNumDialog extends Dialog {

    private Context context;
    private TextView mProgressText;
    private ImageView iv_cart_current_addnum;
    private ImageView iv_cart_current_reducenum;
    private EditText et_cart_current_input_num;
    private TextView cancelBtn;
    private TextView sureBtn;

    private SureListener listener;

    /**
     * Read only by init to fill the field. Edits never write back here, and the click handlers use
     * their own local num.
     */
    private int num = 0;//显示的商品数，范围1-MAX_PRODUCE_NUM
    /**
     * The watcher compares the text against this value as a string, so only the exact text 99999
     * takes the upper-limit branch.
     */
    public final int MAX_PRODUCE_NUM = 99999;

    public CustomFixProduceNumDialog(Context context, int num) {
        super(context, R.style.CustomUIStyle_SimpleCustomDialog);
        ScreenUtils.init(context);
        this.num = num;
        this.context = context;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden and the window resizes for it; show() later switches the mode
        // to state-visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_fix_produce_num_dialog, null);
        setContentView(view);
        iv_cart_current_addnum = (ImageView) view.findViewById(R.id.iv_cart_current_addnum);
        iv_cart_current_reducenum = (ImageView) view.findViewById(R.id.iv_cart_current_reducenum);
        et_cart_current_input_num = (EditText) view.findViewById(R.id.et_cart_current_input_num);
        // Button states are set by hand here because the TextWatcher is only added later, in
        // initListener, so the setText below does not trigger it. For values other than 1 and
        // MAX_PRODUCE_NUM, the states from the layout stay as they are.
        if (num == 1) {
            iv_cart_current_reducenum.setEnabled(false);
            iv_cart_current_addnum.setEnabled(true);
            iv_cart_current_addnum.setImageResource(R.drawable.add_cartnum);
            iv_cart_current_reducenum.setImageResource(R.drawable.reduce_diable_icon);
        } else if (num == MAX_PRODUCE_NUM) {
            iv_cart_current_reducenum.setEnabled(true);
            iv_cart_current_addnum.setEnabled(false);
            iv_cart_current_addnum.setImageResource(R.drawable.add_diable_icon);
            iv_cart_current_reducenum.setImageResource(R.drawable.reduce_cartnum);
        }
        et_cart_current_input_num.setText(num + "");
        // Puts the cursor after the last digit: 25 becomes "25", so the selection is at 2.
        et_cart_current_input_num.setSelection((num + "").length());
        cancelBtn = (TextView) view.findViewById(R.id.btn_cancel);
        sureBtn = (TextView) view.findViewById(R.id.btn_sure);
        initListener();

        // onCreate runs during the first show(), so focus and the keyboard request happen as the
        // dialog opens.
        et_cart_current_input_num.setFocusable(true);
        et_cart_current_input_num.setFocusableInTouchMode(true);
        et_cart_current_input_num.requestFocus();
        InputMethodManager imm = (InputMethodManager) et_cart_current_input_num.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_cart_current_input_num, 0);

        android.view.WindowManager.LayoutParams lp;
        Window window = this.getWindow();
        lp = window.getAttributes();
        // Same integer arithmetic as elsewhere: a width of 1000 gives 666.
        lp.width = ScreenUtils.getDisplayWidth() / 3 * 2;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        // The back key closes the dialog but an outside touch does not; either way the listener is
        // not called.
        this.setCancelable(true);
    }

    private void initListener() {
        //监听输入
        et_cart_current_input_num.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                // Each setText inside this method calls afterTextChanged again with the new text,
                // which is why the early returns can leave button states to that next pass.
                String numStr = s.toString().trim();
                //输入的数字首位为0,则去掉0
                if (numStr.length() >= 2 && numStr.startsWith("0")) {
                    // setText runs afterTextChanged again with the shorter text, so "007" loses
                    // one zero per pass until it is "7". This pass then stops and leaves the
                    // button states to that call.
                    et_cart_current_input_num.setText(s.delete(0, 1).toString());
                    Editable etable = et_cart_current_input_num.getText();
                    Selection.setSelection(etable, etable.length());
                    return;
                }

                //只输入0时改为1
                if (numStr.length() == 1 && "0".equals(numStr)) {
                    // The nested pass then sees "1" and takes the branch that disables minus.
                    et_cart_current_input_num.setText("1");
                    Editable etable = et_cart_current_input_num.getText();
                    Selection.setSelection(etable, etable.length());
                    return;
                }
                //达到上限时禁用加号
                if (String.valueOf(MAX_PRODUCE_NUM).equals(numStr)) {
                    // The toast shows every time the text becomes exactly 99999, including when a
                    // plus click brings it there.
                    ToastUtils.showToast("购买商品数不能超过" + MAX_PRODUCE_NUM);
                    iv_cart_current_addnum.setEnabled(false);
                    iv_cart_current_reducenum.setEnabled(true);
                    iv_cart_current_addnum.setImageResource(R.drawable.add_diable_icon);
                    iv_cart_current_reducenum.setImageResource(R.drawable.reduce_cartnum);

                } else if ("1".equals(numStr) || "".equals(numStr)) {
                    // Empty text is treated like 1, so minus is disabled and only plus works.
                    iv_cart_current_addnum.setEnabled(true);
                    iv_cart_current_reducenum.setEnabled(false);
                    iv_cart_current_addnum.setImageResource(R.drawable.add_cartnum);
                    iv_cart_current_reducenum.setImageResource(R.drawable.reduce_diable_icon);

                } else {
                    iv_cart_current_addnum.setImageResource(R.drawable.add_cartnum);
                    iv_cart_current_reducenum.setImageResource(R.drawable.reduce_cartnum);
                    iv_cart_current_addnum.setEnabled(true);
                    iv_cart_current_reducenum.setEnabled(true);
                }
            }
        });

        iv_cart_current_addnum.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                try {
                    String numStr = et_cart_current_input_num.getText().toString().trim();
                    // Integer.parseInt throws for empty text, for non-digits and for values
                    // outside int range; the catch below handles those cases. For example, "12"
                    // becomes 13, and the setText lets the watcher update the icons.
                    int num = Integer.parseInt(numStr);
                    num += 1;
                    // At MAX_PRODUCE_NUM the click does nothing.
                    if (num <=MAX_PRODUCE_NUM) {
                        et_cart_current_input_num.setText(num + "");
                        Editable etable = et_cart_current_input_num.getText();
                        Selection.setSelection(etable, etable.length());
                    }

                } catch (Exception e) {
                    //防止输入框为空，输入值不是数值
                    String numStr = et_cart_current_input_num.getText().toString().trim();
                    // Only empty text is replaced with 1; other unparseable text is left as it is.
                    if ("".equals(numStr)) {
                        et_cart_current_input_num.setText("1");
                        Editable etable = et_cart_current_input_num.getText();
                        Selection.setSelection(etable, etable.length());
                    }
                }
            }
        });

        iv_cart_current_reducenum.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                //判断num值
                try {
                    String numStr = et_cart_current_input_num.getText().toString().trim();
                    int num = Integer.parseInt(numStr);
                    // At 1 the same text is written back, which only moves the cursor to the end;
                    // the watcher already keeps minus disabled at 1.
                    if (num == 1) {
                        et_cart_current_input_num.setText(num + "");
                    } else {
                        et_cart_current_input_num.setText((num - 1) + "");
                    }
                    Editable etable = et_cart_current_input_num.getText();
                    Selection.setSelection(etable, etable.length());
                } catch (Exception e) {
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String numStr = et_cart_current_input_num.getText().toString().trim();
                // Empty text keeps the dialog open with a toast.
                if ("".equals(numStr)) {
                    ToastUtils.showToast("请填写商品数量");
                    return;
                }
                // The dialog closes before parsing, so a parse failure or a 0 closes it without
                // calling onSure.
                dismiss();
                if (listener != null) {
                    try {
                        int num = Integer.parseInt(et_cart_current_input_num.getText().toString().trim());
                        if (num == 0){
                            return;
                        }
                        listener.onSure(num);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override public void show() {
        // super.show() runs onCreate on the first call, so the EditText exists before the keyboard
        // calls below.
        super.show();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_cart_current_input_num, 0);
        // Toggles the keyboard's visibility, with HIDE_NOT_ALWAYS as the hide flag.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    public void setonSureListener(SureListener listener) {
        this.listener = listener;
    }

    public interface SureListener {
        /**
         * Receives the parsed field value; the confirm handler never passes 0.
         */
        public void onSure(int num);
    }
}
