/*
 * Wraps AlertDialog.Builder so that a dialog is put together by chained calls that each return the
 * builder, and build() creates it. The left, middle and right buttons map to the negative, neutral
 * and positive slots, and the coloured overloads replace plain text with a spanned string from
 * styled. The optional input box is kept so that getContent can read it after a button is pressed.
 */
package com.renralia.gtb.customui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

/**
 * Chained builder of the app's dialogs: a title, a text or an input box, a left, a middle and a
 * right button (optionally coloured and sized). Either button dismisses the dialog after its
 * listener has run.
 */
public class CustomDialogBuilder {

	private final Context mContext;
	private final AlertDialog.Builder mBuilder;
	/**
	 * Set only by text(true, ...); otherwise it stays null and getContent returns null.
	 */
	private EditText mInput;

	public CustomDialogBuilder(Context context) {
		// Cancelable by default, so the back key can close the dialog.
		this(context, true);
	}

	public CustomDialogBuilder(Context context, boolean cancelable) {
		mContext = context;
		mBuilder = new AlertDialog.Builder(context);
		mBuilder.setCancelable(cancelable);
	}

	public CustomDialogBuilder title(int resId) {
		return title(mContext.getString(resId));
	}

	public CustomDialogBuilder title(String title) {
		mBuilder.setTitle(title);
		return this;
	}

	/**
	 * color is a packed ARGB int such as Color.RED, not a resource id.
	 */
	public CustomDialogBuilder title(int color, String title) {
		mBuilder.setTitle(styled(title, color, 0));
		return this;
	}

	public CustomDialogBuilder text(String text) {
		mBuilder.setMessage(text);
		return this;
	}

	/**
	 * With input true the dialog holds an input box whose text getContent() returns; type "1"
	 * takes a decimal number, as the coin amount callers ask for.
	 */
	public CustomDialogBuilder text(boolean input, String type) {
		if (input) {
			mInput = new EditText(mContext);
			// Any other type keeps the EditText's default text input.
			if ("1".equals(type)) {
				mInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			}
			mBuilder.setView(mInput);
		} else {
			// Without an input box, the second argument is shown as the message text.
			mBuilder.setMessage(type);
		}
		return this;
	}

	public String getContent() {
		// Trimmed, so "  12.5 " reads as "12.5" and a blank box as "".
		return mInput == null ? null : mInput.getText().toString().trim();
	}

	public CustomDialogBuilder leftBtn(int resId, DialogInterface.OnClickListener l) {
		return leftBtn(mContext.getString(resId), l);
	}

	public CustomDialogBuilder leftBtn(String text, DialogInterface.OnClickListener l) {
		mBuilder.setNegativeButton(text, l);
		return this;
	}

	public CustomDialogBuilder leftBtn(int color, String text, DialogInterface.OnClickListener l) {
		mBuilder.setNegativeButton(styled(text, color, 0), l);
		return this;
	}

	public CustomDialogBuilder leftBtn(int color, String text, float sizeDip, DialogInterface.OnClickListener l) {
		mBuilder.setNegativeButton(styled(text, color, sizeDip), l);
		return this;
	}

	public CustomDialogBuilder midBtn(String text, DialogInterface.OnClickListener l) {
		mBuilder.setNeutralButton(text, l);
		return this;
	}

	public CustomDialogBuilder rightBtn(int resId, DialogInterface.OnClickListener l) {
		return rightBtn(mContext.getString(resId), l);
	}

	public CustomDialogBuilder rightBtn(String text, DialogInterface.OnClickListener l) {
		mBuilder.setPositiveButton(text, l);
		return this;
	}

	public CustomDialogBuilder rightBtn(int color, String text, DialogInterface.OnClickListener l) {
		mBuilder.setPositiveButton(styled(text, color, 0), l);
		return this;
	}

	public CustomDialogBuilder rightBtn(int color, String text, float sizeDip, DialogInterface.OnClickListener l) {
		mBuilder.setPositiveButton(styled(text, color, sizeDip), l);
		return this;
	}

	public Dialog build() {
		return mBuilder.create();
	}

	private static CharSequence styled(String text, int color, float sizeDip) {
		// Null text becomes an empty span instead of failing; the colour covers the whole text.
		SpannableString s = new SpannableString(text == null ? "" : text);
		s.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (sizeDip > 0) {
			// true makes the size dip. The float is cast down, so 15.7 becomes 15 dip, and zero or
			// less keeps the button's own size.
			s.setSpan(new AbsoluteSizeSpan((int) sizeDip, true), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return s;
	}
}
