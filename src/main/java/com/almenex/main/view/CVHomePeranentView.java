/*
 * Shows one card with a title, a description and an image, drawn with rounded corners and a
 * shadow, and fills it with a grey placeholder until real data is bound. Every constructor runs
 * init, which inflates the layout into this view, looks up the children, styles the container and
 * then calls setNoneData, so a new card always starts in the placeholder state. Either setData
 * overload later replaces the placeholder, and setFisrst picks the side margins for the card's
 * position in a row.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.QMUI.layout.QMUILinearLayout;
import com.almenex.main.model.HomeEntraceConfigInfo;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

public class CVHomePeranentView extends LinearLayout {

    private View view;

    TextView mViewPeranenttitle;

    TextView mViewPeranentdes;

    ImageView mViewPeranentimage;

    QMUILinearLayout relativeLayout;

    private Context context;

    public CVHomePeranentView(Context context) {
        super(context);
        init(context);
    }

    public CVHomePeranentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHomePeranentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        this.context = context;
        view = View.inflate(context, R.layout.view_homeperanent, this);
        initView();
        setNoneData();
    }

    private void initView() {

        mViewPeranenttitle = view.findViewById(R.id.view_peranenttitle);
        mViewPeranentdes = view.findViewById(R.id.view_peranentdes);
        mViewPeranentimage = view.findViewById(R.id.view_peranentimage);

        relativeLayout = view.findViewById(R.id.view_peranent_rela);
        // Sets the corner radius and shadow sizes in dp; each is converted to pixels for the
        // current screen density.
        relativeLayout.setRadiusAndShadow(DisplayUtils.dpToPx(context.getResources(), 4), DisplayUtils.dpToPx(context.getResources(), 12), 0.2f);

    }

    public void setFisrst(boolean fisrst) {

        // The cast needs the container's parent to supply LinearLayout.LayoutParams; any other
        // parent type would throw ClassCastException here.
        LayoutParams layoutParams = (LayoutParams) relativeLayout.getLayoutParams();

        // The first card gets 12dp on the left and 4dp on the right, and later cards get the
        // reverse. Two cards side by side therefore have 12dp at the outer edges and 4+4=8dp
        // between them, with 12dp below each.
        if (fisrst) {
            layoutParams.setMargins(DisplayUtils.dpToPx(context.getResources(), 12), DisplayUtils.dpToPx(context.getResources(), 0), DisplayUtils.dpToPx(context.getResources(), 4), DisplayUtils.dpToPx(context.getResources(), 12));
        } else {
            layoutParams.setMargins(DisplayUtils.dpToPx(context.getResources(), 4), DisplayUtils.dpToPx(context.getResources(), 0), DisplayUtils.dpToPx(context.getResources(), 12), DisplayUtils.dpToPx(context.getResources(), 12));
        }
        // Setting the params again asks for a new layout, so the changed margins take effect.
        relativeLayout.setLayoutParams(layoutParams);
    }


    public void setData(String title, String des, String image) {
        // The placeholder state paints a grey background behind the text views; it is removed here
        // so the real text does not sit on a grey block.
        if (mViewPeranenttitle.getBackground() != null) {
            mViewPeranenttitle.setBackground(null);
        }
        if (mViewPeranentdes.getBackground() != null) {
            mViewPeranentdes.setBackground(null);
        }

        mViewPeranenttitle.setText(title);
        mViewPeranentdes.setText(des);

        // RESULT caches the image as it is finally shown, and dontAnimate makes it appear without
        // a fade.
        Glide.with(context)
                .load(image)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .dontAnimate()
                .into(mViewPeranentimage);
    }


    public void setNoneData() {

        // The spaces give the empty view some width, so its grey background shows as a bar where
        // the title will go.
        mViewPeranenttitle.setText("         ");
        mViewPeranenttitle.setBackgroundResource(R.color.color_f0f0f0);


        mViewPeranentdes.setText("    ");
        mViewPeranentdes.setBackgroundResource(R.color.color_f0f0f0);


        // Loading the placeholder through Glide replaces any earlier request on this image view,
        // so a slow image load cannot arrive later and overwrite the placeholder.
        Glide.with(context)
                .load(R.drawable.bg_round_f0f0f0)
                .into(mViewPeranentimage);
    }


    public void setData(HomeEntraceConfigInfo.HourRoomListBean hourRoomListBean) {

        // Passes the bean's title, description and icon to the string overload.
        setData(hourRoomListBean.getTitle(), hourRoomListBean.getDescription(), hourRoomListBean.getIcon());
    }


}
