/*
 * Top toolbar for the hotel detail screen, with back, share and favorite buttons and a hotel-name
 * title that fades in or out as the page scrolls. The host calls setContenData first, because that
 * builds the CollectionRequester that favorite taps use, then calls setData with the hotel info,
 * then feeds scroll offsets to setTitleScollview. A back tap finishes the activity. A share tap
 * builds share content from the info. A favorite tap asks the requester to toggle the collection,
 * and the requester answers through onHotelDetailCollection, which updates info.isUsualHotel and
 * the icon. HotelDetailBarListener tells the bar whether rent mode is on and handles the case
 * where login is required.
 */
package com.almenex.new_hotel.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.common.TalkingDataTracker;
import com.almenex.hotel.order.createorder.model.HotelCollectionResult;
import com.almenex.model.ShareWXMiniProgramInfo;
import com.almenex.new_hotel.Entity.hotelbasicinfo.HotelBasicInfo;
import com.almenex.new_hotel.hoteldetail.request.CollectionRequester;
import com.almenex.new_hotel.hoteldetail.request.CollectionRequester.CollectionListener;
import com.almenex.utils.AutoSizeText;
import com.gallalia.Common.ToastUtils;
import com.gallalia.Common.UserSession;
import com.gallalia.R;
import com.gallalia.auth.ShareApiUtils;
import com.gallalia.entity.HotelInfo;

public class HotelDetailBarView extends LinearLayout implements View.OnClickListener, CollectionListener {
    private View view;
    /**
     * Scroll offset where the header image ends. It defaults to 269dp in initData, and
     * setImageheight replaces it only with a positive value.
     */
    private int imageheight;
    private int toolbarheight;
    /**
     * Starts at 255 and is recomputed in setTitleScollview, falling toward 66 as the scroll scale
     * nears 1.
     */
    private int currentColor = 255;
    private HotelBasicInfo info;
    private Context context;
    private LinearLayout barlin, leftlin;
    private TextView hotelname;
    private ImageView backImag, shareImg, favoriteImg;
    private int backgroungcolor = 0;
    private int backgroungalphacolor = 0;
    private boolean isbottom = false;
    private Animation animation;
    private Activity activity;
    private Dialog dialog;
    private HotelDetailBarListener listener;
    private Drawable shareDrawable;
    private CollectionRequester collectionPersenter;
    private boolean isLandHotel = false;
    /**
     * Scroll offset below which the title is always hidden. It is 0 by default and 150dp for land
     * hotels.
     */
    private int startPosition = 0;
    private View contentView;
    private String pageNumStr;
    private View lineView;

    public HotelDetailBarView(Context context) {
        super(context);
        init(context);
    }

    public HotelDetailBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelDetailBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.hotel_detailbarview, this);
        barlin = (LinearLayout) view.findViewById(R.id.hotelDetailbarlin);
        hotelname = (TextView) view.findViewById(R.id.hotelDetailTopHotelNameTV);
        backImag = (ImageView) view.findViewById(R.id.hotelDetailBackBtnIV);
        shareImg = (ImageView) view.findViewById(R.id.hotelDetailRightBtnIV1);
        favoriteImg = (ImageView) view.findViewById(R.id.hotelDetailRightBtnIV2);
        leftlin = (LinearLayout) view.findViewById(R.id.hotelDetailBackBtnIVlin);
        lineView = view.findViewById(R.id.hotelDetailbarline);
        initData();
        initListener();
    }


    @SuppressLint("NewApi")
    public void setIsLandHotel(boolean islandhotel) {
        this.isLandHotel = islandhotel;
        if (islandhotel) {
            // Only a true value moves the start to 150dp, so passing false keeps whatever start
            // position was set before.
            startPosition = UserSession.dip2px(context.getResources(), 150);
        }
    }

    public void setSartPosition(int startPosition) {
        // A negative value is ignored and the previous start position is kept.
        if (startPosition >= 0) {
            this.startPosition = startPosition;
        }
    }

    public void setImageheight(int imageheight) {
        // A zero or negative height is ignored, so the scale denominator in setTitleScollview
        // keeps using the last positive height.
        if (imageheight > 0) {
            this.imageheight = imageheight;
        }
    }

    //初始化数据
    private void initData() {
        imageheight = UserSession.dip2px(this.getResources(), 269);
        toolbarheight = UserSession.dip2px(this.getResources(), 45);
        // Alpha 0 makes the bar fully transparent over the header image at first.
        barlin.setBackgroundColor(Color.argb(0, 255, 255, 255));
        favoriteImg.setBackgroundResource(R.drawable.hotel_newcollection);
    }

    //初始化监听
    private void initListener() {
        leftlin.setOnClickListener(this);
        shareImg.setOnClickListener(this);
        favoriteImg.setOnClickListener(this);
        // The empty listener makes the bar clickable, so taps on its empty area are consumed here
        // and do not reach the views behind it.
        barlin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setContenData(Activity activity, Dialog dialog, View contentview, String pageNumStr) {
        this.activity = activity;
        this.dialog = dialog;
        this.contentView = contentview;
        this.pageNumStr = pageNumStr;
        // collectionHotelDetail calls this requester, so this method must run before any favorite
        // tap.
        collectionPersenter = new CollectionRequester(context, dialog, this);
    }

    @SuppressWarnings("deprecation")
    public void setData(HotelBasicInfo info) {
        this.info = info;
        hotelname.setText(info.HotelName);
        AutoSizeText.autoSize(hotelname, 16, 12);
        // Refreshes the favorite icon so it matches info.isUsualHotel for the new hotel.
        setImageDrawable(currentColor);
    }

    /**
     * The argument is a scroll offset in pixels, split into three ranges: below startPosition, up
     * to imageheight, and beyond. For example, with 1dp = 3px and the defaults (imageheight 807,
     * toolbar 135, start 0), offset 336 gives scale 336/672 = 0.5 and currentColor = (int)(255 -
     * 94.5) = 160. Offset 760 gives a scale above 1, which clamps to 1, and 760 > 672 + 80, so the
     * title enters.
     */
    public void setTitleScollview(int backgroungalphacolor) {
        if (backgroungalphacolor < startPosition) {
            if (hotelname.getVisibility() == View.VISIBLE) {
                // Clears any enter animation still running before the title is hidden.
                hotelname.clearAnimation();
                hotelname.setVisibility(View.GONE);
            }
        } else if (backgroungalphacolor <= imageheight) {
            isbottom = false;
            float scale = (backgroungalphacolor - startPosition) * 1.0f / (imageheight - toolbarheight - startPosition);
            if (scale <= 1.0f) {
                scale = scale < 0 ? 0 : scale;
                currentColor = (int) (255 - scale * 189);
                if (currentColor > 255) {
                    currentColor = 255;
                }
            } else {
                scale = 1.0f;
            }
            if (scale >= 1.0f) {
                // The title appears only after scrolling 80px past the point where the scale
                // reaches 1. Between those points its visibility is left unchanged.
                if (backgroungalphacolor > (imageheight - toolbarheight) + 80) {
                    if (hotelname.getVisibility() == View.GONE) {
                        hotelname.setVisibility(View.VISIBLE);
                        animation = AnimationUtils.loadAnimation(context, R.anim.popup_enter2);
                        animation.setFillAfter(true);
                        hotelname.startAnimation(animation);
                    }
                }
            } else {
                if (hotelname.getVisibility() == View.VISIBLE) {
                    hotelname.setVisibility(View.GONE);
                    // The title is set to GONE at once and again when the exit animation ends.
                    // setFillAfter keeps the last animated frame in place until then.
                    animation = AnimationUtils.loadAnimation(context, R.anim.popup_exit2);
                    animation.setFillAfter(true);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            hotelname.setVisibility(View.GONE);
                        }
                    });
                    hotelname.startAnimation(animation);
                }
            }
        } else {
            // Beyond the image height, the title is shown with the enter animation if it is not
            // already visible.
            if (!isbottom) {
                if (hotelname.getVisibility() == View.GONE) {
                    hotelname.setVisibility(View.VISIBLE);
                    animation = AnimationUtils.loadAnimation(context, R.anim.popup_enter2);
                    animation.setFillAfter(true);
                    hotelname.startAnimation(animation);
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hotelDetailBackBtnIVlin:
                if (activity != null) {
                    activity.finish();
                }
                break;
            case R.id.hotelDetailRightBtnIV1:
                shareHotelDetail();
                break;
            case R.id.hotelDetailRightBtnIV2:
                collectionHotelDetail();
                break;
        }
    }

    public void collectionHotelDetail() {
        if (info != null) {
            // A logged-out user is handed to the listener's onLoginRequired. With no listener set,
            // the tap does nothing.
            if (UserSession.isLogin()) {
                // Sends the current favorite flag and the hotel id. The outcome comes back in
                // onHotelDetailCollection.
                collectionPersenter.requestCollection(info.isUsualHotel, info.hotelID);
            } else {
                if (listener != null) {
                    listener.onLoginRequired();
                }
            }
        }
    }


    private void shareHotelDetail() {
        if (info != null) {
            // Logs event "003" under the page number passed to setContenData.
            TalkingDataTracker.trackEvent(context, pageNumStr, "003");
            ShareWXMiniProgramInfo wxMiniProgramInfo = new ShareWXMiniProgramInfo();
            wxMiniProgramInfo.setOpenID(info.getXCXId());
            wxMiniProgramInfo.setDes(info.getXCXDes());
            wxMiniProgramInfo.setPicUrl(info.getXCXPicUrl());
            if (listener != null) {
                // In rent mode the _Rent variants of the mini-program link, path and title are
                // used. Without a listener, the regular fields apply.
                if (listener.isRentMode()) {
                    wxMiniProgramInfo.setWebpageUrl(info.getXCXWebpageUrl_Rent());
                    wxMiniProgramInfo.setPath(info.getXCXPath_Rent());
                    wxMiniProgramInfo.setTitle(info.getXCXTitle_Rent());
                } else {
                    wxMiniProgramInfo.setWebpageUrl(info.getXCXWebpageUrl());
                    wxMiniProgramInfo.setPath(info.getXCXPath());
                    wxMiniProgramInfo.setTitle(info.getXCXTitle());
                }
            } else {
                wxMiniProgramInfo.setWebpageUrl(info.getXCXWebpageUrl());
                wxMiniProgramInfo.setPath(info.getXCXPath());
                wxMiniProgramInfo.setTitle(info.getXCXTitle());
            }
            HotelInfo hotelinfo = new HotelInfo();
            hotelinfo.hotelName = info.HotelName;
            hotelinfo.hotelID = info.hotelID;
            hotelinfo.address = info.Address;
            // Bundles the share text, the photo image URL, the share page URL, a HotelInfo copy
            // and the mini-program data into one share payload.
            ShareApiUtils.ShareContent content = new ShareApiUtils.ShareContent(info.ShareField1, UserSession.getImageUrl(context, info.photo), info.ShareHotelURL, hotelinfo, wxMiniProgramInfo);
            ShareApiUtils shFriends = new ShareApiUtils();
            // The share popup is anchored to the content view given in setContenData.
            shFriends.setShareData(activity, content, "酒店详情页", pageNumStr).showSharePopup(contentView);
        }
    }

    @Override
    public void onHotelDetailCollection(boolean isSuccess, int state) {
        if (info != null) {
            if (state == 1) {
                info.isUsualHotel = 1;
                setImageDrawable(currentColor);
                // Keeps the shared often-checked hotel list in HotelCollectionResult in step with
                // the new favorite state.
                HotelCollectionResult.addOftenCheckHotel(info.hotelID);
                ToastUtils.showCustomToast(context, "收藏成功！");
            } else if (state == 2) {
                info.isUsualHotel = 0;
                setImageDrawable(currentColor);
                HotelCollectionResult.removeOftenCheckHotel(info.hotelID);
                ToastUtils.showCustomToast(context, "已取消收藏！");
            }
        }
    }

    public void setListener(HotelDetailBarListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the icon without touching info, so the next setImageDrawable call picks the icon again
     * from info.isUsualHotel.
     */
    public void setFavoriteImg(boolean isFavorite) {
        if (isFavorite) {
            favoriteImg.setBackgroundResource(R.drawable.hotel_newcollectioned);
        } else {
            favoriteImg.setBackgroundResource(R.drawable.hotel_newcollection);
        }
    }

    @SuppressWarnings("deprecation")
    public void setImageDrawable(int currentColor) {
        if (info == null) {
            favoriteImg.setBackgroundResource(R.drawable.hotel_newcollection);
            return;
        }
        if (info.isUsualHotel == 0) {
            favoriteImg.setBackgroundResource(R.drawable.hotel_newcollection);
        } else {
            favoriteImg.setBackgroundResource(R.drawable.hotel_newcollectioned);
        }
    }

    /**
     * Implemented by the host screen, which supplies the rent-mode flag used when sharing and
     * handles login prompts for favorites.
     */
    public interface HotelDetailBarListener {
        boolean isRentMode();

        void onLoginRequired();
    }

    public void setShowLine(boolean isShowLine) {
        // Shows or hides the divider line under the bar.
        lineView.setVisibility(isShowLine ? VISIBLE : GONE);
    }
}
