/*
 * Delivery-time picker with three day buttons and AM/PM buttons, where each day button carries a
 * DeliveryTime as its tag. setDeliveryTimeVisible binds the list to the day buttons, and initCheck
 * selects the first day whose dayTime flag is set. Selecting a day makes its entry currentRule and
 * selects a time slot, falling back to the other slot when the rule disallows it. The choice is
 * kept in currentDayCheck and currentTimeCheck. setUnCheckable greys and disables every button,
 * and setDefaultChecked re-enables them and restores the previous day and slot through
 * currentDefaultTime.
 */
package com.velroria.gtb.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.order.OrderConfirmEntity.DeliveryTime;
import com.velroria.gtb.utils.ViewSimpleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 送货时间
 * 
 * 
 */
public class GtbOrderTimeView extends RelativeLayout {
	private TextView order_confirm_time_today, order_confirm_time_tomorrow, order_confirm_time_aftertomorrow;
	private TextView order_confirm_time_am, order_confirm_time_pm;
	private List<TextView> dayViews;
	private List<TextView> timeViews;
	private View currentCheckDayView; // 当前的选中天
	private String currentDayCheck = null;
	/**
	 * -1 means no slot chosen, 0 AM, 1 PM; getCurrentTimeCheck returns it as a string.
	 */
	private int currentTimeCheck = -1;
	private DeliveryTime currentRule;// 当前的配送规则
	private int RuleTag = 0;
	/**
	 * Slot to re-apply on the next day selection, -1 when none; set by setDefaultChecked and
	 * cleared once used.
	 */
	private int currentDefaultTime = -1;

	public View getCurrentCheckDayView() {
		return currentCheckDayView;
	}

	public GtbOrderTimeView(Context context) {
		super(context);
		init();
	}

	public GtbOrderTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GtbOrderTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	public int getCurrentDefaultTime() {
		return currentDefaultTime;
	}

	private void init() {
		initView();
		initListens();
	}

	private void initView() {
		inflate(getContext(), R.layout.view_order_time, this);
		dayViews = new ArrayList<>();
		timeViews = new ArrayList<>();

		order_confirm_time_today = (TextView) findViewById(R.id.order_confirm_time_today);
		order_confirm_time_tomorrow = (TextView) findViewById(R.id.order_confirm_time_tomorrow);
		order_confirm_time_aftertomorrow = (TextView) findViewById(R.id.order_confirm_time_aftertomorrow);
		dayViews.add(order_confirm_time_today);
		dayViews.add(order_confirm_time_tomorrow);
		dayViews.add(order_confirm_time_aftertomorrow);

		order_confirm_time_am = (TextView) findViewById(R.id.order_confirm_time_am);
		order_confirm_time_pm = (TextView) findViewById(R.id.order_confirm_time_pm);
		timeViews.add(order_confirm_time_am);
		timeViews.add(order_confirm_time_pm);

	}

	private void initListens() {
		order_confirm_time_today.setOnClickListener(onClick);
		order_confirm_time_tomorrow.setOnClickListener(onClick);
		order_confirm_time_aftertomorrow.setOnClickListener(onClick);
		order_confirm_time_am.setOnClickListener(onTimeClick);
		order_confirm_time_pm.setOnClickListener(onTimeClick);
	}

	public String getCurrentDayCheck() {
		return currentDayCheck;
	}

	public String getCurrentTimeCheck() {
		return String.valueOf(currentTimeCheck);
	}

	private OnClickListener onTimeClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			perFromTimeViewClick(v);
		}
	};

	private OnClickListener onClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			perFromDayViewClick(v);
		}
	};

	private void perFromTimeViewClick(View v) {
		// An unavailable slot redirects the choice to the other slot. Reads currentRule, so the
		// click is ignored until a day is selected.
		if (currentRule == null) {
			return;
		}
		if (v == order_confirm_time_am && !currentRule.periodAM) {
			// E.g. clicking AM on a day with periodAM false selects PM instead.
			setCheckTimeView(order_confirm_time_pm);
			return;
		} else if (v == order_confirm_time_pm && !currentRule.periodPM) {
			setCheckTimeView(order_confirm_time_am);
			return;
		}
		setCheckTimeView(v);
	}

	private void perFromDayViewClick(View v) {
		// Day views that never received a tag return null here and are skipped.
		DeliveryTime deliveryTime = (DeliveryTime) v.getTag();
		if (deliveryTime == null || !deliveryTime.dayTime) {
			return;
		}
		setCheckDayView(v);
	}

	public void setDeliveryTimeVisible(List<DeliveryTime> deliveryTimeList) {
		// With 3 entries each day button gets one, in order. With 2, the first button is hidden
		// and the entries fill the last two. Any other size hides the first two buttons and shows
		// only entry 0, so an empty list fails on get(0).
		if (deliveryTimeList.size() == 3) {
			order_confirm_time_today.setTag(deliveryTimeList.get(0));
			order_confirm_time_tomorrow.setTag(deliveryTimeList.get(1));
			order_confirm_time_aftertomorrow.setTag(deliveryTimeList.get(2));

			order_confirm_time_today.setText(deliveryTimeList.get(0).dayTimeName);
			order_confirm_time_tomorrow.setText(deliveryTimeList.get(1).dayTimeName);
			order_confirm_time_aftertomorrow.setText(deliveryTimeList.get(2).dayTimeName);

		} else if (deliveryTimeList.size() == 2) {
			order_confirm_time_today.setVisibility(View.GONE);

			order_confirm_time_tomorrow.setTag(deliveryTimeList.get(0));
			order_confirm_time_aftertomorrow.setTag(deliveryTimeList.get(1));

			order_confirm_time_tomorrow.setText(deliveryTimeList.get(0).dayTimeName);
			order_confirm_time_aftertomorrow.setText(deliveryTimeList.get(1).dayTimeName);

		} else {
			order_confirm_time_today.setVisibility(View.GONE);
			order_confirm_time_tomorrow.setVisibility(View.GONE);
			order_confirm_time_aftertomorrow.setTag(deliveryTimeList.get(0));
			order_confirm_time_aftertomorrow.setText(deliveryTimeList.get(0).dayTimeName);
		}
		initCheck();
	}

	private void initCheck() {
		// 循环找到可点击的项
		for (int i = 0; i < dayViews.size(); i++) {
			perFromDayViewClick(dayViews.get(i));
			// Stops once currentDayCheck is non-empty; untagged or unavailable days do not set it.
			if (!TextUtils.isEmpty(currentDayCheck)) {
				return;
			}
		}
	}

	private void setUnableCheck(TextView tv) {
		ViewSimpleUtils.setBackgroundResource(tv, R.drawable.simple_radius_grey_bg);
		tv.setTextColor(getResources().getColor(R.color.simple_text_color7));
	}

	private void setUnChecked(TextView tv) {
		ViewSimpleUtils.setBackgroundResource(tv, R.drawable.simple_radius_bg_edittext);
		tv.setTextColor(getResources().getColor(R.color.simple_text_color2));
	}

	private void setDayViewUnChecked(TextView tv) {
		DeliveryTime deliveryTime = (DeliveryTime) tv.getTag();
		if (deliveryTime == null || !deliveryTime.dayTime) {
			setUnableCheck(tv);
		} else {
			setUnChecked(tv);
		}
	}

	/**
	 * Reads currentRule without a null check, so it is only reached through setCheckTimeView after
	 * perFromTimeViewClick has confirmed a rule.
	 */
	private void setTimeViewUnChecked(TextView tv) {
		if (tv == order_confirm_time_am) {
			if (!currentRule.periodAM) {
				setUnableCheck(tv);
			} else {
				setUnChecked(tv);
			}
		}
		if (tv == order_confirm_time_pm) {
			if (!currentRule.periodPM) {
				setUnableCheck(tv);
			} else {
				setUnChecked(tv);
			}
		}
	}

	private void setChecked(TextView tv) {
		ViewSimpleUtils.setBackgroundResource(tv, R.drawable.simple_choice_yellow_sel);
		tv.setTextColor(getResources().getColor(R.color.simple_bg_color6));
	}

	private void setCheckDayView(View currentView) {
		// 默认
		currentTimeCheck = -1;
		final DeliveryTime deliveryTime = (DeliveryTime) currentView.getTag();

		for (int i = 0; i < dayViews.size(); i++) {
			TextView textView = dayViews.get(i);
			if (currentView == textView) {
				currentCheckDayView = textView;
				setChecked(textView);
				currentDayCheck = deliveryTime.dayTimeName;
				currentRule = deliveryTime;

				// currentTimeCheck was reset to -1 above, so of these three checks only the third
				// one fires: AM is tried first, and perFromTimeViewClick moves to PM when periodAM
				// is false.
				if (currentTimeCheck == 0) {
					perFromTimeViewClick(order_confirm_time_am);
				}
				if (currentTimeCheck == 1) {
					perFromTimeViewClick(order_confirm_time_pm);
				}
				if (currentTimeCheck == -1) {
					perFromTimeViewClick(order_confirm_time_am);
				}
				
				// A stored default then overrides that choice. E.g. after setDefaultChecked with
				// PM saved (1), AM is selected first and PM replaces it. The default is then
				// cleared, so later day clicks follow the AM-first rule again.
				if (currentDefaultTime == 0) {
					perFromTimeViewClick(order_confirm_time_am);
					currentDefaultTime = -1;
				}
				
				if (currentDefaultTime == 1) {
					perFromTimeViewClick(order_confirm_time_pm);
					currentDefaultTime = -1;
				}

			} else {
				// Other days are styled unselected, or greyed when their tag is missing or dayTime
				// is false.
				setDayViewUnChecked(textView);
			}
		}
	}

	private void setCheckTimeView(View v) {
		for (int i = 0; i < timeViews.size(); i++) {
			TextView textView = timeViews.get(i);
			if (v == textView) {
				setChecked(textView);
				if (textView == order_confirm_time_am) {
					currentTimeCheck = 0;
				}
				if (textView == order_confirm_time_pm) {
					currentTimeCheck = 1;
				}
			} else {
				setTimeViewUnChecked(textView);
			}
		}
	}

	/**
	 * Only currentDefaultTime is reset; currentDayCheck, currentTimeCheck and currentCheckDayView
	 * keep the last selection for setDefaultChecked.
	 */
	public void setUnCheckable() {
		currentDefaultTime = -1;
		for (int i = 0; i < dayViews.size(); i++) {
			// Disabled views no longer deliver clicks to the listeners.
			dayViews.get(i).setEnabled(false);
			setUnableCheck(dayViews.get(i));
		}
		for (int i = 0; i < timeViews.size(); i++) {
			timeViews.get(i).setEnabled(false);
			setUnableCheck(timeViews.get(i));
		}
	}

	public void setDefaultChecked() {
		// Saves the slot before the day re-selection resets currentTimeCheck to -1.
		currentDefaultTime = currentTimeCheck;
		// A day must have been selected earlier; a null view would fail on getTag.
		perFromDayViewClick(getCurrentCheckDayView());
		for (int i = 0; i < dayViews.size(); i++) {
			// Enabling only restores clicks, because the day re-selection above has already
			// restyled the day and time buttons.
			dayViews.get(i).setEnabled(true);
		}
		for (int i = 0; i < timeViews.size(); i++) {
			timeViews.get(i).setEnabled(true);
		}
	}
}
