/*
 * Stand-in for the flowlayout library, which is not served: a FlowLayout filled from a
 * TagAdapter. Tapping a tag toggles its selected state (View.setSelected), so tags whose
 * background or text colour is a state list show the choice. Only the members the app uses are
 * public.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces every child with the adapter's views, in adapter order. A null adapter leaves the
     * layout empty.
     */
    public void setAdapter(TagAdapter<?> adapter) {
        removeAllViews();
        if (adapter != null) {
            addTags(adapter);
        }
    }

    private <T> void addTags(TagAdapter<T> adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            if (tagView == null) {
                continue;
            }
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                }
            });
            // A view inflated with attachToRoot=false may already carry params from this layout;
            // anything else gets wrap_content margin params through addView.
            ViewGroup.LayoutParams lp = tagView.getLayoutParams();
            if (lp != null) {
                addView(tagView, lp);
            } else {
                addView(tagView);
            }
        }
    }
}
