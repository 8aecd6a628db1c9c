/*
 * Draws an open-ring progress bar: a faint blurred background arc with its middle cut out, a
 * foreground arc whose length is animated, and an image at the foreground arc's end.
 * setProgressNum stores the target and starts CircleBarAnim, whose applyTransformation grows
 * progressSweepAngle each frame. If a listener and a TextView are both set, each frame also pushes
 * formatted text to that TextView. onMeasure computes the start angle, sweep and arc rectangle
 * that onDraw uses, so drawing relies on a measure pass first.
 */
package com.gallalia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.gallalia.R;

public class CircleProgressBar extends View
{

	// 进度条前景颜色
	private int progressColor;
	// 进度条背景颜色
	private int bgColor;
	// 进度条前景宽度
	private float barProgressWidth;

	// 进度条背景宽度
	private float barBackWidth;

	// 进度条内阴影宽度
	private float barShadeWidth;

	// 进度条半径
	private float radius;

	// 圆弧所在矩形
	private RectF mRectF;

	// 进度条的圆心角开始值
	private float startAngle;
	// 进度条的圆心角经过的角度
	private float sweepAngle;
	// 开圆缺口值
	private float openAngle;

	/**
	 * Fraction of maxNum reached by the last accepted setProgressNum; onDraw uses it only to shift
	 * the image near the start.
	 */
	private float rote = 0;

	private TextView textView;

	// 当前进度条前景圆心角度
	private float progressSweepAngle;

	// 前景画笔
	private Paint progressPaint;
	// 背景色画笔
	private Paint bgPaint;

	// 图画笔
	private Paint bitmapPaint;

	// 默认大小
	private int defaultSize;
	// 当前进度
	private float progressNum;
	// 最大进度
	private float maxNum;
	// 进度动画
	private CircleBarAnim anim;
	// 进度条上的图片
	private Bitmap progressImage;

	public CircleProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs)
	{
		// 获取配置信息
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleBarView);

		// 进度条前景颜色
		progressColor = typedArray.getColor(R.styleable.CircleBarView_barProgressColor,
				Color.GREEN);
		// 进度条背景颜色
		bgColor = typedArray.getColor(R.styleable.CircleBarView_barBackColor, Color.GRAY);
		// 缺口角度
		openAngle = typedArray.getFloat(R.styleable.CircleBarView_barOpenAngle, 0);
		// 半径
		radius = typedArray.getDimension(R.styleable.CircleBarView_barRadius, 50);
		// 进度条前景宽度
		barProgressWidth = typedArray.getDimension(R.styleable.CircleBarView_barProgressWidth, ScreenUtil.dip2px(30));
		// 进度条背景宽度
		barBackWidth = typedArray.getDimension(R.styleable.CircleBarView_barBackWidth, ScreenUtil.dip2px(20));
		// Width of the cutting stroke. With the default dimensions, 20dp minus 2 times 5dp gives
		// 10dp, which leaves a 5dp band on each side of the background arc.
		barShadeWidth = barBackWidth - typedArray.getDimension(R.styleable.CircleBarView_barShadeWidth, ScreenUtil.dip2px(5)) * 2;

		// 进度条上的图片
		int resourceId = typedArray.getResourceId(R.styleable.CircleBarView_barProgressImage, R.drawable.icon_default_circleprogress);
		progressImage = BitmapFactory.decodeResource(context.getResources(),resourceId);

		// 初始化配置
		typedArray.recycle();

		// Progress runs from 0 to 100 until setMaxNum or setProgressNum change it.
		progressNum = 0f;
		maxNum = 100f;

		defaultSize = ScreenUtil.dip2px(100);

		mRectF = new RectF();

		progressPaint = new Paint();
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setColor(progressColor);
		progressPaint.setAntiAlias(true);
		progressPaint.setStrokeWidth(barProgressWidth);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setShadowLayer(2, 0, 0, progressColor);

		bgPaint = new Paint();
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setColor(bgColor);
		bgPaint.setAntiAlias(true);
		bgPaint.setStrokeWidth(barBackWidth);
		bgPaint.setStrokeCap(Paint.Cap.ROUND);

		bitmapPaint = new Paint();

		anim = new CircleBarAnim();

		// 阴影与模糊效果使用软件图层绘制
		setLayerType(LAYER_TYPE_SOFTWARE,null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The height result is discarded, and this method never calls setMeasuredDimension, so the
		// size comes from super.onMeasure. Only the width is used, to center the arc.
		measureSize(defaultSize, heightMeasureSpec);
		int width = measureSize(defaultSize, widthMeasureSpec);

		// Angles run clockwise from 3 o'clock, so 90 is the bottom and the gap is centered there.
		// For example, openAngle 60 gives start 120 and sweep 300, so the arc ends at 60.
		startAngle = 90 + openAngle / 2;

		sweepAngle = 360 - openAngle;

		// The arc box is a 2*radius square centered horizontally, moved down by barBackWidth plus
		// 10px so the thick stroke is not clipped at the top.
		mRectF.set(width * 0.5f - radius, barBackWidth + 10, width * 0.5f + radius, radius * 2 + barBackWidth + 10);

	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// 设置图层 处理内阴影

		int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), bgPaint, Canvas.ALL_SAVE_FLAG);
		{

			// 立体背景色
			{
				bgPaint.setStrokeWidth(barBackWidth);

				bgPaint.setMaskFilter(new BlurMaskFilter(2, BlurMaskFilter.Blur.NORMAL)); // 设置内阴影
				// Alpha 25 out of 255 makes the blurred ring faint.
				bgPaint.setAlpha(25);
				canvas.drawArc(mRectF, startAngle, sweepAngle, false, bgPaint);
			}

			{

				// The narrower opaque DST_OUT stroke removes the ring's middle, leaving only its
				// blurred edges.
				bgPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
				bgPaint.setStrokeWidth(barShadeWidth);

				bgPaint.setMaskFilter(null);
				bgPaint.setAlpha(255);
				canvas.drawArc(mRectF, startAngle, sweepAngle, false, bgPaint);

				// Resetting the transfer mode lets the next frame's first pass draw normally
				// again.
				bgPaint.setXfermode(null);
			}

			// 前景
			canvas.restoreToCount(sc);
		}

		// The foreground is drawn after the layer is restored, so the cut does not affect it.
		canvas.drawArc(mRectF, startAngle, progressSweepAngle, false, progressPaint);

		//画出头像图片
		if(progressImage != null)
		{
			// 进度条当前角度
			double angle = startAngle + progressSweepAngle;

			// Above zero but at or below 5% of the maximum, the image moves 3 degrees further
			// along; 4 of 100 gives rote 0.04 and triggers this.
			if(rote <= 0.05 && rote > 0)
			{
				angle = startAngle + progressSweepAngle + 3;
			}

			// 头像位置
			float x = (float) (mRectF.centerX() + radius * Math.cos(Math.toRadians(angle))
					- progressImage.getWidth() / 2);
			float y = (float) (mRectF.centerY() + radius * Math.sin(Math.toRadians(angle))
					- progressImage.getHeight() / 2);

			canvas.drawBitmap(progressImage, x, y, bitmapPaint);
		}

	}

	/**
	 * EXACTLY uses the given size, and AT_MOST caps the default at the limit, so a 100dp default
	 * with an 80dp limit gives 80dp. Any other mode uses the default.
	 */
	private int measureSize(int defaultSize, int measureSpec)
	{
		int result = defaultSize;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY)
		{ // match_parent , accurate
			result = specSize;
		}
		else if (specMode == MeasureSpec.AT_MOST)
		{ // wrap_content
			result = Math.min(defaultSize, specSize);
		}
		else
		{
			result = defaultSize;
		}

		return result;
	}

	/**
	 * 设置图片
	 */
	public void setProgressImage(Bitmap image)
	{
		this.progressImage = image;
		postInvalidate();
	}

	/**
	 * 设置头像大小
	 */
	public void setBitmapHeight(int height)
	{
		try
		{
			// Scales to a square height by height image whatever the aspect ratio; if this throws,
			// the old image is kept.
			if (progressImage != null && progressImage.getHeight() > 0)
			{
				int oldWidth = progressImage.getWidth();
				int oldHeight = progressImage.getHeight();
				Matrix matrix = new Matrix();
				float sScaleWidth = (float)height/oldWidth;
				float sScaleHeight =(float)height/oldHeight;
				matrix.postScale(sScaleWidth, sScaleHeight);
				progressImage = Bitmap.createBitmap(progressImage, 0, 0, oldWidth, oldHeight, matrix,
						true);
			}
		}
		catch (Exception ex)
		{
		}

	}

	/**
	 * 设置颜色
	 * 
	 * @param color
	 *            : 线条颜色
	 */
	public void setProgressColor(int color)
	{
		progressPaint.setColor(color);
		// The background paint is recolored too, so both arcs take the new color.
		bgPaint.setColor(color);
		postInvalidate();
	}

	/**
	 * 设置数量总数
	 */
	public void setMaxNum(float num)
	{
		// Nothing is clamped or redrawn here; setProgressNum and every animation frame read the
		// new value.
		maxNum = num;
	}

	/**
	 * 设置结束的进度
	 */
	public void setProgressNum(float num, int millis)
	{
		// Targets above the maximum are clamped. A negative target starts no animation and only
		// redraws with the current sweep.
		if (num > maxNum)
		{
			num = maxNum;
		}

		if (num >= 0)
		{
			progressNum = num;
			// For example, 30 of 100 gives rote 0.3.
			rote = num/maxNum;
			anim.setDuration(millis);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			// The same animation instance is restarted, so the arc grows again from zero rather
			// than from its current length.
			startAnimation(anim);
		}
		else
		{
			postInvalidate();
		}

	}

	/**
	 * 设置文字
	 */
	public void setTextView(TextView view)
	{
		this.textView = view;
	}

	/**
	 * 进度 动画
	 */
	public class CircleBarAnim extends Animation
	{
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t)
		{
			super.applyTransformation(interpolatedTime, t);

			// The sweep grows from 0 to sweepAngle*progressNum/maxNum. With a sweep of 300 and 50
			// of 100, t 0.5 gives 75 degrees and the end gives 150.
			progressSweepAngle = sweepAngle * interpolatedTime * progressNum / maxNum;

			if (onAnimationListener != null && textView != null)
			{
				textView.setText(onAnimationListener.formatProgressText(interpolatedTime, progressNum, maxNum));
			}

			// The redraw makes onDraw read the new progressSweepAngle.
			CircleProgressBar.this.postInvalidate();
		}
	}

	/**
	 * 动画监听接口
	 */
	public interface OnAnimationListener
	{
		/**
		 * 动画每一帧时返回显示的文字
		 */
		String formatProgressText(float interpolatedTime, float value, float total);
	}

	/**
	 * Text is updated only when both this listener and a TextView are set.
	 */
	private OnAnimationListener onAnimationListener;

	public void setOnAnimationListener(OnAnimationListener animationListener)
	{
		this.onAnimationListener = animationListener;
	}
}
