/*
 * Holds banner settings as a fluent builder: each setter stores one value and returns the same
 * instance, and RecyclerBannerView reads them during its setOptions call. Zero values mean the
 * view's default is used, and later changes to an instance take effect only when setOptions runs
 * again.
 */
package com.almenex.widget.recycleview.banner;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 *
 *属性管理
 */
public class BannerOptions {

    private RecyclerView.Adapter adapter;
    private boolean              automatic;//自动轮播
    private boolean              loop;     //无限滚动
    /**
     * Milliseconds between automatic page turns; 0 makes the view fall back to 1000.
     */
    private int during;//间隔
    /**
     * GONE makes the view skip all indicator setup; any other value is applied to the indicator as
     * is.
     */
    private int visibility=View.VISIBLE;
    private boolean enabled; //是否开启
    /**
     * 0 lets the view derive the dot count from the adapter, or use 2 when looping.
     */
    private int circleCount; //个数
    /**
     * 0 selects dark gray for the selected dot, and a normalColor of 0 selects light gray.
     */
    private int selectedColor; //选中颜色
    private int  normalColor; //普通颜色
    private boolean smoothScroll=false;

    private BannerSelectListener listener;

    /**
     * 0 leaves the indicator's layout params untouched; LEFT adds no layout rule, so the layout's
     * own alignment stays.
     */
    private int indicatorGravity;//展示位置，取值见 IndicatorGravity
    /**
     * Margins and size are in dp and converted to pixels by the view; 0 keeps the value from the
     * layout.
     */
    private int rightMargin; //距离右边的间距
    private int bottomMargin;//距离下部的间距
    private int leftMargin;  //距离左边的间距
    private int width;//宽度设置
    private int height;//高度设置

    /**
     * The view only tests this for being positive, together with smoothScroll, to switch to
     * ScrollSpeedLinearLayoutManger.
     */
    private int scrollSpeed=0;



    /**
     * 是否自动轮播
     */
    public boolean isAutomatic() {
        return automatic;
    }

    public BannerOptions setAutomatic(boolean automatic) {
        this.automatic = automatic;
        return this;
    }

    /**
     * 返回间隔时间
     * @return
     */
    public int getDuring() {
        return during;
    }

    /**
     * 设置间隔时间
     * @param during
     */
    public BannerOptions setDuring(int during) {
        this.during = during;
        return this;
    }

    /**
     * 是否可见
     */
    public int getVisibility() {
        return visibility;
    }

    public BannerOptions setVisibility(int visibility) {
        this.visibility = visibility;
        return this;
    }

    /**
     * 圆点个数
     */
    public int getCircleCount() {
        return circleCount;
    }

    public BannerOptions setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        return this;
    }


    /**
     * 设置监听
     * @param listener
     * @return
     */
    public  BannerOptions setListener(BannerSelectListener listener){
        this.listener = listener;
        return this;
    }


    /**
     * 设置是否平滑滚动
     * @param smoothScroll
     * @return
     */
    public BannerOptions setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
        return this;
    }

    /**
     * 设置滚动速度
     * @param scrollSpeed
     * @return
     */
    public BannerOptions setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
        return this;
    }

    public int getScrollSpeed() {
        return scrollSpeed;
    }

    /**
     * 位置设置
     * @param indicatorGravity
     * @return
     */
    public BannerOptions setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        return this;
    }

    public boolean isSmoothScroll() {
        return smoothScroll;
    }

    public BannerOptions setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        return this;
    }

    public BannerSelectListener getListener() {
        return listener;
    }

    /**
     * 设置高度
     * @param height
     * @return
     */
    public BannerOptions setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getIndicatorGravity() {
        return indicatorGravity;
    }

    /**
     * 设置圆点选中色值
     * @param selectedColor
     * @return
     */
    public BannerOptions setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getWidth() {
        return width;
    }


    /**
     * 设置循环滚动，默认不循环
     * @param loop  true  无限滚动
     * @return
     */
    public BannerOptions setLoop(boolean loop) {
        // Looping is what makes the view create its timer handler, so automatic play also needs
        // loop set.
        this.loop = loop;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public BannerOptions setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public boolean isLoop() {
        return loop;
    }


    /**
     * 是否启用
     * @param enabled
     * @return
     */
    public BannerOptions setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public boolean isEnabled() {
        return enabled;
    }


    /**
     * Only CENTER and RIGHT add a layout rule; LEFT or any other nonzero value leaves only margins
     * and size applied.
     */
    public static class IndicatorGravity{
        public static int LEFT= 1;
        public static int CENTER= 16;
        public static int RIGHT= 17;
    }




    /**
     * onSelect receives the first visible adapter position, which in loop mode is a large raw
     * position rather than a dot index.
     */
    public interface BannerSelectListener{
        //当前滚动的索引
        void onSelect(RecyclerView recyclerView,int index);
        //监听滚动的位移
        void onScrollDistance(RecyclerView recyclerView,int dx);


    }

}
