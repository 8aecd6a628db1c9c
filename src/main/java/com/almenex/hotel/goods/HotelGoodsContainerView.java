/*
 * Shows a horizontal list of hotel goods under a title and a subtitle that carries half the room
 * price. HotelGoodsPresenter fetches the goods; items with no stock are dropped, and the rest are
 * handed to HotelGoodsAdapter. Selections are totalled and reported to OnGoodsSelectListener. The
 * container stays hidden until a non-empty list arrives. Choosing more opens HotelGoodsActivity
 * for a result, which comes back through onActivityResult to re-sort the adapter and report the
 * new total. setHotelData must precede getBookingData, and setDayCount must precede the response
 * for the items to carry the day count.
 */
package com.almenex.hotel.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.hotel.goods.adapter.HotelGoodsAdapter;
import com.almenex.hotel.goods.model.GoodsInterceptEnum;
import com.almenex.hotel.goods.model.HotelGoodsInfo;
import com.almenex.hotel.goods.model.HotelGoodsModel;
import com.almenex.utils.AppLogger;
import com.almenex.utils.DecimalMath;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 酒店福利容器布局
 */

public class HotelGoodsContainerView extends LinearLayout implements HotelGoodsPresenter.ProductListener, HotelGoodsAdapter.SelectCallback {
    /**
     * onSelectMore casts this to AbstractBaseActivity, so the view must be created with such an
     * activity as its context.
     */
    private Context context;
    private View view;
    private TextView title;
    private TextView subTitle;
    private RecyclerView recyclerView;
    private HotelGoodsPresenter persenter;
    private HotelGoodsAdapter adapter;
    private HotelGoodsInfo goodsInfo;
    private String hotelId;
    private String activityId;

    /**
     * Still null when initData hands it to the adapter; setPageNumStr passes the real value later.
     */
    private String pageNumStr;

    // 原始礼品列表
    private List<HotelGoodsModel> originGoodsList = new ArrayList<>();

    /**
     * Kept at 1 or more by setDayCount and stamped on each item when products arrive.
     */
    private int dayCount = 1;
    /**
     * Passed to the adapter as the room budget and substituted into the subtitle.
     */
    private int roomPrice = 0;//房间价格的一半
    private int realRoomPrice = 0;//房间实际价格

    public interface OnGoodsSelectListener {
        void onGoodsSelected(List<HotelGoodsModel> selectedGoodsList, double totalMoney);

        GoodsInterceptEnum getInterceptType();
    }

    public OnGoodsSelectListener goodsListener;

    private String subStr;

    private int pointNum;

    public HotelGoodsContainerView(Context context) {
        super(context);
        init(context);
    }

    public HotelGoodsContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelGoodsContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // With this container as root, inflate returns the container itself, so view.setVisibility
        // shows or hides the whole widget.
        view = View.inflate(context, R.layout.layout_hotelgoodscontainergridview, this);
        initView();
        initData();
    }

    private void initView() {
        title = (TextView) view.findViewById(R.id.hotelgoods_title);
        subTitle = (TextView) view.findViewById(R.id.hotelgoods_subtitle);
        recyclerView = (RecyclerView) view.findViewById(R.id.hotelgoods_gridrecy);
    }

    private void initData() {
        persenter = new HotelGoodsPresenter(context);
        persenter.setListener(this);
        // 初始化适配器
        adapter = new HotelGoodsAdapter(context, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setSelectCallback(this);
        adapter.setPageNumStr(pageNumStr);
        subStr = context.getString(R.string.hotelgoodssubtitle);
        // Stays hidden until getOnGetProductListener receives at least one item in stock.
        view.setVisibility(GONE);
    }

    public void setHotelData(String hotelIdStr, String activityIdStr) {
        hotelId = hotelIdStr;
        activityId = activityIdStr;
    }

    public void getBookingData() {
        // A null or empty hotelId hides the view without sending a request. A null activityId is
        // sent as an empty string.
        if (persenter != null && !TextUtils.isEmpty(hotelId)) {
            if (activityId == null) activityId = "";
            persenter.requestBookingProduct(hotelId, activityId);
        } else {
            view.setVisibility(GONE);
        }
    }

    /**
     * The request code used to start HotelGoodsActivity and checked again in onActivityResult.
     */
    public static final int BUYGOODSRESPONCECODE = 10001;

    // 这个是直接选择主页面上的数据的回调
    @Override
    public void onSelectNum() {
        // The total is accumulated through DecimalMath.add4 and multiply3 over each selected
        // item's getNum and getMoney, then passed on with the list.
        List<HotelGoodsModel> list = adapter.getSelectedGoods();
        double totalMoney = 0;
        for (int i = 0; i < list.size(); i++) {
            totalMoney = DecimalMath.add4(totalMoney, DecimalMath.multiply3(list.get(i).getNum(), list.get(i).getMoney()));
        }
        AppLogger.logError("总金额", totalMoney + "");
        if (null != goodsListener) {
            goodsListener.onGoodsSelected(list, totalMoney);
        }
    }

    // 这个是到商品界面的回调
    @Override
    public void onSelectMore() {
        Intent in = new Intent(context, HotelGoodsActivity.class);
        in.putExtra("test", true);
        Bundle bl = new Bundle();
        // Remembering the current list lets onActivityResult restore it when the result carries no
        // list.
        originGoodsList = adapter.getGoodsList();
        bl.putSerializable("CHECKGOODSLISTS", (Serializable) adapter.getGoodsList());
        bl.putSerializable("CHECKGOODSINFO", goodsInfo);

        // The full room price is sent here, not the halved budget.
        bl.putSerializable("CHECKROOMMONEY", (Serializable) realRoomPrice);
        if (goodsListener != null) {
            in.putExtra("CHECKROOMGOODSCLICK", goodsListener.getInterceptType());
        }
        in.putExtras(bl);
        ((AbstractBaseActivity) context).startActivityForResult(in, BUYGOODSRESPONCECODE);
    }

    @Override
    public GoodsInterceptEnum interceptClick() {
        if (goodsListener != null) {
            return goodsListener.getInterceptType();

        } else {
            return GoodsInterceptEnum.NONE;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception from a malformed extra is dropped, and no total is reported.
        if (requestCode == BUYGOODSRESPONCECODE && resultCode == Activity.RESULT_OK && data != null) {
            try {
                // 这里保存数据
                List<HotelGoodsModel> infolist = (List<HotelGoodsModel>) data.getSerializableExtra("CHECKGOODSLISTS");
                // 被清空了 全部重置
                if (infolist == null) {
                    infolist = new ArrayList<>();
                    infolist.addAll(originGoodsList);
                }
                // The adapter is re-sorted with the returned list, and onSelectNum then reports
                // the total of the adapter's new selection.
                adapter.sortGoods(infolist);
                onSelectNum();
            } catch (Exception e) {
            }
        }
    }

    public void setGoodsListener(OnGoodsSelectListener listener) {
        goodsListener = listener;
    }

    @Override
    public void getOnGetProductListener(HotelGoodsInfo infos) {
        // A null argument, sent by the presenter on error or failure, hides the view, as does a
        // missing or empty product list.
        if (infos != null && infos.getProducts() != null && infos.getProducts().size() > 0) {
            // Removing through the iterator drops out-of-stock items in place without a
            // ConcurrentModificationException.
            for (Iterator<HotelGoodsModel> iterator = infos.getProducts().iterator(); iterator.hasNext(); ) {
                HotelGoodsModel info = iterator.next();
                if (info.getCurrentStock() <= 0) {
                    //可用库存数量为0，则不在页面显示
                    iterator.remove();
                }
            }
            if (infos.getProducts().isEmpty()) {
                view.setVisibility(GONE);
                return;
            }
            // sortInt records each item's index after filtering; HotelGoodsSortComparator orders
            // by it.
            for (int i = 0; i < infos.getProducts().size(); i++) {
                infos.getProducts().get(i).setSortInt(i);
                infos.getProducts().get(i).setRoomDayCount(dayCount);
            }
            originGoodsList = infos.getProducts();
            // The products move to originGoodsList, and goodsInfo keeps an empty list, so the info
            // passed to the adapter and to HotelGoodsActivity carries no products; the list
            // travels separately.
            infos.setProducts(new ArrayList<HotelGoodsModel>());
            goodsInfo = infos;
            adapter.setInfo(goodsInfo);
            adapter.setGoodsList(originGoodsList);
            view.setVisibility(VISIBLE);
            title.setText(infos.getTitle());
            // The local subtitle template is replaced by the server's, and setRoomPrice then
            // renders it with the current room price.
            subStr = infos.getSubTitle();
            setRoomPrice(realRoomPrice);
        } else {
            view.setVisibility(GONE);
        }
    }

    public void setPointNum(int num) {
        pointNum = num;
        adapter.setPointNum(pointNum);
    }

    public void setDayCount(int day) {
        // A zero or negative day count is treated as 1. It only reaches items that arrive after
        // this call.
        if (day <= 0) {
            dayCount = 1;
        } else {
            dayCount = day;
        }
    }

    public void refreshRoomNum(int room) {
        // The adapter receives rooms times days; for example, 2 rooms over 3 days give 6. A room
        // count of 0 or less counts as 1.
        if (room <= 0) room = 1;
        adapter.updateRoomDays(room * dayCount);
    }

    public void setRoomPrice(int price) {
        realRoomPrice = price;
        // Integer division already drops the half, so 301 gives 150. Every "%s" in the subtitle
        // template is replaced by that budget.
        roomPrice = (int) Math.floor(price / 2);
        adapter.setRoomBudget(roomPrice);
        String text = subStr.replace("%s", roomPrice + "");
        subTitle.setText(text);
    }

    public void refreshOriginGoods() {
        adapter.resetSelection();
    }

    public void setPageNumStr(String pageNumStr) {
        this.pageNumStr = pageNumStr;
        adapter.setPageNumStr(pageNumStr);
    }
}
