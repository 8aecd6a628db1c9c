/*
 * Holds the top image view of the found page, looked up once by id so callers can reach it through
 * the public field.
 */
package com.almenex.home.adapter.found;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.almenex.base.BaseViewHolder;
import com.gallalia.R;

public class TopImageHolder extends BaseViewHolder<String> {
    public ImageView topImage;

    public TopImageHolder(View itemView) {
        super(itemView);
        topImage = itemView.findViewById(R.id.found_topimage);
    }

    public void bindTopImage(Context context, String topImage) {
    }
}
