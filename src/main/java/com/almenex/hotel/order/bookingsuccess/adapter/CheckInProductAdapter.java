/*
 * Lists add-on products that can be bought after check-in. Position 0 is a header bound to the
 * whole CheckInProductInfo, and each later row shows one product. Plus and minus buttons change
 * each entity's currentCount in place, keeping it between 0 and MaxAmount, and then tell the
 * ProductChangeListener. That listener can read getSelectedProducts and getTotalPrice, which both
 * scan the same list. The note icon passes the product's Remark to the listener.
 */
package com.almenex.hotel.order.bookingsuccess.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.base.BaseViewHolder;
import com.almenex.hotel.order.bookingsuccess.adapter.holder.CheckInProductHolder;
import com.almenex.hotel.order.bookingsuccess.adapter.holder.CheckInProductInfoHolder;
import com.almenex.hotel.order.bookingsuccess.model.checkin.CheckInProductEntity;
import com.almenex.hotel.order.bookingsuccess.model.checkin.CheckInProductInfo;
import com.almenex.hotel.order.callback.ProductChangeListener;
import com.almenex.utils.DecimalMath;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 入住成功加购商品
 */
public class CheckInProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Starts empty and is replaced, not copied, by the list inside the info given to
     * setProductInfo.
     */
    private List<CheckInProductEntity> products;
    private ProductChangeListener listener;

    private CheckInProductInfo productInfo;

    public CheckInProductAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.products = new ArrayList<>();
    }

    public void setProductInfo(CheckInProductInfo info) {
        // Null info or an empty product list is ignored, so the current rows and header info stay
        // as they are.
        if (info != null && info.Products != null && info.Products.size() > 0) {
            this.products = info.Products;
            this.productInfo = info;

            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        View view;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_checkingoodstitleview, parent, false);
            holder = new CheckInProductInfoHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_checkingoodsview, parent, false);
            holder = new CheckInProductHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (this.getItemViewType(position) == 0) {
            ((CheckInProductInfoHolder) holder).bind(this.context, this.productInfo);
        } else if (1 == this.getItemViewType(position)) {
            final CheckInProductHolder productHolder = ((CheckInProductHolder) holder);
            // Row positions are offset by one for the header, so position 1 shows products.get(0).
            final CheckInProductEntity entity = products.get(position - 1);
            productHolder.bind(this.context, entity);

            // Listeners are set again on every bind and capture this position's entity, so a
            // recycled holder always acts on the product it currently shows.
            productHolder.noticeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRemarkChanged(entity.Remark);
                    }
                }
            });

            productHolder.addIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = entity.currentCount + 1;
                    // Example: with MaxAmount 3 and currentCount 3, count becomes 4 and fails the
                    // check, so only the limit toast appears.
                    if (count <= entity.MaxAmount) {
                        entity.currentCount = count;
                        productHolder.countText.setText(count + "");

                        if (listener != null) {
                            listener.onProductChanged();
                        }
                    } else {
                        ToastUtils.showWithFallback(context, "商品可购买上限为" + entity.MaxAmount + "件");
                    }
                }
            });

            productHolder.subIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = entity.currentCount - 1;
                    // The count never goes below zero; a click at zero does nothing and shows no
                    // message.
                    if (count >= 0) {
                        entity.currentCount = count;
                        productHolder.countText.setText(count + "");

                        if (listener != null) {
                            listener.onProductChanged();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the same entity objects, not copies, for each product whose count is above zero, in
     * list order.
     */
    public List<CheckInProductEntity> getSelectedProducts() {
        List<CheckInProductEntity> selectedProducts = new ArrayList<>();

        for (CheckInProductEntity product : products) {
            if (product.currentCount > 0) {
                selectedProducts.add(product);
            }
        }

        return selectedProducts;
    }

    /**
     * Adds currentCount times Price for each chosen product using the DecimalMath helpers. For
     * example, two at 15.5 and one at 10 give 31 + 10 = 41. If no product is chosen, the total is
     * 0.
     */
    public double getTotalPrice() {
        double total = 0;

        for (CheckInProductEntity product : products) {
            if (product.currentCount > 0) {
                total = DecimalMath.add4(Double.valueOf(total), DecimalMath.multiply2(Double.valueOf(product.currentCount), Double.valueOf(product.Price))).doubleValue();
            }
        }

        return total;
    }

    @Override
    public int getItemCount() {
        // One more than the number of products, for the header, so the header shows even when
        // there are no products.
        return products.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }


    /**
     * 数据改变监听
     * 修改商品数量
     * 点击查看备注信息
     *
     * @param listener
     */
    public void setListener(ProductChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds all rows so the count text matches each entity's current currentCount.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
