/*
 * Adapter for a like-live list: entry 0 is a header holding top info such as city, style and
 * icons, and every later entry is a hotel row. Binding the header saves its city and style text
 * views, so the text and arrow setters can change them later; before that they do nothing. A guide
 * pop tip is shown at most once. The constructor marks it pending from a stored preference,
 * binding position 1 saves that row's tip container, and showPopTip needs both that container and
 * guide text taken from the header. Every click goes to the single listener passed in, and view
 * tags tell it what was clicked: the redirect URL string on content, the hotel object on the
 * action icon and text.
 */
package com.almenex.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.home.model.WantToLiveBasicInfoObj;
import com.almenex.home.model.WantToLiveHotel;
import com.almenex.widget.flowlinesize.LineFlowLayout;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

import java.util.List;

public class LikeLiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<WantToLiveHotel> hotels;
    /**
     * getItemViewType returns the position itself, so only position 0 matches this value and gets
     * the header layout.
     */
    private final int topType = 0;
    private View.OnClickListener clickListener;
    /**
     * True while the guide tip has not yet been shown on this install, according to the stored
     * preference.
     */
    private boolean popTipPending = false;
    private TextView cityView;
    private TextView styleView;
    /**
     * Guide text from the most recent header bind that had info; showPopTip needs it to be
     * non-blank.
     */
    private String guideText;
    /**
     * Tip container inside the hotel row at position 1. It is set to null again by the close
     * button or the timeout.
     */
    private LinearLayout popTipLayout;

    public LikeLiveAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        // The flag defaults to false, so the tip starts out pending until showPopTip stores true
        // under this key.
        boolean isNotFirst = AppPreferences.getBoolean2("homeLikeLivePopTipDisabled", false);
        if (!isNotFirst) {
            popTipPending = true;
        }
    }

    /**
     * 设置当前选中城市
     */
    public void setCityText(String city) {
        if (cityView != null) {
            cityView.setText(city);
        }
    }

    /**
     * 设置当前选中风格
     */
    public void setStyleText(String style) {
        if (styleView != null) {
            styleView.setText(style);
        }
    }

    /**
     * 设置城市右侧箭头显隐
     */
    public void setCityArrowEnabled(boolean enabled) {
        if (cityView != null) {
            updateArrow(cityView, enabled);
        }
    }

    /**
     * 设置风格右侧箭头显隐
     */
    public void setStyleArrowEnabled(boolean enabled) {
        if (styleView != null) {
            updateArrow(styleView, enabled);
        }
    }

    /**
     * The view's enabled state records whether the arrow is showing. The drawable is added only on
     * a change from disabled to enabled and removed only on a change from enabled to disabled, so
     * repeating the same value changes nothing.
     */
    private void updateArrow(TextView tv, boolean enabled) {
        if (tv != null) {
            if (enabled && !tv.isEnabled()) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_arrow_white_down);
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
            if (!enabled && tv.isEnabled()) {
                tv.setCompoundDrawables(null, null, null, null);
            }
            tv.setEnabled(enabled);
        }
    }

    public void setHotels(List<WantToLiveHotel> hotels) {
        // The list is stored by reference with no notify. The other list methods later change this
        // same object in place.
        this.hotels = hotels;
    }

    /**
     * 清除列表所有数据，仅保留传入的数据
     */
    public void resetToHotel(WantToLiveHotel hotel) {
        // The list is cleared in place with no notify, so the caller must refresh the view. With
        // no list, nothing happens.
        if (hotels != null) {
            hotels.clear();
            hotels.add(hotel);
        }
    }

    /**
     * The incoming list replaces the current one, and the current first entry is moved to its
     * front so the header survives. Only the hotel rows are reported: changed where both lists
     * have a row, removed or inserted for the rest. Example: 5 entries replaced by 2 new hotels
     * give notifyItemRangeChanged(1, 2) and notifyItemRangeRemoved(3, 2). Empty input or no
     * current list does nothing. The caller's list is modified.
     */
    public void prependHotels(List<WantToLiveHotel> hotels) {
        if (!CommonUtils.isEmpty(hotels) && this.hotels != null) {
            int oldSize = this.hotels.size();
            // The header is copied over from the current list, so the top info stays at position 0
            // after the swap.
            hotels.add(0, this.hotels.get(0));
            this.hotels = hotels;
            // Another example, where the list grows: 3 entries replaced by 4 hotels give size 5,
            // then notifyItemRangeChanged(1, 2) and notifyItemRangeInserted(3, 2). Equal sizes end
            // with an insert of count 0.
            notifyItemRangeChanged(1, Math.min(oldSize, hotels.size()) - 1);
            if (oldSize > hotels.size()) {
                notifyItemRangeRemoved(hotels.size(), oldSize - hotels.size());
            } else {
                notifyItemRangeInserted(oldSize, hotels.size() - oldSize);
            }
        }
    }

    /**
     * Adds to the end of the current list. Empty input or no current list does nothing. Example: 5
     * entries plus 1 gives notifyItemInserted(5); 5 entries plus 2 give notifyItemRangeInserted(5, 2).
     */
    public void appendHotels(List<WantToLiveHotel> hotels) {
        if (!CommonUtils.isEmpty(hotels) && this.hotels != null) {
            this.hotels.addAll(hotels);
            // Both branches report the same positions; one item simply uses the single-item call.
            if (hotels.size() == 1) {
                notifyItemInserted(this.hotels.size() - 1);
            } else {
                notifyItemRangeInserted(this.hotels.size() - hotels.size(), hotels.size());
            }
        }
    }

    /**
     * 点赞/取消点赞后更新对应酒店的想住状态
     *
     * @param hotelId        更新的酒店
     * @param willingToVisit 点赞状态
     */
    public void updateWanted(String hotelId, boolean willingToVisit) {
        // Needs a hotel id and at least one hotel row besides the header; otherwise it returns
        // without doing anything.
        if (CommonUtils.isBlank(hotelId) || CommonUtils.isEmpty(hotels)
                || hotels.size() < 2) {
            return;
        }
        // The search starts at 1 to skip the header and stops at the first match. Example: with
        // [header, A, B] and B's id, B's flag is set and notifyItemChanged(2) re-binds its icon.
        for (int i = 1; i < hotels.size(); i++) {
            WantToLiveHotel hotel = hotels.get(i);
            if (hotel != null && hotelId.equals(hotel.getHotelId())) {
                hotel.setHasWanted(willingToVisit);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void showPopTip() {
        // All three are needed: the tip still pending, the position-1 row already bound, and a
        // header with guide text already bound.
        if (popTipPending && popTipLayout != null && !CommonUtils.isBlank(guideText)) {
            // Old children are cleared first, so showing the tip again does not stack copies.
            popTipLayout.removeAllViews();
            View view = inflater.inflate(R.layout.layout_like_live_poptips, null);
            view.findViewById(R.id.likeLivePopTipsCloseTV).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button and the timeout both hide and release the container;
                    // whichever runs second finds null and only sets null again.
                    if (popTipLayout != null) {
                        popTipLayout.setVisibility(View.GONE);
                        popTipLayout.removeAllViews();
                    }
                    popTipLayout = null;
                }
            });
            TextView contentTV = view.findViewById(R.id.likeLivePopTipsContentTV);
            contentTV.setText(guideText);

            popTipLayout.addView(view);
            popTipLayout.setVisibility(View.VISIBLE);
            //5秒后自动消失
            popTipLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (popTipLayout != null) {
                        popTipLayout.setVisibility(View.GONE);
                        popTipLayout.removeAllViews();
                    }
                    popTipLayout = null;
                }
            }, 5000);
            AppPreferences.putBoolean2("homeLikeLivePopTipDisabled", true); //只显示一次
            // Both flags change as soon as the tip is shown, so later binds of row 1 no longer
            // save the container.
            popTipPending = false;       //只显示一次
        }
    }

    public boolean isPopTipShowing() {
        // Returns false once the container has been released by closing or timing out.
        return popTipLayout != null && popTipLayout.getVisibility() == View.VISIBLE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Since the view type equals the position, every position after 0 has its own type.
        // RecyclerView therefore reuses a hotel holder only for the same position.
        if (viewType == topType) {
            return new LikeLiveTopViewHolder(inflater.inflate(R.layout.adapter_like_live_top_item_content, parent, false));
        }
        return new LikeLiveItemViewHolder(inflater.inflate(R.layout.adapter_like_live_item_content, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == topType) {
            // The header always reads its info from the first entry, whatever that entry holds.
            bindTopItem((LikeLiveTopViewHolder) holder, hotels.get(0).getTopInfo());
        } else {
            bindHotelItem((LikeLiveItemViewHolder) holder, hotels.get(position), position);
        }
    }

    private void bindTopItem(LikeLiveTopViewHolder holder, WantToLiveBasicInfoObj info) {
        // The city and style views are saved before the null check, so the setters work even on an
        // empty header.
        cityView = holder.cityView;
        styleView = holder.categoryView;
        //top信息
        if (info == null) {
            holder.iconView.setVisibility(View.GONE);
            holder.subtitleView.setVisibility(View.GONE);
            holder.levelView.setVisibility(View.GONE);
            holder.rootLayout.setVisibility(View.GONE);
            // A ViewStub can be inflated only once, so the stub is dropped afterwards and later
            // empty binds just show the saved emptyView again.
            if (holder.blankStub != null) {
                holder.emptyView = holder.blankStub.inflate();
            }
            holder.blankStub = null;
            if (holder.emptyView != null) {
                holder.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // guideText is updated only when info exists; an empty header leaves the earlier text
            // in place.
            guideText = info.getGuideText();
            if (holder.emptyView != null && holder.emptyView.getVisibility() == View.VISIBLE) {
                holder.emptyView.setVisibility(View.GONE);
            }
            holder.iconView.setVisibility(View.VISIBLE);
            if (DialogHelper.isActivityUsable(context)) {
                Glide.with(context).load(info.getTitleImage()).into(holder.iconView);
            }
            // The subtitle is shown only when it is non-blank. Because holders are recycled, it is
            // hidden explicitly in the blank case.
            if (CommonUtils.isBlank(info.getSubtitleText())) {
                holder.subtitleView.setVisibility(View.GONE);
            } else {
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setText(info.getSubtitleText());
            }
            holder.levelView.setVisibility(View.VISIBLE);
            if (DialogHelper.isActivityUsable(context)) {
                Glide.with(context).load(info.getRankImage()).into(holder.levelView);
            }
            holder.rootLayout.setVisibility(View.VISIBLE);
            holder.cityView.setText(info.getSelectedCityName());
            holder.categoryView.setText(info.getSelectedStyle());
            holder.cityView.setOnClickListener(clickListener);
            holder.categoryView.setOnClickListener(clickListener);
            // The city arrow is off for a null city list or exactly one city, and on for any other
            // size. The style arrow is not changed here.
            updateArrow(holder.cityView, info.getCityList() == null || info.getCityList().size() == 1 ? false : true);
        }
    }

    private void drawLevels(LinearLayout linearLayout, int level) {
        if (linearLayout != null) {
            // A level below 1 hides the row and leaves its old icons inside it. Otherwise the
            // icons are rebuilt: level 3 gives three level icons, each a square of R.dimen.dp14
            // with an R.dimen.dp5 left margin.
            if (level < 1) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.removeAllViews();
                linearLayout.setVisibility(View.VISIBLE);
                int size = context.getResources().getDimensionPixelSize(R.dimen.dp14);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dp5);
                for (int i = 0; i < level; i++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setImageResource(R.drawable.icon_like_live_level);
                    linearLayout.addView(imageView, params);
                }
            }
        }
    }

    private void bindTags(LineFlowLayout tagLayout, List<String> specialTags) {
        // The container is always cleared first, so null or empty tags leave it empty.
        tagLayout.removeAllViews();
        if (!CommonUtils.isEmpty(specialTags)) {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            for (int i = 0; i < specialTags.size(); i++) {
                TextView textView = new TextView(context);
                textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
                textView.setLines(1);
                // Every tag after the first starts with a bullet separator, so tags A and B show
                // as "A", then "  •  B".
                if (i > 0) {
                    textView.setText("  •  ");
                }
                textView.append(specialTags.get(i));
                tagLayout.addView(textView, params);
            }
        }
    }

    private void bindHotelItem(LikeLiveItemViewHolder holder, WantToLiveHotel hotel, int position) {
        // A blank hotel id marks a placeholder row. It uses the same one-time stub inflation as
        // the header.
        if (CommonUtils.isBlank(hotel.getHotelId())) {
            holder.iconLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.GONE);
            if (holder.blankStub != null) {
                holder.emptyView = holder.blankStub.inflate();
            }
            holder.blankStub = null;
            if (holder.emptyView != null) {
                holder.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.emptyView != null && holder.emptyView.getVisibility() == View.VISIBLE) {
                holder.emptyView.setVisibility(View.GONE);
            }
            holder.iconLayout.setVisibility(View.VISIBLE);
            if (DialogHelper.isActivityUsable(context)) {
                Glide.with(context).load(hotel.getHotelImage()).into(holder.iconView);
            }
            drawLevels(holder.levelLayout, hotel.getWantRank());
            bindTags(holder.tagLayout, hotel.getSpecialTags());
            holder.titleView.setText(hotel.getHotelName());
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.descTitleView.setText(hotel.getArticleTitle());
            holder.descView.setText(hotel.getArticleText());
            // updateWanted changes hasWanted and calls notifyItemChanged, which comes back here to
            // swap this icon.
            holder.actionIcon.setImageResource(hotel.isHasWanted() ? R.drawable.icon_like_live_selected : R.drawable.icon_like_live_unselect);
            // A positive count is shown with its suffix, e.g. 12 becomes "12人已入住". Zero or less
            // hides the view.
            if (hotel.getWantedCount() > 0) {
                holder.peopleCountView.setText(hotel.getWantedCount() + "人已入住");
                holder.peopleCountView.setVisibility(View.VISIBLE);
            } else {
                holder.peopleCountView.setVisibility(View.GONE);
            }

            // The tags differ by type: a URL string on the content, and the hotel object on both
            // action views. This lets the shared listener tell the targets apart.
            holder.contentLayout.setTag(hotel.getRedirectUrl()); //跳转URL
            holder.contentLayout.setOnClickListener(clickListener);
            holder.actionIcon.setTag(hotel);
            holder.actionIcon.setOnClickListener(clickListener);
            holder.actionView.setTag(hotel);
            holder.actionView.setOnClickListener(clickListener);

            // Only the first hotel row saves the tip container, and only while the tip is pending.
            // Placeholder rows never save it.
            if (popTipPending && position == 1) {
                popTipLayout = holder.popTipLayout;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before setHotels.
        return hotels == null ? 0 : hotels.size();
    }

    public static class LikeLiveTopViewHolder extends RecyclerView.ViewHolder {
        private View rootLayout;
        private ImageView iconView;         //顶部图标
        private TextView subtitleView;      //顶部文本
        private View emptyView;             //空数据时显示的占位view
        private ImageView levelView;        //顶部想住排名图标
        private TextView cityView;          //顶部当前城市
        private TextView categoryView;      //顶部当前分类
        /**
         * Set to null after its first inflate; emptyView keeps the inflated view from then on.
         */
        private ViewStub blankStub;         //顶部空数据布局

        public LikeLiveTopViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.likeLiveTopIconIV);
            subtitleView = itemView.findViewById(R.id.likeLiveTopTextTV);
            levelView = itemView.findViewById(R.id.likeLiveTopLevelIV);
            rootLayout = itemView.findViewById(R.id.likeLiveTopLL);
            cityView = itemView.findViewById(R.id.likeLiveTopCityTV);
            categoryView = itemView.findViewById(R.id.likeLiveTopCategoryTV);
            blankStub = itemView.findViewById(R.id.blankViewStub);
        }
    }

    public static class LikeLiveItemViewHolder extends RecyclerView.ViewHolder {
        private View iconLayout;        //icon布局
        private ImageView iconView;     //酒店图标
        private LinearLayout levelLayout;   //酒店排名
        private TextView titleView;         //酒店名
        private LineFlowLayout tagLayout;  //酒店标签容器
        private View emptyView;         //空数据时显示的占位view
        private View contentLayout;     //酒店描述布局
        private TextView descTitleView; //酒店描述标题
        private TextView descView;      //酒店描述内容
        private ImageView actionIcon;   //想住状态图标
        private TextView actionView;    //按钮文本
        private TextView peopleCountView;   //点赞人数
        private ViewStub blankStub;     //空数据占位布局
        /**
         * Container inside the hotel row where showPopTip places the guide tip.
         */
        private LinearLayout popTipLayout;

        public LikeLiveItemViewHolder(View itemView) {
            super(itemView);
            iconLayout = itemView.findViewById(R.id.likeLiveIconRL);
            iconView = itemView.findViewById(R.id.likeLiveIconIV);
            levelLayout = itemView.findViewById(R.id.likeLivelevelLL);
            titleView = itemView.findViewById(R.id.likeLiveTitleTV);
            tagLayout = itemView.findViewById(R.id.likeLiveTextLFL);
            contentLayout = itemView.findViewById(R.id.likeLiveConentRL);
            descTitleView = itemView.findViewById(R.id.likeLiveDescTitleTV);
            descView = itemView.findViewById(R.id.likeLiveDescTextTV);
            actionView = itemView.findViewById(R.id.likeLiveBtnTV);
            actionIcon = itemView.findViewById(R.id.likeLiveBtnIV);
            peopleCountView = itemView.findViewById(R.id.peopleCountTV);
            blankStub = itemView.findViewById(R.id.blankViewStub);
            popTipLayout = itemView.findViewById(R.id.likeLivePopTipsLL);
        }
    }
}
