/*
 * CheckBox subclass with no behavior of its own; both constructors pass straight to CheckBox for
 * code or XML use.
 */
package com.gallalia.widget.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class DrawableLeftCheckbox extends CheckBox {

    public DrawableLeftCheckbox(Context context) {
        super(context);
    }

    public DrawableLeftCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
