/*
 * Turns a HomePageEntity into list rows and binds them to two row layouts. trasforData splits
 * classes into rows of up to four and activityList into rows of up to two, and wraps each row in a
 * HomePageData tagged with its kind. getView picks the layout from that tag, looks up the row's
 * child views into shared fields and then fills them, so the lookup must run before the fill on
 * the same convertView. A click on a category cell or an activity image stores values on the
 * product controller and then opens a screen through the product flow. Until trasforData runs,
 * getCount reports zero.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.renralia.gtb.base.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.product.HomePageEntity;
import com.velroria.gtb.model.entity.product.HomePageEntity.ActivityInfo;
import com.velroria.gtb.model.entity.product.HomePageEntity.TypesInfo;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.utils.BitmapUtil;
import com.velroria.gtb.utils.ViewTextUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 功能：主页
 * 类名：HomePageAdapter
 */
public class HomePageAdapter extends BaseAdapter {

    protected Context mContext;
    /**
     * Rows in display order, with all category rows first and all activity rows after them; null
     * until the first trasforData call.
     */
    private List<HomePageData> data;
    /**
     * Cells per category row; the category layout binds exactly four cells, so any value above
     * four would leave entries that are never shown.
     */
    private int typeColums = 4;
    /**
     * Cells per activity row, matching the two images bound in initActivityData.
     */
    private int activityColums = 2;

    /**
     * Child views of the row being bound; every getView call overwrites them, so they are only
     * valid between the find and init calls for one row.
     */
    private LinearLayout ll_homepage_type_name1;
    private LinearLayout ll_homepage_type_name2;
    private LinearLayout ll_homepage_type_name3;
    private LinearLayout ll_homepage_type_name4;
    private TextView tv_homepage_type_name1;
    private TextView tv_homepage_type_name2;
    private TextView tv_homepage_type_name3;
    private TextView tv_homepage_type_name4;
    private ImageView iv_homepage_type_iamge1;
    private ImageView iv_homepage_type_iamge2;
    private ImageView iv_homepage_type_iamge3;
    private ImageView iv_homepage_type_iamge4;
    private ImageView iv_item_activity_image1;
    private ImageView iv_item_activity_image2;
    private View view_line;


    public HomePageAdapter(Context context) {
        mContext = context;
    }

    /**
     * Rebuilds every row from obj. The old rows are cleared first. A null obj leaves the list
     * empty and notifies before returning.
     */
    public void trasforData(HomePageEntity obj) {

        if (data == null) {
            data = new ArrayList<HomePageData>();
        }
        data.clear();

        if (obj == null) {
            notifyDataSetChanged();
            return;
        }

        /******
         * 大类数据组装
         *******/
        List<TypesInfo> typy = null;
        // A null or empty classes list simply produces no category rows.
        if (obj.classes != null && obj.classes.size() != 0) {
            for (int i = 0; i < obj.classes.size(); i++) {
                // Each index divisible by typeColums starts a new row, which is added to data at
                // once and filled by the following indices. Example: six classes give rows [0..3]
                // and [4,5], and cells three and four of the second row are hidden at bind time.
                if (i % typeColums == 0) {
                    typy = new ArrayList<TypesInfo>(typeColums);
                    typy.add(obj.classes.get(i));
                    HomePageData typeRow = new HomePageData(Data_BigType, typy);
                    data.add(typeRow);
                    continue;
                }
                // typy is non-null here because index 0 always takes the branch above first.
                typy.add(obj.classes.get(i));
            }
        }

        /******
         * 活动列表（搞活动的数据）
         *******/
        List<ActivityInfo> activity = null;
        if (obj.activityList != null&&obj.activityList.size()!=0) {
            for (int i = 0; i < obj.activityList.size(); i++) {
                // Same grouping with two columns: five activities give rows [0,1], [2,3] and [4].
                if (i % activityColums == 0) {
                    activity = new ArrayList<ActivityInfo>(activityColums);
                    activity.add(obj.activityList.get(i));
                    HomePageData activityRow = new HomePageData(Data_Different_District, activity);
                    data.add(activityRow);
                    continue;
                }
                activity.add(obj.activityList.get(i));
            }
        }

        // One notification after both groups are built, so the list redraws once.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }


    @Override
    public int getViewTypeCount() {
        return Data_Count;
    }

    @Override
    public int getItemViewType(int position) {

        // -1 is returned only when there are no rows; getView sends it to the default case.
        if (data == null||data.size()==0) {
            return -1;
        }

        // The kind comes from the row's stored tag, which lets the list hand back a recycled
        // convertView inflated for the same kind.
        return data.get(position).dataType;
    }

    @Override
    public HomePageData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each case inflates its own layout when convertView is null and otherwise reuses it,
        // relying on the view type to match.
        int type = getItemViewType(position);

        switch (type) {
            case Data_BigType:// 大类数据
                convertView = getBigTypeView(position, convertView, parent);
                break;

            case Data_Different_District:// 活动列表
                convertView = getActivityView(position, convertView, parent);
                break;

            default:
                // A type other than the two row kinds yields no view.
                return null;
        }

        return convertView;
    }

    private View getBigTypeView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_homepage_type_item, parent, false);
        }

        // initBigTypeData writes through the fields this call sets, so the order of these two
        // calls matters.
        findBigTypeViews(position, convertView);

        initBigTypeData(position, convertView);

        return convertView;
    }

    private void findBigTypeViews(int position, View convertView) {
        tv_homepage_type_name1 = ViewHolderUtil.get(convertView, R.id.tv_homepage_type_name1);
        tv_homepage_type_name2 = ViewHolderUtil.get(convertView, R.id.tv_homepage_type_name2);
        tv_homepage_type_name3 = ViewHolderUtil.get(convertView, R.id.tv_homepage_type_name3);
        tv_homepage_type_name4 = ViewHolderUtil.get(convertView, R.id.tv_homepage_type_name4);

        iv_homepage_type_iamge1 = ViewHolderUtil.get(convertView, R.id.iv_homepage_type_iamge1);
        iv_homepage_type_iamge2 = ViewHolderUtil.get(convertView, R.id.iv_homepage_type_iamge2);
        iv_homepage_type_iamge3 = ViewHolderUtil.get(convertView, R.id.iv_homepage_type_image3);
        iv_homepage_type_iamge4 = ViewHolderUtil.get(convertView, R.id.iv_homepage_type_iamge4);

        ll_homepage_type_name1 = ViewHolderUtil.get(convertView, R.id.ll_homepage_type_name1);
        ll_homepage_type_name2 = ViewHolderUtil.get(convertView, R.id.ll_homepage_type_name2);
        ll_homepage_type_name3 = ViewHolderUtil.get(convertView, R.id.ll_homepage_type_name3);
        ll_homepage_type_name4 = ViewHolderUtil.get(convertView, R.id.ll_homepage_type_name4);

    }

    private void initBigTypeData(int position, View convertView) {
        // The cast holds because this path is reached only for Data_BigType rows, whose detail
        // trasforData built as a List of TypesInfo.
        List<TypesInfo> info = (List<TypesInfo>) data.get(position).dataDetail;

        if (info == null) {
            return;
        }

        // Each of the four cells is filled in its own try block. When the row has fewer entries,
        // info.get throws, and the catch hides that cell and clears its text so a recycled view
        // does not keep an earlier row's category. Example: a two-entry row fills cells one and
        // two and hides three and four.
        try {
            ViewUtils.setViewVisible(ll_homepage_type_name1);
            ViewTextUtils.setText(tv_homepage_type_name1, info.get(0).name);

            // The URL is kept as the view's tag, and a load starts only when it differs, so
            // rebinding the same row does not reload the image; a null img throws on equals and
            // hides the cell.
            String url = info.get(0).img;
            if (!url.equals(iv_homepage_type_iamge1.getTag())) {
                iv_homepage_type_iamge1.setTag(url);
                ImageLoader.getInstance().displayImage(url, iv_homepage_type_iamge1, BitmapUtil.setConfigOfBitmap(mContext, R.drawable.large_category_default_icon));
            }//设置图片

            // The listener captures this entry's id and is replaced on every bind, so a recycled
            // cell opens the category it now shows.
            setBigTypeListener(ll_homepage_type_name1, info.get(0).id);
        } catch (Exception e) {
            ViewUtils.setViewInvisible(ll_homepage_type_name1);
            ViewTextUtils.setText(tv_homepage_type_name1, "");
        }//设置第一个文字

        try {
            ViewTextUtils.setText(tv_homepage_type_name2, info.get(1).name);

            String url = info.get(1).img;
            // For this cell and the third one, the URL tag is kept on the cell's LinearLayout
            // rather than on its ImageView.
            if (!url.equals(ll_homepage_type_name2.getTag())) {
                ll_homepage_type_name2.setTag(url);
                ImageLoader.getInstance().displayImage(url, iv_homepage_type_iamge2, BitmapUtil.setConfigOfBitmap(mContext, R.drawable.large_category_default_icon));
            }//设置图片


            setBigTypeListener(ll_homepage_type_name2, info.get(1).id);

            // In this cell the view is made visible only after the fill succeeds, while the other
            // cells make it visible first.
            ViewUtils.setViewVisible(ll_homepage_type_name2);
        } catch (Exception e) {
            ViewUtils.setViewInvisible(ll_homepage_type_name2);
            ViewTextUtils.setText(tv_homepage_type_name2, "");
        }//设置第二个文字

        try {
            ViewUtils.setViewVisible(ll_homepage_type_name3);
            ViewTextUtils.setText(tv_homepage_type_name3, info.get(2).name);

            String url = info.get(2).img;
            if (!url.equals(ll_homepage_type_name3.getTag())) {
                ll_homepage_type_name3.setTag(url);
                ImageLoader.getInstance().displayImage(url, iv_homepage_type_iamge3, BitmapUtil.setConfigOfBitmap(mContext, R.drawable.large_category_default_icon));
            }//设置图片


            setBigTypeListener(ll_homepage_type_name3, info.get(2).id);
        } catch (Exception e) {
            ViewUtils.setViewInvisible(ll_homepage_type_name3);
            ViewTextUtils.setText(tv_homepage_type_name3, "");
        }//设置第三个文字

        try {
            ViewUtils.setViewVisible(ll_homepage_type_name4);
            ViewTextUtils.setText(tv_homepage_type_name4, info.get(3).name);

            String url = info.get(3).img;
            if (!url.equals(iv_homepage_type_iamge4.getTag())) {
                iv_homepage_type_iamge4.setTag(url);
                ImageLoader.getInstance().displayImage(url, iv_homepage_type_iamge4, BitmapUtil.setConfigOfBitmap(mContext, R.drawable.large_category_default_icon));
            }//设置图片


            setBigTypeListener(ll_homepage_type_name4, info.get(3).id);
        } catch (Exception e) {
            ViewUtils.setViewInvisible(ll_homepage_type_name4);
            ViewTextUtils.setText(tv_homepage_type_name4, "");
        }//设置第四个文字

    }

    private View getActivityView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.homepage_prosales_layout, parent, false);
        }

        findActivityViews(position, convertView);

        initActivityData(position, convertView);

        return convertView;
    }

    private void initActivityData(int position, View convertView) {
        // The cast holds because this path is reached only for Data_Different_District rows, whose
        // detail is a List of ActivityInfo.
        List<ActivityInfo> info = (List<ActivityInfo>) data.get(position).dataDetail;

        if (info == null) {
            return;
        }

        // The divider shows only under the final row in data. When any activities exist, that row
        // is always an activity row, because activity rows are appended after the category rows.
        if (position == data.size()-1){
            view_line.setVisibility(View.VISIBLE);
        }else {
            view_line.setVisibility(View.GONE);
        }//设置线是否存在

        // Same per-cell try pattern: with an odd activity count the last row holds one entry, so
        // info.get(1) throws and the second image is hidden.
        try {
            ViewUtils.setViewVisible(iv_item_activity_image1);

            // The tag comparison skips reloading an image the view already shows; a null adPicUrl
            // throws and hides the image.
            String url = info.get(0).adPicUrl;
            if (!url.equals(iv_item_activity_image1.getTag())) {
                iv_item_activity_image1.setTag(url);
                ImageLoader.getInstance().displayImage(url, iv_item_activity_image1, BitmapUtil.setConfigOfBitmap(mContext, R.drawable.sales_district_default_icon));
            }//设置图片

            setActivityListener(iv_item_activity_image1,info.get(0));

        } catch (Exception e) {
            ViewUtils.setViewInvisible(iv_item_activity_image1);
        }//设置第一个图片

        try {
            ViewUtils.setViewVisible(iv_item_activity_image2);

            String url = info.get(1).adPicUrl;
            if (!url.equals(iv_item_activity_image2.getTag())) {
                iv_item_activity_image2.setTag(url);
                ImageLoader.getInstance().displayImage(url, iv_item_activity_image2, BitmapUtil.setConfigOfBitmap(mContext, R.drawable.sales_district_default_icon));
            }//设置图片

            setActivityListener(iv_item_activity_image2,info.get(1));
        } catch (Exception e) {
            ViewUtils.setViewInvisible(iv_item_activity_image2);
        }//设置第二个图片
    }

    private void findActivityViews(int position, View convertView) {

        iv_item_activity_image1 = ViewHolderUtil.get(convertView, R.id.iv_item_activity_image1);
        iv_item_activity_image2 = ViewHolderUtil.get(convertView, R.id.iv_item_activity_image2);

        view_line = ViewHolderUtil.get(convertView,R.id.view_line);

    }

    /**
     * The id is captured when the cell is bound. On click it is stored on the product controller
     * first, and only then does the product flow enter the category screen with mContext.
     */
    private void setBigTypeListener(LinearLayout view, final String id) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ProductCreator.getProductController().setLargeCategoryId(id);
                ProductCreator.getProductFlow().enterLargeCategory(mContext);
            }
        });

    }

    /**
     * On click, the activity's adName and adUrl are stored on the product controller before the
     * product flow enters the web view screen with mContext.
     */
    private void setActivityListener(ImageView view, final ActivityInfo info) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductCreator.getProductController().setH5Title(info.adName);
                ProductCreator.getProductController().setRequestH5Url(info.adUrl);
                ProductCreator.getProductFlow().enterCommWebView(mContext);

            }
        });
    }

    /**
     * 封装请求所得到的数据
     */
    public class HomePageData {
        /**
         * Either Data_BigType or Data_Different_District, as set in trasforData.
         */
        public int dataType;// 数据类型
        /**
         * A List of TypesInfo (up to four entries) or of ActivityInfo (up to two), depending on
         * dataType.
         */
        public Object dataDetail;//数据内容

        public HomePageData(int dataType, Object dataDetail) {
            this.dataDetail = dataDetail;
            this.dataType = dataType;
        }
    }

    /**
     * 数据类型：大类
     */
    private final int Data_BigType = 0;

    /**
     * 数据类型：活动列表（广告）
     */
    private final int Data_Different_District = 1;

    /**
     * 数据类型：总共
     */
    private final int Data_Count = 2;

}
