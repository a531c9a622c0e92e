/*
 * Counts down on a TextView, showing the remaining seconds through TICK_FORMAT once per tick and
 * notifying an optional TimerListener. Every start overload converts to milliseconds and ends in
 * startInTimeMillis, which cancels any running TickTimer before creating a new one. stop, called
 * on finish and on detach, cancels and drops it.
 */
package com.velroria.gtb.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 时间倒计时控件
 *
 */
public class TimeTickerView extends TextView {

    public static final int CART_FLAG = 0;
	public static final int ORDER_FLAG = 1;

	private long totalLeavingTime;
	private long lastReadTime;
	private TickTimer timer;
	private Context mContext;
	private int mTextSyle = 0;
	private int type = CART_FLAG;
	private static final String TICK_FORMAT = "%s秒后重新获取";
	private String flag = "";
	
	public TimeTickerView(Context context) {
		super(context);
		this.mContext = context;
	}

	public TimeTickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public TimeTickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	/**
	 * 倒计时处理（数据定制化）
	 * @param timeOut  秒
	 */
	@Deprecated
	public void start(long timeOut, int type, String flag) {
		// Stores type and flag, then starts like start(timeOut), in seconds.
		this.type = type;
		this.flag = flag;
		start(timeOut);
	}

	/**
	 * 倒计时处理（数据定制化）
	 * @param timeOut  秒
	 */
	public void start(long timeOut) {
		start(timeOut, 1000);
	}

	/**
	 * 倒计时处理（数据定制化）
	 * @param timeOut  毫秒
	 */
	public void startInTimeMillis(long timeOut) {
		startInTimeMillis(timeOut, 1000);
	}

	/**
	 * 倒计时处理（数据+样式定制化）
	 * @param timeOut  秒
	 * @param interval 间隔时间 毫秒
	 */
	public void start(long timeOut, long interval) {
		// Seconds become milliseconds, so 30 gives 30000.
		startInTimeMillis(1000 * timeOut, interval);
	}

	/**
	 * 倒计时处理（数据+样式定制化）
	 * @param timeOut 毫秒
	 * @param interval 间隔时间
	 */
	public void startInTimeMillis(long timeOut, long interval) {
		// Cancelling first keeps two timers from writing to the text.
		if (timer != null) {
			timer.cancel();
		}
		totalLeavingTime = timeOut;
		lastReadTime = SystemClock.elapsedRealtime();
		long tickinterval = (interval > 0) ? interval : 1000;
		// A zero or negative time creates no timer and leaves the text unchanged.
		if (totalLeavingTime > 0) {
			timer = new TickTimer(totalLeavingTime, tickinterval);
			timer.start();
		}
	}

	/**
	 * 停止倒计时
	 * <br/>
	 * 重设倒计时：先调用stop() 结束倒计时，
	 * 再调用start(long timeout, long interval)重新开始倒计时
	 */
	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		totalLeavingTime = 0;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stopping on detach ends ticks that would otherwise keep setting the text.
		stop();
	}

	private TimerListener timerListener;

	public void setTimerListener(TimerListener listener) {
		timerListener = listener;
	}

	public static interface TimerListener {
		/**
		 * 计时
		 * @param leaving  剩余时间,毫秒
		 */
		public void onTick(long leaving);

		/**
		 * 计时完成
		 */
		public void onFinish();
	}

	public static class SimpleTimerListener implements TimerListener {
		@Override
		public void onTick(long leaving) {}

		@Override
		public void onFinish() {}

	}

	private class TickTimer extends CountDownTimer {

		int sec,min;
		long leaving ;

		public TickTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// Example: 65000 ms gives s = 65, sec = 5 and min = 1; whole hours are dropped by the
			// % 60.
			long s  = millisInFuture/1000;
			sec = (int) (s%60);
			min = (int)((s/60)%60);
			setText(getHeader(min, sec));

		}

		private SpannableString getHeader(int min2, int sec2) {

			// Only the seconds reach the format, so minutes never appear in the text.
			String value = String.format(TICK_FORMAT,formatTime(sec2));

			return new SpannableString(value);
		}

		private String formatTime(int t) {
			if (t<10) {
				return "0"+t;
			} else {
				return Integer.toString(t);
			}
		}

		@Override
		public void onTick(long r) {

			leaving = r;

			int m,s;
            m=min;
			// Each tick removes exactly one second from the stored counters, whatever the interval
			// or r is; sec 0 with min 1 becomes 59 with min 0.
			s = sec-1;
			if (sec==0) {
				s = 59;
				m = m-1;
				// At 0 minutes and 0 seconds the tick returns without updating the text or calling
				// the listener.
				if (min==0) {
					return;
				}
			}
			setText(getHeader(m, s));
			min=m;
			sec=s;
			if (timerListener != null) {
				timerListener.onTick(r);
			}
		}

		@Override
		public void onFinish() {
			// Shows zero seconds, then stop clears the timer before the listener is told.
			setText(getHeader(0, 0));
			stop();
			if (timerListener != null) {
				timerListener.onFinish();
			}
		}

	}

}
