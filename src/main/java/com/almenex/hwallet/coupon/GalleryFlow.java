/*
 * A horizontal Gallery that enlarges whichever child sits near its horizontal center, shrinks the
 * rest, and tells a listener which child is centered. Every constructor enables static
 * transformations so the framework calls getChildStaticTransformation for each child it draws.
 * That method compares the child's center with mCoveflowCenter, which onSizeChanged sets, and
 * resizes the child's inner views. Each child must contain the three looked-up ids, inside the
 * parent layout types that the casts expect. Flings are ignored.
 */
package com.almenex.hwallet.coupon;

import android.content.Context;
import android.graphics.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义flow
 */
public class GalleryFlow extends Gallery {
    private Camera mCamera = new Camera();
    private int mMaxRotationAngle = 150;
    private int mMaxZoom = -100;
    private int mCoveflowCenter;//中心点

    public GalleryFlow(Context context) {
        super(context);
        // Without this, Gallery never calls getChildStaticTransformation, and no resizing happens.
        this.setStaticTransformationsEnabled(true);
    }

    public GalleryFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setStaticTransformationsEnabled(true);
    }

    public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setStaticTransformationsEnabled(true);
    }

    @Override
    protected boolean getChildStaticTransformation(View child,
                                                   Transformation t) {

        final int childCenter = (int) getViewChildInWindowPosition(child);
        // A child counts as centered within 20px on either side. With a center of 540, any child
        // center from 520 to 560 is enlarged.
        if ((mCoveflowCenter == childCenter) || (childCenter <= mCoveflowCenter + 20 && childCenter >= mCoveflowCenter - 20)) {
            LinearLayout linty = (LinearLayout) child.findViewById(R.id.coupon_content_type_ll);
            RelativeLayout.LayoutParams relLayout = (RelativeLayout.LayoutParams) linty.getLayoutParams();
            ImageView imageView = (ImageView) child.findViewById(R.id.coupon_type_iv);
            LinearLayout.LayoutParams lineLayout = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            TextView textView = (TextView) child.findViewById(R.id.coupon_type_tv);
            textView.setTextSize(16);
            // A centered child gets a 95x110dp box, a 62dp icon and 16sp text. The other branch
            // uses 85x100dp, 52dp and 12sp.
            int width_relLayout = DisplayUtils.dp2px(getResources(), 95);
            int height_relLayout = DisplayUtils.dp2px(getResources(), 110);
            int width_lineLayout = DisplayUtils.dp2px(getResources(), 62);
            int height_lineLayout = DisplayUtils.dp2px(getResources(), 62);
            relLayout.width = width_relLayout;
            relLayout.height = height_relLayout;
            lineLayout.width = width_lineLayout;
            lineLayout.height = height_lineLayout;
            linty.setLayoutParams(relLayout);
            imageView.setLayoutParams(lineLayout);
            // The listener runs every time a centered child is drawn, so it can fire many times
            // during scrolling and redraws.
            if (listener != null) {
                listener.onFlowCheckView(child);
            }
        } else {
            LinearLayout linName = (LinearLayout) child.findViewById(R.id.coupon_content_type_ll);
            ImageView imageView = (ImageView) child.findViewById(R.id.coupon_type_iv);
            TextView textView = (TextView) child.findViewById(R.id.coupon_type_tv);
            textView.setTextSize(12);
            LinearLayout.LayoutParams lineLayout = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            RelativeLayout.LayoutParams relLayout = (RelativeLayout.LayoutParams) linName.getLayoutParams();
            int width_relLayout = DisplayUtils.dp2px(getResources(), 85);
            int height_relLayout = DisplayUtils.dp2px(getResources(), 100);
            int width_lineLayout = DisplayUtils.dp2px(getResources(), 52);
            int height_lineLayout = DisplayUtils.dp2px(getResources(), 52);
            relLayout.width = width_relLayout;
            relLayout.height = height_relLayout;
            lineLayout.width = width_lineLayout;
            lineLayout.height = height_lineLayout;
            linName.setLayoutParams(relLayout);
            imageView.setLayoutParams(lineLayout);
        }
        // t is never modified; the visible effect comes only from the layout parameter changes
        // made above.
        return true;
    }

    /**
     * 设置中心位置
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The center is recomputed on every size change, so the centering test follows the current
        // width.
        mCoveflowCenter = getCenterOfCoverflow();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 得到中心位置
     */
    private int getCenterOfCoverflow() {
        // This is half the content width. A width of 1080 with 20px padding on each side gives
        // (1080 - 40) / 2 = 520.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returning false stops any fling momentum from starting, so the gallery moves only with
        // the drag itself.
        return false;
    }

    /**
     * 得到本身位置
     */
    private float getViewChildInWindowPosition(View child) {
        float childX = 0;
        if (child != null) {
            // This equals x plus half the width: a child at x=300 with width 200 gives 500 - 100 =
            // 400. getX is relative to this gallery, not to the window.
            childX = (int) (child.getX() + child.getWidth()) - child.getWidth() / 2;
        }
        return childX;
    }

    private FlowCheckViewListener listener;

    public void setOnFlowCheckViewListener(FlowCheckViewListener listener) {
        this.listener = listener;
    }

    public interface FlowCheckViewListener {
        void onFlowCheckView(View view);
    }
    private List<Float> list = new ArrayList<Float>();

}
