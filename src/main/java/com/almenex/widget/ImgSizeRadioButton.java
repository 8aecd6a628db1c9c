/*
 * A radio button whose drawables on all four sides are scaled to one square size read from its XML
 * attributes, with 30 pixels when no size is given. Only the constructors that take attributes
 * apply them.
 */
package com.almenex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.gallalia.R;

public class ImgSizeRadioButton extends AppCompatRadioButton {

    private int drawableSize = 30;

    public ImgSizeRadioButton(Context context) {
        super(context);
    }

    public ImgSizeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMyCompoundDrawables(context, attrs);
    }

    public ImgSizeRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMyCompoundDrawables(context, attrs);
    }

    //修改drawable的尺寸
    private void setMyCompoundDrawables(Context context, AttributeSet attrs) {
        //获取属性
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ImgSizeRadioButton);
        // getIndexCount counts only the attributes actually set, so absent sides stay null and an
        // absent size keeps its default.
        int indexCount = attributes.getIndexCount();
        //四个方向的icon
        Drawable left = null, right = null, top = null, bottom = null;
        for (int i = 0; i < indexCount; i++) {
            int index = attributes.getIndex(i);
            // The cases match positions in the R.styleable.ImgSizeRadioButton array, so they
            // depend on that array's order: 0 is the size, then top, left, bottom and right.
            switch (index) {
                case 0:
                    drawableSize = attributes.getDimensionPixelSize(index, drawableSize);
                    break;
                case 1:
                    top = attributes.getDrawable(index);
                    break;
                case 2:
                    left = attributes.getDrawable(index);
                    break;
                case 3:
                    bottom = attributes.getDrawable(index);
                    break;
                case 4:
                    right = attributes.getDrawable(index);
                    break;
            }
        }
        attributes.recycle();

        // Bounds are set after the loop, so the size applies whatever order the attributes appear
        // in; setCompoundDrawables uses these bounds as they are, and any side left null is
        // cleared.
        if (left != null) {
            left.setBounds(0, 0, drawableSize, drawableSize);
        }
        if (right != null) {
            right.setBounds(0, 0, drawableSize, drawableSize);
        }
        if (top != null) {
            top.setBounds(0, 0, drawableSize, drawableSize);
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, drawableSize, drawableSize);
        }
        //设置Button的四个方向的icon
        setCompoundDrawables(left, top, right, bottom);

    }
}
