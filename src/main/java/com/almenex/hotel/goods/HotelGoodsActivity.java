/*
 * Screen that lists the goods passed in through its intent, lets the adapter change their
 * quantities and returns the adapter's list as the activity result. onCreate reads the goods list,
 * goods info, intercept type and room budget from extras, wires the adapter into the list, and
 * then calls onSelectNum once so the total shows before any change. The adapter calls back through
 * SelectCallback: onSelectNum refreshes the total and interceptClick reports the stored intercept
 * type.
 */
package com.almenex.hotel.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.almenex.hotel.goods.adapter.HotelGoodsAdapter;
import com.almenex.hotel.goods.model.GoodsInterceptEnum;
import com.almenex.hotel.goods.model.HotelGoodsInfo;
import com.almenex.hotel.goods.model.HotelGoodsModel;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 全部随房商品：选好数量后带回 CHECKGOODSLISTS。
 */
public class HotelGoodsActivity extends AbstractBaseActivity implements HotelGoodsAdapter.SelectCallback {

    private HotelGoodsAdapter adapter;
    private TextView totalView;
    /**
     * Stays NONE unless the extra really is a GoodsInterceptEnum, so a missing or wrong-typed
     * extra keeps clicks unintercepted.
     */
    private GoodsInterceptEnum interceptType = GoodsInterceptEnum.NONE;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hotel_goods);
        Intent intent = getIntent();
        List<HotelGoodsModel> goods = (List<HotelGoodsModel>) intent.getSerializableExtra("CHECKGOODSLISTS");
        HotelGoodsInfo info = (HotelGoodsInfo) intent.getSerializableExtra("CHECKGOODSINFO");
        Serializable intercept = intent.getSerializableExtra("CHECKROOMGOODSCLICK");
        // instanceof is false for null, so a missing extra needs no separate check.
        if (intercept instanceof GoodsInterceptEnum) {
            interceptType = (GoodsInterceptEnum) intercept;
        }
        adapter = new HotelGoodsAdapter(this, 0);
        adapter.setInfo(info);
        // A missing CHECKROOMMONEY extra gives a budget of 0.
        adapter.setRoomBudget(intent.getIntExtra("CHECKROOMMONEY", 0));
        adapter.setSelectCallback(this);
        // A missing goods extra becomes an empty list, so the adapter never receives null.
        adapter.setGoodsList(goods != null ? goods : new ArrayList<HotelGoodsModel>());
        RecyclerView list = (RecyclerView) findViewById(R.id.act_hotel_goods_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        ((TextView) findViewById(R.id.act_hotel_goods_title)).setText(info != null ? info.getTitle() : "");
        totalView = (TextView) findViewById(R.id.act_hotel_goods_total);
        // Back finishes without setResult, so the caller gets the default RESULT_CANCELED and no
        // goods list.
        findViewById(R.id.act_hotel_goods_back).setOnClickListener(v -> finish());
        findViewById(R.id.act_hotel_goods_confirm).setOnClickListener(v -> {
            Intent data = new Intent();
            // The cast requires the adapter's list to be Serializable at runtime; otherwise it
            // throws before the result is set.
            data.putExtra("CHECKGOODSLISTS", (Serializable) adapter.getGoodsList());
            setResult(RESULT_OK, data);
            finish();
        });
        // This must run after totalView is assigned, or onSelectNum would dereference null.
        onSelectNum();
    }

    @Override
    public void onSelectNum() {
        totalView.setText("¥" + adapter.getTotalPrice());
    }

    @Override
    public void onSelectMore() {
    }

    @Override
    public GoodsInterceptEnum interceptClick() {
        return interceptType;
    }
}
