/*
 * EditText limited to digits that holds a quantity, starts at 1 and is stepped with reduceNum and
 * addNum. Values are floored at minNum when read or set. The upper bound maxNum is enforced by
 * NumberTextWatcher after each edit, and the watcher also notifies the optional
 * GetETContentListener. oldNum remembers the last accepted value so an over-limit entry can be
 * rolled back.
 */
package com.velroria.gtb.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.base.utils.ToastUtils;

/**
 * 
 * 带减和加功能的EditText
 *
 */
public class GtbNumEditText extends EditText {
	private Context mContext;
	private int maxNum = 99999;
	private int minNum = 0;
	private int oldNum;

	public GtbNumEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	public GtbNumEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public GtbNumEditText(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	private void init() {
		setInputType(InputType.TYPE_CLASS_NUMBER);
		setMaxEms(5);
		setSingleLine(true);
		// setNum(1) runs before the watcher is added, so oldNum stays 0 until the first edit is
		// seen; a first over-limit entry therefore resets the text to 0.
		setNum(1);
		addTextChangedListener(new NumberTextWatcher());
	}

	public boolean isEmptyOrZero() {
		String numStr = getText().toString().trim();
		if (!numStr.equals("")) {
			// Parsing normalises leading zeros, e.g. "007" becomes "7" and "000" becomes "0",
			// before the empty-or-zero test.
			numStr = String.valueOf(Integer.parseInt(numStr));
		}
		return StringUtils.isEmptyOrZero(numStr);
	}

	public int getNumText() {
		String numStr = getText().toString().trim();
		if (StringUtils.isEmptyOrZero(numStr)) {
			numStr = "0";
		}
		int num = Integer.parseInt(numStr);
		// Only the lower bound is applied here; text above maxNum is handled by the watcher.
		num = formatNumRange(num);
		return num;
	}

	public void reduceNum() {
		int num = getNumText();
		// At 0 this gives -1, which setNum clamps back to minNum.
		num--;
		setNum(num);
	}

	public void addNum() {
		int num = getNumText();
		// Equality is tested exactly: with maxNum 5 and text 5, the toast replaces the step and
		// nothing changes.
		if (num == maxNum) {
			ToastUtils.showToast("亲，超过了库存量啦");
			return;
		}
		num++;
		setNum(num);
	}

	public void setNum(int num) {
		num = formatNumRange(num);
		setText(String.valueOf(num));
		// Keeps the cursor after the last digit.
		setSelection(getText().toString().length());
	}

	private int formatNumRange(int num) {
		if (num < minNum) {
			num = minNum;
		}
		return num;
	}

	public void clearText() {
		// Sets the text directly without formatNumRange; the watcher still runs on it.
		setText("1");
		setSelection(getText().toString().length());
	}

	GetETContentListener getETContentListener;

	public interface GetETContentListener {
		void GetETContent();
	}

	public void setGetETContentListener(
			GetETContentListener getETContentListener) {
		this.getETContentListener = getETContentListener;
	}

	class NumberTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String numStr = s.toString().trim();
			if(!StringUtils.isEmptyOrZero(numStr)){
				// Above maxNum the text is reset to the last accepted value. setNum re-enters this
				// watcher with oldNum capped at maxNum, which passes the check. Empty or zero text
				// never updates oldNum.
				int num;
				try {
					num = Integer.parseInt(numStr);
				} catch (NumberFormatException e) {
					// Digits too long for an int count as over the limit.
					num = Integer.MAX_VALUE;
				}
				if (num > maxNum) {
					ToastUtils.showToast("亲，超过了库存量啦");
					setNum(Math.min(oldNum, maxNum));
				}else{
					oldNum = num;
				}
			}
			if(getETContentListener != null){
				getETContentListener.GetETContent();
			}
		}
	}
}
