/*
 * Shows the summary block at the top of a hotel detail page: the loading placeholder, then the
 * hotel name, score, comment count, address, sorted feature tags, nearby-landmark distances and a
 * cover image with a photo count. The view makes its own HotelInfoRequester and registers itself
 * as that requester's listener. The host calls refreshBasicHotel and refreshImageData, and the
 * results come back through onBasicInfomation and onHotelimage, which fill the widgets and store
 * basicInfo and entity. The click handlers read those stored objects to open the route, tag
 * dialog, gallery and comment screens, so each one does nothing until its data has arrived.
 */
package com.almenex.new_hotel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.common.TalkingDataTracker;
import com.almenex.hotel.model.HotelCommentDetail;
import com.almenex.new_hotel.Entity.hotelbasicinfo.HotelAreaEntity;
import com.almenex.new_hotel.Entity.hotelbasicinfo.HotelBasicInfo;
import com.almenex.new_hotel.Entity.hotelbasicinfo.HotelBasicInfoTagEntity;
import com.almenex.new_hotel.Entity.hotelheadinfo.HotelHeaderInfo;
import com.almenex.new_hotel.HotelCommentActivity;
import com.almenex.new_hotel.HotelDetailGalleryActivity;
import com.almenex.new_hotel.hoteldetail.request.HotelInfoRequester;
import com.almenex.new_hotel.hoteldetail.view.HotelDetailView;
import com.almenex.new_hotel.dialogfragment.HotelBrandDialogFragment;
import com.almenex.new_hotel.dialogfragment.HotelTagDialogFragment;
import com.almenex.new_hotel.view.widget.RatingBarView;
import com.almenex.utils.AutoSizeText;
import com.almenex.widget.CornerRelativeLayout;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.AppEntity;
import com.gallalia.entity.HotelImage;
import com.gallalia.hotel.HotelRouteActivity;
import com.gallalia.hotel.model.HotelRouteNeedInfo;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;
import com.gallalia.widget.flow.OneLineFlowLayout;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Title: HotelDetailMsgView.java<br>
 * <br>
 * Description: 酒店概况的头部显示视图<br>
 */
public class HotelDetailMsgView extends LinearLayout implements View.OnClickListener, HotelInfoRequester.BasicInfoListener {
    private Context context;
    private View view;
    private HotelDetailTitleErrView errTitleView;//加载异常视图
    private LinearLayout titleLinView;//标题布局部分
    /**
     * Reused for each landmark-distance string, and emptied before and after every build so no
     * text carries over between refreshes.
     */
    private StringBuilder distanceBuilder;
    private LinearLayout.LayoutParams layoutParams;// flow_layout间距参数
    private GradientDrawable tipsGrad;//openTips
    private TextView title;// 酒店标题
    private TextView title_en;// 英文标题
    private RatingBarView ratingBar;// 总评分星级，用5张星星，根据评分填充相应的数量
    private TextView fractionpoint;// 总评分分数
    private TextView fractionnum;// 总评分点评个数
    private TextView address;// 酒店地址
    private LinearLayout locationlin;// 酒店地址和距离布局
    private ImageView phone;// 电话
    private TextView locationsign;// 地标距离
    private LinearLayout commentlin;//酒店评论
    private ImageView five_img;//酒店五图
    private ImageView topImage;//顶部修饰图
    private TextView imagenum;//图片个数
    /**
     * Horizontal margin in pixels for each tag child, taken from 8dp in initData.
     */
    private int leftMargin = 0;
    private HotelBrandDialogFragment brandDialogFragment;//酒店品牌弹下下显示
    private HotelTagDialogFragment tagDialogFragment;//酒店特色弹下下显示
    /**
     * Does the network loading; its results return to this view through the BasicInfoListener
     * callbacks.
     */
    private HotelInfoRequester persenter;//数据获取网络请求
    private float density;//进行图片处理的分辨率
    private String hotelId;//酒店ID
    /**
     * Scratch value holding one landmark's distance in kilometres while the location line is
     * built.
     */
    private double distancekm = 0;//千米级别距离转换
    /**
     * Latest image result; gotoGalleryActivity reads its Others list, so the gallery stays closed
     * until onHotelimage has stored a non-empty one.
     */
    private HotelHeaderInfo entity;//图片实体
    private HotelBasicInfo basicInfo;//基础信息实体
    String pageNumStr;//页面统计数据
    private CornerRelativeLayout cornerRelativeLayout;
    /**
     * Host callback for basic-info loads and phone taps; every use checks it for null, so it may
     * be left unset.
     */
    private HotelDetailView listener;
    Intent intent;//转向不同的activity的intent
    // 计算距离的格式化，保留小数后一位
    private DecimalFormat myformat;
    /**
     * Points at the Others list of the latest image result, not a separate list.
     */
    private List<HotelImage> imageList;//酒店大图list

    private OneLineFlowLayout flowAttrLayout;//酒店特色标签


    /**
     * All three constructors end in the same init, so the layout is inflated whichever way the
     * view is created.
     */
    public HotelDetailMsgView(Context context) {
        super(context);
        init(context);
    }

    public HotelDetailMsgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelDetailMsgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化控件
     */
    private void init(Context context) {
        // Inflates the layout into this view and looks up the child widgets. initData and
        // initListener run only after the lookups, because both use the found widgets.
        this.context = context;
        view = View.inflate(context, R.layout.layout_hoteldetail_hotelmessage, this);
        title = findViewById(R.id.layout_hotelmsg_title);
        flowAttrLayout = findViewById(R.id.layout_hotelmsg_flow);
        commentlin = findViewById(R.id.layout_hotelhead_commentlin);
        locationlin = findViewById(R.id.layout_hotelmsg_locationlin);
        ratingBar = findViewById(R.id.layout_hotelmsg_fractionimg);
        fractionpoint = findViewById(R.id.layout_hotelmsg_fraction);
        fractionnum = findViewById(R.id.layout_hotelmsg_fractionnum);
        phone = findViewById(R.id.layout_hotelmsg_phone);
        address = findViewById(R.id.layout_hotelmsg_address);
        locationsign = findViewById(R.id.layout_hotelmsg_locationsign);
        five_img = findViewById(R.id.layout_hotelhead_five);
        imagenum = findViewById(R.id.layout_hotelhead_fivenum);
        errTitleView = findViewById(R.id.layout_hotelmsg_errlin);
        titleLinView = findViewById(R.id.layout_hotelmsg_msglin);
        topImage = findViewById(R.id.layout_hotelmsg_top);
        cornerRelativeLayout = findViewById(R.id.layout_hotelheadimg);
        title_en = findViewById(R.id.layout_hotelmsg_entitle);
        // The requester is wired to this view before any refresh call can be made, so its results
        // always reach the callbacks below.
        persenter = new HotelInfoRequester(context);
        persenter.setListener(this);
        initData();
        initListener();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        try {
            // Sets the image container's height to 60% of the screen width minus 12dp on each
            // side. For example, on a 1080px screen where 12dp is 36px: (1080 − 72) × 0.6 = 604.8,
            // cast to 604. Any failure, such as layout params of another type, is swallowed and
            // the layout's own height is kept.
            int width = (int) ((DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context.getResources(), 12) * 2) * 0.6f);
            LinearLayout.LayoutParams cornerParams = (LinearLayout.LayoutParams) cornerRelativeLayout.getLayoutParams();
            cornerParams.height = width;
            cornerRelativeLayout.setLayoutParams(cornerParams);
        } catch (Exception e) {

        }
        imageList = new ArrayList<>();
        // Starts in the loading state: the error/loading view with its loading image is shown and
        // the info block is hidden until onBasicInfomation swaps them.
        errTitleView.setVisibility(View.VISIBLE);
        titleLinView.setVisibility(View.GONE);
        errTitleView.imageView.setBackgroundResource(R.drawable.hoteldetail_msgloading);
        imagenum.setVisibility(View.GONE);
        leftMargin = DisplayUtils.dip2px(context.getResources(), 8);
        myformat = new DecimalFormat("0.0");
        // One shared params object is given to every tag child, so all tags get the same 8dp left
        // and right margins.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(leftMargin, 0, leftMargin, 0);
        Glide.with(context).load(R.drawable.icon_yisudefault).into(five_img);
    }


    /**
     * 初始化监听
     */
    private void initListener() {
        locationlin.setOnClickListener(this);
        flowAttrLayout.setOnClickListener(this);
        phone.setOnClickListener(this);
        five_img.setOnClickListener(this);
        commentlin.setOnClickListener(this);
    }

    /**
     * Sets the name, then lets AutoSizeText fit it using the values 22 and 18.
     */
    private void setTitleData(String titleName) {
        title.setText(titleName);
        AutoSizeText.autoSize(title, 22, 18);
    }


    /**
     * 每次点击详情，刷新大图的数据
     */
    public void refreshImageData(String hotelId) {
        // Stores the id and asks for images; the answer arrives in onHotelimage.
        this.hotelId = hotelId;
        persenter.requestHotelImage(hotelId);
    }


    /**
     * 每次点击刷新基础部分的数据
     */
    public void refreshBasicHotel(String hotelId) {
        // The id stored here is later written into the loaded HotelBasicInfo, so this must be
        // called before gotoServiceComment can work.
        this.hotelId = hotelId;
        persenter.requestBasicInfo(hotelId);
    }

    public void setPageNumStr(String pageNumStr) {
        this.pageNumStr = pageNumStr;
    }

    @Override
    public void onClick(View v) {
        // Each branch acts on data from the last load; before the first load they return early or
        // do nothing, apart from the tag and gallery checks done in their own methods.
        switch (v.getId()) {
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
            case R.id.layout_hotelhead_five:
                gotoGalleryActivity();
                break;
            case R.id.layout_hotelhead_commentlin:
                gotoServiceComment();
                break;
        }
    }


    @Override
    public void onBasicInfomation(HotelBasicInfo hotelBasicInfo) {
        // A null result leaves the view in its loading state.
        if (hotelBasicInfo == null) {
            return;
        }
        // Stamps the requested id onto the result; gotoServiceComment later refuses to open
        // without it.
        hotelBasicInfo.hotelID = hotelId;
        // Builds the "latitude|longitude" string that the route screen receives. An empty string
        // is used when either part is missing.
        if (!TextUtils.isEmpty(hotelBasicInfo.Latitude) && !TextUtils.isEmpty(hotelBasicInfo.Longitude)) {
            hotelBasicInfo.geoInfo = hotelBasicInfo.Latitude + "|" + hotelBasicInfo.Longitude;
        } else {
            hotelBasicInfo.geoInfo = "";
        }
        // The host is told before the widgets are filled, so it sees the id and geoInfo added just
        // above.
        if(listener != null){
            listener.onBasicInfoLoaded(hotelBasicInfo);
        }
        // Swaps the loading view for the info block, then stores the result for the click
        // handlers.
        errTitleView.setVisibility(View.GONE);
        titleLinView.setVisibility(View.VISIBLE);
        basicInfo = hotelBasicInfo;
        setTitleData(basicInfo.HotelName);
        if (TextUtils.isEmpty(basicInfo.HotelNameEn)){
            title_en.setVisibility(GONE);
        }else {
            title_en.setText(basicInfo.HotelNameEn);
            title_en.setVisibility(VISIBLE);
        }
        ratingBar.setStar(basicInfo.Score);
        fractionpoint.setText(String.valueOf(basicInfo.Score));
        if (hotelBasicInfo.CommentNumber > 0) {
            fractionnum.setVisibility(View.VISIBLE);
            String format = String.format(getResources().getString(R.string.hoteldetail_commentnum), basicInfo.CommentNumber);
            fractionnum.setText(format);
        } else {
            fractionnum.setVisibility(View.GONE);
        }

        commentlin.setVisibility(VISIBLE);
        address.setText(basicInfo.Address);

        // Old tag views are removed first, so repeated loads do not stack tags.
        if (flowAttrLayout != null && flowAttrLayout.getChildCount() > 0) {
            flowAttrLayout.removeAllViews();
        }

        if (flowAttrLayout != null) {
            if (basicInfo.Tags != null) {
                flowAttrLayout.setVisibility(View.VISIBLE);
                // Sorts the model's own Tags list in place by ascending Rank, so the tag dialog
                // later gets the same order.
                Collections.sort(basicInfo.Tags, new Comparator() {
                    @Override
                    public int compare(Object o, Object o1) {
                        return compareTagRank((HotelBasicInfoTagEntity) o, (HotelBasicInfoTagEntity) o1);
                    }

                    public int compareTagRank(HotelBasicInfoTagEntity areaEntity, HotelBasicInfoTagEntity areaEntity2) {
                        return areaEntity.Rank - areaEntity2.Rank;
                    }
                });
                for (int i = 0; i < basicInfo.Tags.size(); i++) {
                    HotelBasicInfoTagEntity tagEntity = basicInfo.Tags.get(i);
                    // Type "1" means an image tag; it is added only when its Url is non-empty, and
                    // Glide loads it only while the context's activity is usable. Every other type
                    // becomes a text tag.
                    if ("1".equals(tagEntity.Type)) {
                        if (!TextUtils.isEmpty(tagEntity.Url)) {
                            ImageView imageView = new ImageView(context);
                            imageView.setLayoutParams(layoutParams);
                            if (DialogHelper.isActivityUsable(context)) {
                                Glide.with(context).load(tagEntity.Url).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .placeholder(R.drawable.cleanlylevel3).crossFade().centerCrop().into(imageView);
                            }
                            flowAttrLayout.addView(imageView);
                        }
                    } else {
                        TextView flowTextView = new TextView(context);
                        flowTextView.setLayoutParams(layoutParams);
                        // With no Color the tag is plain grey 12dp text. With a Color it becomes a
                        // filled white-text badge.
                        if (TextUtils.isEmpty(tagEntity.Color)) {
                            flowTextView.setTextColor(ContextCompat.getColor(context, R.color.color_tran_56));
                            flowTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            flowTextView.setText(tagEntity.Text);

                        } else {
                            // Color.parseColor throws on a string it cannot read; the catch then
                            // falls back to the plain grey style so the tag still appears.
                            try {
                                tipsGrad = new GradientDrawable();
                                tipsGrad.setColor(Color.parseColor(tagEntity.Color));
                                tipsGrad.setCornerRadius(2f);
                                // Padding is set in raw pixels, not dp.
                                flowTextView.setPadding(8, 4, 8, 4);
                                flowTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                                flowTextView.setBackground(tipsGrad);
                                flowTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                                flowTextView.setText(tagEntity.Text);
                            } catch (Exception e) {
                                flowTextView.setTextColor(ContextCompat.getColor(context, R.color.color_tran_56));
                                flowTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                                flowTextView.setText(tagEntity.Text);
                            }
                        }
                        flowAttrLayout.addView(flowTextView);
                    }
                }
            } else {
                flowAttrLayout.setVisibility(View.GONE);
            }

        }
        // Landmarks are sorted by ascending Rank and joined into one line. A null or empty list
        // hides the line.
        if (basicInfo.Areas != null && basicInfo.Areas.size() > 0) {
            Collections.sort(basicInfo.Areas, new Comparator() {
                @Override
                public int compare(Object o, Object o1) {
                    return compareAreaRank((HotelAreaEntity) o, (HotelAreaEntity) o1);
                }

                public int compareAreaRank(HotelAreaEntity areaEntity, HotelAreaEntity areaEntity2) {
                    return areaEntity.Rank - areaEntity2.Rank;
                }
            });
            // Created on first use and cleared on later ones.
            if (distanceBuilder == null) {
                distanceBuilder = new StringBuilder();
            } else {
                distanceBuilder.delete(0, distanceBuilder.length());
            }
            for (int i = 0; i < basicInfo.Areas.size(); i++) {
                // Up to 1000 metres is shown in metres with an "m" suffix. Above that it is shown
                // in kilometres to one decimal place.
                if (basicInfo.Areas.get(i).Distance <= 1000) {
                    // A distance of exactly 0 appends only the name followed by the 0, with no
                    // prefix or unit.
                    if (basicInfo.Areas.get(i).Distance == 0) {
                        distanceBuilder.append(basicInfo.Areas.get(i).Name + basicInfo.Areas.get(i).Distance);
                    } else {
                        distanceBuilder.append(" 距" + basicInfo.Areas.get(i).Name + basicInfo.Areas.get(i).Distance + "m");
                    }
                } else {
                    // For example, 1500 gives 1.5 and "1.5km", while 1049 gives 1.049, which the
                    // "0.0" format turns into "1.0km".
                    distancekm = (double) basicInfo.Areas.get(i).Distance / 1000;
                    distanceBuilder.append(" 距" + basicInfo.Areas.get(i).Name + myformat.format(distancekm) + "km");
                }
                // The "  |" separator goes between entries only, never after the last one.
                if (i != basicInfo.Areas.size() - 1) {
                    distanceBuilder.append("  |");
                }
            }
            locationsign.setText(distanceBuilder.toString());
            // Emptied right after use so the builder keeps no text between loads.
            distanceBuilder.delete(0, distanceBuilder.length());
            locationsign.setVisibility(VISIBLE);
        } else {
            locationsign.setVisibility(GONE);
        }
    }

    @Override
    public void onHotelimage(HotelHeaderInfo hotelHeaderInfo) {
        // A null result is ignored and the previous image and count stay.
        if (hotelHeaderInfo != null) {
            entity = hotelHeaderInfo;
            if (five_img != null) {
                density = DisplayUtils.getDensity(context);
                String showImage = hotelHeaderInfo.showImage;
                // Only URLs that AppEntity reports as being in its domain list get a size suffix
                // picked from screen density. Other URLs are loaded as given.
                if (AppEntity.GetInstance() != null && AppEntity.GetInstance().isPhoteInDomainList(showImage)) {
                    // Density above 3 takes the first suffix, 2 to 3 the second, below 2 the
                    // third. For example, a density of 2.75 takes ".795-450.jpg".
                    if (density > 3) {
                        showImage = showImage + ".1024-768.jpg";
                    } else if (density >= 2) {
                        showImage = showImage + ".795-450.jpg";
                    } else {
                        showImage = showImage + ".340-360.jpg";
                    }
                }
                if (DialogHelper.isActivityUsable(context)) {
                    Glide.with(context).load(showImage).diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .crossFade().centerCrop().dontAnimate().placeholder(R.drawable.icon_yisudefault).error(R.drawable.icon_yisudefault).into(five_img);
                }
                // The badge shows the number of Others images followed by a fixed suffix; it is
                // hidden when there are none.
                if (hotelHeaderInfo.Others != null && hotelHeaderInfo.Others.size() > 0) {
                    imagenum.setText(String.valueOf(hotelHeaderInfo.Others.size()) + "张");
                    imagenum.setVisibility(View.VISIBLE);
                } else {
                    imagenum.setVisibility(View.GONE);
                }
                // Runs only when five_img exists, so imageList is updated together with the image.
                imageList = hotelHeaderInfo.Others;
            }

        }
    }

    /**
     * Optional; without it, phone taps and basic-info notices go nowhere.
     */
    public void setListener(HotelDetailView listener) {
        this.listener = listener;
    }

    /**
     * 弹起酒店特色显示
     */
    private void gotoTagFragment() {
        // Nothing opens before basic info has loaded or when it has no tag list.
        if (basicInfo == null || basicInfo.Tags == null) {
            return;
        }
        // Only tags with a description go into the dialog, in the Rank order set by
        // onBasicInfomation.
        List<HotelBasicInfoTagEntity> tagEntityList = new ArrayList<HotelBasicInfoTagEntity>();
        for (int i = 0; i < basicInfo.Tags.size(); i++) {
            if (!TextUtils.isEmpty(basicInfo.Tags.get(i).Desc)) {
                tagEntityList.add(basicInfo.Tags.get(i));
            }
        }
        // If no tag has a description, the tap is ignored.
        if (tagEntityList.size() == 0) {
            return;
        }
        tagDialogFragment = HotelTagDialogFragment.newInstance(tagEntityList);
        // Casts the context to AbstractBaseActivity to reach its fragment manager, so this view
        // must be hosted by such an activity.
        tagDialogFragment.show(((AbstractBaseActivity) context).getSupportFragmentManager(), "tagdialog");
    }

    /**
     * 跳转酒店路线
     */
    public void gotoHotelRouteActivity(HotelBasicInfo hotelRouteActivity) {
        // Reached from the location tap with the stored basicInfo; a null argument does nothing.
        if (hotelRouteActivity == null) {
            return;
        }
        intent = new Intent(context, HotelRouteActivity.class);
        // Sends the id from the last refresh along with address, geoInfo and short name/style
        // fields from the given info.
        HotelRouteNeedInfo info = new HotelRouteNeedInfo(hotelId,
                hotelRouteActivity.Address,
                hotelRouteActivity.geoInfo,
                hotelRouteActivity.HotelShortName,
                hotelRouteActivity.HotelStyle,
                hotelRouteActivity.HotelStyleInt);
        intent.putExtra("hotelRouteNeedInfo", info);
        intent.putExtra("prePageNumStr", pageNumStr);
        context.startActivity(intent);
    }

    /**
     * 跳转酒店图片
     */
    private void gotoGalleryActivity() {
        // The gallery opens only when the last image result has at least one Others image.
        if (entity == null || entity.Others == null || entity.Others.size() <= 0) {
            return;
        }
        intent = new Intent(context, HotelDetailGalleryActivity.class);
        Bundle bundle = new Bundle();
        // The Others list is put into the bundle through a cast to Serializable, so the list's
        // runtime type must be serializable.
        bundle.putSerializable("hotelgalleryimagelist", (Serializable) entity.Others);
        intent.putExtra("hotelgallerypagenumstr", pageNumStr);
        intent.putExtras(bundle);
        context.startActivity(intent);
        // The custom transition is applied only when the context is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }

    }


    /**
     * 跳转 "HotelCommentActivity" 显示酒店点评
     */
    private void gotoServiceComment() {
        // Needs basic info loaded with hotelID stamped from an earlier refreshBasicHotel;
        // otherwise the tap does nothing.
        if (basicInfo == null || TextUtils.isEmpty(basicInfo.hotelID)) {
            return;
        }
        // Logs a tracking event under the page string with the current score as its label, before
        // the comment screen opens.
        TalkingDataTracker.trackEventWithLabel(context, pageNumStr, "008", "评分" + basicInfo.Score);
        intent = new Intent(context, HotelCommentActivity.class);
        intent.putExtra("hotelgallerypagenumstr", pageNumStr);
        Bundle bundle = new Bundle();
        HotelCommentDetail hotelCommentDetail = new HotelCommentDetail();
        hotelCommentDetail.setHotelID(basicInfo.hotelID);
        hotelCommentDetail.setCommentCount(basicInfo.CommentNumber);
        hotelCommentDetail.setCommentScore(basicInfo.Score);
        bundle.putSerializable("HOTELDETAILINFO", hotelCommentDetail);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    /**
     * 设置是否显示顶部修饰图
     */
    public void setShowTopImage(boolean showTopImage) {
        // Shown or hidden entirely; GONE frees its space.
        topImage.setVisibility(showTopImage ? View.VISIBLE : View.GONE);
    }

    public void onDestory() {
        // Clearing imageList also empties entity.Others, because both refer to the same list.
        if (imageList != null && imageList.size() > 0) {
            imageList.clear();
        }
        // After this, flowAttrLayout is null and onBasicInfomation skips tag rendering, since
        // every use there checks for null.
        if (flowAttrLayout != null) {
            flowAttrLayout.removeAllViews();
            flowAttrLayout = null;
        }
        if (entity != null) {
            entity = null;
        }
        if (basicInfo != null) {
            basicInfo = null;
        }
    }

    /**
     * 跳转网页活动页面
     */
    private void gotoWebView(Context context, int fragmentKind, String url, String title, String pageNumStr) {
        // Opens the web page screen only for a non-empty url, as judged by CommonUtils.isEmpty.
        if (!CommonUtils.isEmpty(url)) {
            Intent intent = new Intent(context, MemberCenterWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("FragmentKind", fragmentKind);
            bundle.putString("URL", url);
            // A null title falls back to a fixed default title.
            bundle.putString("title", title == null ? "示例旅舍" : title);
            // Adds the parameter map from DisplayUtils.getParamMap, cast to Serializable,
            // alongside the page and previous-page values.
            bundle.putSerializable("map", (Serializable) DisplayUtils.getParamMap(context));
            bundle.putString("prePageNumStr", pageNumStr);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

}
