/*
 * Feeds a RecyclerView with a fixed row layout: a top image at position 0, a promotion banner at
 * position 1, one row per FoundCategoryInfo from position 2 on, and a footer as the last row.
 * setAllData, setCategories and appendCategories fill the held category list, and setPromotions or
 * setAllData fill the banner list. getItemCount and getItemViewType derive the row layout from the
 * category count, and onBindViewHolder maps a row back to categories.get(position - 2). Taps on a
 * row and on its like and share controls go out through CategoryClickListener and
 * CategoryActionListener. toggleLike, setLike2 and addShare change a held category in place and
 * refresh its row at index + 2.
 */
package com.almenex.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.base.BaseViewHolder;
import com.almenex.found.model.FoundCategoryInfo;
import com.almenex.home.adapter.found.BannerHolder;
import com.almenex.home.adapter.found.FoundCategoryHolder;
import com.almenex.home.adapter.found.TitleHolder;
import com.almenex.home.adapter.found.TopImageHolder;
import com.almenex.widget.recycleview.TransverseRecyclerView;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;
import com.gallalia.entity.Promotions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoundCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type codes returned by getItemViewType; the footer's 17 falls to the last branch of
     * onCreateViewHolder, which builds a TitleHolder.
     */
    public final int viewTypeTop = 0;
    public final int viewTypeBanner = 1;
    public final int viewTypeItem = 16;
    public final int viewTypeFooter = 17;
    /**
     * Held categories: every setter copies the caller's entries in with addAll, so later changes
     * to the caller's list reach the rows only through another set or append call.
     */
    private List<FoundCategoryInfo> categories = new ArrayList<>();
    private CategoryClickListener categoryClickListener;
    private CategoryActionListener actionListener;
    private LayoutInflater inflater;
    /**
     * Banner data; setPromotions copies into a new list, while setAllData stores the caller's list
     * itself and may store null.
     */
    private List<Promotions> promotions;
    private int bannerWidth = 0;

    private String listTag;

    private final Context context;
    /**
     * Text handed to the top-image row; replaced by the topText argument of setAllData.
     */
    private String subtitle = "";
    /**
     * One pool shared by the horizontal banner list of every BannerHolder this adapter binds, so
     * banner item views can be reused across holders.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool;

    private String pageName;

    public FoundCategoryAdapter(Context context,String pageName) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.bannerWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context.getResources(), 32);
        promotions = new ArrayList<>();
        this.recycledViewPool = new RecyclerView.RecycledViewPool();
        this.pageName = pageName;
    }

    public void setCategoryClickListener(CategoryClickListener categoryClickListener) {
        this.categoryClickListener = categoryClickListener;
    }

    public void setCategories(List<FoundCategoryInfo> categories, String listTag) {
        // An empty list, as CommonUtils.isEmpty judges it, leaves the current categories and
        // listTag untouched and fires no notify, so this cannot clear the list; setAllData does
        // clear.
        if (!CommonUtils.isEmpty(categories)) {
            this.categories.clear();
            this.categories.addAll(categories);
            this.listTag = listTag;
            // The new list may be longer or shorter than the old one, so every row is redrawn.
            notifyDataSetChanged();
        }
    }

    public void appendCategories(List<FoundCategoryInfo> categories, String listTag) {
        if (!CommonUtils.isEmpty(categories)) {
            // Example: with 5 held and 3 new, size becomes 8 and the insert starts at 8 - 3 + 2 =
            // 7, the old footer position, so the footer moves to 10.
            this.categories.addAll(categories);
            this.listTag = listTag;
            // The offset of 2 skips the top-image and banner rows; the new rows go before the footer.
            notifyItemRangeInserted(this.categories.size() - categories.size() + 2, categories.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type gets its own layout and holder; any type other than top, banner or item,
        // which from getItemViewType can only be viewTypeFooter, gets the empty-found footer
        // layout.
        BaseViewHolder holder;
        if (viewType == viewTypeTop) {
            View itemview = inflater.inflate(R.layout.found_topimage, parent, false);
            holder = new TopImageHolder(itemview);
        } else if (viewType == viewTypeBanner) {
            View it = inflater.inflate(R.layout.found_banner, parent, false);
            holder = new BannerHolder(it, context);
        } else if (viewType == viewTypeItem) {
            View itemview = inflater.inflate(R.layout.found_top_img_right_icon_item, parent, false);
            holder = new FoundCategoryHolder(itemview);
        } else {
            View itemView = inflater.inflate(R.layout.item_emptyfoundview, parent, false);
            holder = new TitleHolder(itemView);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each branch checks the holder's class before casting, so a holder of another type is
        // left unbound; the footer has no branch and binds nothing.
        if (getItemViewType(position) == viewTypeTop) {
            if (holder instanceof TopImageHolder) {
                ((TopImageHolder) holder).bindTopImage(context, subtitle);
            }
        } else if (getItemViewType(position) == viewTypeBanner) {
            if (holder instanceof BannerHolder) {
                BannerHolder bannerHolder = (BannerHolder) holder;

                // The pool and the scroll listener are set on every bind, so a reused BannerHolder
                // gets them too; the listener reads actionListener at scroll time, so a later
                // setActionListener still applies.
                bannerHolder.bannerList.setRecycledViewPool(recycledViewPool);
                bannerHolder.bindBanner(context, promotions, pageName);
                // Indicator dots are updated only for two or more promotions; with zero or one the
                // navigator keeps whatever count it had before.
                if (promotions != null && promotions.size() > 1) {
                    bannerHolder.navigator.setCircleCount(promotions.size());
                    bannerHolder.navigator.refresh();
                }
                bannerHolder.bannerList.setListener(new TransverseRecyclerView.TransverseScrollListener() {
                    @Override
                    public void onScroll(boolean isRightScroll) {
                        if (actionListener != null) {
                            actionListener.onTransverseScroll(isRightScroll);
                        }
                    }
                });
            }
        } else if (getItemViewType(position) == viewTypeItem) {
            if (holder instanceof FoundCategoryHolder) {
                FoundCategoryHolder foundHolder = (FoundCategoryHolder) holder;
                // The category and position are captured when the listeners are made, so a like or
                // share tap reports the adapter position (category index + 2) as it was at bind
                // time.
                if (!CommonUtils.isEmpty(categories)) {
                    final FoundCategoryInfo category = categories.get(position - 2);
                    foundHolder.bindInfo(context, category);
                    // Like count and like icon both call onItemClick; share count and share icon
                    // both call onActionClick.
                    foundHolder.praiseNumText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onItemClick(category, position);
                            }
                        }
                    });
                    foundHolder.praiseIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onItemClick(category, position);
                            }
                        }
                    });
                    foundHolder.shareNumText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onActionClick(category, position);
                            }
                        }
                    });
                    foundHolder.shareIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onActionClick(category, position);
                            }
                        }
                    });

                    // Unlike the action listeners, the row click rereads categories at click time
                    // with the bound position and hands categoryClickListener the category index
                    // (position - 2) and the current listTag. A null category or a blank link URL
                    // makes the click do nothing.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommonUtils.isEmpty(categories)) return;
                            FoundCategoryInfo category = categories.get(position - 2);
                            if (category == null || StringUtils.isEmptyText(category.getLinkUrl())) {
                                return;
                            }
                            try {
                                Map<String, String> params = new HashMap<>();
                                params.put("url", category.getLinkUrl());
                            } catch (Exception e) {
                            }

                            if (categoryClickListener != null) {
                                categoryClickListener.onCategoryClick(category, listTag, position - 2);
                            }
                        }
                    });
                }
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Layout for n categories: 0 top, 1 banner, 2 to n + 1 items, n + 2 footer. With 3
        // categories getItemCount is 6, positions 2 to 4 are items and 5 is the footer; with none,
        // position 2 is already the footer.
        if (position == 0) {
            return viewTypeTop;
        } else if (position == 1) {
            return viewTypeBanner;
        } else {
            if (position == getItemCount() - 1) {
                return viewTypeFooter;
            } else {
                return viewTypeItem;
            }
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (!CommonUtils.isEmpty(this.categories)) {
            count = this.categories.size();
        }
        // top image, banner and footer rows
        return count + 3;
    }

    /**
     * Receives taps on a whole category row, with the index into the held list rather than the
     * adapter position.
     */
    public interface CategoryClickListener {
        void onCategoryClick(FoundCategoryInfo category, String listTag, int position);
    }

    public void setActionListener(CategoryActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Receives banner scroll direction, share taps (onActionClick) and like taps (onItemClick);
     * the position given to the last two is the adapter position, two above the category index.
     */
    public interface CategoryActionListener {
        void onTransverseScroll(boolean isRightScroll);

        void onActionClick(FoundCategoryInfo found, int position);

        void onItemClick(FoundCategoryInfo found, int position);
    }

    /**
     * Null is ignored. Entries are copied into a new held list, so the list object that
     * setAllData took from the caller is left as it was.
     */
    public void setPromotions(List<Promotions> promotions) {
        if (promotions != null) {
            this.promotions = new ArrayList<>(promotions);
            notifyDataSetChanged();
        }
    }

    public void setAllData(List<FoundCategoryInfo> data, String listTag, List<Promotions> promotions, String topText) {
        // Unlike setCategories, this clears first, so an empty data list leaves only the top,
        // banner and footer rows, and listTag keeps its earlier value in that case.
        categories.clear();
        if (!CommonUtils.isEmpty(data)) {
            categories.addAll(data);
            this.listTag = listTag;
        }
        this.subtitle = topText;
        // Stored as given, not copied; a null here skips the navigator update in the banner bind.
        this.promotions = promotions;
        notifyDataSetChanged();
    }

    /**
     * Index of the category last changed by toggleLike, setLike2 or addShare. Each resets it to 0
     * first, so when no id matches, row 2 (the first category) is the one refreshed.
     */
    int selectedIndex = 0;

    /**
     * Flips IsLike on the first category whose id equals found's id and moves its count one step
     * the other way; an unlike never takes the count below 0, so a count of 0 with IsLike true
     * stays 0. Categories with empty ids are skipped, and a null found or an empty id changes
     * nothing and refreshes no row.
     */
    public void toggleLike(FoundCategoryInfo found) {
        selectedIndex = 0;
        if (found != null && !TextUtils.isEmpty(found.getId())) {
            for (int i = 0; i < categories.size(); i++) {
                if (!TextUtils.isEmpty(categories.get(i).getId())) {
                    if (categories.get(i).getId().equals(found.getId())) {
                        if (categories.get(i).IsLike) {
                            categories.get(i).setLike(categories.get(i).getLike() - 1 >= 0 ? categories.get(i).getLike() - 1 : 0);
                        } else {
                            categories.get(i).setLike(categories.get(i).getLike() + 1);
                        }
                        categories.get(i).IsLike = !categories.get(i).IsLike;
                        selectedIndex = i;
                        break;
                    }
                }
            }
            notifyItemChanged(selectedIndex + 2);
        }
    }

    /**
     * Sets IsLike to the given value on the first category with a matching id, and adds one to its
     * like count for a like or takes one off for an unlike.
     */
    public void setLike2(FoundCategoryInfo found,boolean isLike) {
        selectedIndex = 0;
        // A null found or an empty id changes nothing and refreshes no row; categories with empty
        // ids are never matched.
        if (found != null && !TextUtils.isEmpty(found.getId())) {
            for (int i = 0; i < categories.size(); i++) {
                if (!TextUtils.isEmpty(categories.get(i).getId())) {
                    if (categories.get(i).getId().equals(found.getId())) {
                        categories.get(i).setLike(categories.get(i).getLike() + (isLike ? 1 : -1));
                        categories.get(i).IsLike = isLike;
                        selectedIndex = i;
                        break;
                    }
                }
            }
            notifyItemChanged(selectedIndex + 2);
        }
    }

    /**
     * Adds one to Share on the first category with a matching id and refreshes its row at index +
     * 2; a null found or an empty id does nothing.
     */
    public void addShare(FoundCategoryInfo found) {
        selectedIndex = 0;
        if (found != null && !TextUtils.isEmpty(found.getId())) {
            for (int i = 0; i < categories.size(); i++) {
                if (!TextUtils.isEmpty(categories.get(i).getId())) {
                    if (categories.get(i).getId().equals(found.getId())) {
                        categories.get(i).Share++;
                        selectedIndex = i;
                        break;
                    }
                }
            }
            notifyItemChanged(selectedIndex + 2);
        }
    }
}
