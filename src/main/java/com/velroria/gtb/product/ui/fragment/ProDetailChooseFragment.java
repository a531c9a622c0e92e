/*
 * Shows the product detail screen: a picture banner with page dots, name, prices, HTML
 * description, tags, and tappable rows for activity, slogan, parameters, attributes and services.
 * initData asks the product controller for details by shop id with flag "1", and a successful
 * reply goes through updataUI. updataUI stores the model in mProDetailModel, which onClick reads
 * later, fills each section and hides rows whose data is empty. A "ACTION_SELECT_COMPLETED"
 * broadcast repeats the request with the goods id and flag "0". The reply then refreshes the same
 * views.
 */
package com.velroria.gtb.product.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.product.ProDetailModel;
import com.velroria.gtb.model.entity.product.ProParamsModel;
import com.velroria.gtb.model.request.product.ProDetailPara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.ProDetailPageAdapter;
import com.velroria.gtb.utils.BitmapUtil;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.CustomProDetailActivityInstructDialog;
import com.velroria.gtb.view.CustomProParamDialog;
import com.velroria.gtb.view.CustomServiceInstructDialog;
import com.velroria.gtb.view.ProAddToCartDialog;
import com.velroria.gtb.view.ProDetailActivityTagView;
import com.velroria.gtb.view.ProDetailBannerPager;
import com.velroria.gtb.view.ProDetailServiceTagView;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class ProDetailChooseFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private ProDetailBannerPager vp_proDetail_choose;
	private LinearLayout ll_proDetail_choose_banner_points;
	/**
	 * Index of the dot that is currently highlighted. onPageSelected greys this dot before it
	 * highlights the new one, so it must match the banner's real page; initBannerInfo resets it to
	 * 0 for each non-empty picture list.
	 */
	private int prePosition;
	private boolean isSkip;
	
	private TextView tv_proDetail_proName;
	private TextView tv_proDetail_salePrice;
	private TextView tv_proDetail_salePrice_symbol;
	private TextView tv_proDetail_marketPrice_key;
	private TextView tv_proDetail_marketPrice_vaulue;
	private LinearLayout ll_proDetail_marketPrice;
	private TextView tv_proDetail_proDesc;
	
	private TextView tv_proDetail_activityDesc;
	private TextView tv_proDetail_proParam;
	private TextView tv_proDetail_proAttribute;
	
	private ImageView iv_proDetail_activityPhoto_icon;
	private TextView tv_proDetail_activityPhoto_title;
	private RelativeLayout rl_proDetail_salePrice;
	private RelativeLayout rl_proDetail_activityPhoto;
	private RelativeLayout rl_proDetail_activityDesc;
	private RelativeLayout rl_proDetail_proParam;
	private RelativeLayout rl_proDetail_proAttribute;
	
	private RelativeLayout rl_proDetail_service;
	private ProDetailActivityTagView proDetail_activity_tag;
	private ProDetailServiceTagView proDetail_pro_tagList;
	
	private ScrollView sv_orderDetail_choose;
	
	private List<String> activityTagList;
	private List<ProParamsModel> instructTagList;
	private ImageView iv_proDetail_service_prompt;
	/**
	 * The last model that reached updataUI; it is null until the first successful reply, and the
	 * click handlers read their section data from it.
	 */
	private ProDetailModel mProDetailModel;
	private ProDetailPageAdapter proDetailPageAdapter;
	
	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_prodetail_choose;
	}
	
	@Override
	protected void initView(View view) {
		vp_proDetail_choose = (ProDetailBannerPager) view.findViewById(R.id.vp_proDetail_choose);
		vp_proDetail_choose.setViewPager(vp_proDetail_choose);
		ll_proDetail_choose_banner_points = (LinearLayout) view.findViewById(R.id.ll_proDetail_choose_banner_points);
		
		tv_proDetail_proName = (TextView) view.findViewById(R.id.tv_proDetail_proName);
		tv_proDetail_salePrice = (TextView) view.findViewById(R.id.tv_proDetail_salePrice);
		rl_proDetail_salePrice = (RelativeLayout) view.findViewById(R.id.rl_proDetail_salePrice);
		tv_proDetail_salePrice_symbol = (TextView) view.findViewById(R.id.tv_proDetail_salePrice_symbol);
		tv_proDetail_marketPrice_key = (TextView) view.findViewById(R.id.tv_proDetail_marketPrice_key);
		tv_proDetail_marketPrice_vaulue = (TextView) view.findViewById(R.id.tv_proDetail_marketPrice_vaulue);
		ll_proDetail_marketPrice = (LinearLayout) view.findViewById(R.id.ll_proDetail_marketPrice);
		tv_proDetail_proDesc = (TextView) view.findViewById(R.id.tv_proDetail_proDesc);
		
		rl_proDetail_activityDesc = (RelativeLayout) view.findViewById(R.id.rl_proDetail_activityDesc);
		tv_proDetail_activityDesc = (TextView) view.findViewById(R.id.tv_proDetail_activityDesc);
		
		rl_proDetail_proParam = (RelativeLayout) view.findViewById(R.id.rl_proDetail_proParam);
		rl_proDetail_proAttribute = (RelativeLayout) view.findViewById(R.id.rl_proDetail_proAttribute);
		
		iv_proDetail_activityPhoto_icon = (ImageView) view.findViewById(R.id.iv_proDetail_activityPhoto_icon);
		tv_proDetail_activityPhoto_title = (TextView) view.findViewById(R.id.tv_proDetail_activityPhoto_title);
		rl_proDetail_activityPhoto = (RelativeLayout) view.findViewById(R.id.rl_proDetail_activityPhoto);
		
		tv_proDetail_proParam = (TextView) view.findViewById(R.id.tv_proDetail_proParam);
		tv_proDetail_proAttribute = (TextView) view.findViewById(R.id.tv_proDetail_proAttribute);
		
		iv_proDetail_service_prompt = (ImageView) view.findViewById(R.id.iv_proDetail_service_prompt);
		
		rl_proDetail_service = (RelativeLayout) view.findViewById(R.id.rl_proDetail_service);
		proDetail_activity_tag = (ProDetailActivityTagView) view.findViewById(R.id.proDetail_activity_tag);
		proDetail_pro_tagList = (ProDetailServiceTagView) view.findViewById(R.id.proDetail_pro_tagList);
		sv_orderDetail_choose = (ScrollView) view.findViewById(R.id.sv_orderDetail_choose);
		sv_orderDetail_choose.smoothScrollTo(0, 0);
	}

	@Override
	protected void initListener() {
		rl_proDetail_activityPhoto.setOnClickListener(this);
		rl_proDetail_activityDesc.setOnClickListener(this);
		rl_proDetail_proParam.setOnClickListener(this);
		rl_proDetail_proAttribute.setOnClickListener(this);
		rl_proDetail_service.setOnClickListener(this);
		// Page changes come back to onPageSelected, which keeps the dot row in step with the
		// banner.
		vp_proDetail_choose.setOnPageChangeListener(this);
	}

	@Override
	protected void initData(View view, Bundle savedInstanceState) {
		// Without a shop id no request is made and the views keep their layout defaults; a retry
		// from the fail view ends here as well.
		if(ProductCreator.getProductController().getProShopId() == null){
			return;
		}
		
		// Flag "1" marks the first load; only this flag makes an empty reply show the network
		// error view.
		requestProDetailInfo("1",ProductCreator.getProductController().getProShopId());
	}

	private void requestProDetailInfo(final String isProductId, String shopId) {
		ProDetailPara para = new ProDetailPara();
		para.shopId = shopId;
		para.isProductId = isProductId;
		
		// The progress dialog is shown before every request, whether it is the first load or a
		// reload after a selection.
		SimpleProgressDialog.show(getActivity());
		ProductCreator.getProductController().requestProDetailInfo(para, new GtbAPICallBack() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				// Removes any error view left by an earlier empty reply before the content is
				// filled.
				hideFailView();
				// The reply is cast to ProDetailModel, so the controller must hand this type to
				// onSuccess.
				updataUI((ProDetailModel)result);
			}
			
			@Override
			public void onFailed(Object result) {
				super.onFailed(result);
			}
			
			@Override
			public void onNoneResult() {
				super.onNoneResult();
				// A reload after a selection (flag "0") that comes back empty leaves the current
				// content on screen and shows no error.
				if(isProductId.equals("1")){
					showNetWorkError();
				}
			}
		});
	}
	
	@Override
	public void onFailViewRefesh() {
		super.onFailViewRefesh();
		// initData uses neither argument, so passing nulls just runs the shop-id check and the
		// first request again.
		initData(null, null);
	}
	
	private void updataUI(ProDetailModel model) {
		if(model == null){
			return;
		}
		
		// The model is stored before any view is filled, so clicks see the new data even if a
		// later step throws.
		this.mProDetailModel = model;
		
		// Any exception while filling the views is logged and not rethrown. The completion broadcast at the end
		// is then not sent.
		try {
			initBannerInfo(mProDetailModel.productPics);
			
			ViewTextUtils.setText(tv_proDetail_proName, model.productName);
			
			// The price row and its currency symbol are hidden or shown together, so the symbol
			// never appears without a price.
			if(StringUtils.isEmpty(model.salePrice)){
				rl_proDetail_salePrice.setVisibility(View.GONE);
				tv_proDetail_salePrice_symbol.setVisibility(View.GONE);
			}else{
				rl_proDetail_salePrice.setVisibility(View.VISIBLE);
				tv_proDetail_salePrice_symbol.setVisibility(View.VISIBLE);
				ViewTextUtils.setText(tv_proDetail_salePrice, model.salePrice);
			}
			
			// The market price block depends only on the value; the key label is set only when a
			// value is present.
			if(StringUtils.isEmpty(model.marketPriceValue)){
				ll_proDetail_marketPrice.setVisibility(View.GONE);
			}else{
				ll_proDetail_marketPrice.setVisibility(View.VISIBLE);
				ViewTextUtils.setText(tv_proDetail_marketPrice_key, model.marketPriceKey);
				ViewTextUtils.setText(tv_proDetail_marketPrice_vaulue, model.marketPriceValue);
			}
			
			if(!StringUtils.isEmpty(model.productIntroduce)){
				tv_proDetail_proDesc.setVisibility(View.VISIBLE);
				// The introduction is parsed as HTML, so its markup is shown as formatted text and
				// not as raw tags.
				tv_proDetail_proDesc.setText(Html.fromHtml(model.productIntroduce));
			}else{
				tv_proDetail_proDesc.setVisibility(View.GONE);
			}
			
			// With null or empty labels, setTags is not called and the tag view keeps what it
			// showed before, for example the tags of the model before a reload.
			if(model.labels != null && model.labels.size() != 0){
				proDetail_activity_tag.setTags(model.labels);
			}
			
			if(model.productServiceInstruct != null  && model.productServiceInstruct.proServiceList.size() != 0){
				rl_proDetail_service.setVisibility(View.VISIBLE);
				proDetail_pro_tagList.setTags(model.productServiceInstruct.proServiceList);
			}else{
				rl_proDetail_service.setVisibility(View.GONE);
			}
			
			if(model.productActivitySlogan != null && model.productActivitySlogan.activitySloganList.size() != 0){
				rl_proDetail_activityPhoto.setVisibility(View.VISIBLE);
				// Only the first slogan entry's image is shown, loaded with BitmapUtil's config
				// for a default of 0; the row text is the slogan title.
				ImageLoader.getInstance().displayImage(model.productActivitySlogan.activitySloganList.get(0).parmsImageUrl, iv_proDetail_activityPhoto_icon, BitmapUtil.setConfigOfBitmap(getActivity(), 0));
				ViewTextUtils.setText(tv_proDetail_activityPhoto_title, model.productActivitySlogan.activitySloganTitle);
			}else{
				rl_proDetail_activityPhoto.setVisibility(View.GONE);
			}
			
			// The row is shown whenever the instruct list has entries, but it displays only the
			// title.
			if(model.productActivityInstruct != null && model.productActivityInstruct.activityInstructList.size() != 0){
				rl_proDetail_activityDesc.setVisibility(View.VISIBLE);				
				ViewTextUtils.setText(tv_proDetail_activityDesc, model.productActivityInstruct.activityInstructTitle);
			}else{
				rl_proDetail_activityDesc.setVisibility(View.GONE);
			}
			
			if(model.productParam != null && model.productParam.proParams.size() != 0){
				rl_proDetail_proParam.setVisibility(View.VISIBLE);	
				ViewTextUtils.setText(tv_proDetail_proParam, model.productParam.proParamsTitle);
			}else{
				rl_proDetail_proParam.setVisibility(View.GONE);
			}
			
			// Sent only after every section has been filled without an exception, so listeners can
			// treat it as "detail shown".
			LocalBroadcasts.sendLocalBroadcast("ACTION_PRODETAIL_REQUSTCOMPLETED");
		} catch (Exception e) {
			Log.e("ProDetailChooseFragment", "updataUI failed", e);
		}
	}

	/**
	 * Builds one CENTER_INSIDE ImageView for each picture, each loading picUrl with the banner
	 * default icon, and always installs a new adapter. For a null or empty list the adapter gets
	 * no pages, and the dot row is not rebuilt.
	 */
	private void initBannerInfo(List<ProDetailModel.ProductPic> data) {
		List<ImageView> imageViewList = new ArrayList<ImageView>();
		if(data == null || data.size() == 0){
			// The list is new and already empty here, so the adapter is simply given zero pages.
			imageViewList.clear();
		}else{
			for (int i = 0; i < data.size(); i++) {
				ImageView imageView = new ImageView(getActivity());
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				ImageLoader.getInstance().displayImage(data.get(i).picUrl, imageView, BitmapUtil.setConfigOfBitmap(getActivity(), R.drawable.pro_detail_banner_default_icon));
				imageViewList.add(imageView);
			}
			
			// The dots are rebuilt before child 0 is highlighted; initPoint first removes the old
			// dots, so their number equals the picture count.
			initPoint(data);
			//第一次启动的时候，默认第一个点是选中的
			ll_proDetail_choose_banner_points.getChildAt(0).setBackgroundResource(R.drawable.pager_selected_icon);
			// With dot 0 highlighted, the next onPageSelected greys dot 0 first.
			prePosition = 0;
		}
		
		proDetailPageAdapter = new ProDetailPageAdapter(getActivity(),imageViewList);
		vp_proDetail_choose.setAdapter(proDetailPageAdapter);
	}
	
	private void initPoint(List<ProDetailModel.ProductPic> data) {
		// Old dots are always removed, even when the early return below then adds none.
		ll_proDetail_choose_banner_points.removeAllViews();
		if(data == null || data.size() == 0){
			return;
		}
		
		for (int i = 0,size = data.size(); i < size; i++) {
			ImageView view = new ImageView(getActivity());
			// LinearLayout.LayoutParams takes pixels, so each dot is 15×15 px with 5 px of space
			// before it, whatever the screen density.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
			params.leftMargin = 5;
			view.setLayoutParams(params);
			view.setBackgroundResource(R.drawable.pager_not_selected_icon);
			ll_proDetail_choose_banner_points.addView(view);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each row opens its view only when its data exists; only the attribute dialog receives
		// its data directly, and the others get just the activity.
		switch (v.getId()) {
		case R.id.rl_proDetail_activityDesc:
			if(mProDetailModel.productActivityInstruct != null){
				CustomProDetailActivityInstructDialog.getInstance().showActivityInstructDialog(getActivity());
			}
			break;
			
		case R.id.rl_proDetail_activityPhoto:
			// The slogan flow opens only when the first slogan entry has a non-empty link URL; a
			// slogan with an image and no link does nothing on tap.
			if(mProDetailModel.productActivitySlogan != null && mProDetailModel.productActivitySlogan.activitySloganList != null && mProDetailModel.productActivitySlogan.activitySloganList.size() != 0  && !StringUtils.isEmpty(mProDetailModel.productActivitySlogan.activitySloganList.get(0).parmsLinkUrl)){
				ProductCreator.getProductFlow().enterProDatalSlogan(getActivity());
			}
			break;
			
		case R.id.rl_proDetail_proAttribute:
			if(mProDetailModel != null && mProDetailModel.productAttributes.size() != 0){
				ProAddToCartDialog.getInstance().showAddToCartDialog(getActivity(),mProDetailModel.productAttributes);
			}
			break;
			
		case R.id.rl_proDetail_proParam:
			if(mProDetailModel.productParam != null && mProDetailModel.productParam.proParams.size() != 0){
				CustomProParamDialog.getInstance().showProParamsDialog(getActivity());
			}
			break;
			
		case R.id.rl_proDetail_service:
			if(mProDetailModel.productServiceInstruct.proServiceList.size() != 0){
				CustomServiceInstructDialog.getInstance().showServiceInstructDialog(getActivity());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Example: going from page 0 to page 2 greys dot 0, highlights dot 2 and sets prePosition
		// to 2; there must be a dot for every page index.
		ll_proDetail_choose_banner_points.getChildAt(prePosition).setBackgroundResource(R.drawable.pager_not_selected_icon);
		ll_proDetail_choose_banner_points.getChildAt(position).setBackgroundResource(R.drawable.pager_selected_icon);
		prePosition = position;
	}
	
	@Override
	protected String[] provideBroadcastActions() {
		// Only the selection-completed action is subscribed to; onReceiveBroadcast checks for the
		// same string.
		return new String[]{"ACTION_SELECT_COMPLETED"};
	}
	
	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		super.onReceiveBroadcast(action, intent);
		if(action != null && action.equals("ACTION_SELECT_COMPLETED")){
			// The reload uses the goods id and flag "0", so an empty reply does not replace the
			// shown detail with the error view.
			requestProDetailInfo("0", ProductCreator.getProductController().getProGoodsId());
		}
	}

}
