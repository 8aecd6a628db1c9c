/*
 * Renders a hotel highlight page as a vertical stack of child rows built from a list of entities,
 * each row chosen by its ContentType: a title, a bulleted list with optional icons, a text block,
 * or a row of up to three images. Screen-dependent sizes are computed once in init and reused by
 * setData, which clears and rebuilds the body container on each call. setPadding shares the isTop
 * flag with setData so that only the first margin-bearing row gets the larger top gap. Tapping an
 * image opens a photo viewer activity with the full URL list and the tapped index, and onDestory
 * releases the children, the stored list and the context.
 */
package com.almenex.new_hotel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.new_hotel.Entity.hotelspecial.HotelHighLightFacilityItemEntity;
import com.almenex.new_hotel.Entity.hotelspecial.HotelHighLightFacilityItemItemEntity;
import com.almenex.new_hotel.HotelDetailFooterViewPhotosActivity;
import com.almenex.widget.imageview.RoundCornerImageView;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.AppEntity;

import java.io.Serializable;
import java.util.List;

public class HotelDetailViewpageItemView extends LinearLayout {
    private Context context;
    private View view;
    private LinearLayout mbodyLin;
    /**
     * Holds the same list reference passed to setData, so onDestory's clear empties the caller's
     * list as well.
     */
    private List<HotelHighLightFacilityItemEntity> Items;
    /**
     * Side of each square image in a multi-image row: screen width minus 30dp, divided by three.
     */
    private int imagewidth;
    /**
     * Size of a lone image: full width minus 30dp, with height at a 16:9 ratio.
     */
    private int oneimagewidth, oneimageheight;
    private float density;
    private LinearLayout.LayoutParams lp;
    /**
     * Set by setData and consumed by the first setPadding call, so the first styled row gets 20dp
     * top margin and later ones 9dp.
     */
    private boolean isTop = true;
    private int radius = 0, tendp = 0, ninedp = 0, twentydp = 0, fivedp = 0;

    /**
     * All three constructors run the same init, so inflation and size computation happen however
     * the view is created.
     */
    public HotelDetailViewpageItemView(Context context) {
        super(context);
        init(context);
    }

    public HotelDetailViewpageItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelDetailViewpageItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout to this view, and the returned view is
        // this view itself.
        view = View.inflate(context, R.layout.layout_hoteldetail_viewpageitem, this);
        mbodyLin = (LinearLayout) view.findViewById(R.id.layout_hoteldetail_viewpagelin);
        imagewidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context.getResources(), 30)) / 3;
        radius = DisplayUtils.dpToPx(context.getResources(), 2);
        tendp = DisplayUtils.dpToPx(context.getResources(), 10);
        ninedp = DisplayUtils.dpToPx(context.getResources(), 9);
        twentydp = DisplayUtils.dpToPx(context.getResources(), 20);
        fivedp = DisplayUtils.dpToPx(context.getResources(), 5);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        density = DisplayUtils.getDensity(context);
        oneimagewidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context.getResources(), 30);
        // Integer math, e.g. a 1080px screen at density 3: 30dp is 90px, so imagewidth is 990 / 3
        // = 330, oneimagewidth is 990 and oneimageheight is 990 * 9 / 16 = 556.
        oneimageheight = oneimagewidth * 9 / 16;
    }

    public void setData(List<HotelHighLightFacilityItemEntity> items) {
        // Resetting the flag before rebuilding keeps the 20dp top margin on the first row of the
        // new data rather than losing it after an earlier call.
        isTop = true;
        this.Items = items;
        mbodyLin.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // ContentType 1 to 4 each build one kind of row; any other value adds nothing for that
            // entry.
            if (items.get(i).ContentType == 1) {
                if (items.get(i).Title != null) {
                    View item = View.inflate(context, R.layout.layout_hoteldetail_pagetitle, null);
                    TextView pagetitle = (TextView) item.findViewById(R.id.layout_hoteldetail_pagetitle);
                    pagetitle.setText(items.get(i).Title);
                    item = setPadding(item);
                    mbodyLin.addView(item);
                }
            } else if (items.get(i).ContentType == 2) {
                // An empty or null List adds no rows for this entry.
                if (items.get(i) != null && items.get(i).List != null && items.get(i).List.size() > 0) {
                    List<HotelHighLightFacilityItemItemEntity> lists = items.get(i).List;
                    for (int k = 0; k < lists.size(); k++) {
                        View view = View.inflate(context, R.layout.layout_hoteldetail_pagelist, null);
                        TextView pagelisttxt = (TextView) view.findViewById(R.id.layout_hoteldetail_pagelisttxt);
                        ImageView pagelistimg = (ImageView) view.findViewById(R.id.layout_hoteldetail_pagelistimg);
                        if (!TextUtils.isEmpty(lists.get(k).ListIcon)) {
                            // When the activity cannot be used, the icon is left unloaded but
                            // stays visible; only an empty ListIcon hides it.
                            if (DialogHelper.isActivityUsable(context)) {
                                Glide.with(context).load(lists.get(k).ListIcon)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .b(R.drawable.bg_default_d)
                                        .e(R.drawable.bg_default_d)
                                        .e()
                                        .d()
                                        .a()
                                        .into(pagelistimg);
                            }
                        } else {
                            pagelistimg.setVisibility(View.GONE);
                        }
                        pagelisttxt.setText(lists.get(k).ListText);
                        // Only the first list row gets the shared top margin via setPadding; each
                        // later row sits 5dp below the previous one through its own padding.
                        if (k == 0) {
                            view = setPadding(view);
                        } else {
                            view.setPadding(0, fivedp, 0, 0);
                        }
                        mbodyLin.addView(view);
                    }
                }
            } else if (items.get(i).ContentType == 3) {
                if (items.get(i).Text != null) {
                    View item = View.inflate(context, R.layout.layout_hoteldetail_pagetext, null);
                    TextView pagetext = (TextView) item.findViewById(R.id.layout_hoteldetail_pagetext);
                    pagetext.setText(items.get(i).Text);
                    item = setPadding(item);
                    mbodyLin.addView(item);
                }
            } else if (items.get(i).ContentType == 4) {
                // The image row is added even when PictureUrls is null, but then it gets no margin
                // and none of its images is sized or loaded.
                View imgview = View.inflate(context, R.layout.layout_hoteldetail_pageimg, null);
                final List<String> pictureUrls;
                RoundCornerImageView img1 = (RoundCornerImageView) imgview.findViewById(R.id.layout_hoteldetail_pageimage1);
                RoundCornerImageView img2 = (RoundCornerImageView) imgview.findViewById(R.id.layout_hoteldetail_pageimage2);
                RoundCornerImageView img3 = (RoundCornerImageView) imgview.findViewById(R.id.layout_hoteldetail_pageimage3);
                LinearLayout imglin = (LinearLayout) imgview.findViewById(R.id.layout_hoteldetail_pageimagelin);
                if (items.get(i).PictureUrls != null) {
                    // The margin goes on the inner image container rather than on the inflated
                    // row, and it still consumes isTop.
                    imglin = (LinearLayout) setPadding(imglin);
                    pictureUrls = items.get(i).PictureUrls;
                    if (pictureUrls.size() >= 1 && pictureUrls.get(0) != null) {
                        String url = getImageUrl(pictureUrls.get(0));
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img1.getLayoutParams();
                        // A single picture is shown wide at oneimageheight, while two or three
                        // share the row as squares of imagewidth.
                        if (pictureUrls.size() != 1) {
                            lp.height = imagewidth;
                        } else {
                            lp.height = oneimageheight;
                        }
                        // The local lp shadows the field, so this margin change affects only
                        // img1's own params.
                        lp.setMargins(0, 0, 0, 0);
                        img1.setLayoutParams(lp);
                        if (DialogHelper.isActivityUsable(context)) {
                            Glide.with(context).load(url)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .b(R.drawable.bg_default_d)
                                    .e(R.drawable.bg_default_d)
                                    .d()
                                    .a()
                                    .into(img1);
                        }
                        // Each listener captures the same final URL list and passes its fixed
                        // index, so the viewer opens at the tapped image.
                        img1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectionImage(0, pictureUrls);
                            }
                        });
                    }
                    // Unlike img1, the second and third images are hidden when their URL is
                    // missing, so the row shows only the pictures present.
                    if (pictureUrls.size() >= 2 && pictureUrls.get(1) != null) {
                        String url = getImageUrl(pictureUrls.get(1));
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img2.getLayoutParams();
                        lp.height = imagewidth;
                        // The 10dp left margin separates this square from the image before it.
                        lp.setMargins(tendp, 0, 0, 0);
                        img2.setLayoutParams(lp);
                        if (DialogHelper.isActivityUsable(context)) {
                            // The override sizes the decoded image to the square cell, which the
                            // first image does not get.
                            Glide.with(context).load(url)
                                    .override(imagewidth, imagewidth)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .b(R.drawable.bg_default_d)
                                    .e(R.drawable.bg_default_d)
                                    .d()
                                    .a()
                                    .into(img2);
                        }
                        img2.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectionImage(1, pictureUrls);
                            }
                        });
                    } else {
                        img2.setVisibility(View.GONE);
                    }
                    if (pictureUrls.size() >= 3 && pictureUrls.get(2) != null) {
                        String url = getImageUrl(pictureUrls.get(2));
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img3.getLayoutParams();
                        lp.height = imagewidth;
                        lp.setMargins(tendp, 0, 0, 0);
                        img3.setLayoutParams(lp);
                        if (DialogHelper.isActivityUsable(context)) {
                            Glide.with(context).load(url)
                                    .override(imagewidth, imagewidth)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .b(R.drawable.bg_default_d)
                                    .e(R.drawable.bg_default_d)
                                    .d()
                                    .a()
                                    .into(img3);
                        }
                        img3.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectionImage(2, pictureUrls);
                            }
                        });
                    } else {
                        img3.setVisibility(View.GONE);
                    }
                }
                mbodyLin.addView(imgview);
            }
        }
    }

    // 选择三图的时候，跳转到查看相册界面
    private void selectionImage(int number, List<String> imageurls) {
        // The viewer receives the raw URL list, not the suffixed ones from getImageUrl, along with
        // the tapped index under the keys it reads.
        Intent intent = new Intent(context, HotelDetailFooterViewPhotosActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("imglist", (Serializable) imageurls);
        bundle.putInt("imgNumber", number);
        intent.putExtras(bundle);
        // The transition call casts context to Activity, so this view must be created with an
        // Activity context for image taps to work.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.alpha_show, R.anim.alpha_hide);
    }

    /**
     * Returns the URL unchanged unless an AppEntity instance exists and reports the URL as in its
     * domain list; only then is a density-based suffix appended.
     */
    private String getImageUrl(String imageurl) {
        String endurl = "";
        if (AppEntity.GetInstance() != null && AppEntity.GetInstance().isPhoteInDomainList(imageurl)) {
            // Thresholds are inclusive at both ends: density 3 takes the first suffix, 1.5 the
            // second, and 2 falls through to the third.
            if (density >= 3) {
                endurl = ".265-265.jpg";
                imageurl = imageurl + endurl;
            } else if (density <= 1.5) {
                endurl = ".88-88.jpg";
                imageurl = imageurl + endurl;
            } else {
                endurl = ".250-240.jpg";
                imageurl = imageurl + endurl;
            }
        }
        return imageurl;
    }

    /**
     * Despite its name it sets a top margin, not padding, and returns the same view so callers can
     * reassign it in place.
     */
    private View setPadding(View item) {
        // each view needs its own params, otherwise all views share the last margin set
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isTop) {
            isTop = false;
            lp.setMargins(0, twentydp, 0, 0);
        } else {
            lp.setMargins(0, ninedp, 0, 0);
        }
        item.setLayoutParams(lp);
        return item;
    }

    /**
     * After this runs mbodyLin and context are null, so setData must not be called on this
     * instance again.
     */
    public void onDestory() {
        if (mbodyLin != null) {
            mbodyLin.removeAllViews();
            mbodyLin = null;
        }
        // Clearing empties the list object that was passed to setData, since only its reference
        // was stored.
        if (Items != null && Items.size() > 0) {
            Items.clear();
        }
        context = null;

    }


}
