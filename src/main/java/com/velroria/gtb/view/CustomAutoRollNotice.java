/*
 * Shows news titles one at a time in a ViewFlipper that slides them in and out automatically. init
 * stores the list, inflates the flipper layout into this LinearLayout and starts flipping. It then
 * posts a message whose handler calls bindNotices, which adds one centred single-line TextView per
 * news item. Each title gets a click listener carrying its url and title, which it passes to
 * disPlayNoticeContent.
 */
package com.velroria.gtb.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.product.GtbNews;

import java.util.List;

public class CustomAutoRollNotice extends LinearLayout {
	
	private static final String TAG = "LILITH";
	private Context mContext;
	
	public CustomAutoRollNotice(Context context) {
		super(context);
		this.mContext = context;	
	}
	
	public CustomAutoRollNotice(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	

	private View scrollTitleView;
	
	// 自动回滚控件
	private ViewFlipper viewFlipper;

	// 存放通知类型和通知信
	private List<GtbNews> gtbNewsList;

	private Intent intent;

	/**
	 * Created without a Looper argument, so it runs on the thread that constructed the view;
	 * bindNotices therefore runs after init returns, on a later pass of that thread's message
	 * loop.
	 */
	Handler mHandler = new Handler() {		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				bindNotices();
			}
		}
	};

	/**
	 * Clears the flipper first so that binding again does not duplicate titles; a null or empty
	 * list leaves the flipper empty.
	 */
	protected void bindNotices() {
		viewFlipper.removeAllViews();

		if(null == gtbNewsList) return;	
		if(null == gtbNewsList || gtbNewsList.size() == 0) return;

		for (int i = 0; i < gtbNewsList.size(); i++){
			String messageBody = gtbNewsList.get(i).newsTitle;
			TextView view = new TextView(mContext);
			view.setGravity(Gravity.CENTER);
			view.setTextColor(getResources().getColor(R.color.simple_text_color1));
			view.setTextSize(16);
			// Long titles are cut to one line ending in an ellipsis.
			view.setSingleLine(true);
			view.setEllipsize(TextUtils.TruncateAt.END);
			view.setText(messageBody);
			NoticeTitleOnClickListener noticeTitleOnClickListener = new NoticeTitleOnClickListener(mContext,gtbNewsList.get(i).newsUrl,gtbNewsList.get(i).newsTitle);
			view.setOnClickListener(noticeTitleOnClickListener);

			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);		
			viewFlipper.addView(view, params); 
		}
	}

	/**
	 * Each call adds another inflated layout to this view, because bindLinearLayout does not
	 * remove earlier ones. bindLinearLayout runs before the message is sent so that viewFlipper is
	 * set when bindNotices runs.
	 */
	public void init(List<GtbNews> gtbNewsList) {
		this.gtbNewsList = gtbNewsList;
		
		bindLinearLayout();
		Message message = new Message();
		message.what = 1;
		mHandler.sendMessage(message);
	}

	public void bindLinearLayout()
	{
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		scrollTitleView = layoutInflater.inflate(R.layout.custom_auto_roll_notice_layout, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);	
		this.addView(scrollTitleView, params);
				
		viewFlipper = (ViewFlipper) scrollTitleView.findViewById(R.id.flipper_scrollTitle);
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.news_slide_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.news_slide_out));
		// Flipping starts before any titles exist; the flipper cycles through whatever children
		// bindNotices adds later.
		viewFlipper.startFlipping();
	}
	
	class NoticeTitleOnClickListener implements OnClickListener {
		
		private Context context;
		private String newsUrl;
		private String newsTitle;
		/**
		 * The two-argument form leaves newsTitle null, which disPlayNoticeContent treats the same
		 * as an empty title.
		 */
		public NoticeTitleOnClickListener(Context context,String newsUrl) {
			this.context = context;
			this.newsUrl = newsUrl;
		}
		
		public NoticeTitleOnClickListener(Context context,String newsUrl,String newsTitle) {
			this.context = context;
			this.newsUrl = newsUrl;
			this.newsTitle = newsTitle;
		}
		
		@Override
		public void onClick(View v) {
			disPlayNoticeContent(context,newsUrl,newsTitle);
		}
	}
	
	/**
	 * The matching branch has an empty body, so clicking a title has no visible effect whether or
	 * not its url and title are set.
	 */
	public void disPlayNoticeContent(Context context,String newsUrl,String newsTitle) {
		if(newsTitle != null && !newsTitle.equals("") && newsUrl != null && !newsUrl.equals("")) {
		}
		
	}

	/**
	 * Returns at once without loading anything.
	 */
	public void getPublicNotices() {
		return;
	}
}
