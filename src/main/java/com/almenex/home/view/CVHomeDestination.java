/*
 * Builds a vertical list of destination banner rows from an ImageItemsMore and picks a one-image
 * or two-image row view for each entry by its countsCurLine. Each setData call clears and rebuilds
 * every row. A null container or null list hides the whole view, while an empty list leaves it
 * visible with no rows.
 */
package com.almenex.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.almenex.home.entity.ImageItem;
import com.almenex.home.entity.ImageItemsMore;
import com.gallalia.R;

/**
 * 首页目的地banner列表，每行一张或两张图
 */
public class CVHomeDestination extends LinearLayout {

    private Context context;
    private LinearLayout rootView;

    public CVHomeDestination(Context context) {
        super(context);
        init(context);
    }

    public CVHomeDestination(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHomeDestination(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        LayoutInflater.from(this.context)
                .inflate(R.layout.cv_home_destion, this);

        rootView = (LinearLayout) findViewById(R.id.fm_home_destinations_layout_id);
    }

    public void setData(ImageItemsMore data){
        if(data == null
                || data.imageList == null){
            this.setVisibility(GONE);
            return;
        }

        this.setVisibility(VISIBLE);
        // Old rows are removed first, so repeated setData calls replace the content instead of
        // appending to it.
        rootView.removeAllViews();

        CVHomeDestinationOneImgView oneImgView;
        CVHomeDestinationTwoImgView twoImgView;
        ImageItem imageItem;
        ImageItem imageItemNext;
        for(int i=0; i<data.imageList.size(); i++){
            imageItem = data.imageList.get(i);
            imageItemNext = null;

            if(imageItem != null){

                // Only counts 1 and 2 add a row. Any other count, like a null entry, is skipped.
                if(imageItem.countsCurLine == 1){
                    oneImgView = new CVHomeDestinationOneImgView(this.context);
                    oneImgView.setData(imageItem);
                    rootView.addView(oneImgView);
                }else if(imageItem.countsCurLine == 2){
                    // A count of 2 also consumes the next entry, whatever its own count, by
                    // advancing i. For counts [1, 2, 2, 1], i=0 gives a one-image row, i=1 pairs
                    // entries 1 and 2 and moves i to 2, and i=3 gives a one-image row: three rows.
                    // A count-2 entry in last place gets a null partner.
                    if(i+1 < data.imageList.size()){
                        imageItemNext = data.imageList.get(i + 1);
                        i++;
                    }
                    twoImgView = new CVHomeDestinationTwoImgView(this.context);
                    twoImgView.setData(imageItem, imageItemNext);
                    rootView.addView(twoImgView);
                }

            }
        }

        this.invalidate();
    }


}
