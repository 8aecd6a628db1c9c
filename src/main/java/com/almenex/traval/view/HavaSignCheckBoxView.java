/*
 * A RadioButton that also draws a small badge drawable and optional white badge text near its top,
 * over the normal button drawing. In the attribute constructors, setCompoundDrawable reads the
 * styleable into square compound drawables, the badge drawable and its size, the badge offsets,
 * the text and the text size. onDraw lets RadioButton draw first, takes a position from
 * getImageSignDrawPosition, and paints the badge and text there. setSignDrawable and
 * clearSignDrawable change the badge at runtime and redraw it. The one-argument constructor reads
 * no attributes, so that instance starts with the field defaults.
 */
package com.almenex.traval.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioButton;

import com.gallalia.Common.StringUtils;
import com.gallalia.R;

/**
 * 带角标图标的单选按钮，具体见属性，可以在框内绘制小图标
 */
public class HavaSignCheckBoxView extends RadioButton {
    /**
     * Null means no badge is drawn; it is set from attributes or setSignDrawable and cleared by
     * clearSignDrawable.
     */
    private Drawable signDrawable;
    /**
     * Side length in pixels of every compound drawable, default 30; the badge's x position also
     * depends on it.
     */
    private int image_size = 30;
    /**
     * Side length in pixels of the square badge bounds, default 10.
     */
    private int image_dign_size = 10;
    /**
     * Badge text size in pixels, default 30.
     */
    private int text_size = 30;
    /**
     * Subtracted from the badge position, so a positive value moves the badge left; signPaddingTop
     * moves it up in the same way.
     */
    int signPaddingLeft = 0;
    int signPaddingTop = 0;

    /**
     * Badge text, drawn only when StringUtils.isEmptyText reports it non-empty.
     */
    private String myText;

    /**
     * Created in each constructor with the screen density, so text drawing scales with the
     * display.
     */
    private final TextPaint myTextPaint;

    public HavaSignCheckBoxView(Context context) {
        super(context);
        Resources resources = getResources();
        myTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        myTextPaint.density = resources.getDisplayMetrics().density;
    }

    public HavaSignCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        myTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        myTextPaint.density = resources.getDisplayMetrics().density;
        setCompoundDrawable(context, attrs);
    }

    public HavaSignCheckBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources resources = getResources();
        myTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        myTextPaint.density = resources.getDisplayMetrics().density;
        setCompoundDrawable(context, attrs);
    }


    /**
     * Bounds are applied after the loop, so a left_imagesize given anywhere among the attributes
     * sizes all four drawables whatever the attribute order. For example, 24dp at density 2 gives
     * 48px, and each side drawable becomes 48x48.
     */
    private void setCompoundDrawable(Context context, AttributeSet attrs) {
        Drawable left = null, top = null, right = null, bottom = null;
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.HavaSignCheckBoxView);
        int count = ta.getIndexCount();
        for (int i = 0; i < count; i++) {
            int id = ta.getIndex(i);
            switch (id) {
                case R.styleable.HavaSignCheckBoxView_left_imagesize:
                    // getDimensionPixelSize converts the dimension to whole pixels and keeps the
                    // current value as the default.
                    image_size = ta.getDimensionPixelSize(
                            R.styleable.HavaSignCheckBoxView_left_imagesize, image_size);
                    break;
                case R.styleable.HavaSignCheckBoxView_top_drawable:
                    top = ta.getDrawable(id);
                    break;
                case R.styleable.HavaSignCheckBoxView_left_drawable:
                    left = ta.getDrawable(id);
                    break;
                case R.styleable.HavaSignCheckBoxView_right_drawable:
                    right = ta.getDrawable(id);
                    break;
                case R.styleable.HavaSignCheckBoxView_bottom_drawable:
                    bottom = ta.getDrawable(id);
                    break;
                case R.styleable.HavaSignCheckBoxView_sign_select_drawable:
                    signDrawable = ta.getDrawable(id);
                    break;
                case R.styleable.HavaSignCheckBoxView_sign_imagesize:
                    image_dign_size = ta.getDimensionPixelSize(
                            R.styleable.HavaSignCheckBoxView_sign_imagesize, image_dign_size);
                    break;
                case R.styleable.HavaSignCheckBoxView_dign_left_padding:
                    signPaddingLeft = ta.getDimensionPixelSize(
                            R.styleable.HavaSignCheckBoxView_dign_left_padding, 0);
                    break;
                case R.styleable.HavaSignCheckBoxView_sign_top_padding:
                    signPaddingTop = ta.getDimensionPixelSize(R.styleable.HavaSignCheckBoxView_sign_top_padding, 0);
                    break;
                case R.styleable.HavaSignCheckBoxView_dignText:
                    myText = ta.getString(id);
                    break;
                case R.styleable.HavaSignCheckBoxView_sign_size:
                    text_size = ta.getDimensionPixelSize(
                            R.styleable.HavaSignCheckBoxView_sign_size, text_size);
                    break;
                default:
                    break;
            }
        }
        ta.recycle();

        // Set the bounds of the Drawables
        if (bottom != null) {
            bottom.setBounds(0, 0, image_size, image_size);
        }
        if (left != null) {
            left.setBounds(0, 0, image_size, image_size);
        }
        if (top != null) {
            top.setBounds(0, 0, image_size, image_size);
        }
        if (right != null) {
            right.setBounds(0, 0, image_size, image_size);
        }
        // The badge bounds start at 0,0; onDraw moves the canvas to place the badge.
        if (signDrawable != null) {
            signDrawable.setBounds(0, 0, image_dign_size, image_dign_size);
        }

        // setCompoundDrawables uses the bounds set above rather than intrinsic sizes, which is why
        // every non-null drawable is bounded first.
        setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // RadioButton draws first, so the badge and its text appear on top.
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        int[] pos = getImageSignDrawPosition();
        // The badge is drawn at its 0,0 bounds, so translating puts its top-left corner at pos.
        // restore undoes the translation before the text is drawn.
        if (signDrawable != null) {
            canvas.save();
            canvas.translate(pos[0], pos[1]);
            signDrawable.draw(canvas);
            canvas.restore();
        }
        canvas.save();

        canvas.restore();

        // Draw the text
        if (!StringUtils.isEmptyText(myText)) {
            canvas.save();
            // The text is white at text_size pixels, and its baseline sits 20px right of and below
            // the badge corner. With pos (100, 5), for example, the baseline starts at (120, 25).
            myTextPaint.setColor(Color.WHITE);
            //绘制角标文字
            myTextPaint.setTextSize(text_size);
            canvas.drawText(myText, pos[0] + 20, pos[1] + 20, myTextPaint);
            canvas.restore();
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measurement is left to RadioButton; the badge adds nothing to the size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    }

    /**
     * hspace is the view's width minus the compound paddings, which include the side drawables'
     * space. x is the right edge of an image_size-wide box centred in that space, minus
     * signPaddingLeft. y is half the plain top padding minus signPaddingTop. Example: width 200,
     * compound paddings 10 and 10, image_size 30 gives x = 10 + 75 + 30 = 115; a top padding of 20
     * and signPaddingTop of 4 give y = 6. The scroll offsets keep the badge fixed relative to the
     * visible area.
     */
    private int[] getImageSignDrawPosition() {
        //计算角标的绘制坐标
        final int right = getWidth();
        final int bottom = getHeight();
        final int scrollX = getScrollX();
        final int scrollY = getScrollY();

        //视图在父控件中的坐标位置
        final int right2 = getRight();
        final int left2 = getLeft();
        final int top2 = getTop();
        final int bottom2 = getBottom();
        final int paddingLeft = getCompoundPaddingLeft();
        final int paddingRight = getCompoundPaddingRight();
        final int hspace = right2 - left2 - paddingLeft - paddingRight;
        final int paddingTop = getCompoundPaddingTop();
        final int paddingBottom = getCompoundPaddingBottom();
        final int vspace = bottom2 - top2 - paddingTop - paddingBottom;
        final int topRight_x = scrollX + paddingLeft + (hspace - image_size) / 2 + image_size - signPaddingLeft;
        final int topRight_y = scrollY + getPaddingTop() / 2 - signPaddingTop;
        final int realTopRight_x = topRight_x;
        final int realTopRight_y = topRight_y;

        return new int[]{realTopRight_x, realTopRight_y};
    }

    /**
     * A null argument keeps the current badge, but the bounds are still reset to image_dign_size
     * and a redraw and relayout are requested.
     */
    public void setSignDrawable(Drawable signDrawable) {
        if (signDrawable != null) {
            this.signDrawable = signDrawable;
        }
        if (this.signDrawable != null) {
            this.signDrawable.setBounds(0, 0, image_dign_size, image_dign_size);
            invalidate();
            requestLayout();
        }
    }

    /**
     * Removes only the badge drawable; the badge text is still drawn after invalidate.
     */
    public void clearSignDrawable() {
        if (signDrawable != null) {
            signDrawable = null;
        }
        invalidate();
    }


    /**
     * Both touch overrides pass straight to RadioButton, so checking on tap works as usual.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }
}
