package com.velroria.gtb.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.product.ProParamsModel;
import com.velroria.gtb.utils.BitmapUtil;

import java.util.List;

/**
 * One row of activity icons under a product in the product lists. Each activity shows its icon
 * (parmsImageUrl, 16dp high); an activity without an icon shows its title as a small tag. Icons
 * that do not fit the row width are cut off at the right.
 */
public class ProActivityIconListView extends LinearLayout {

    private static final int ICON_HEIGHT_DP = 16;
    private static final int ICON_MAX_WIDTH_DP = 64;
    private static final int GAP_DP = 4;

    public ProActivityIconListView(Context context) {
        super(context);
        init();
    }

    public ProActivityIconListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProActivityIconListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Replaces the icons with one per activity, in list order. A null or empty list leaves the row
     * empty; items with neither an icon url nor a title are skipped. The context is used for the
     * image options, as elsewhere in the app.
     */
    public void setTags(List<ProParamsModel> tags, Context context) {
        removeAllViews();
        if (tags == null || tags.isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int iconHeight = (int) (ICON_HEIGHT_DP * density + 0.5f);
        int gap = (int) (GAP_DP * density + 0.5f);

        for (int i = 0; i < tags.size(); i++) {
            ProParamsModel model = tags.get(i);
            if (model == null) {
                continue;
            }
            LayoutParams params;
            if (!TextUtils.isEmpty(model.parmsImageUrl)) {
                ImageView icon = new ImageView(getContext());
                icon.setAdjustViewBounds(true);
                icon.setMaxHeight(iconHeight);
                icon.setMaxWidth((int) (ICON_MAX_WIDTH_DP * density + 0.5f));
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, iconHeight);
                params.rightMargin = gap;
                addView(icon, params);
                ImageLoader.getInstance().displayImage(model.parmsImageUrl, icon,
                        BitmapUtil.setConfigBitmap(context));
            } else if (!TextUtils.isEmpty(model.paramsTitle)) {
                TextView text = new TextView(getContext());
                text.setSingleLine(true);
                text.setGravity(Gravity.CENTER);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                text.setTextColor(getResources().getColor(R.color.simple_text_color_white));
                text.setBackgroundResource(R.drawable.tag_background);
                text.setPadding(gap, 0, gap, 0);
                text.setText(model.paramsTitle);
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, iconHeight);
                params.rightMargin = gap;
                addView(text, params);
            }
        }
    }
}
