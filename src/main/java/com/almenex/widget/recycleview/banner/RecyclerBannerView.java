/*
 * Shows a horizontally paging RecyclerView with a dot indicator and optional timed auto-advance.
 * setOptions copies the settings, builds the indicator and installs a scroll listener that keeps
 * the selected dot and the listener in step; setViewCount then sets the real page count, jumps to
 * a middle position and starts the timer. A BannerHandler ticks the view, calling showNext each
 * interval, while a press pauses it and the release resumes it. The owner stops the ticks with
 * onDestoryView or onDestoryContextView.
 */
package com.almenex.widget.recycleview.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.almenex.widget.ScaleCircleNavigator;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Describe: 自定义RecyclerView Banner
 */

 public class RecyclerBannerView extends LinearLayout implements BannerHandler.MessageCallback {
    private Context                  context;
    private View                     view;
    private RecyclerView             recyclerView;
    private RecyclerView.Adapter     adapter;
    private MagicIndicator           indicator;
    private ScaleCircleNavigator     circleNavigator;
    private BannerHandler            handler;
    private BannerOptions            options;
    private boolean                  loop;
    private boolean                  automatic;
    private int                      during;
    private BannerOptions.BannerSelectListener listener;
    private RecyclerView.OnScrollListener scrollListener;
    private boolean isPress = false;

    public RecyclerBannerView(Context context) {
        super(context);
        init(context);
    }

    public RecyclerBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecyclerBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Passing this as root attaches the inflated layout, so the views found next are children
        // of this banner.
        view = View.inflate(context, R.layout.item_recyclerbannerview,this);
        initView();
        initData();
    }

    private void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerbanner_recy);
        indicator = (MagicIndicator) view.findViewById(R.id.recyclerbanner_indicator);
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false));
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // PagerSnapHelper snaps each fling or drag to a single item, so each item behaves as one
        // page.
        snapHelper.attachToRecyclerView(recyclerView);
        // The navigator is attached to the indicator only in setOptions, and only when visibility
        // is not GONE.
        circleNavigator = new ScaleCircleNavigator(context);
    }

    /**
     * 必须创建完成view后调用
     * @param adapter
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void setOptions(final BannerOptions options){
        this.options = options;
        // With no options, the indicator is hidden and no scroll listener or handler is set up.
        if (this.options==null){
            indicator.setVisibility(GONE);
            return;
        }
        indicator.setVisibility(options.getVisibility());//重新设置不可见或可见
        //设置适配器
        if (options.getAdapter()!=null)
        setAdapter(options.getAdapter());

        //设置自选变量
        this.automatic = options.isAutomatic();
        // 0 falls back to 1000 ms; the handler below gets the raw value, but BannerHandler also
        // maps 0 to 1000, so both agree.
        this.during = options.getDuring()==0?1000:options.getDuring();
        this.loop = options.isLoop();//设置循环滚动

        if (this.loop){
            // Removes the pending tick of any earlier handler so that replacing it does not leave
            // a second timer running.
            onDestoryView();//先停止
            // Only looping banners get a handler, so autoplay, touch resume and startTsak do
            // nothing when loop is false.
            this.handler = new BannerHandler(this, options.getDuring());
        }

        if (options.getListener()!=null) this.listener = options.getListener();

        if (options.getVisibility()!=View.GONE){//不是GONE 说明有，
            if (options.getSelectedColor()!=0)
                circleNavigator.setSelectedCircleColor(this.options.getSelectedColor());
            else
                circleNavigator.setSelectedCircleColor(Color.DKGRAY);//选中颜色

            if (options.getNormalColor()!=0)
                circleNavigator.setNormalCircleColor(this.options.getNormalColor());
            else
                circleNavigator.setNormalCircleColor(Color.LTGRAY);//普通颜色


            // Example: count 0, an adapter of 5 items and no loop gives 5 dots; with loop or no
            // adapter it uses 2 until setViewCount supplies the count.
            if (this.options.getCircleCount()!=0)
                circleNavigator.setCircleCount(this.options.getCircleCount());//圆点个数
            else {
                if (options.getAdapter()!=null && !options.isLoop()){
                    circleNavigator.setCircleCount(options.getAdapter().getItemCount());//圆点个数
                }else {
                    circleNavigator.setCircleCount(2);//圆点个数
                }
            }

            //设置位置和边距
            if (this.options.getIndicatorGravity()!=0){
                // The cast requires the indicator to sit in a RelativeLayout in the inflated
                // layout, otherwise it throws ClassCastException.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                if (this.options.getIndicatorGravity() == BannerOptions.IndicatorGravity.CENTER){
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                }else if (options.getIndicatorGravity() == BannerOptions.IndicatorGravity.RIGHT){
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                // Each nonzero dp margin is converted to pixels; a zero keeps the margin from the
                // layout, and the top margin is never changed.
                layoutParams.setMargins(this.options.getLeftMargin()!=0? DisplayUtils.dpToPx(context.getResources(),this.options.getLeftMargin()):layoutParams.leftMargin
                        ,layoutParams.topMargin
                        ,this.options.getRightMargin()!=0? DisplayUtils.dpToPx(context.getResources(),this.options.getRightMargin()):layoutParams.rightMargin
                        ,this.options.getBottomMargin()!=0? DisplayUtils.dpToPx(context.getResources(),this.options.getBottomMargin()):layoutParams.bottomMargin);
                if (this.options.getWidth()!=0) layoutParams.width = DisplayUtils.dpToPx(context.getResources(),this.options.getWidth());
                // Height 0 falls back to 40, which is assigned as pixels, not converted from dp.
                if (this.options.getHeight()!=0) layoutParams.height = DisplayUtils.dpToPx(context.getResources(),this.options.getHeight());
                else layoutParams.height = 40;//默认的
                indicator.setLayoutParams(layoutParams);
            }

            circleNavigator.setFollowTouch(false);
            indicator.setNavigator(circleNavigator);
            //设置圆点选中位置
            circleNavigator.onPageSelected(0);
        }

        // Removing the previous listener keeps repeated setOptions calls from stacking listeners.
        if (scrollListener!=null) recyclerView.removeOnScrollListener(scrollListener);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This runs on every scroll state change (dragging, settling, idle) and reads the
                // first visible position each time.
                int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (listener!=null) listener.onSelect(recyclerView,firstPosition);
                if (options!=null && options.getVisibility()!=View.GONE && circleNavigator!=null && circleNavigator.getmCircleCount()>0){
                    // Modulo maps raw loop positions to a dot: position 302 with 3 dots selects
                    // dot 2.
                    circleNavigator.onPageSelected(firstPosition % circleNavigator.getmCircleCount());//每次停止滚动都设置圆点位置
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);


        // A new layout manager replaces the one from initData; the snap helper stays attached to
        // the RecyclerView.
        if (options.isSmoothScroll() && options.getScrollSpeed()>0){
            ScrollSpeedLinearLayoutManger linearLayoutManger = new ScrollSpeedLinearLayoutManger(context);
            linearLayoutManger.updateSpeed();
            recyclerView.setLayoutManager(linearLayoutManger);
        }


    }

    public void showNext(){
        int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
         //原生滚动 一定范围
        if (loop) {//循环滚动
            // In loop mode the next raw position is used without wrapping, relying on setViewCount
            // having started far from position 0.
            if (options!=null && options.isSmoothScroll()){
                recyclerView.smoothScrollToPosition(firstPosition + 1);
            }else {
                recyclerView.scrollToPosition(firstPosition + 1);
            }
        }else {
            if (indicator.getVisibility() == View.VISIBLE && circleNavigator!=null && circleNavigator.getmCircleCount()>0){
                if (options!=null && options.isSmoothScroll()){
                    // Without loop the index wraps to 0: first position 4 with 5 dots scrolls to
                    // position 0.
                    recyclerView.smoothScrollToPosition(((firstPosition + 1) % circleNavigator.getmCircleCount()));
                }else {
                    recyclerView.scrollToPosition(((firstPosition + 1) % circleNavigator.getmCircleCount()));
                }
            }else {
                if (options!=null && options.isSmoothScroll()){
                    // With the indicator hidden, the wrap uses the adapter's item count, which
                    // must be nonzero because integer modulo by zero throws.
                    recyclerView.smoothScrollToPosition(((firstPosition + 1) % adapter.getItemCount()));
                }else {
                    recyclerView.scrollToPosition(((firstPosition + 1) % adapter.getItemCount()));
                }
            }
        }

        if (indicator.getVisibility() == View.VISIBLE && circleNavigator!=null && circleNavigator.getmCircleCount()>0){
            circleNavigator.onPageSelected((firstPosition + 1 ) % circleNavigator.getmCircleCount());//设置圆点选中
        }
        // The listener gets the unwrapped next position, which can differ from the scrolled-to
        // index after wrapping.
        if (this.listener!=null) this.listener.onSelect(recyclerView,(firstPosition + 1 ));//设置监听
    }

    @Override
    public void handleMessage(Message msg) {
        // Each BannerHandler tick advances one page; the handler posts the next tick itself.
        this.showNext();
    }

    /**
     * 销毁
     */
    public void onDestoryView() {
        if (handler != null) {
            // Removing message 1 between ticks ends the chain, because only handleMessage posts
            // the next one.
            this.handler.removeMessages(1);
        }
    }

    /**
     * 开始轮播
     */
    public void startTsak() {
        if (handler != null) {
            // Clearing first keeps at most one pending tick, so repeated calls do not speed up the
            // banner.
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessageDelayed(1, this.during);
        }
    }


    /**
     * 设置自定义view内部全部停止轮播
     */
     public void onDestoryContextView() {
         if (handler != null) {
             // Passing null clears every message and callback on this handler, not just message 1.
             this.handler.removeCallbacksAndMessages(null);
         }
     }

    /**
     * 直接跳到指定位置
     * @param index
     */
    public void smoothView(int index){
        // Jumps without animation and does not update the dots or notify the listener.
        recyclerView.scrollToPosition(index);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pausing on press stops auto-advance while the user drags.
                isPress = true;
                this.onDestoryView();//点击停止
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // isPress makes a release restart the timer only once, and only after a press this
                // view saw.
                if (isPress) {
                    isPress = false; /*判断是否按下状态*/
                    if (handler != null && this.automatic) {
                        handler.sendEmptyMessageDelayed(1, this.during);//松开开始
                    }
                }
                break;
        }

        // Events still reach the children, so the RecyclerView keeps handling drags.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 轮播视图个数
     * @param count 个数
     */
    public  void setViewCount(int count){
        if (circleNavigator!=null) {
            // A single page or none hides the indicator and stops the timer.
            if (count>1){
                if (options!=null && options.getVisibility()!=View.GONE){//普通状态
                    indicator.setVisibility(VISIBLE);
                    circleNavigator.setCircleCount(count);//圆点个数
                    // refreshCircles rebuilds the dots for the new count before dot 0 is selected.
                    circleNavigator.refreshCircles();
                    indicator.onPageSelected(0);
                }//正常设置
                //1接口全个数  2.viewCount个数
                recyclerView.scrollToPosition(count * 100);//接口全个数
                // Auto-advance starts here only when both loop and automatic are set.
                if (this.loop && this.automatic && handler!=null){
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, this.during);//开始
                }
            }else {//隐藏
                indicator.setVisibility(GONE);
                //重新加载移除无效
                onDestoryView();//设置停止
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
