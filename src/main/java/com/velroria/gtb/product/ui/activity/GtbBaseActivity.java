package com.velroria.gtb.product.ui.activity;

import com.renralia.gtb.customui.activity.BaseActivity;

/**
 * The app's activity base: every screen of the app extends it and gets BaseActivity's layout,
 * hook order, title bar, fail view and broadcast handling.
 */
public abstract class GtbBaseActivity extends BaseActivity {
}
