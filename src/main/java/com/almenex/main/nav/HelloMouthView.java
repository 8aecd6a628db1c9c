/*
 * Draws one white, round-capped arc in the lower middle of the view and can animate it growing to
 * its full sweep. onDraw rebuilds the arc's bounding rectangle from the current size on every
 * frame and reads sweepAngle. startAnimation, the animator's update listener and cancelAnimation
 * each write sweepAngle and then post a redraw. A listener set with setListener is told when the
 * 400 ms animation ends.
 */
package com.almenex.main.nav;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.gallalia.R;

public class HelloMouthView extends View {

	private Paint paint;
	/**
	 * Sweep in degrees; a negative value draws counterclockwise from the 150° start, so -120 ends
	 * at 30° and covers the bottom of the oval. -120 is the idle value.
	 */
	private int sweepAngle = -120;
	private RectF arcRect;
	/**
	 * Stroke width in pixels, applied to the paint on each draw.
	 */
	private int mouthLineSize = 8;
	private int minLineSize;
	private int arcWidth;
	private int arcOffset;
	private ValueAnimator animator;
	private AnimationEndListener listener;

	public HelloMouthView(Context context) {
		this(context, null);
	}

	public HelloMouthView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HelloMouthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	public HelloMouthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initPaint();
	}

	private void initPaint() {

		// Read in every constructor path, so the lower bound exists before setMouthLineSize can be
		// called.
		minLineSize = getResources().getDimensionPixelSize(R.dimen.dp2);

		arcRect = new RectF();

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setStrokeWidth(mouthLineSize);

		// Example: a 300×200 view gives arcWidth 100 and arcOffset 60, so the rectangle spans x
		// 100–200 and y from 80 plus dp1 to 140 plus dp1.
		arcWidth = getWidth() / 3;
		arcOffset = (int) (arcWidth * 0.6f);
		arcRect.set((getWidth() - arcWidth) / 2, getHeight() * 0.7f - arcOffset + getResources().getDimensionPixelSize(R.dimen.dp1),
				(getWidth() + arcWidth) / 2, getHeight() * 0.7f + getResources().getDimensionPixelSize(R.dimen.dp1));

		canvas.drawArc(arcRect, 150, sweepAngle, false, paint);
	}

	public void setListener(AnimationEndListener listener) {
		this.listener = listener;
	}

	public void setMouthLineSize(int mouthLineSize) {
		// No redraw is requested here; the new width shows on the next draw.
		this.mouthLineSize = mouthLineSize < minLineSize ? minLineSize : mouthLineSize;
	}

	public void cancelAnimation() {
		if (animator != null && animator.isRunning()) {
			animator.cancel();
			// Puts back the full idle arc; nothing changes when no animation is running.
			sweepAngle = -120;
			postInvalidate();
		}
	}

	public void startAnimation() {
		// Shown only until the first update replaces it with a value computed from the animated
		// fraction.
		sweepAngle = -10;
		postInvalidate();
		if (animator == null) {
			initAnimator();
		}
		animator.start();
	}

	private void initAnimator() {
		animator = ValueAnimator.ofFloat(0, 1);
		animator.setInterpolator(new LinearInterpolator());
		animator.setDuration(400);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The linear fraction 0→1 maps to sweep 0 → -120; at 0.5 the sweep is -60.
				sweepAngle = (int) (-120 * (float) animation.getAnimatedValue());
				postInvalidate();
			}
		});

		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Android's Animator.cancel also calls onAnimationEnd, so cancelAnimation reaches
				// this listener as well.
				if (listener != null) listener.onAnimationEnd2();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

	}

	public interface AnimationEndListener {
		public void onAnimationEnd2();
	}
}
