/*
 * Declares one no-argument callback, onRefresh, that asks implementers to reload comment data.
 */
package com.almenex.profile.comment;

public interface CommentRefreshListener {

    /**
     * 刷新点评数据
     */
    public void onRefresh();
}
