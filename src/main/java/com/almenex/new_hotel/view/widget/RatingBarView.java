/*
 * Shows a rating as a horizontal row of star ImageViews. The constructor reads styled attributes,
 * adds starCount stars with the empty drawable, then draws the rating from the starStep attribute.
 * setStar caps the value at 5 and fills whole stars. It resets the rest to empty and, for a
 * fractional part, gives the next star one of several partial-star drawables. The drawable setters
 * only store values, and a new drawable appears at the next setStar call.
 */
package com.almenex.new_hotel.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallalia.R;

import java.math.BigDecimal;

public class RatingBarView extends LinearLayout
{
    private float starImageSize;
    private float starPadding;
    private float starStep;
    private int starCount;
    private Drawable starEmptyDrawable;
    private Drawable starFillDrawable;
    private Drawable starHalfDrawable;
    private boolean mClickable;
    private StepSize stepSize;
    private OnRatingChangeListener onRatingChangeListener;

    public void setStarHalfDrawable(Drawable starHalfDrawable)
    {
        this.starHalfDrawable = starHalfDrawable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable)
    {
        this.starFillDrawable = starFillDrawable;
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable)
    {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    @Override
    public void setClickable(boolean clickable)
    {
        mClickable = clickable;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener)
    {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public void setStarImageSize(float starImageSize)
    {
        this.starImageSize = starImageSize;
    }

    public void setStepSize(StepSize stepSize)
    {
        this.stepSize = stepSize;
    }

    public RatingBarView(Context context)
    {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBarView);
        // Styleable indexes 0 to 8 supply the values; the defaults are 20 px per star, 10 px gap,
        // rating 1.0, step 1 and 5 stars.
        starImageSize = typedArray.getDimension(0, 20);
        starPadding = typedArray.getDimension(5, 10);
        starStep = typedArray.getFloat(7, 1.0f);
        // Only 0 (Half) and 1 (Full) are accepted; any other attribute value makes fromStep throw
        // IllegalArgumentException during inflation.
        stepSize = StepSize.fromStep(typedArray.getInt(8, 1));
        starCount = typedArray.getInteger(1, 5);
        starEmptyDrawable = typedArray.getDrawable(2);
        starFillDrawable = typedArray.getDrawable(3);
        starHalfDrawable = typedArray.getDrawable(4);
        mClickable = typedArray.getBoolean(6, true);
        typedArray.recycle();

        for (int i = 0; i < starCount; i++)
        {
            ImageView imageView = getStarImageView();
            imageView.setImageDrawable(starEmptyDrawable);
            addView(imageView);
        }
        // Draws the initial rating. No listener can be set yet, so none is notified here.
        setStar(starStep);
    }

    private ImageView getStarImageView()
    {
        ImageView imageView = new ImageView(getContext());
        // Pixel sizes are rounded to whole pixels, and the right margin creates the gap between
        // stars.
        LayoutParams params = new LayoutParams(Math.round(starImageSize), Math.round(starImageSize));
        params.setMargins(0, 0, Math.round(starPadding), 0);
        imageView.setLayoutParams(params);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageDrawable(starEmptyDrawable);
        imageView.setMinimumWidth(10);
        imageView.setMaxHeight(10);
        return imageView;
    }

    /**
     * 设置评分
     *
     * @param count  评分，最大为 5
     */
    public void setStar(float count)
    {
        // Caps at 5 regardless of starCount; the integer part must not exceed starCount, because
        // only starCount child views exist.
        if(count>=5)
            count=5;
        // The listener receives the capped value before the stars are redrawn.
        if (onRatingChangeListener != null)
            onRatingChangeListener.onRatingChanged(count);
        starStep = count;
        int count1 = (int) count;

        // Subtracting through decimal strings keeps the fraction exact: 4.3f gives 0.3, where 4.3f
        // minus 4 in float would give about 0.29999995.
        BigDecimal b1 = new BigDecimal(Float.toString(count));
        BigDecimal b2 = new BigDecimal(Integer.toString(count1));
        float appendStar = b1.subtract(b2).floatValue();
        for (int i = 0; i < count1; i++)
        {
            ((ImageView) getChildAt(i)).setImageDrawable(starFillDrawable);
        }
        for (int i = count1; i < starCount; i++)
        {
            ((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
        }

        // Traced mapping: 0.1 or 0.2 gives cellstar2, 0.3 gives cellstar4, exactly 0.5 gives
        // cellstar5, 0.45 or 0.6 gives cellstar7, and 0.8 gives cellstar9. Above 0.9 the star
        // stays empty.
        if (appendStar > 0)
        {

            if (appendStar <= 0.2f) {
                ((ImageView) getChildAt(count1)).setImageDrawable(getResources().getDrawable(R.drawable.hoteldetail_cellstar2));
            }else if (appendStar <= 0.4f) {
                ((ImageView) getChildAt(count1)).setImageDrawable(getResources().getDrawable(R.drawable.hoteldetail_cellstar4));
            }else if (appendStar == 0.5) {
                ((ImageView) getChildAt(count1)).setImageDrawable(getResources().getDrawable(R.drawable.hoteldetail_cellstar5));
            }else if (appendStar <= 0.7) {
                ((ImageView) getChildAt(count1)).setImageDrawable(getResources().getDrawable(R.drawable.hoteldetail_cellstar7));
            }else if (appendStar <= 0.9){
                ((ImageView) getChildAt(count1)).setImageDrawable(getResources().getDrawable(R.drawable.hoteldetail_cellstar9));
            }
        }
    }

    /**
     * Maps the integer step attribute to a constant through fromStep.
     */
    public enum StepSize
    {
        Half(0),
        Full(1);
        int step;

        StepSize(int step)
        {
            this.step = step;
        }

        public static StepSize fromStep(int step)
        {
            for (StepSize stepSize : StepSize.values())
            {
                if (stepSize.step == step) return stepSize;
            }
            throw new IllegalArgumentException();
        }
    }

    /**
     * Called from setStar with the capped rating each time it is set.
     */
    public interface OnRatingChangeListener
    {
        void onRatingChanged(float starCount);
    }
}
