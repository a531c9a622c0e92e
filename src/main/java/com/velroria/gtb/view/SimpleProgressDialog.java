/*
 * Holds two independent static progress dialogs, one main and one "other", so two callers can show
 * and dismiss theirs separately. Every show variant creates a new dialog through
 * CustomProgressDialog only when its slot is empty or not showing, so repeated calls do not stack
 * dialogs. Dismissing clears the slot, and any exception is printed and also clears it, so the
 * next show starts fresh.
 */
package com.velroria.gtb.view;

import android.app.Dialog;
import android.content.Context;

public class SimpleProgressDialog {

    private static CustomProgressDialog mDialog;

    private static CustomProgressDialog otherDialog;

    public static Dialog getDialog() {
        return mDialog;
    }

    public static void show(Context context) {

        try {
            // A slot holding a dialog that is no longer showing is simply replaced, without
            // dismissing the old one.
            if (mDialog == null || !mDialog.isShowing()) {
                mDialog = CustomProgressDialog.createDialog(context);
                mDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mDialog = null;
        }
    }

    public static void showOtherDialog(Context context) {
        try {
            // Uses the separate otherDialog slot, so it never affects the dialog handled by show
            // and dismiss.
            if (otherDialog == null || !otherDialog.isShowing()) {
                otherDialog = CustomProgressDialog.createDialog(context);
                otherDialog.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
            otherDialog = null;
        }

    }

    public static void showOtherDialog(Context context, boolean cancelable) {

        try {
            if (otherDialog == null || !otherDialog.isShowing()) {
                otherDialog = CustomProgressDialog.createDialog(context);
                // Cancelability is set before show, so it applies from the moment the dialog
                // appears.
                otherDialog.setCancelable(cancelable);
                otherDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            otherDialog = null;
        }
    }

    public static void show(Context context, boolean cancelable) {

        try {
            if (mDialog == null || !mDialog.isShowing()) {
                mDialog = CustomProgressDialog.createDialog(context);
                mDialog.setCancelable(cancelable);
                mDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            mDialog = null;
        }
    }

    public static void show(Context context, String message) {

        try {
            if (mDialog == null || !mDialog.isShowing()) {
                mDialog = CustomProgressDialog.createDialog(context);
                mDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            mDialog = null;
        }
    }

    public static void dismiss() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            // The slot is cleared even if it was already empty, so a later show always builds a
            // new dialog.
            mDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
            mDialog = null;
        }
    }

    public static void dismissOther() {
        try {
            if (otherDialog != null) {
                otherDialog.dismiss();
            }
            otherDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
            otherDialog = null;
        }
    }
}
