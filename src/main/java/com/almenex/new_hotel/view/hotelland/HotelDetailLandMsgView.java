/*
 * Builds the top screen-height block of a hotel page. It shows a looping image banner with a slot
 * indicator, the Chinese and English names, score and comment count, address, sorted nearby-area
 * distances, tag chips and a brand logo, and turns taps into screen launches or host callbacks.
 * The host calls the two refresh methods with a hotel id. The loader answers through
 * onLandBasicInfomation and onLandBasicImagemation, which fill the views and store basicInfo,
 * images and otherimages for later click handling. setListener should come before results arrive,
 * since listener calls are skipped while it is null, and onDestoryView releases the banner and the
 * loaded state.
 */
package com.almenex.new_hotel.view.hotelland;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.hotel.model.HotelCommentDetail;
import com.almenex.new_hotel.Entity.hotelbasicinfo.HotelAreaEntity;
import com.almenex.new_hotel.Entity.hotelbasicinfo.HotelBasicInfo;
import com.almenex.new_hotel.Entity.hotelbasicinfo.HotelBasicInfoTagEntity;
import com.almenex.new_hotel.Entity.hotelland.hotellandmsginfo.HotelDetailLandMsgImageInfo;
import com.almenex.new_hotel.HotelCommentActivity;
import com.almenex.new_hotel.HotelDetailGalleryActivity;
import com.almenex.new_hotel.adapter.HotelDetailLandImageAdapter;
import com.almenex.new_hotel.hoteldetail.request.HotelBasicInfoLoader;
import com.almenex.new_hotel.hoteldetail.view.HotelDetailView;
import com.almenex.new_hotel.dialogfragment.HotelTagDialogFragment;
import com.almenex.new_hotel.view.widget.RatingBarView;
import com.almenex.utils.AutoSizeText;
import com.almenex.utils.WebPageLauncher;
import com.almenex.widget.recycleview.banner.BannerOptions;
import com.almenex.widget.recycleview.banner.RecyclerBannerView;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.HotelImage;
import com.gallalia.hotel.HotelRouteActivity;
import com.gallalia.hotel.model.HotelRouteNeedInfo;
import com.gallalia.widget.flow.OneLineFlowLayout;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own click handler, banner page listener, image-item listener and loader callback, so
 * every event and every loaded result lands in this one object.
 */
public class HotelDetailLandMsgView extends LinearLayout implements View.OnClickListener, HotelDetailLandImageAdapter.OnItemClickListener, HotelBasicInfoLoader.BasicInfoListener, BannerOptions.BannerSelectListener {
    private Context context;
    /**
     * Passed as an extra to the comment, route and gallery screens, and null until setPageNumStr
     * is called.
     */
    private String pageNumStr;
    private View view;
    private TextView title, landtitle, fractionpoint, fractionnum, address, locationsign;
    private RatingBarView ratingBar;
    private OneLineFlowLayout flowAttrLayout;
    private LinearLayout fractionlin, locationlin, titleLin, bottomLin;
    private ImageView phone, brandimg, topImage;
    private RecyclerBannerView banner;
    private RelativeLayout topRl, bigimageRl;
    /**
     * Optional host callback; each use is null-checked, so events before setListener are dropped.
     */
    private HotelDetailView listener;
    private LinearLayout.LayoutParams flowlayoutParams;
    private int dp80 = 0;
    private HotelDetailLandRuleView indicator;
    /**
     * Last requested id, used to fill a missing hotelID in the basic-info result.
     */
    private String hotelId;
    private Intent intent;
    /**
     * Screen width, and screen height less the status bar, in pixels: height sizes the top block
     * and width is the image preload width.
     */
    private int width, height;
    private int leftMargin;
    /**
     * Main banner images; their count is the modulus that maps looping banner positions back to
     * indicator slots.
     */
    private List<HotelImage> images = new ArrayList<>();
    private HotelDetailLandImageAdapter adapter;
    private HotelBasicInfoLoader presenter;
    private HotelTagDialogFragment tagDialogFragment;
    private StringBuilder distanceBuilder;
    private DecimalFormat myformat;
    private double distancekm = 0.0;
    private GradientDrawable tipsGrad;
    /**
     * Images handed to the gallery on a banner item tap. It is the same list object the image
     * result carries, so clearing it in onDestoryView empties that list too.
     */
    private List<HotelImage> otherimages = new ArrayList<>();
    private HotelDetailLandErrorMsgView errorMsgView;
    private TextView watchroom;
    /**
     * Last normalized basic-info result; the click handlers read it and do nothing while it is
     * null.
     */
    private HotelBasicInfo basicInfo;

    public HotelDetailLandMsgView(Context context) {
        super(context);
        init(context);
    }

    public HotelDetailLandMsgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelDetailLandMsgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setPageNumStr(String bundleData) {
        pageNumStr = bundleData;
    }

    /**
     * Measures the screen before initView and initData, because initData sizes the top block from
     * height; listeners are attached last, once every child view has been found.
     */
    private void init(Context context) {
        this.context = context;
        // Inflates into this view itself, so the findViewById calls on view search the inflated
        // children.
        view = View.inflate(context, R.layout.layout_hoteldetail_hotellandmessage, this);
        width = DisplayUtils.getScreenWidth(context);
        height = DisplayUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight();
        initView();
        initData();
        initListener();

    }

    private void initView() {
        title = (TextView) view.findViewById(R.id.layout_hotelmsg_title);
        landtitle = (TextView) view.findViewById(R.id.layout_hotelmsg_landtitle);
        flowAttrLayout = (OneLineFlowLayout) view.findViewById(R.id.layout_hotelmsg_flow);
        fractionlin = (LinearLayout) view.findViewById(R.id.layout_hotelmsg_fractionlin);
        locationlin = (LinearLayout) view.findViewById(R.id.layout_hotelmsg_locationlin);
        fractionpoint = (TextView) view.findViewById(R.id.layout_hotelmsg_fraction);
        fractionnum = (TextView) view.findViewById(R.id.layout_hotelmsg_fractionnum);
        phone = (ImageView) view.findViewById(R.id.layout_hotelmsg_phone);
        address = (TextView) view.findViewById(R.id.layout_hotelmsg_address);
        locationsign = (TextView) view.findViewById(R.id.layout_hotelmsg_locationsign);
        ratingBar = (RatingBarView) view.findViewById(R.id.layout_hotelmsg_fractionimg);
        indicator = (HotelDetailLandRuleView) view.findViewById(R.id.layout_hotelmsg_indicator);
        bigimageRl = (RelativeLayout) view.findViewById(R.id.layout_hotelmsg_landrl);
        banner = (RecyclerBannerView) view.findViewById(R.id.layout_hotelland_viewpager);
        topRl = (RelativeLayout) view.findViewById(R.id.layout_hotelmsg_landtoprl);
        watchroom = (TextView) view.findViewById(R.id.layout_hotelmsg_watchroom);
        brandimg = (ImageView) view.findViewById(R.id.layout_hotelmsg_brandimg);
        topImage = (ImageView) view.findViewById(R.id.layout_hotelmsg_top);
        errorMsgView = (HotelDetailLandErrorMsgView) view.findViewById(R.id.layout_hotelmsg_landerrorrl);
        bottomLin = (LinearLayout) view.findViewById(R.id.layout_hotelmsg_bottomview);
        titleLin = (LinearLayout) view.findViewById(R.id.layout_hotelmsg_titlelin);
    }

    private void initData() {
        presenter = new HotelBasicInfoLoader(context);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topRl.getLayoutParams();
        // Makes the top block exactly one screen tall below the status bar, e.g. 1920 - 72 = 1848
        // px.
        params.height = height;
        topRl.setLayoutParams(params);
        errorMsgView.setVisibility(VISIBLE);
        dp80 = DisplayUtils.dpToPx(context.getResources(), 80);
        leftMargin = DisplayUtils.dpToPx(context.getResources(), 8);
        myformat = new DecimalFormat("0.0");
        // The adapter is created before the banner options so it can be passed to setAdapter, and
        // it shares the error-message view with this class.
        adapter = new HotelDetailLandImageAdapter(context, "",errorMsgView);
        // Auto-plays every 3000 ms and loops, so onSelect receives positions beyond the image
        // count.
        banner.setOptions(new BannerOptions()
                .setAutoPlay(true)
                .setIndicatorColor(-1)
                .setIndicatorGravity(BannerOptions.IndicatorGravity.CENTER)
                .setIndicatorMargin(16)
                .setIndicatorSpace(8)
                .setInterval(3000)
                .setItemSpace(10)
                .setOffscreenCount(3)
                .setShowIndicator(true)
                .setScrollDuration(800)
                .setAdapter(adapter)
                .setSelectListener(this)
                .setLoop(true));
        // After this, load results arrive in onLandBasicInfomation and onLandBasicImagemation.
        presenter.setListener(this);
        // One shared params object for every tag chip, with an 8 dp gap on each side.
        flowlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flowlayoutParams.setMargins(leftMargin, 0, leftMargin, 0);
        adapter.setItemClickListener(this);
    }

    private void initListener() {
        fractionlin.setOnClickListener(this);
        locationlin.setOnClickListener(this);
        flowAttrLayout.setOnClickListener(this);
        phone.setOnClickListener(this);
        watchroom.setOnClickListener(this);
    }

    /**
     * Stores the id first so onLandBasicInfomation can fall back to it; the result comes back
     * through the loader callback, not as a return value.
     */
    public void refreshFooterInfomationHotel(String hotelId) {
        this.hotelId = hotelId;
        presenter.loadBasicInfo(hotelId);
    }

    /**
     * The image set comes back through onLandBasicImagemation.
     */
    public void refreshFooterImageHotel(String hotelId) {
        this.hotelId = hotelId;
        presenter.loadImageInfo(hotelId);
    }


    @Override
    public void onClick(View view) {
        // Each target depends on loaded data or the host: the comment, route and tag handlers
        // return quietly while basicInfo is null, and the phone and watch-room taps need a
        // listener.
        switch (view.getId()) {
            case R.id.layout_hotelmsg_fractionlin:
                gotoServiceComment();
                break;
            case R.id.layout_hotelmsg_locationlin:
                gotoHotelRouteActivity(basicInfo);
                break;
            case R.id.layout_hotelmsg_flow:
                gotoTagFragment();
                break;
            case R.id.layout_hotelmsg_phone:
                if (listener != null && basicInfo != null) {
                    listener.onMessage(basicInfo.Phone);
                }
                break;
            case R.id.layout_hotelmsg_watchroom:
                if (listener != null) {
                    listener.onStart();
                }
                break;
            default:
                break;
        }
    }

    private void gotoTagFragment() {
        if (basicInfo == null || basicInfo.Tags == null) {
            return;
        }
        // Keeps only tags that have a description, so the dialog never lists tags without one; if
        // none qualify, no dialog opens.
        List<HotelBasicInfoTagEntity> lists = new ArrayList<>();
        for (int i = 0; i < basicInfo.Tags.size(); i++) {
            if (!TextUtils.isEmpty(basicInfo.Tags.get(i).Desc)) {
                lists.add(basicInfo.Tags.get(i));
            }
        }
        if (lists.size() == 0) {
            return;
        }
        tagDialogFragment = HotelTagDialogFragment.newInstance(lists);
        // Casts the context to AbstractBaseActivity to reach its fragment manager, so this view
        // must live inside such an activity.
        tagDialogFragment.show(((AbstractBaseActivity) context).getSupportFragmentManager(), "tagdialog");
    }


    private void gotoServiceComment() {
        // Needs a loaded result with a hotel id; the comment screen receives id, comment count and
        // score packed in a serializable detail object.
        if (basicInfo == null || TextUtils.isEmpty(basicInfo.hotelID)) {
            return;
        }
        intent = new Intent(context, HotelCommentActivity.class);
        intent.putExtra("hotelgallerypagenumstr", pageNumStr);
        Bundle bundle = new Bundle();
        HotelCommentDetail detail = new HotelCommentDetail();
        detail.setHotelID(basicInfo.hotelID);
        detail.setCommentCount(basicInfo.CommentNumber);
        detail.setCommentScore(basicInfo.Score);
        bundle.putSerializable("HOTELDETAILINFO", detail);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Public, so the host can open the route screen with any result, and a null info does nothing.
     * Coordinates come from geoInfo, which onLandBasicInfomation sets to "lat|lng" or to empty.
     */
    public void gotoHotelRouteActivity(HotelBasicInfo info) {
        if (info != null) {
            Intent intent = new Intent(context, HotelRouteActivity.class);
            HotelRouteNeedInfo routeNeedInfo = null;
            if (info != null)
                routeNeedInfo = new HotelRouteNeedInfo(info.hotelID, info.Address, info.geoInfo, info.HotelShortName, info.HotelStyle, info.HotelStyleInt, info.TransportationInfo);
            intent.putExtra("prePageNumStr", pageNumStr);
            intent.putExtra("hotelRouteNeedInfo", routeNeedInfo);
            intent.putExtra("isYaGao",info.IsYaoGao);
            context.startActivity(intent);
        }

    }

    public void setListener(HotelDetailView listener) {
        this.listener = listener;
    }

    @Override
    public void onSelect(RecyclerView parent, int position) {
        // Maps the looping position onto the indicator, e.g. position 7 with 3 images selects slot
        // 7 % 3 = 1; with no images the indicator is left as it is.
        if (images.size() > 0) {
            int index = position % images.size();
            indicator.setSelectPosition(index);
        }
    }

    @Override
    public void onScrollDistance(RecyclerView parent, int distance) {
    }

    @Override
    public void onLandBasicInfomation(HotelBasicInfo result) {
        // A null result changes nothing, so the view keeps what it showed before.
        if (result != null) {
            // HotelName prefers the Chinese name and falls back to the English one; if both are
            // empty it keeps its loaded value.
            if (!TextUtils.isEmpty(result.HotelNameCh)) {
                result.HotelName = result.HotelNameCh;
            } else if (!TextUtils.isEmpty(result.HotelNameEn)) {
                result.HotelName = result.HotelNameEn;
            }

            locationlin.setVisibility(VISIBLE);
            bottomLin.setVisibility(VISIBLE);
            // Normalizes fields that other screens read: remark copies the description, geoInfo
            // joins latitude and longitude as "lat|lng" only when both are present, and a missing
            // hotelID takes the requested id.
            result.remark = result.HotelDesc;
            if (!TextUtils.isEmpty(result.Latitude) && !TextUtils.isEmpty(result.Longitude)) {
                result.geoInfo = result.Latitude + "|" + result.Longitude;
            } else {
                result.geoInfo = "";
            }
            if (TextUtils.isEmpty(result.hotelID)) {
                result.hotelID = hotelId;
            }
            // The host sees the normalized result before this view fills its own text fields.
            if (listener != null) {
                listener.onBasicInfoLoaded(result);
            }
            errorMsgView.refreshOtherMsg();

            // Stored here so that comment, route, tag and phone taps act from now on.
            basicInfo = result;


            if (!TextUtils.isEmpty(result.HotelNameCh)) {
                title.setText(result.HotelNameCh);
                AutoSizeText.autoSize(title,22,18);
            } else {
                title.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(result.HotelNameEn)) {
                landtitle.setText(result.HotelNameEn);
                AutoSizeText.autoSize(landtitle,16,14);
            } else {
                landtitle.setVisibility(GONE);
            }

            fractionpoint.setText(String.valueOf(result.Score));
            // A zero count shows a fixed no-comments text instead of the formatted count string.
            if (result.CommentNumber != 0) {
                String content = String.format(getResources().getString(R.string.hoteldetail_commentnum), result.CommentNumber);
                fractionnum.setText(content);
            } else {
                fractionnum.setText("暂无评论");
            }
            ratingBar.setStar(result.Score);
            // A null address becomes empty, so the stored result and the text view agree.
            if (result.Address == null) {
                result.Address = "";
            }
            address.setText(result.Address);
            refreshFlowLayout(result.Tags);
            refreshArea(result.Areas);
            // Reports the position of whichever title line has text, Chinese first; with neither
            // name, nothing is reported.
            if (!TextUtils.isEmpty(result.HotelNameCh)) {
                getTitleLocation(title);
            } else if (!TextUtils.isEmpty(result.HotelNameEn)) {
                getTitleLocation(landtitle);
            }
        }
    }

    /**
     * Sorts the caller's list in place by ascending Rank, then builds one line of distances; a
     * null or empty list hides the line.
     */
    private void refreshArea(List<HotelAreaEntity> areas) {
        if (areas != null && areas.size() > 0) {
            Collections.sort(areas, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    return compareByRank((HotelAreaEntity) o, (HotelAreaEntity) t1);
                }

                public int compareByRank(HotelAreaEntity type1, HotelAreaEntity type2) {
                    return type1.Rank - type2.Rank;
                }
            });

            // The builder is reused across calls and emptied first, so an earlier result cannot
            // leak into this line.
            if (distanceBuilder == null) {
                distanceBuilder = new StringBuilder();
            } else {
                distanceBuilder.delete(0, distanceBuilder.length());
            }
            for (int i = 0; i < areas.size(); i++) {
                // Distances up to 1000 are shown in metres and larger ones in kilometres with one
                // decimal, e.g. 2500 gives "2.5km", 12340 gives "12.3km" and 1000.5 gives "1.0km".
                if (areas.get(i).Distance <= 1000.00) {
                    if (areas.get(i).Distance == 0.00) {
                        distanceBuilder.append(areas.get(i).Name + areas.get(i).Distance);
                    } else {
                        distanceBuilder.append(" 距" + areas.get(i).Name + areas.get(i).Distance + "m");
                    }
                } else {
                    distancekm = areas.get(i).Distance / 1000.00;
                    distanceBuilder.append(" 距" + areas.get(i).Name + myformat.format(distancekm) + "km");
                }
                // Separators go only between entries, so three areas get two.
                if (i != areas.size() - 1) {
                    distanceBuilder.append("  |");
                }
            }
            locationsign.setText(distanceBuilder.toString());
            distanceBuilder.delete(0, distanceBuilder.length());
            locationsign.setVisibility(VISIBLE);
        } else {
            locationsign.setVisibility(GONE);
        }
    }

    @Override
    public void onLandBasicImagemation(final HotelDetailLandMsgImageInfo imageInfo) {
        // A null result leaves the banner, indicator and logo untouched.
        if (imageInfo != null) {
            // Other images are kept even when the main list is empty, so a banner tap can still
            // open the gallery.
            otherimages = imageInfo.OtherImages;
            indicator.setVisibility(VISIBLE);
            if (imageInfo.MainImages != null && imageInfo.MainImages.size() > 0) {
                // images must be the adapter's list so that onSelect's modulus matches the
                // banner's page count.
                images = imageInfo.MainImages;
                adapter.setImages(imageInfo.MainImages);
                banner.setViewCount(imageInfo.MainImages.size());
                indicator.setSize(imageInfo.MainImages.size());
                // This local height shadows the field, so preloads use the banner container's set
                // height rather than the screen height.
                int height = ((RelativeLayout.LayoutParams) bigimageRl.getLayoutParams()).height;
                // Images from index 1 onward are requested ahead at screen width by container
                // height; any exception is swallowed, so preloading cannot disturb the banner.
                try {
                    if (imageInfo.MainImages.size() > 1) {
                        if (DialogHelper.isActivityUsable(context)) {
                            for (int i = 1; i < imageInfo.MainImages.size(); i++) {
                                Glide.with(context).load(imageInfo.MainImages.get(i)).diskCacheStrategy(DiskCacheStrategy.RESULT)
                                        .skipMemoryCache(true)
                                        .priority(Priority.HIGH)
                                        .a(width, height)
                                        .e(width, height);
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            } else {
                // With no main images, the banner shows one placeholder page with a one-slot
                // indicator.
                adapter.showPlaceholder();
                banner.setViewCount(1);
                indicator.setSize(1);
            }
            // The logo shows only when a logo URL is present, and a tap opens the separate direct
            // URL; otherwise the logo view is hidden.
            if (imageInfo.IndexLogoInfo != null) {
                if (!TextUtils.isEmpty(imageInfo.IndexLogoInfo.IndexLogoUrl)) {
                    // Loading is skipped when the activity is not usable, but the tap handler is
                    // still attached.
                    if (DialogHelper.isActivityUsable(context))
                        Glide.with(context).load(imageInfo.IndexLogoInfo.IndexLogoUrl).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).into(brandimg);
                    brandimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WebPageLauncher.openPage(context, imageInfo.IndexLogoInfo.IndexLogoDirectUrl);
                        }
                    });
                } else {
                    brandimg.setVisibility(GONE);

                }
            } else {
                brandimg.setVisibility(GONE);

            }
        }

    }

    /**
     * Rebuilds the chip row from scratch: old chips are removed, the caller's list is sorted in
     * place by ascending Rank, and one view is added per tag. Null or empty tags hide the row, and
     * after onDestoryView the row is null, so this does nothing.
     */
    private void refreshFlowLayout(List<HotelBasicInfoTagEntity> tags) {
        if (null != tags && tags.size() > 0) {
            if (flowAttrLayout == null) return;
            flowAttrLayout.setVisibility(VISIBLE);
            flowAttrLayout.removeAllViews();
            Collections.sort(tags, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    return compareByRank((HotelBasicInfoTagEntity) o, (HotelBasicInfoTagEntity) t1);
                }

                public int compareByRank(HotelBasicInfoTagEntity type1, HotelBasicInfoTagEntity type2) {
                    return type1.Rank - type2.Rank;
                }
            });
            for (int i = 0; i < tags.size(); i++) {
                HotelBasicInfoTagEntity entity = tags.get(i);
                // Type "1" tags are images and add a view only when they have a URL.
                if ("1".equals(entity.Type)) {
                    if (!TextUtils.isEmpty(entity.Url)) {
                        ImageView imageRight = new ImageView(context);
                        imageRight.setLayoutParams(flowlayoutParams);
                        // When the activity is not usable, no request is made, but the empty
                        // ImageView is still added.
                        if (DialogHelper.isActivityUsable(context)) {
                            Glide.with(context).load(entity.Url)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .b(R.drawable.cleanlylevel3)
                                    .e()
                                    .d()
                                    .into(imageRight);
                        }
                        flowAttrLayout.addView(imageRight);
                    }

                } else {
                    TextView tv = new TextView(context);
                    tv.setLayoutParams(flowlayoutParams);
                    // Tags without a colour are plain text with a bullet before every tag but the
                    // first sorted one, e.g. A, B, C give "A", "• B", "• C". The index also counts
                    // image tags.
                    if (TextUtils.isEmpty(entity.Color)) {
                        tv.setTextColor(ContextCompat.getColor(context, R.color.tran_b2));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                        if (i == 0){
                            tv.setText(entity.Text);
                        }else {
                            tv.setText("• " + entity.Text);
                        }
                    } else {
                        // A coloured tag gets a rounded background in that colour, with padding in
                        // raw pixels; if Color.parseColor rejects the string, the tag falls back
                        // to the plain bulleted style.
                        try {
                            tipsGrad = new GradientDrawable();
                            tipsGrad.setColor(Color.parseColor(entity.Color));
                            tipsGrad.setCornerRadius(2f);
                            tv.setPadding(8, 4, 8, 4);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                            tv.setBackground(tipsGrad);
                            tv.setTextColor(ContextCompat.getColor(context, R.color.tran_b2));
                            tv.setText(entity.Text);
                        } catch (Exception ex) {
                            tv.setTextColor(ContextCompat.getColor(context, R.color.tran_b2));
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                            if (i == 0){
                                tv.setText(entity.Text);
                            }else {
                                tv.setText("• " + entity.Text);
                            }
                        }
                    }
                    flowAttrLayout.addView(tv);
                }

            }
        } else if (flowAttrLayout != null) {
            flowAttrLayout.setVisibility(GONE);
        }
    }

    public void setShowTopImage(boolean show) {
        topImage.setVisibility(show ? VISIBLE : GONE);

    }

    @Override
    public void onItemClick() {
        // Opens the gallery with the other images, not the main banner list; if none are loaded,
        // or onDestoryView has cleared them, a tap does nothing.
        if (otherimages == null || otherimages == null || otherimages.size() <= 0) {
            return;
        }
        intent = new Intent(context, HotelDetailGalleryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("hotelgalleryimagelist", (Serializable) otherimages);
        intent.putExtra("hotelgallerypagenumstr", pageNumStr);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Waits for the next layout pass, because position and height are zero before layout; the
     * listener removes itself on its first call, so each call reports only once.
     */
    public void getTitleLocation(final View titleView) {
        try {
            ViewTreeObserver titleob = titleView.getViewTreeObserver();
            titleob.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (listener != null) {
                        int textY = 0;
                        int[] location = new int[2];
                        titleView.getLocationOnScreen(location);
                        textY = location[1];
                        // Reports the title's top minus its height minus 20 dp, e.g. y 600, height
                        // 60 and 20 dp at density 3 (60 px) give 480.
                        listener.onStatusChanged(textY - titleView.getHeight() - DisplayUtils.dpToPx(context.getResources(), 20));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Releases banner resources and drops the tag row and loaded info; afterwards, taps that need
     * basicInfo or other images do nothing until new data arrives.
     */
    public void onDestoryView() {
        if (banner != null) {
            banner.onDestoryContextView();
        }
        if (otherimages != null) {
            otherimages.clear();
        }
        if (flowAttrLayout != null) {
            flowAttrLayout.removeAllViews();
            flowAttrLayout = null;
        }
        if (basicInfo != null){
            basicInfo = null;
        }
    }
}
