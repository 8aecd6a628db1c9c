/*
 * Shows benefit groups as a list of tiles with an icon, a name and a selected-count badge, and
 * highlights one tile. Callers load data with setItems and register an OnTypeSelectedListener. A
 * click only reports the position; the highlight moves when the caller passes that position to
 * setSelectedPosition. Each view holder fixes its tile width once, from the screen width and the
 * item count at the time it is created, while margins, texts and colours are reapplied on every
 * bind.
 */
package com.almenex.hotel.coupons.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.hotel.coupons.model.BenefitGroupItem;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class VoucherTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<BenefitGroupItem> items = new ArrayList<>();
    /**
     * Index of the highlighted tile; it is not checked against the item count, so a value outside
     * the list highlights nothing.
     */
    private int selectedPosition = 0;
    private VoucherTypeAdapter.OnTypeSelectedListener listener;
    private int screenWidth;    // 屏幕宽度 px
    private int minItemWidth;   // item的最小宽度 73dp

    public VoucherTypeAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.screenWidth = DisplayUtils.getScreenWidth(context);
        minItemWidth = CommonUtils.dp2pxWithContext(context,73);
    }

    public void setOnTypeSelectedListener(VoucherTypeAdapter.OnTypeSelectedListener listener){
        this.listener = listener;
    }

    /**
     * Rebinds all tiles, because both the old and the new selected tile change their border and
     * title colour.
     */
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Copies the entries into the adapter's own list, so adding to or removing from the caller's
     * list later has no effect here.
     */
    public void setItems(List<BenefitGroupItem> items){
        this.items.clear();
        if (!CommonUtils.isEmpty(items))
            this.items.addAll(items);
        notifyDataSetChanged();
    }

    public interface OnTypeSelectedListener {
        void onItemClick(int position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.right_voucher_type_item, parent, false);
        return new VoucherTypeAdapter.VoucherTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VoucherTypeViewHolder){
            VoucherTypeViewHolder holder1 = (VoucherTypeViewHolder) holder;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder1.contentView.getLayoutParams();
            // Only the first tile gets a 15dp left margin; both branches set all four margins
            // because a recycled holder may have been the first tile before.
            if (position == 0){
                params.setMargins(CommonUtils.dp2pxWithContext(context,15),CommonUtils.dp2pxWithContext(context,7),CommonUtils.dp2pxWithContext(context,9),0);
            }else{
                params.setMargins(0,CommonUtils.dp2pxWithContext(context,7),CommonUtils.dp2pxWithContext(context,9),0);
            }
            holder1.contentView.setLayoutParams(params);
            BenefitGroupItem item = items.get(position);
            holder1.titleView.setText(item.getName());
            if (DialogHelper.isActivityUsable(context))
                Glide.with(context).load(item.getIcon()).centerCrop().crossFade().into(holder1.iconView);
            // A count of zero hides the badge with INVISIBLE, which keeps its space in the layout.
            holder1.selectNumView.setVisibility(item.getSelectVoucherNum() > 0 ? View.VISIBLE : View.INVISIBLE);
            holder1.selectNumView.setText(item.getSelectVoucherNum()+"");
            holder1.contentView.setBackgroundResource(position == selectedPosition ? R.drawable.shape_common_purple_stoke_3_dp_corners : R.drawable.shape_cccccc_stoke_3_corners_bg);
            holder1.titleView.setTextColor(position == selectedPosition ? ContextCompat.getColor(context,R.color.color_763e82) : ContextCompat.getColor(context,R.color.color_333333));
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class VoucherTypeViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView selectNumView;
        private View contentView;
        public VoucherTypeViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.rightVoucherTypeItemIconIv);
            titleView = (TextView) itemView.findViewById(R.id.rightVoucherTypeItemTitleTv);
            selectNumView = (TextView) itemView.findViewById(R.id.rightVoucherTypeItemSelectNumTv);
            contentView = itemView.findViewById(R.id.rightVoucherTypeItemContent);
            // With four or fewer items, the screen width minus 15dp on each side and three 10dp
            // gaps is split into four; with more items, 15dp twice and four gaps are subtracted.
            // If 15dp is 45px, 10dp is 30px and 73dp is 219px on a 1080px screen, four items give
            // (1080-90-90)/4 = 225px, and six give (1080-45-120-45)/4 = 217px, which the floor
            // below raises to 219px.
            int itemWidth;  // 宽度
            // items.size() is read only when the holder is created, so a recycled holder keeps its
            // width even after setItems crosses the four-item line.
            if (items.size() <= 4) {
                // 4个以内 二侧各留15dp 间隔是10dp
                itemWidth = (screenWidth - (CommonUtils.dp2pxWithContext(context, 15) * 2) - (CommonUtils.dp2pxWithContext(context, 10) * 3)) / 4;
            } else {
                // 间隔是10dp 右边留15dp
                itemWidth = (screenWidth - (CommonUtils.dp2pxWithContext(context, 15)) - (CommonUtils.dp2pxWithContext(context, 10) * 4) - CommonUtils.dp2pxWithContext(context, 15)) / 4;
            }
            itemWidth = itemWidth < minItemWidth ? minItemWidth : itemWidth;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            params.width = itemWidth;
            params.height = CommonUtils.dp2pxWithContext(context,80);
            contentView.setLayoutParams(params);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the
                        // adapter's data is being updated, so the listener may receive -1.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
