/*
 * Builds a hotel information section: a titled header, an optional picture banner and a tabbed
 * pager whose pages are a manager view, one HotelDetailViewpageItemView per highlight entity and a
 * facilities view. setFacilitiesData, sethotelinfo and setPageNumStr store inputs; setViewPageType
 * then rebuilds the titles and mViews lists in step, registers each page with the pager by index,
 * and calls initAdapter to bind a CommonNavigator tab strip to the pager. The tab strip reads
 * titles live while the pager adapter gets mViews, so both lists must keep the same length and
 * order. onDestory releases the child views and references.
 */
package com.almenex.new_hotel.view;

import android.content.Context;
import android.graphics.Color;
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
import com.almenex.new_hotel.Entity.hotelbasicinfo.HotelBasicInfo;
import com.almenex.new_hotel.Entity.hotelspecial.HotelHighLightFacilityListEntity;
import com.almenex.new_hotel.Entity.hotelspecial.HotelManagerSayEntity;
import com.almenex.new_hotel.Entity.hotelspecial.HotelSpecialBodyItem;
import com.almenex.new_hotel.Entity.hotelspecial.HotelSpecialItem;
import com.almenex.new_hotel.adapter.ViewPagerAdapter;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.hotel.model.FacilityItem;
import com.gallalia.widget.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class HotelDetailSpecialItemView extends LinearLayout {
    private View view;
    private Context mContext;
    private ImageView icon;
    private TextView title;
    private HotelDetailSpecialBannerView bigImage;
    private View lineView;
    private MagicIndicator magicIndicator;
    private WrapContentHeightViewPager viewPager;
    private HotelDetailFacilitiesView facilitiesView;
    private HoteldetailManagerSayView sayView;

    private CommonNavigator commonNavigator;
    private List<String> titles;
    private ViewPagerAdapter viewAdapter;
    private List<View> mViews;
    /**
     * Only replaced by a non-empty list, so passing null or an empty list to setFacilitiesData
     * keeps the previous one.
     */
    private List<FacilityItem> mFacilitieslist;
    private HotelBasicInfo info;
    private boolean isinformation = false;
    private int twodp = 0;
    /**
     * Index of the next page registered with the pager; after each add it equals mViews.size().
     */
    int currentCount = 0;
    private HotelSpecialBodyItem bodyItem;
    private HotelSpecialItem itemList;
    private List<HotelHighLightFacilityListEntity> entities;
    private String pageNumStr;

    public HotelDetailSpecialItemView(Context context) {
        super(context);
        init(context);
    }

    public HotelDetailSpecialItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelDetailSpecialItemView(Context context, @Nullable AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflated with this as root, so the lookups below search this view's own children.
        view = View.inflate(this.mContext, R.layout.layout_hoteldetail_specialmsgitem, this);
        icon = view.findViewById(R.id.layout_hoteldetail_specialtitleimg);
        title = view.findViewById(R.id.layout_hoteldetail_specialtitletxt);
        bigImage = view.findViewById(R.id.layout_hoteldetail_specialbigimg);
        lineView = view.findViewById(R.id.layout_hoteldetail_specialindicatorline);
        magicIndicator = view.findViewById(R.id.layout_hoteldetail_specialindicator);
        viewPager = view.findViewById(R.id.layout_hoteldetail_specialviewpager);
        // 2dp in pixels, computed once for the tab indicator's line height and corner radius.
        twodp = DisplayUtils.dpToPx(mContext.getResources(), 2);
        initData();
    }

    /**
     * Tab order: manager says first (only if isinfomations and the entity is non-null), then one
     * tab per highlight entity, then facilities. Facilities need isinfomations and a list from
     * setFacilitiesData given before this call. titles and mViews are cleared here, and
     * currentCount restarts at 0.
     */
    public void setViewPageType(boolean isinfomations, HotelManagerSayEntity HotelManagerSayEntity, HotelSpecialBodyItem bodyItem) {
        // The lists are cleared rather than replaced, so the navigator adapter, which reads the
        // titles field, keeps seeing the same list object.
        if (titles == null) {
            titles = new ArrayList<>();
        }
        titles.clear();
        if (mViews == null) {
            mViews = new ArrayList<>();
        }
        mViews.clear();
        currentCount = 0;
        this.bodyItem = bodyItem;
        // bodyItem must not be null, since its list, title, icon and pictures are read directly; a
        // null List just adds no highlight tabs.
        entities = bodyItem.List;
        isinformation = isinfomations;
        setTitle(bodyItem);
        if (isinformation && HotelManagerSayEntity != null) {
            //加载第一个加载是店长说
            titles.add("店长说");
            // The manager view is created once and refilled on later calls, while item views are
            // made anew each time.
            if (sayView == null) {
                sayView = new HoteldetailManagerSayView(mContext);
            }
            sayView.setData(HotelManagerSayEntity);
            mViews.add(sayView);
            // Post-increment registers this page at the current index, so the first page is 0 and
            // the next starts at 1.
            viewPager.setObjectForPosition(sayView, currentCount++);
        }
        if (entities != null && entities.size() > 0) {
            for (int i = 0; i < entities.size(); i++) {
                titles.add(entities.get(i).InformationTitle);
                HotelDetailViewpageItemView itemView = new HotelDetailViewpageItemView(mContext);
                itemView.setData(entities.get(i).Items);
                mViews.add(itemView);
                viewPager.setObjectForPosition(itemView, currentCount++);
            }
        }
        //加载酒店设施
        if (isinformation) {
            if (mFacilitieslist != null && mFacilitieslist.size() > 0) {
                // Keyed on the tab title: if a highlight entity's InformationTitle equals the
                // facilities title, no facilities tab is added.
                if (!titles.contains("酒店设施")) {
                    titles.add("酒店设施");
                    if (facilitiesView == null) {
                        facilitiesView = new HotelDetailFacilitiesView(mContext);
                    }
                    facilitiesView.setData(mFacilitieslist);
                    // Hotel info and the page string come from earlier setter calls; sethotelinfo
                    // also forwards later info once this view exists.
                    facilitiesView.sethotelinfo(info);
                    facilitiesView.setPageNumStr(pageNumStr);
                    mViews.add(facilitiesView);
                    viewPager.setObjectForPosition(facilitiesView, currentCount++);
                }
            }
        }
        // mViews is never null here; its size decides between showing the pages and hiding the
        // strip and line.
        if (mViews != null && mViews.size() > 0) {
            lineView.setVisibility(VISIBLE);
            // A single page needs no tab strip, but initAdapter still runs so the page shows.
            if (mViews.size() == 1) {
                magicIndicator.setVisibility(GONE);
            } else {
                magicIndicator.setVisibility(VISIBLE);
            }
            initAdapter();
        } else {
            magicIndicator.setVisibility(GONE);
            lineView.setVisibility(GONE);
            // mViews was cleared above, so the adapter of an earlier call is taken off with it.
            viewPager.setAdapter(null);
        }
    }

    private void initData() {
        titles = new ArrayList<>();
        mViews = new ArrayList<>();
        magicIndicator.setBackgroundColor(Color.WHITE);
    }

    private void setTitle(HotelSpecialBodyItem bodyItem) {
        // An empty or null Title falls back to a fixed default heading.
        if (!TextUtils.isEmpty(bodyItem.Title)) {
            title.setText(bodyItem.Title);
        } else {
            title.setText("酒店信息");
        }
        // The icon is loaded from TitleIcon only when it is set and DialogHelper reports the
        // context usable; otherwise the default drawable is set as the background.
        if (bodyItem.TitleIcon != null && DialogHelper.isActivityUsable(mContext)) {
            Glide.with(mContext).load(bodyItem.TitleIcon).diskCacheStrategy(DiskCacheStrategy.SOURCE).b(R.drawable.hoteldetail_specialtitleicon)
                    .e(R.drawable.hoteldetail_specialtitleicon).e().d().a().into(icon);
        } else {
            icon.setBackgroundResource(R.drawable.hoteldetail_specialtitleicon);
        }
        // Copies the URLs into a new list, so the banner, which keeps the list it is given, does
        // not hold bodyItem's own list.
        List<String> stringList = new ArrayList<>();
        if (bodyItem.PicUrlList != null && bodyItem.PicUrlList.size() > 0) {
            for (int i = 0; i < bodyItem.PicUrlList.size(); i++) {
                stringList.add(bodyItem.PicUrlList.get(i));
            }
            bigImage.setViews(stringList);
            bigImage.setVisibility(VISIBLE);
        } else {
            // Hidden when there are no pictures.
            bigImage.setVisibility(GONE);
        }
    }

    public void setFacilitiesData(List<FacilityItem> mFacilitieslists) {
        if (mFacilitieslists != null && mFacilitieslists.size() != 0) {
            mFacilitieslist = mFacilitieslists;
        }
    }

    public void initAdapter() {
        // Each call builds a new adapter and navigator over the current mViews and titles.
        viewAdapter = new ViewPagerAdapter(mContext, mViews);
        viewPager.setAdapter(viewAdapter);
        viewPager.setOffscreenPageLimit(1);
        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Counts titles at read time, so it follows whatever setViewPageType last put
                // there.
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.color_666666));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.color_333333));
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                simplePagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab tap switches to its page and then calls resetHeight with the same
                        // index.
                        viewPager.setCurrentItem(index);
                        viewPager.resetHeight(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setLineHeight(twodp);
                linePagerIndicator.setRoundRadius(twodp);
                linePagerIndicator.setColors(ContextCompat.getColor(mContext, R.color.color_7e3886));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        if (mViews != null && mViews.size() >= 1) {
            // Sizes the pager for page 0, the page a newly set adapter starts on.
            viewPager.resetHeight(0);
        }
        // bind forwards the pager's scroll and selection events to the tab strip, keeping the
        // selected tab in step.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Stored for the next setViewPageType and forwarded at once if the facilities view already
     * exists.
     */
    public void sethotelinfo(HotelBasicInfo info) {
        this.info = info;
        if (facilitiesView != null) {
            facilitiesView.sethotelinfo(info);
        }
    }

    /**
     * Read only when the facilities page is built, so it must be set before setViewPageType.
     */
    public void setPageNumStr(String pageNumStr) {
        this.pageNumStr = pageNumStr;
    }

    public void onDestory() {
        // Child views are released before the references are dropped; with viewPager null
        // afterwards, setViewPageType and initAdapter must not be called again.
        if (facilitiesView != null) {
            facilitiesView.onDestory();
        }
        if (sayView != null) {
            sayView.onDestory();
        }
        if (viewPager != null) {
            viewPager = null;
        }
        if (viewAdapter != null) {
            viewAdapter = null;
        }
        if (commonNavigator != null) {
            commonNavigator = null;
        }
        if (mViews != null && mViews.size() > 0) {
            for (int i = 0; i < mViews.size(); i++) {
                // Only item views are released here; the manager and facilities views were handled
                // above.
                if (mViews.get(i) instanceof HotelDetailViewpageItemView) {
                    ((HotelDetailViewpageItemView) mViews.get(i)).onDestory();
                }
            }
            mViews.clear();
        }
    }
}
