/*
 * Draws two filled, scrolling sine waves, a back one and a front one, and animates them with a
 * RefreshTask that rebuilds both paths and redraws about every 16 ms. applyLevels picks the
 * wavelength ratio, amplitude and speed from three-level tables and sizes the view to twice the
 * amplitude. initPaints copies the stored colors into the paints. Geometry is read from the
 * laid-out view once its width is non-zero. The animation loop starts whenever the window becomes
 * anything other than GONE.
 */
package com.almenex.htrip.htripv2.view.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

class Wave extends View{

    public final int defaultHeight;
    public final int defaultMargin;

    /**
     * Amplitudes in dp for levels 1 to 3; amplitudeForLevel converts the chosen one to pixels.
     */
    private final int amplitudeDpLevel1 = 20;
    private final int amplitudeDpLevel2 = 8;
    private final int amplitudeDpLevel3 = 5;
    /**
     * Wavelength as a multiple of the view width: level 1 gives one cycle per 1.6 widths, and
     * level 3 gives two cycles per width.
     */
    private final float waveRatioLevel1 = 1.6f;
    private final float waveRatioLevel2 = 1.0f;
    private final float waveRatioLevel3 = 0.5f;
    /**
     * Radians added to both phases on each frame; a larger value scrolls faster.
     */
    private final float speedLevel1 = 0.13f;
    private final float speedLevel2 = 0.09f;
    private final float speedLevel3 = 0.04f;
    private float waveLengthRatio;
    private float speed;
    /**
     * Phase of the back wave. applyLevels seeds it from the pixel amplitude so the back wave
     * starts offset from the front one; for example, an amplitude of 40 px gives 32 radians.
     */
    private float phase2;
    private final float stepSize;
    private float waveLength;
    private int amplitude;
    private RefreshTask refreshRunnable;

    private final double twoPi = (Math.PI * 2.0d);
    /**
     * Radians per pixel, 2π divided by waveLength, set in updateBounds; a 1080 px wave gives about
     * 0.0058.
     */
    private double angularFrequency;

    private int left, right;
    private int bottom;
    private float maxX;

    private final Context context;
    private int frontColor;
    private int backColor;
    private Path frontPath,backPath;
    private Paint frontPaint,backPaint;

    public Wave(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.waveViewStyle);
    }

    public Wave(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultHeight = 50;
        defaultMargin = 30;
        this.stepSize = 20.0f;
        frontPath = new Path();
        backPath = new Path();
        frontPaint = new Paint();
        backPaint = new Paint();
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(backPath,backPaint);
        canvas.drawPath(frontPath,frontPaint);
    }

    public void setFrontColor(int frontColor) {
        this.frontColor = frontColor;
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    public Paint getFrontPaint() {
        return frontPaint;
    }

    public Paint getBackPaint() {
        return backPaint;
    }

    /**
     * Levels outside 1 to 3 map to zero. The new layout params match the parent's width and fix
     * the height at twice the amplitude, which is the full range of y in updatePaths; an amplitude
     * of 16 px gives a 32 px tall view.
     */
    public void applyLevels(int level, int mAmplitudeLevel, int mSpeedLevel) {
        waveLengthRatio = ratioForLevel(level);
        amplitude = amplitudeForLevel(mAmplitudeLevel);
        this.speed = speedForLevel(mSpeedLevel);
        phase2 = amplitude * .8f;
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, amplitude * 2));
    }

    /**
     * Must run after the color setters, because the paints read the color fields only here.
     */
    public void initPaints() {
        frontPaint.setColor(frontColor);
        frontPaint.setStyle(Paint.Style.FILL);
        frontPaint.setAntiAlias(true);

        backPaint.setColor(backColor);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setAntiAlias(true);
    }

    private float ratioForLevel(int ratioLevel) {
        float waveLengthRatio;
        switch (ratioLevel) {
            case 1:
                waveLengthRatio = waveRatioLevel1;
                break;
            case 2:
                waveLengthRatio = waveRatioLevel2;
                break;
            case 3:
                waveLengthRatio = waveRatioLevel3;
                break;
            default:
                waveLengthRatio = 0;
                break;
        }
        return waveLengthRatio;
    }

    private int amplitudeForLevel(int amplitudeLevel) {
        int amplitude;
        switch (amplitudeLevel) {
            case 1:
                amplitude = CommonUtils.dp2pxWithContext(context,amplitudeDpLevel1);
                break;
            case 2:
                amplitude = CommonUtils.dp2pxWithContext(context,amplitudeDpLevel2);
                break;
            case 3:
                amplitude = CommonUtils.dp2pxWithContext(context,(amplitudeDpLevel3));
                break;
            default:
                amplitude = 0;
                break;
        }
        return amplitude;
    }

    private float speedForLevel(int speedLevel) {
        float waveSpeed;
        switch (speedLevel) {
            case 1:
                waveSpeed = speedLevel1;
                break;
            case 2:
                waveSpeed = speedLevel2;
                break;
            case 3:
                waveSpeed = speedLevel3;
                break;
            default:
                waveSpeed = 0;
                break;
        }
        return waveSpeed;
    }

    /**
     * Each wave samples y = amplitude·sin(x·angularFrequency + phase) + amplitude every stepSize
     * pixels from 0 to maxX, so y stays between 0 and twice the amplitude. With a 1080 px
     * wavelength and phase 0, x = 270 gives sin(π/2) = 1 and y = 2·amplitude.
     */
    private void updatePaths(){
        frontPath.reset();
        backPath.reset();

        // Phases advance before sampling, so every frame draws the waves shifted by speed.
        advancePhases();

        frontPath.moveTo(left,bottom);
        for(float x = 0; x <= maxX; x += stepSize){
            float y = (float)(amplitude * Math.sin(x * angularFrequency + phase) + amplitude);
            frontPath.lineTo(x,y);
        }
        frontPath.lineTo(right,0);
        frontPath.lineTo(0,left);

        backPath.moveTo(left,bottom);
        for(float x = 0; x <= maxX; x += stepSize){
            float y = (float)(amplitude * Math.sin(x * angularFrequency + phase2) + amplitude);
            backPath.lineTo(x,y);
        }
        backPath.lineTo(right,0);
        backPath.lineTo(0,left);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(View.GONE == visibility){
            removeCallbacks(refreshRunnable);
        }else{
            removeCallbacks(refreshRunnable);
            refreshRunnable = new RefreshTask();
            post(refreshRunnable);
        }

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Geometry is computed only while waveLength is still zero, so later size changes do not
        // update it.
        if(hasWindowFocus && waveLength == 0){
            updateBounds();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if(waveLength == 0){
            updateBounds();
        }
    }

    /**
     * Skipped while the width is zero, which leaves waveLength at zero so the next layout or focus
     * gain retries; bottom sits 2 px below the view's bottom edge.
     */
    private void updateBounds() {
        if (getWidth() != 0) {
            waveLength = getWidth() * waveLengthRatio;
            left = getLeft();
            right = getRight();
            bottom = getBottom() + 2;
            maxX = right + stepSize; //one extra point off screen
            angularFrequency = twoPi / waveLength;
        }
    }

    /**
     * Both phases grow by the same speed, so the offset between the two waves stays fixed while
     * they scroll.
     */
    private void advancePhases() {
        if(phase2 > Float.MAX_VALUE){
            phase2 = 0;
        }else{
            phase2 += speed;
        }

        if(phase > Float.MAX_VALUE){
            phase = 0;
        }else{
            phase += speed;
        }
    }

    private float phase = 0;

    /**
     * Each run rebuilds the paths, requests a redraw and reposts itself after 16 ms minus the time
     * the work took, floored at zero; 5 ms of work gives an 11 ms delay.
     */
    private class RefreshTask implements Runnable {
        @Override
        public void run() {
            synchronized (Wave.this){
                long start = System.currentTimeMillis();
                updatePaths();
                invalidate();
                long duration = System.currentTimeMillis() - start;
                long sleep = 16-duration;
                postDelayed(this, sleep >= 0 ? sleep : 0);
            }
        }
    }

}
