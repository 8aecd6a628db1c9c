package com.almenex.hotel;

import android.view.View;


/**
 * 点击后关闭收藏酒店列表页面
 */
class CollectionListActivity$1 implements View.OnClickListener {
    final /* synthetic */ CollectionListActivity this$0;

    CollectionListActivity$1(CollectionListActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        // Closing the page is the whole action. The trace enter and exit calls around it must stay
        // paired.
        this.this$0.finish();
    }
}
