/*
 * Drives a pinned expandable filter list of hotel search groups. Each group is drawn as a
 * two-per-row brand grid, a price range slider or a plain option list, according to its display
 * type. initData or setData keeps the full groups and builds a parallel display list in which a
 * plain group over five options may be cut to its first five. getChildrenCount and getChildView
 * read both lists by the same group index. Taps, slider moves, show more/less toggles and header
 * pin changes are passed to the FilterListener; apart from the price range, which it stores
 * itself, the adapter only reports them.
 */
package com.almenex.hotel.filter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.hotel.filter.FilterType;
import com.almenex.hotel.filter.model.AreaListGropItem;
import com.almenex.hotel.filter.model.ListCommonItemData;
import com.almenex.hotel.filter.view.SeekBarPressure;
import com.almenex.utils.AppLogger;
import com.almenex.widget.expandlistview.PinnedBaseExpandableAdapter;
import com.almenex.widget.expandlistview.PinnedExpandableListView;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店查询筛选Adapter
 */
public class HotelSearchFilterAdapter extends PinnedBaseExpandableAdapter implements AbsListView.OnScrollListener,PinnedExpandableListView.PinnedHeaderListener {
    /**
     * Receives every user action; each call site checks it for null first, so without a listener
     * taps and slider moves do nothing beyond redrawing.
     */
    private FilterListener adapterListener;
    /**
     * Full groups as passed in; group count, group titles and brand cells are read from here.
     */
    private List<AreaListGropItem> areaListGropItems = new ArrayList<>();
    /**
     * One entry per group in the same order as the full list, so both lists share indexes; a plain
     * group may be replaced here by a copy holding only its first five options.
     */
    private List<AreaListGropItem> displayListGropItems = new ArrayList<>();
    /**
     * Selected price range, set from outside or by the slider, and turned into thumb positions
     * whenever the price row is drawn.
     */
    private double currMinPrice, currMaxPrice;
    private boolean isScrolling = false;
    /**
     * Last group reported through onGroupPinned; starting at 0 means group 0 being pinned first
     * sends no call.
     */
    int lastGroupPosition = 0 ;

    public HotelSearchFilterAdapter(Context context, PinnedExpandableListView pinnedElv) {
        super(context, pinnedElv);
    }

    public void setAdapterListener(FilterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * Works like setData except that plain groups with more than five options are always cut to
     * five, whatever their expand flag says.
     */
    public void initData(List<AreaListGropItem> datas) {
        areaListGropItems.clear();
        displayListGropItems.clear();
        if (CommonUtils.isEmpty(datas)) {
            notifyDataSetChanged();
            return;
        }
        areaListGropItems.addAll(datas);
        for (AreaListGropItem areaListGropItem : areaListGropItems) {
            // Brands show two per row, so an odd-length brand list gets an empty item appended; a
            // later call with the same groups adds nothing, since the length is then even.
            if (areaListGropItem.getDisplayType() == FilterType.BRAND && !CommonUtils.isEmpty(areaListGropItem.getItemDatas())){
                if (areaListGropItem.getItemDatas().size() % 2 != 0){
                    areaListGropItem.getItemDatas().add(new ListCommonItemData(""));
                }
            }
        }
        for (AreaListGropItem item : areaListGropItems) {
            if (item.getDisplayType() == FilterType.COMMON) {
                //超过5项时只显示前5项
                if (!CommonUtils.isEmpty(item.getItemDatas())) {
                    if (item.getItemDatas().size() <= 5) {
                        displayListGropItems.add(item);
                    } else {
                        List<ListCommonItemData> tmpItemLists = new ArrayList<>();
                        for (int i = 0; i < 5; i++) {
                            tmpItemLists.add(item.getItemDatas().get(i));
                        }
                        // The cut copy is a new group with the same type, display type, name and
                        // expand flag, while the full list keeps every option for counting the
                        // toggle row.
                        AreaListGropItem tmpSingle = new AreaListGropItem(item.getType(), item.getDisplayType(), item.getGroupName());
                        tmpSingle.setExpand(item.isExpand());
                        tmpSingle.setItemDatas(tmpItemLists);
                        displayListGropItems.add(tmpSingle);
                    }
                } else {
                    displayListGropItems.add(item);
                }
            } else {
                displayListGropItems.add(item);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Rebuilds both lists like initData, but a plain group over five options is cut only while its
     * expand flag is false, so an expanded group shows every option plus the toggle row.
     */
    public void setData(List<AreaListGropItem> datas) {
        areaListGropItems.clear();
        displayListGropItems.clear();
        if (CommonUtils.isEmpty(datas)) {
            notifyDataSetChanged();
            return;
        }
        areaListGropItems.addAll(datas);
        for (AreaListGropItem areaListGropItem : areaListGropItems) {
            if (areaListGropItem.getDisplayType() == FilterType.BRAND && !CommonUtils.isEmpty(areaListGropItem.getItemDatas())){
                if (areaListGropItem.getItemDatas().size() % 2 != 0){
                    areaListGropItem.getItemDatas().add(new ListCommonItemData(""));
                }
            }
        }

        for (AreaListGropItem item : areaListGropItems) {
            if (item.getDisplayType() == FilterType.COMMON) {
                //超过5项且未展开时只显示前5项
                if (!CommonUtils.isEmpty(item.getItemDatas())) {
                    // Example: a group of 8 options that is collapsed gets a 5-item copy; once
                    // expanded, the group itself is shown with all 8.
                    if (item.getItemDatas().size() > 5 && !item.isExpand()) {
                        List<ListCommonItemData> tmpItemLists = new ArrayList<>();
                        for (int i = 0; i < 5; i++) {
                            tmpItemLists.add(item.getItemDatas().get(i));
                        }
                        AreaListGropItem tmpSingle = new AreaListGropItem(item.getType(), item.getDisplayType(), item.getGroupName());
                        tmpSingle.setExpand(item.isExpand());
                        tmpSingle.setItemDatas(tmpItemLists);
                        displayListGropItems.add(tmpSingle);
                    } else {
                        displayListGropItems.add(item);
                    }
                } else {
                    displayListGropItems.add(item);
                }
            } else {
                displayListGropItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public double getCurrMaxPrice() {
        return currMaxPrice;
    }

    public double getCurrMinPrice() {
        return currMinPrice;
    }

    public void setCurrMinPrice(double currMinPrice) {
        this.currMinPrice = currMinPrice;
    }

    public void setCurrMaxPrice(double currMaxPrice) {
        this.currMaxPrice = currMaxPrice;
    }

    /**
     * The pinned header uses the same layout as the group rows, so configurePinnedExpandableHeader
     * finds the same title view in it.
     */
    @Override
    public View getHeaderView() {
        return inflater
                .inflate(R.layout.hotel_search_grpup_header_item, null);
    }

    /**
     * Counted from the full list; both lists always have one entry per group, so this count holds
     * for the display list too.
     */
    @Override
    public int getGroupCount() {
        return areaListGropItems.size();
    }

    /**
     * Empty display data gives 0. Brand rows are half the padded count, e.g. 7 brands padded to 8
     * give 4 rows. Other types add one toggle row when the full list exceeds five: 8 options
     * collapsed give 5 + 1 = 6 rows, expanded 8 + 1 = 9. Otherwise the full count is used, so a
     * one-item price group gives 1.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return (CommonUtils.isEmpty(displayListGropItems) || displayListGropItems.get(groupPosition) == null || CommonUtils.isEmpty(displayListGropItems.get(groupPosition).getItemDatas())) ? 0
                : (displayListGropItems.get(groupPosition).getDisplayType() == FilterType.BRAND)?displayListGropItems.get(groupPosition).getItemDatas().size() / 2
                : (areaListGropItems.get(groupPosition).getItemDatas().size() > 5) ? (displayListGropItems.get(groupPosition).getItemDatas().size() + 1)
                :areaListGropItems.get(groupPosition).getItemDatas().size();
    }

    /**
     * Returns the full group, not the cut display copy.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return areaListGropItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the display item at childPosition; brand rows in getChildView instead read items
        // childPosition*2 and childPosition*2+1 from the full list.
        return (displayListGropItems.get(groupPosition).getItemDatas() == null) ? null
                : displayListGropItems.get(groupPosition).getItemDatas().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
    @Override
    public int getGroupTypeCount() {
        return 3;
    }

    /**
     * Reuses a recycled row through its GroupViewHolder tag and only rebinds the title from the
     * full list.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.hotel_search_grpup_header_item, null);
            convertView.setClickable(true);
            holder = new GroupViewHolder();
            holder.titleTv = (TextView)convertView.findViewById(R.id.hotelSearchGroutHeaderTv);
            convertView.setTag(holder);
        }else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.titleTv.setText(areaListGropItems.get(groupPosition).getGroupName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Background shown behind a selected brand cell, used for both the left and the right
        // cell.
        int leftBgIvRedId = R.drawable.bg_search_filter_brand;
        int displayType = displayListGropItems.get(groupPosition).getDisplayType();
        // Brand rows are inflated anew on every call, so each one gets a fresh holder and fresh
        // click listeners.
        if (displayType == FilterType.BRAND){// 品牌布局
            convertView = inflater.inflate(R.layout.hotel_search_grpup_content_brand_item, null);
            BrandViewHolder brandViewHolder = new BrandViewHolder();
            brandViewHolder.leftBgIv = (ImageView)convertView.findViewById(R.id.hotelSearchBrandLeftBgIv);
            brandViewHolder.rightBgIv = (ImageView)convertView.findViewById(R.id.hotelSearchBrandRightBgIv);
            brandViewHolder.leftIconIv = (ImageView)convertView.findViewById(R.id.hotelSearchBrandLeftIconIv);
            brandViewHolder.rightIconIv = (ImageView)convertView.findViewById(R.id.hotelSearchBrandRightIconIv);
            brandViewHolder.leftNameTv = (TextView)convertView.findViewById(R.id.hotelSearchBrandLeftNameTv);
            brandViewHolder.rightNameTv = (TextView)convertView.findViewById(R.id.hotelSearchBrandRightNameTv);
            convertView.setTag(brandViewHolder);

            // Row n shows items 2n and 2n+1 of the full brand list; e.g. row 2 shows items 4 and
            // 5.
            int currItem = childPosition * 2;
            ListCommonItemData leftOne = areaListGropItems.get(groupPosition).getItemDatas().get(currItem);
            ListCommonItemData currRightOne = null;
            // The right item exists whenever the list length is even, which initData and setData
            // ensure for non-empty brand groups; this bound check stops the read past the end
            // otherwise.
            if (currItem + 1 < areaListGropItems.get(groupPosition).getItemDatas().size()) {
                currRightOne = areaListGropItems.get(groupPosition).getItemDatas().get(currItem + 1);
            }
            // Icons load through Glide only when DialogHelper.isActivityUsable accepts the
            // context; the name, colour and background are set either way.
            if (DialogHelper.isActivityUsable(context)) {
                //左侧品牌
                if(leftOne.isSelected()){//选中状态
                    Glide.with(context).load(leftOne.getBrandSelectedImgUrl()).fitCenter().into(brandViewHolder.leftIconIv);
                }else{//正常状态
                    Glide.with(context).load(leftOne.getBrandNormalImgUrl()).fitCenter().into(brandViewHolder.leftIconIv);
                }
            }
            brandViewHolder.leftNameTv.setTextColor(leftOne.isSelected() ? context.getResources().getColor(R.color.color_common_purple) :context.getResources().getColor(R.color.color_666666));
            brandViewHolder.leftNameTv.setText(leftOne.getTitleNameStr());
            brandViewHolder.leftBgIv.setBackgroundResource(leftOne.isSelected() ? leftBgIvRedId : 0);
            // The tag holds the left item's index in the full list, and the click handler passes
            // it on to onBrandClick.
            brandViewHolder.leftNameTv.setTag(currItem);
            //左边品牌点击
            brandViewHolder.leftNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapterListener != null){
                        adapterListener.onBrandClick((Integer) v.getTag());
                    }
                }
            });
            //右边品牌
            if (currRightOne != null && !CommonUtils.isEmpty(currRightOne.getTitleNameStr())) {
                if (DialogHelper.isActivityUsable(context)) {
                    if (currRightOne.isSelected()) {
                        Glide.with(context).load(currRightOne.getBrandSelectedImgUrl()).centerCrop().crossFade().fitCenter().into(brandViewHolder.rightIconIv);
                    } else {
                        Glide.with(context).load(currRightOne.getBrandNormalImgUrl()).centerCrop().crossFade().fitCenter().into(brandViewHolder.rightIconIv);
                    }
                }
                brandViewHolder.rightNameTv.setText(currRightOne.getTitleNameStr());
                brandViewHolder.rightNameTv.setTextColor(currRightOne.isSelected() ? context.getResources().getColor(R.color.color_common_purple) :context.getResources().getColor(R.color.color_666666));
                brandViewHolder.rightBgIv.setBackgroundResource(currRightOne.isSelected() ? leftBgIvRedId : 0);
                // The right cell stores the left index and adds one on click, so a tap on row 2's
                // right cell reports index 5.
                brandViewHolder.rightNameTv.setTag(currItem);
                brandViewHolder.rightNameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapterListener != null){
                            adapterListener.onBrandClick((Integer) v.getTag() + 1);
                        }
                    }
                });
            } else {
                brandViewHolder.rightNameTv.setText("");
                brandViewHolder.rightBgIv.setBackgroundResource(0);
                brandViewHolder.rightNameTv.setOnClickListener(null);
                brandViewHolder.rightIconIv.setImageResource(0);
            }
        }else if (displayType == FilterType.PRICE){//价格布局
            PriceViewHolder priceViewHolder ;
            // A recycled view is reused only when it carries a PriceViewHolder, since views from
            // other row layouts carry other holders.
            if (convertView !=null && convertView.getTag() instanceof PriceViewHolder){
                priceViewHolder = (PriceViewHolder)convertView.getTag();
            }else {
                convertView = inflater.inflate(R.layout.hotel_search_group_content_price_item, null);
                priceViewHolder = new PriceViewHolder();
                priceViewHolder.seekBar =(SeekBarPressure) convertView.findViewById(R.id.hotelSearchSeekBar);
                priceViewHolder.minPriceTv = (TextView)convertView.findViewById(R.id.hotelSearchDefaultMinPriceTv);
                priceViewHolder.maxPriceTv = (TextView)convertView.findViewById(R.id.hotelSearchDefaultMaxPriceTv);
                convertView.setTag(priceViewHolder);
            }
            ListCommonItemData priceItemData = displayListGropItems.get(groupPosition).getItemDatas().get(childPosition);
            priceViewHolder.minPriceTv.setText(context.getResources().getString(R.string.str_rmb) + priceItemData.getMinPrice());
            priceViewHolder.maxPriceTv.setText(context.getResources().getString(R.string.str_rmb) + priceItemData.getMaxPrice());
            // The price span split into five with integer division: 100 to 600 gives 100, while
            // 100 to 103 gives 0.
            int div = (priceItemData.getMaxPrice() - priceItemData.getMinPrice()) / 5;
            priceViewHolder.seekBar.setStatrValue(priceItemData.getMinPrice());
            priceViewHolder.seekBar.setCount(div);
            priceViewHolder.seekBar.setCountValue(5);
            // A zero span would divide by zero, so the thumbs are then left untouched. Otherwise
            // each thumb is its current price as a percentage of the span: with 100 to 600 and
            // currMinPrice 200, the low thumb is (200 - 100) / 500 * 100 = 20.
            if (priceItemData.getMaxPrice() - priceItemData.getMinPrice() !=0){
                priceViewHolder.seekBar.setProgressLow(((currMinPrice - priceItemData.getMinPrice()) / (priceItemData.getMaxPrice() - priceItemData.getMinPrice()) )* 100);
                priceViewHolder.seekBar.setProgressHigh(((currMaxPrice - priceItemData.getMinPrice()) / (priceItemData.getMaxPrice() - priceItemData.getMinPrice())) * 100);
            }
            // Each bind attaches a new listener that writes the moved range back into currMinPrice
            // and currMaxPrice.
            priceViewHolder.seekBar.setOnSeekBarChangeListener(getPriceChangeListener());
        }else if (displayType == FilterType.COMMON){//通用列表布局
            // The new holder is replaced by the recycled one when the view can be reused.
            ContentViewHolder holder = new ContentViewHolder();
            if (convertView != null && convertView.getTag() instanceof ContentViewHolder) {
                holder = (ContentViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.hotel_search_grpup_content_common_item, null);
                holder.selectedIv = (ImageView)convertView.findViewById(R.id.hotelSearchChildSelectedIv);
                holder.titleTv = (TextView) convertView.findViewById(R.id.hotelSearchChildTitleTv);
                convertView.setTag(holder);
            }
            //超过5项时最后一行为显示更多/更少
            if (areaListGropItems.get(groupPosition).getItemDatas().size() > 5) {
                if (childPosition == displayListGropItems.get(groupPosition).getItemDatas().size()) {
                    holder.selectedIv.setVisibility(View.GONE);
                    holder.titleTv.setTextColor(Color.parseColor("#B088B4"));
                    if (displayListGropItems.get(groupPosition).getItemDatas().size() > 5) {
                        holder.titleTv.setText("显示更少" + areaListGropItems.get(groupPosition).getGroupName());
                    } else {
                        holder.titleTv.setText("显示更多" + areaListGropItems.get(groupPosition).getGroupName());
                    }
                } else {
                    setContentDisplay(groupPosition, childPosition, (ListCommonItemData)displayListGropItems.get(groupPosition).getItemDatas().get(childPosition), holder);
                }
            } else {
                setContentDisplay(groupPosition, childPosition, (ListCommonItemData)displayListGropItems.get(groupPosition).getItemDatas().get(childPosition), holder);
            }
            // The handler decides by the label text: a label starting with the show more or show
            // fewer prefix toggles the group, anything else counts as an option tap, so changing
            // those labels means changing this check as well.
            holder.titleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adapterListener !=null && view instanceof TextView) {
                        String content = ((TextView) view).getText().toString();
                        if (!CommonUtils.isEmpty(content) && (content.startsWith("显示更多") || content.startsWith("显示更少"))) {
                            if (content.startsWith("显示更多")) {
                                adapterListener.onMoreToggled(groupPosition,  true);
                            } else if (content.startsWith("显示更少")) {
                                adapterListener.onMoreToggled(groupPosition,  false);
                            }
                        } else {
                            adapterListener.onChildClick(groupPosition,  childPosition);
                        }
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Selected options show the tick image and the accent text colour; unselected ones hide the
     * tick and use grey text.
     */
    private void setContentDisplay(int groupPosition, int childPosition,  ListCommonItemData item, ContentViewHolder holder) {
        holder.selectedIv.setVisibility(item.isSelected() ? View.VISIBLE: View.GONE);
        holder.titleTv.setText(item.getTitleNameStr());
        holder.titleTv.setTextColor(item.isSelected() ? context.getResources().getColor(R.color.color_common_purple) :context.getResources().getColor(R.color.color_666666));
    }

    @NonNull
    private SeekBarPressure.OnRangeChangeListener getPriceChangeListener() {
        return new SeekBarPressure.OnRangeChangeListener() {
            @Override
            public void onTrackingStarted() {
                AppLogger.logWarn("jinxia","onProgressBefore");
            }

            @Override
            public void onRangeChanged(SeekBarPressure seekBarPressure, double min, double max) {
                currMinPrice = min;
                currMaxPrice = max;
                if (adapterListener != null)
                    adapterListener.onPriceChanged(currMinPrice, currMaxPrice);
            }

            @Override
            public void onTrackingStopped() {
                AppLogger.logWarn("jinxia","onProgressAfter");
            }
        };
    }

    /**
     * The pinned header shows the current group title; onGroupPinned fires only when the pinned
     * group changes, not on every scroll frame.
     */
    @Override
    public void configurePinnedExpandableHeader(View header, int groupPosition,
                                                int childPosition, int alpha) {
        TextView headerTv = (TextView) header.findViewById(R.id.hotelSearchGroutHeaderTv);
        headerTv.setText(areaListGropItems.get(groupPosition).getGroupName());
        if (lastGroupPosition != groupPosition){
            lastGroupPosition = groupPosition;
            if (adapterListener != null)
                adapterListener.onGroupPinned(groupPosition);
        }
    }


    /**
     * Returns 2 on the group's last child row as counted by getChildrenCount, 0 for the group row
     * itself (childPosition -1) of a collapsed group, and 1 in every other case.
     */
    @Override
    public int getPinnedExpandableHeaderState(int groupPosition, int childPosition) {
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        } else if (childPosition == -1
                && !pinnedElv.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Rebinds every visible row once scrolling settles to idle.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            isScrolling = false;
            notifyDataSetChanged();
        } else {
            isScrolling = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }


    class GroupViewHolder {
        private TextView titleTv;
    }

    /**
     * Holds the range slider and the two labels showing the group's lowest and highest price.
     */
    class PriceViewHolder {
        private com.almenex.hotel.filter.view.SeekBarPressure seekBar;
        private TextView minPriceTv, maxPriceTv;
    }

    class ContentViewHolder {
        private TextView titleTv;
        private ImageView selectedIv;//选中标记
    }

    /**
     * Holds both cells of a brand row; each side has a background, an icon and a name view.
     */
    class BrandViewHolder{
        private ImageView leftBgIv, rightBgIv,leftIconIv,rightIconIv;
        private TextView leftNameTv, rightNameTv;
    }

    /**
     * onBrandClick receives an index into the full brand list, onChildClick display positions
     * within a group, and onMoreToggled true when the show more row is tapped.
     */
    public interface FilterListener {
        void onPriceChanged(double minPrice, double maxPrice);
        void onGroupPinned(int groupPosition);//title 跟踪居于首项
        void onChildClick(int groupPosition, int childPosition);
        void onMoreToggled(int groupPosition, boolean isMore);
        void onBrandClick(int position);
    }

}
