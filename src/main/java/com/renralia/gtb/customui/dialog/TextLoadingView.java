/*
 * Plays a looping wave on seven child images: each one rises and falls in turn, and the wave
 * restarts when the last one lands. onFinishInflate finds the children by id and builds one
 * animation per child, kept in two parallel lists. start runs one round, and the end listener on
 * the last animation starts the next. The children are found only after XML inflation, so a view
 * made in code has empty lists and start does nothing.
 */
package com.renralia.gtb.customui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renralia.gtb.customui.R;

import java.util.ArrayList;
import java.util.List;

public class TextLoadingView extends RelativeLayout {
	ImageView letterV;
	ImageView letterI;
	ImageView letterP;
	ImageView letterC;
	ImageView letterO;
	ImageView letterM;
	ImageView dot;

	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<TranslateAnimation> translateAnimations = new ArrayList<TranslateAnimation>();

	/**
	 * Multiplies by the screen density and rounds to the nearest pixel: 9 dp at density 1.5 gives
	 * 13.5 + 0.5 = 14.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public TextLoadingView(Context context) {
		super(context);
		init();
	}

	public TextLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TextLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		letterV = (ImageView) findViewById(R.id.loading_text_v);
		letterI = (ImageView) findViewById(R.id.loading_text_i);
		letterP = (ImageView) findViewById(R.id.loading_text_p);
		dot = (ImageView) findViewById(R.id.loading_text_dot);
		letterC = (ImageView) findViewById(R.id.loading_text_c);
		letterO = (ImageView) findViewById(R.id.loading_text_o);
		letterM = (ImageView) findViewById(R.id.loading_text_m);

		// The order of this list sets the order of the wave, and it must stay index-aligned with
		// translateAnimations.
		imageViews.add(letterV);
		imageViews.add(letterI);
		imageViews.add(letterP);
		imageViews.add(dot);
		imageViews.add(letterC);
		imageViews.add(letterO);
		imageViews.add(letterM);

		int moveUpDistance = dip2px(getContext(), 9);
		long startOffset = 100;
		for (int i = 0; i < imageViews.size(); i++) {
			TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -moveUpDistance);
			// Offsets run 100, 150, and so on up to 400 ms across the seven views, so each start
			// is 50 ms after the previous one.
			translateAnimation.setStartOffset(startOffset);
			translateAnimation.setInterpolator(new Interpolator() {

				@Override
				public float getInterpolation(float input) {
					// Rises linearly to full height over the first 20% of the time, then sinks
					// back to rest by the end: input 0.1 gives 0.5, 0.2 gives 1, 0.6 gives 0.5 and
					// 1.0 gives 0.
					float result;
					if (input <= 0.2f) {
						result = input / 0.2f;
					} else {
						result = 1 - (input - 0.2f) / 0.8f;
					}
					return result;
				}
			});
			translateAnimation.setDuration(400);
			translateAnimations.add(translateAnimation);
			startOffset += 50;

			// Only the last view's animation ends last, at 400 + 400 = 800 ms, so it alone
			// triggers the next round.
			if (i == imageViews.size() - 1) {
				translateAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						startOnce();
					}
				});
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void start() {
		startOnce();
	}

	private void startOnce() {
		for (int i = 0; i < imageViews.size(); i++) {
			imageViews.get(i).startAnimation(translateAnimations.get(i));
		}
	}

	public void cancel() {
		post(new Runnable() {
			public void run() {
			}
		});
	}

	private void init() {

	}
}
