/*
 * Fluent wrapper around a title bar layout included under R.id.sdk_titlebar. It exposes a title
 * text view and three side text views, one on the left and two on the right, and each of them
 * starts empty and gone. Building a wrapper makes the container visible and caches two icon sizes
 * from resources. TitleBarSide objects then set text, icons scaled to those sizes, and click
 * handlers, and build() shows the side and returns the owning bar for further chaining. A click
 * handler can be a listener, or a target object plus the name of a no-argument method invoked by
 * reflection.
 */
package com.renralia.gtb.customui.titlebar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renralia.gtb.base.utils.ObjectUtils;
import com.renralia.gtb.base.utils.ViewUtils;
import com.renralia.gtb.customui.R;

import java.lang.reflect.Method;

/**
 * 简单的标题栏。
 */
public class SimpleTitleBar {

	private View mTitleBarContainer;
	private Resources mResources;
	/**
	 * Pixel sizes read once from dimension resources: mSideIconSize is used for icon-only sides
	 * and mSideCompoundIconSize for icons shown beside text.
	 */
	private final int mSideIconSize;
	private final int mSideCompoundIconSize;
	private TextView mTitle_TV;
	private ViewGroup mLeft_Container;
	private ViewGroup mRight_Container;
	private TextView mLeft_TV;
	private TextView mRight_TV;
	private TextView mRight2_TV;
	private TitleBarSide mLeft_TBS;
	private TitleBarSide mRight_TBS;
	private TitleBarSide mRight2_TBS;
	/**
	 * These public view ids let a shared click listener tell the title and the first two side
	 * views apart by getId().
	 */
	public static final int ID_TITLE = 		R.id.titlebar_title_tv;
	public static final int ID_LEFT = 		R.id.titlebar_left_tv;
	public static final int ID_RIGHT = 		R.id.titlebar_right_tv;
	
	public static SimpleTitleBar from(Activity activity) {
		// Searches the activity's view hierarchy, so the title bar layout must be included there
		// under R.id.sdk_titlebar.
		return new SimpleTitleBar(activity.findViewById(R.id.sdk_titlebar));
	}
	
	public static SimpleTitleBar from(View rootView) {
		return new SimpleTitleBar(rootView.findViewById(R.id.sdk_titlebar));
	}
	
	SimpleTitleBar(View titlebarContainer) {
		ObjectUtils.checkNullAndThrow(titlebarContainer, "no included titlebar layout");
		mTitleBarContainer = titlebarContainer;
		mTitleBarContainer.setVisibility(View.VISIBLE);
		mResources = titlebarContainer.getResources();
		mSideIconSize = mResources.getDimensionPixelSize(R.dimen.sdk_titlebar_icon_size);
		mSideCompoundIconSize = mResources.getDimensionPixelSize(R.dimen.sdk_titlebar_sideicon_size);
		mTitle_TV = (TextView) mTitleBarContainer.findViewById(ID_TITLE);
		mLeft_Container = (ViewGroup) mTitleBarContainer.findViewById(R.id.titlebar_left_container);
		// Side text views are searched within their containers, so each id must sit inside its own
		// container.
		mLeft_TV = (TextView) mLeft_Container.findViewById(ID_LEFT);
		mRight_Container = (ViewGroup) mTitleBarContainer.findViewById(R.id.titlebar_right_container);
		mRight_TV = (TextView) mRight_Container.findViewById(ID_RIGHT);
		mRight2_TV = (TextView) mRight_Container.findViewById(R.id.titlebar_right2_tv);
		mLeft_TBS = new TitleBarSide(mLeft_TV);
		mRight_TBS = new TitleBarSide(mRight_TV);
		mRight2_TBS = new TitleBarSide(mRight2_TV);
		// default
		mTitle_TV.setText(null);
		ViewUtils.setViewGone(mTitle_TV);
	}
	
	public SimpleTitleBar title(int idRes) {
		return title(mResources.getString(idRes));
	}
	
	public SimpleTitleBar title(CharSequence title) {
		ViewUtils.setViewVisible(mTitle_TV);
		mTitle_TV.setText(title);
		return this;
	}
	
	public TitleBarSide leftSide() {
		return mLeft_TBS;
	}
	
	public TitleBarSide rightSide() {
		return mRight_TBS;
	}
	
	public TitleBarSide rightSide2() {
		return mRight2_TBS;
	}
	
	public SimpleTitleBar gone() {
		ViewUtils.setViewGone(mTitleBarContainer);
		return this;
	}
	
	public SimpleTitleBar visible() {
		ViewUtils.setViewVisible(mTitleBarContainer);
		return this;
	}
	
	
	/**
	 * These are identity checks against the cached views. isRightSideView matches only the first
	 * right side, not rightSide2.
	 */
	public boolean isLeftSideView(View view) {
		return view == mLeft_TV;
	}
	
	public boolean isRightSideView(View view) {
		return view == mRight_TV;
	}
	
	public boolean isTitleView(View view) {
		return view == mTitle_TV;
	}
	
	
	public class TitleBarSide {

		private final TextView mTextView;

		TitleBarSide(TextView textView) {
			mTextView = textView;
			// Every side starts empty and gone, and it appears only after visible() or build().
			mTextView.setText(null);
			ViewUtils.setViewGone(mTextView);
		}
		
		public TitleBarSide text(int idRes) {
			return text(mResources.getString(idRes));
		}
		
		/**
		 * Setting text alone does not show the side.
		 */
		public TitleBarSide text(CharSequence text) {
			mTextView.setText(text);
			return this;
		}
		
		/**
		 * 强制使用两边图标
		 */
		public TitleBarSide icon(int idRes) {
			return icon(mResources.getDrawable(idRes));
		}
		
		/**
		 * Makes the side icon-only: the text is cleared and the drawable is drawn on the left at a
		 * height of mSideIconSize.
		 */
		public TitleBarSide icon(Drawable iconDrawable) {
			setWidthAndHeight(iconDrawable, mSideIconSize);
			mTextView.setText(null);
			mTextView.setCompoundDrawables(iconDrawable, null, null, null);
			return this;
		}
		
		public TitleBarSide leftIcon(int leftResId) {
			return leftIcon(mResources.getDrawable(leftResId));
		}
		
		public TitleBarSide leftIcon(Drawable leftDrawable) {
			setWidthAndHeight(leftDrawable, mSideCompoundIconSize);
			// setCompoundDrawables replaces all four drawables, so leftIcon and rightIcon do not
			// combine and the later call wins.
			mTextView.setCompoundDrawables(leftDrawable, null, null, null);
			return this;
		}
		
		public TitleBarSide rightIcon(int rightResId) {
			return rightIcon(mResources.getDrawable(rightResId));
		}
		
		public TitleBarSide rightIcon(Drawable rightDrawable) {
			setWidthAndHeight(rightDrawable, mSideCompoundIconSize);
			mTextView.setCompoundDrawables(null, null, rightDrawable, null);
			return this;
		}
		
		public TitleBarSide click(View.OnClickListener listener) {
			mTextView.setOnClickListener(listener);
			return this;
		}
		
		/**
		 * @param target controller对象
		 * @param methodName target声明的控制器方法名(无参)
		 */
		public TitleBarSide click(final Object target, final String methodName) {
			// The method is looked up on every click with getDeclaredMethod, so it must be
			// declared on the target's runtime class itself, not inherited, and take no arguments.
			// setAccessible lets private methods work.
			mTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Method clickMethod = target.getClass().getDeclaredMethod(methodName);
						clickMethod.setAccessible(true);
						clickMethod.invoke(target);
					} catch (Exception e) {
						// Any lookup or invocation failure, including an exception thrown by the
						// invoked method, is rethrown unchecked from onClick.
						throw new RuntimeException("click target invoke error : ", e);
					}
				}
			});
			return this;
		}
		
		public TitleBarSide gone() {
			ViewUtils.setViewGone(mTextView);
			return this;
		}
		
		public TitleBarSide visible() {
			ViewUtils.setViewVisible(mTextView);
			return this;
		}
		
		/**
		 * Ends a side's chain: it shows the side and returns the bar so the next part can be
		 * configured.
		 */
		public SimpleTitleBar build() {
			visible();
			return SimpleTitleBar.this;
		}
		
		private void setWidthAndHeight(Drawable drawable, int iconSize) {
			// Scales the drawable to a fixed height while keeping its aspect ratio. For example, a
			// 23x20 drawable with iconSize 24 gives scale 1.2 and width 27.6 + 0.5, truncated to
			// 28, so the bounds are 28x24.
			float scale = (float)iconSize / drawable.getIntrinsicHeight();
			int width = (int)(drawable.getIntrinsicWidth() * scale + 0.5f);
			drawable.setBounds(0, 0, width, iconSize);
		}
	}
	
}
