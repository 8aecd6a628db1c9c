/*
 * Paints the text with a three-stop horizontal gradient (the current text color, white, the text
 * color again) and, while on, slides that gradient across the view without end, so a white band
 * sweeps over the letters. setAnima builds the shader and starts or stops the one ValueAnimator.
 * onAnimationUpdate turns each animated value into a translation of the shader's local matrix.
 */
package com.almenex.home.wifi.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text with a light band sweeping across it while the animation is on.
 */
public class GradientTextView extends TextView implements ValueAnimator.AnimatorUpdateListener {

    private final Matrix matrix = new Matrix();
    private ValueAnimator animator;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnima(boolean on) {
        if (on) {
            if (animator == null) {
                // The value runs from -1 to 1 and is multiplied by the width. With a width of 200
                // the shift goes from -200 to 200, so the white stop at half the width travels
                // from -100 to 300, entering and then leaving the text.
                animator = ValueAnimator.ofFloat(-1f, 1f);
                animator.setDuration(1500);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.addUpdateListener(this);
            }
            int color = getCurrentTextColor();
            getPaint().setShader(new LinearGradient(0, 0, Math.max(1, getWidth()), 0,
                    new int[]{color, Color.WHITE, color}, new float[]{0.3f, 0.5f, 0.7f}, Shader.TileMode.CLAMP));
            animator.start();
        } else {
            if (animator != null) {
                animator.cancel();
            }
            getPaint().setShader(null);
            invalidate();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Shader shader = getPaint().getShader();
        if (shader != null) {
            matrix.setTranslate((Float) animation.getAnimatedValue() * getWidth(), 0);
            shader.setLocalMatrix(matrix);
            invalidate();
        }
    }
}
