/*
 * Draws one dashed straight line, horizontal or vertical, starting at the view's top-left corner.
 * The dash size, orientation and color come from XML attributes or the setters. onDraw builds a
 * new paint and path from them on every draw.
 */
package com.gallalia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.almenex.utils.AppLogger;
import com.gallalia.R;

/**
 * 自定义一条带虚线的线
 */
public class DashedLine extends View {

	private int mOrientation;
	private int intervals;
	private int mcolor;
	private Context context;

	public DashedLine(Context context) {
		super(context);
		this.context=context;
	}

	public DashedLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashedLine);
		// Attribute index 1 is the orientation, default 0 (LinearLayout.HORIZONTAL). Index 0 is
		// the dash size in pixels, default 1. Index 2 is the color.
		this.mOrientation = a.getInt(1,0);
		this.intervals= a.getDimensionPixelSize(0,1);
		this.mcolor= a.getColor(2,context.getResources().getColor(R.color.color_ccc));
		AppLogger.logError("DashedLine方向+间隔",mOrientation+"|"+intervals);
		a.recycle();
	}


	/**
	 * The setters only store the value. The line changes at the next draw.
	 */
	public void setInterVals(int intervals){
		this.intervals = intervals;
	}

	public void setOrientation(int orientation){
		this.mOrientation = orientation;
	}
	public void setColor(int mcolor){
		this.mcolor = mcolor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(mcolor);
		Path path = new Path();
		path.moveTo(0, 0);
		switch (mOrientation) {
		case LinearLayout.VERTICAL:// 竖线
			// A fixed 2000 px run, clipped by the canvas to the view's size.
			path.lineTo(0, 2000);
			break;
		case LinearLayout.HORIZONTAL:// 横线
			path.lineTo(2000, 0);
			break;

		// Any other orientation leaves the path as a single point, so no line is drawn.
		default:
			break;
		}

		// Dashes, gaps and the phase all equal intervals. With intervals 6, the line is 6 px on
		// and 6 px off, shifted 6 px along the path.
		PathEffect effects = new DashPathEffect(new float[] { intervals,
				intervals, intervals, intervals }, intervals);
		paint.setPathEffect(effects);
		canvas.drawPath(path, paint);
	}


}
