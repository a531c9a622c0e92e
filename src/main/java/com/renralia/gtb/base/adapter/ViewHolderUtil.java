package com.renralia.gtb.base.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a child view by id and caches it in a SparseArray kept as the root's tag.
 */
public final class ViewHolderUtil {

	private ViewHolderUtil() {
	}

	/**
	 * The child of root with id, or null when there is none. The lookup is cached only when the
	 * root's tag is free (null) or already the cache.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View root, int id) {
		if (root == null) {
			return null;
		}
		SparseArray<View> cache = null;
		Object tag = root.getTag();
		if (tag instanceof SparseArray) {
			cache = (SparseArray<View>) tag;
		} else if (tag == null) {
			cache = new SparseArray<View>();
			root.setTag(cache);
		}
		View child = cache == null ? null : cache.get(id);
		if (child == null) {
			child = root.findViewById(id);
			if (child != null && cache != null) {
				cache.put(id, child);
			}
		}
		return (T) child;
	}
}
