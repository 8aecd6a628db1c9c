/*
 * FlowLayout with nothing added; it wraps children the same way, and its constructors pass
 * straight to FlowLayout.
 */
package com.gallalia.widget.flow;

import android.content.Context;
import android.util.AttributeSet;

public class FlowLayoutRoomPriceGift extends FlowLayout {

    public FlowLayoutRoomPriceGift(Context context) {
        super(context);
    }

    public FlowLayoutRoomPriceGift(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
