package com.velroria.gtb.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.product.ProParamsModel;
import com.velroria.gtb.utils.BitmapUtil;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

/**
 * Label tags on the product detail page, laid out left to right and wrapped onto new rows. A
 * label with a picture (parmsImageUrl) shows the picture, 18dp high; any other label shows its
 * title in the item_tag_style tag. Tags are for display only and take no clicks; the flow layout
 * of the tag library lays them out.
 */
public class ProDetailActivityTagView extends FlowLayout {

    private static final int ICON_HEIGHT_DP = 18;
    private static final int ICON_MARGIN_DP = 4;

    private final LayoutInflater mInflater;

    public ProDetailActivityTagView(Context context) {
        this(context, null);
    }

    public ProDetailActivityTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProDetailActivityTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces all tags with one per label, in list order. A null or empty list leaves the view
     * empty; labels with neither a picture nor a title are skipped.
     */
    public void setTags(List<ProParamsModel> tags) {
        removeAllViews();
        if (tags != null) {
            float density = getResources().getDisplayMetrics().density;
            int iconHeight = (int) (ICON_HEIGHT_DP * density + 0.5f);
            int margin = (int) (ICON_MARGIN_DP * density + 0.5f);
            for (int i = 0; i < tags.size(); i++) {
                ProParamsModel model = tags.get(i);
                if (model == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(model.parmsImageUrl)) {
                    ImageView icon = new ImageView(getContext());
                    icon.setAdjustViewBounds(true);
                    icon.setMaxHeight(iconHeight);
                    icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    MarginLayoutParams params = new MarginLayoutParams(
                            LayoutParams.WRAP_CONTENT, iconHeight);
                    params.setMargins(margin, margin, margin, margin);
                    addView(icon, params);
                    ImageLoader.getInstance().displayImage(model.parmsImageUrl, icon,
                            BitmapUtil.setConfigBitmap(getContext()));
                } else if (!TextUtils.isEmpty(model.paramsTitle)) {
                    // Inflated against this view so the layout's margins are kept.
                    TextView tag = (TextView) mInflater.inflate(R.layout.item_tag_style, this, false);
                    tag.setText(model.paramsTitle);
                    addView(tag);
                }
            }
        }
        requestLayout();
        invalidate();
    }
}
