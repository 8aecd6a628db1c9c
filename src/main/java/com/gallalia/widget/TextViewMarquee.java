/*
 * A TextView that always reports itself focused, so a marquee set on it keeps scrolling even when
 * another view holds focus.
 */
package com.gallalia.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 始终处于焦点状态以保持跑马灯滚动的TextView
 * 
 *
 */
public class TextViewMarquee extends AppCompatTextView {

	public TextViewMarquee(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TextViewMarquee(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewMarquee(Context context) {
		super(context);
	}

	@Override
	public boolean isFocused() {
		// The real focus state is ignored.
		return true;
	}

}
