/*
 * Feeds a RecyclerView of hotel goods cards, built on HeaderFooterAdapter, from two lists.
 * goodsList holds every product and its chosen count, while displayList is what the base adapter
 * shows, sometimes trimmed to three products plus a "more" placeholder. Each card's listener
 * writes count changes back into goodsList by matching product id and then notifies the
 * SelectCallback. Adding one unit is allowed only while getTotalPrice plus that unit's price stays
 * within roomBudget. pointNum, info and pageNumStr are read only when a view is created, so their
 * setters must run before the list is first laid out.
 */
package com.almenex.hotel.goods.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.almenex.common.HeaderFooterAdapter;
import com.almenex.hotel.goods.adapter.holder.HotelGoodsViewHolder;
import com.almenex.hotel.goods.model.GoodsInterceptEnum;
import com.almenex.hotel.goods.model.HotelGoodsInfo;
import com.almenex.hotel.goods.model.HotelGoodsModel;
import com.almenex.hotel.goods.view.HotelGoodsView;
import com.almenex.utils.DecimalMath;
import com.gallalia.Common.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HotelGoodsAdapter extends HeaderFooterAdapter<HotelGoodsModel> {

    /**
     * 1: shows at most four entries, the last one a "more" entry; otherwise all goods
     */
    private int displayMode = 1;
    /**
     * Full product list and the source of truth for counts. setGoodsList and sortGoods replace it,
     * and getTotalPrice, getSelectedGoods and the listener's id lookup all read it.
     */
    private List<HotelGoodsModel> goodsList;
    private Context context;
    /**
     * Rows handed to resetData; may hold a synthetic model with isMore set that is absent from
     * goodsList.
     */
    private List<HotelGoodsModel> displayList;
    private SelectCallback selectCallback;

    private int pointNum;
    private HotelGoodsInfo info;

    /**
     * Upper bound for getTotalPrice after an add. It starts at 0, so until setRoomBudget runs,
     * adding any positive-priced item is refused.
     */
    private int roomBudget;
    private String pageNumStr;

    public void setPageNumStr(String pageNumStr) {
        this.pageNumStr = pageNumStr;
    }

    public HotelGoodsAdapter(Context context, int displayMode) {
        this.context = context;
        this.displayMode = displayMode;
        displayList = new ArrayList<HotelGoodsModel>();
        goodsList = new ArrayList<HotelGoodsModel>();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Each new view is configured with the adapter's current pointNum, info and pageNumStr;
        // later setter calls do not reach views already created.
        HotelGoodsView view = new HotelGoodsView(context);
        view.init(context, displayMode);
        view.setPointNum(pointNum);
        view.setInfo(info);
        view.setPageNumStr(pageNumStr);
        return new HotelGoodsViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, final HotelGoodsModel hotelgoodsModel) {
        if (holder instanceof HotelGoodsViewHolder) {
            final HotelGoodsViewHolder hotelGoodsViewHolder = (HotelGoodsViewHolder) holder;
            hotelGoodsViewHolder.bindGoods(context, hotelgoodsModel);

            if (hotelGoodsViewHolder.goodsView != null) {
                // When getItemCount() is 1, position 0 is also the last position, and this first
                // branch wins, so only the left view is shown.
                if (position == 0) {
                    hotelGoodsViewHolder.goodsView.showLeftView();
                } else if (position == getItemCount() - 1) {
                    hotelGoodsViewHolder.goodsView.showRightView();
                } else {
                    hotelGoodsViewHolder.goodsView.hideEmptyView();
                }
            }
            ((HotelGoodsView) hotelGoodsViewHolder.itemView).setListener(new HotelGoodsView.GoodsActionListener() {
                @Override
                public void onNumChanged(HotelGoodsModel model) {
                    if (selectCallback != null) {
                        // Copies the view's count into the goodsList entry with the same non-empty
                        // id; models with an empty id are never matched, and nothing is copied
                        // when no callback is set.
                        for (int i = 0; i < goodsList.size(); i++) {
                            if (!TextUtils.isEmpty(model.getId()) && !TextUtils.isEmpty(goodsList.get(i).getId())
                                    && model.getId().equals(goodsList.get(i).getId())) {
                                goodsList.get(i).setNum(model.getNum());
                            }
                        }
                        selectCallback.onSelectNum();
                    }
                }

                @Override
                public void onAddGoods(HotelGoodsModel model) {
                    double price = model.getMoney();
                    // Example: with goods totalling 420 and a unit price of 100, the new total is
                    // 520. A roomBudget of 500 fails the check and the toast appears, while 520 or
                    // more lets the add through.
                    double totalPrice = DecimalMath.add4(getTotalPrice(), price);
                    if (roomBudget >= totalPrice) {
                        // refreshMoney receives the incremented count; the loop below then copies
                        // model.getNum(), as it stands after that call, into goodsList.
                        hotelGoodsViewHolder.goodsView.refreshMoney(model.getNum() + 1);
                        for (int i = 0; i < goodsList.size(); i++) {
                            if (!TextUtils.isEmpty(model.getId()) && !TextUtils.isEmpty(goodsList.get(i).getId())
                                    && model.getId().equals(goodsList.get(i).getId())) {
                                goodsList.get(i).setNum(model.getNum());
                            }
                        }
                        if (selectCallback != null) {
                            selectCallback.onSelectNum();
                        }
                    } else {
                        // Tells the user that the combined price of selected goods may not exceed
                        // the room limit.
                        ToastUtils.show(context, "因线上购买为限量特惠服务，您挑选的商品服务总价不可超过房间限额");
                    }
                }

                @Override
                public void onMoreClick() {
                    if (selectCallback != null) {
                        selectCallback.onSelectMore();
                    }
                }

                @Override
                public com.almenex.hotel.goods.model.GoodsInterceptEnum getInterceptType() {
                    if (selectCallback != null) {
                        return selectCallback.interceptClick();
                    }
                    return GoodsInterceptEnum.NONE;
                }
            });
        }
    }

    public void setGoodsList(List<HotelGoodsModel> goodsList) {
        this.goodsList = goodsList;
        displayList = new ArrayList<HotelGoodsModel>();
        // Mode 1 example: five goods become goods 0 to 2 plus a "more" entry, four rows in all;
        // four or fewer goods are shown unchanged.
        if (displayMode == 1) {
            if (goodsList.size() <= 4) {
                displayList.addAll(goodsList);
            } else {
                displayList.addAll(goodsList.subList(0, 3));
                HotelGoodsModel moreModel = new HotelGoodsModel();
                moreModel.setMore(true);
                displayList.add(moreModel);
            }
        } else {
            displayList = new ArrayList<HotelGoodsModel>();
            displayList.addAll(this.goodsList);
        }
        resetData(displayList);
    }

    /**
     * Reorders goods so those with a count above zero come first, each group ascending by sortInt,
     * then rebuilds the rows regardless of displayMode. Collections.sort is stable, so equal
     * sortInt values keep their input order. The merged result replaces goodsList.
     */
    public void sortGoods(List<HotelGoodsModel> goodsList) {
        List<HotelGoodsModel> originalList = new ArrayList<HotelGoodsModel>();
        displayList = new ArrayList<HotelGoodsModel>();
        List<HotelGoodsModel> displayList2 = new ArrayList<HotelGoodsModel>();
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getNum() > 0) {
                displayList.add(goodsList.get(i));
            } else {
                displayList2.add(goodsList.get(i));
            }
        }
        Collections.sort(displayList, new Comparator<HotelGoodsModel>() {
            @Override
            public int compare(final HotelGoodsModel object1, final HotelGoodsModel object2) {
                return compareSortInt(object1, object2);
            }

            private int compareSortInt(final HotelGoodsModel object1, final HotelGoodsModel object2) {
                return object1.getSortInt() - object2.getSortInt();
            }
        });
        Collections.sort(displayList2, new Comparator<HotelGoodsModel>() {
            @Override
            public int compare(final HotelGoodsModel object1, final HotelGoodsModel object2) {
                return compareSortInt(object1, object2);
            }

            private int compareSortInt(final HotelGoodsModel object1, final HotelGoodsModel object2) {
                return object1.getSortInt() - object2.getSortInt();
            }
        });
        originalList.addAll(displayList);
        originalList.addAll(displayList2);

        this.goodsList = originalList;


        // With four or more selected goods, every selected one is shown followed by a "more"
        // entry, and no unselected goods appear. Otherwise the merged list is trimmed as in
        // setGoodsList mode 1: six goods with two selected show those two, the first unselected
        // one and "more".
        if (displayList.size() >= 4) {
            HotelGoodsModel moreModel = new HotelGoodsModel();
            moreModel.setMore(true);
            displayList.add(moreModel);
        } else {
            if (this.goodsList.size() <= 4) {
                displayList = new ArrayList<HotelGoodsModel>();
                displayList.addAll(this.goodsList);
            } else {
                displayList = new ArrayList<HotelGoodsModel>();
                displayList.addAll(this.goodsList.subList(0, 3));
                HotelGoodsModel moreModel = new HotelGoodsModel();
                moreModel.setMore(true);
                displayList.add(moreModel);
            }
        }

        resetData(displayList);
    }

    /**
     * Recomputes each product's maxCount for the new number of room days, then re-sorts, which
     * keeps the current counts.
     */
    public void updateRoomDays(int roomDays) {
        for (int i = 0; i < goodsList.size(); i++) {
            goodsList.get(i).setRoomDayCount(roomDays);
        }
        sortGoods(goodsList);
    }

    /**
     * Zeroes every count and rebuilds rows through setGoodsList, which keeps the current order of
     * goodsList rather than re-sorting.
     */
    public void resetSelection() {
        for (int i = 0; i < goodsList.size(); i++) {
            goodsList.get(i).setNum(0);
        }
        setGoodsList(goodsList);
    }

    public void setSelectCallback(SelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    /**
     * Returns a new list holding the same model objects whose count is above zero, in goodsList
     * order.
     */
    public List<HotelGoodsModel> getSelectedGoods() {
        List<HotelGoodsModel> selectGoods = new ArrayList<HotelGoodsModel>();
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getNum() > 0) {
                selectGoods.add(goodsList.get(i));
            }
        }
        return selectGoods;
    }

    public List<HotelGoodsModel> getGoodsList() {
        return goodsList;
    }

    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }

    public void setInfo(HotelGoodsInfo info) {
        this.info = info;
    }

    /**
     * Receives selection events from the cards; the value from interceptClick is what each card's
     * listener returns from getInterceptType.
     */
    public static interface SelectCallback {
        /**
         * 选择数量
         */
        void onSelectNum();

        /**
         * 点击了更多
         */
        void onSelectMore();

        GoodsInterceptEnum interceptClick();
    }

    public void setRoomBudget(int roomBudget) {
        this.roomBudget = roomBudget;
    }

    /**
     * Sums count times price over goods with a count above zero, using DecimalMath helpers; for
     * example, 2 × 35.5 plus 1 × 20 gives 91. The "more" placeholder lives only in displayList and
     * adds nothing.
     */
    public double getTotalPrice() {
        double totalPrice = 0d;
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getNum() > 0) {
                totalPrice = DecimalMath.add4(totalPrice, DecimalMath.multiply3(goodsList.get(i).getNum(), goodsList.get(i).getMoney()));
            }
        }
        return totalPrice;
    }

}
