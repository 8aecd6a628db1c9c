/*
 * Draws one line of text turned 90 degrees so that it reads top to bottom. Text, colour and size
 * come from the LabelView styleable attributes or from the setters. onMeasure gets the text bounds
 * and swaps the axes, using the text's height for the view's width and its length for the view's
 * height. onDraw then rotates the canvas to match.
 */
package com.gallalia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.gallalia.R;

/** 
 * 
 * 用于文字横向竖排展示的view
 * @file LabelView.java 
 * @package com.gallalia.widget 
 * 
 */
public class LabelView extends View {
	/**
	 * Starts empty rather than null, since onMeasure calls length() on it.
	 */
	private String mText = ""; //显示文字
	private TextPaint mTextPaint;
	private Rect mTextBounds = new Rect();
	private int mAscent;
	
	public LabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initLabelView();
        
        // Styleable indexes read here: 0 is the text, 1 the colour (opaque black by default) and 2
        // the size; a missing or zero size keeps the 15 px default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelView);
        
        CharSequence text = a.getString(0);
        if (text != null) {
            setText(text.toString());
        }
        setTextColor(a.getColor(1, 0xFF000000));
        int textSize = a.getDimensionPixelOffset(2, 0);
        if (textSize > 0) {
            setTextSize(textSize);
        }
        a.recycle();
	}
	
	private void initLabelView() {
	    mTextPaint = new TextPaint();
	    mTextPaint.setAntiAlias(true);
	    mTextPaint.setTextSize(15);
	    mTextPaint.setColor(0xFF000000);
	    mTextPaint.setTextAlign(Paint.Align.CENTER);
	    // Runs after the super constructor has applied XML attributes, so this 3 px padding on
	    // every side replaces any padding given in layout XML.
	    setPadding(3, 3, 3, 3);
	}

	public void setText(String text) {
		mText = text;
		// New text changes the measured size, so a layout pass is requested as well as a redraw.
		requestLayout();
		invalidate();
	}

	public void setTextSize(int size) {
		mTextPaint.setTextSize(size);
		requestLayout();
		invalidate();
	}

	public void setTextColor(int color) {
		mTextPaint.setColor(color);
		// Colour does not affect size, so only a redraw is needed.
		invalidate();
	}

	@Override
	// 这边定义了该view的宽和高
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Get the bounds of the text string in pixels.
	    mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBounds);
	    // mTextBounds is refreshed here and reused by onDraw, so drawing depends on a prior
	    // measure pass.
	    setMeasuredDimension(measureWidth(widthMeasureSpec),measureHeight(heightMeasureSpec));
	}
	
	private int measureWidth(int measureSpec) {
	    int result = 0;
	    int specMode = MeasureSpec.getMode(measureSpec);
	    int specSize = MeasureSpec.getSize(measureSpec);	
	    // Width follows the text's height because the text is rotated. Example: bounds 60 wide and
	    // 12 high with 3 px padding give 18 under UNSPECIFIED and min(18, spec) under AT_MOST.
	    // EXACTLY takes the spec size, and any other mode leaves 0.
	    switch (specMode) {
	    case MeasureSpec.UNSPECIFIED:
	    	//Natural text length:
	    	result = mTextBounds.height() + getPaddingLeft()
		            + getPaddingRight();
	    	break;
	    case MeasureSpec.EXACTLY:
	    	//MATCH_PARENT
	    	result = specSize;
	    	break;
	    case MeasureSpec.AT_MOST:
	    	result = Math.min(mTextBounds.height() + getPaddingLeft()
	                + getPaddingRight(),specSize);
	    	break;
	    }
	    return result;
	}
	
	private int measureHeight(int measureSpec) {
	    int result = 0;
	    int specMode = MeasureSpec.getMode(measureSpec);
	    int specSize = MeasureSpec.getSize(measureSpec);	 
	    mAscent = (int) mTextPaint.ascent();
	    // Height follows the text's length: the same 60 by 12 bounds give 66 under UNSPECIFIED,
	    // clamped to the spec under AT_MOST.
	    switch (specMode) {
	    case MeasureSpec.UNSPECIFIED:
	    	//Natural text length:
	    	result = mTextBounds.width()  + getPaddingTop()
		            + getPaddingBottom();
	    	break;
	    case MeasureSpec.EXACTLY:
	    	//MATCH_PARENT
	    	result = specSize;
	    	break;
	    case MeasureSpec.AT_MOST:
	    	//WRAP_CONTENT
	      result = Math.min(mTextBounds.width() + getPaddingTop()
	                + getPaddingBottom(),specSize);
	      break;
	    }
	    return result;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// x is the midpoint along the text's length, because Paint.Align.CENTER centres the run on
		// the origin.
		float x = getPaddingLeft() + (mTextBounds.width() / 2.0f);
		// The origin moves right by the top padding and down by x, then rotates 90 degrees
		// clockwise. The baseline then runs downward, centred on x, with glyphs extending to its
		// right.
		canvas.translate(getPaddingTop(), x);
		canvas.rotate(90);
	    canvas.drawText(mText, 0, 0, mTextPaint);
	}
}
