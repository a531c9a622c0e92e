/*
 * Each named visibility goes through one private setter that skips a null view, so callers need no
 * null check.
 */
package com.renralia.gtb.base.utils;

import android.view.View;

/**
 * Null-safe visibility setters for views.
 */
public final class ViewUtils {

	private ViewUtils() {
	}

	public static void setViewVisible(View view) {
		setVisibility(view, View.VISIBLE);
	}

	public static void setViewGone(View view) {
		setVisibility(view, View.GONE);
	}

	public static void setViewInvisible(View view) {
		setVisibility(view, View.INVISIBLE);
	}

	/**
	 * Visible when visible is true, otherwise gone.
	 */
	public static void setViewVisibility(View view, boolean visible) {
		// False hides with GONE, which also frees the view's space, rather than INVISIBLE.
		setVisibility(view, visible ? View.VISIBLE : View.GONE);
	}

	private static void setVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}
}
