/*
 * A button that draws a bitmap beside or above its text. The constructor reads styleable index 0
 * as the image (default infoicon) and index 1 as gravity (default 1). onDraw paints the bitmap and
 * then shifts the canvas, so the superclass draws the text moved away from the image.
 */
package com.gallalia.Common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.gallalia.R;

public class ImageTextButton extends AppCompatButton {

	private Bitmap bitmap;
	private int resourceId = 0;
	private int gravity;

	public ImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		TypedArray styleTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ImageTextButton);
		resourceId = styleTypedArray.getResourceId(
				0,
				R.drawable.infoicon);
		gravity = styleTypedArray.getInt(
				1, 1);
		bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
		styleTypedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int x = 0;
		int y = 0;
		int dx = 0;
		int dy = 0;
		if (bitmap != null) {
			// 文字宽度
			float text_space = getPaint().measureText(getText().toString());
			int gap = (int) (getTextSize() * 2);
			// Gravity 1 puts the image left of the text, with image and text centred together and
			// the image 5 px further left, then moves the text right by half the bitmap width.
			// Example: width 200, text 60 and bitmap 40 give x = 45 and dx = 20.
			if (gravity == 1) {
				x = (int) (((getMeasuredWidth() - text_space - bitmap.getWidth()) / 2.0f)) - 5;
				y = (getMeasuredHeight() - bitmap.getHeight()) >> 1;
				dx = bitmap.getWidth() >> 1;
				dy = 0;
			} else if (gravity == 0) {
				x = (getMeasuredWidth() - bitmap.getWidth()) >> 1;
				y = (getMeasuredHeight() - bitmap.getHeight() - gap) >> 1;
				dx = 0;
				dy = (bitmap.getHeight() >> 1) + 5;
			}
			// 设置在要绘制文字之前
			canvas.drawBitmap(bitmap, x, y, null);
			canvas.translate(dx, dy);
		}
		super.onDraw(canvas);
	}
	
	public void setDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}
	
	public void setDrawable(int rescourceId) {
		// If decoding returns null, onDraw skips the image and draws only the text.
		bitmap = BitmapFactory.decodeResource(getResources(), rescourceId);
		invalidate();
	}
}
