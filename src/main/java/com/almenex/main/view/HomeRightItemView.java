/*
 * Shows one right-side home item made of an icon and a line of text from a market bean. The
 * constructors inflate the layout and look up both children. setData stores its arguments, picks a
 * local fallback icon from the index and then loads the bean's icon and text. The fallback appears
 * only if the remote icon fails to load.
 */
package com.almenex.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.main.model.NavItemBuilder;
import com.almenex.model.MarketTextInfo;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

/**
 * file:首页右侧item的view
 *
 */

public class HomeRightItemView extends LinearLayout {

    private View view;

    private ImageView imageView;

    private TextView textView;

    private Context context;

    private MarketTextInfo.IncreaseBean homeAugmentEntity;

    private NavItemBuilder builder;

    private int index;

    private String pageNumStr;

    public HomeRightItemView(Context context) {
        super(context);
        init(context);
    }

    public HomeRightItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeRightItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        this.context = context;
        view = View.inflate(context, R.layout.item_mainhomerightview, this);
        initView();
    }

    private void initView() {

        imageView = view.findViewById(R.id.item_homeright_iv);
        textView = view.findViewById(R.id.item_homeright_contenttv);
    }

    public void setData(MarketTextInfo.IncreaseBean homeAugmentEntity, int index, String pageNumStr) {

        this.homeAugmentEntity = homeAugmentEntity;
        this.index = index;
        this.pageNumStr = pageNumStr;

        // The fallback icon depends on the index: 0 uses icon_homemarket1, 1 uses icon_homemarket3
        // and 2 uses icon_homemarket2. Any other index keeps the icon_homemarket1 default.
        int lable = R.drawable.icon_homemarket1;
        switch (index) {
            case 0:
                lable = R.drawable.icon_homemarket1;
                break;

            case 1:
                lable = R.drawable.icon_homemarket3;
                break;

            case 2:
                lable = R.drawable.icon_homemarket2;
                break;
        }

        // A null bean leaves the image and text from the previous bind unchanged.
        if (homeAugmentEntity != null) {

            // Glide.with throws for a destroyed activity, so the image load is skipped when
            // DialogHelper.isActivityUsable says the context cannot be used. The text is still
            // updated in that case.
            if (DialogHelper.isActivityUsable(context)) {
                Glide.with(context)
                        .load(homeAugmentEntity.getIcon())
                        .error(lable)
                        .into(imageView);
            }

            textView.setText(homeAugmentEntity.getText());
        }
    }


}
