package com.almenex.widget.thumbview;

/**
 * 动画结束时回调此接口
 */
public interface AnimationEndListener {

    /**
     * 点赞动画结束时的回调
     *
     * @param likeUpView 调用该回调的LikeUpView
     */
    void onEnd(LikeUpView likeUpView);
}
