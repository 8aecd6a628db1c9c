/*
 * Shows electronic coupons in a RecyclerView, one row per coupon with its name, its button label
 * and an icon loaded through Glide. Tapping a row's icon opens the coupon's link in
 * MemberCenterWebViewActivity, with the coupon name as the page title. setData replaces the whole
 * list, stores the previous page number and page type, and refreshes the list. The previous page
 * number is later passed to the web page. The click handler reads the same coupons list that
 * binding uses, and setData is the only method here that changes that list.
 */
package com.almenex.htrip.htripv2.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.ElectronicCouponModel;
import com.gallalia.Common.ActivityUtils;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CouponRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the adapter's own copy. setData refills it, so later changes to the caller's list have
     * no effect until setData is called again.
     */
    private List<ElectronicCouponModel> coupons = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Set by setData and sent to the web page under the key "prePageNumStr".
     */
    private String prePageNum;
    private int pageType;

    public CouponRecommendAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null or empty list clears every row, so getItemCount becomes 0. The page values are stored
     * either way.
     */
    public void setData(List<ElectronicCouponModel> couponModels,String prePageNum,int pageType){
        this.prePageNum = prePageNum;
        this.pageType = pageType;
        coupons.clear();
        if(!CommonUtils.isEmpty(couponModels)){
            coupons.addAll(couponModels);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so every row comes from the same layout. attachToRoot is
        // false because RecyclerView adds the row itself.
        CouponViewHolder couponViewHolder = new CouponViewHolder(inflater.inflate(R.layout.fm_htrip_detail_manager_recommend_item,parent,false));
        return couponViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CouponViewHolder viewHolder = (CouponViewHolder) holder;
        ElectronicCouponModel couponModel = coupons.get(position);
        viewHolder.titleTv.setText(couponModel.getName());
        viewHolder.changeTv.setText(couponModel.getButtonName());
        // Glide is only asked to load while the context's activity is usable. Otherwise the
        // fallback drawable is set directly, so a recycled row does not keep the previous coupon's
        // icon.
        if (ActivityUtils.isActivityUsable(context))
        {
            // The same drawable serves as placeholder while loading and as the error image. A
            // missing or broken icon address therefore looks the same as an icon still loading.
            Glide.with(context).load(couponModel.getAppIcon()).placeholder(R.drawable.bg_default_g).error(R.drawable.bg_default_g).crossFade().centerCrop().dontAnimate().into(viewHolder.iconIv);
        }else {
            viewHolder.iconIv.setImageResource(R.drawable.bg_default_g);
        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    class CouponViewHolder extends RecyclerView.ViewHolder{
        TextView titleTv;
        TextView changeTv;
        TextView flagTv;
        ImageView iconIv;

        /**
         * View lookups and the click listener are set up once per holder. The coupon is resolved
         * at click time through getAdapterPosition, so a reused holder opens the coupon it
         * currently shows, not the one it was created for.
         */
        public CouponViewHolder(final View itemView) {
            super(itemView);
            flagTv = (TextView)itemView.findViewById(R.id.fmDetailManagerRecommendItemFlagTv);
            titleTv = (TextView)itemView.findViewById(R.id.fmHtripManagerItemTitleTv);
            changeTv = (TextView) itemView.findViewById(R.id.fmHtripManagerItemChangeTv);
            iconIv = (ImageView) itemView.findViewById(R.id.fmDetailManagerRecommendItemIv);
            iconIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap after setData and before the next layout has no adapter position yet.
                    if(getAdapterPosition()!=RecyclerView.NO_POSITION&&!CommonUtils.isEmpty(coupons)&&coupons.get(getAdapterPosition()).getLinkUrl()!=null) {
                        // The coupon name becomes the page title and the source is passed as an
                        // empty string.
                        openWebPage(context, MemberCenterWebViewActivity.FRAGMENT_KIND_WEB, coupons.get(getAdapterPosition()).getLinkUrl(), coupons.get(getAdapterPosition()).getName(), "");
                    }
                }
            });
        }
    }


    /**
     * 跳转到Web页面
     *
     * @param context
     * @param fragmentKind
     * @param url
     * @param title
     * @param source
     */
    private void openWebPage(Context context, int fragmentKind, String url, String title, String source)
    {
        // A null or empty url does nothing, and no activity is started.
        if (!CommonUtils.isEmpty(url))
        {
            Intent intent = new Intent(context, MemberCenterWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("FragmentKind", fragmentKind);
            bundle.putString("URL", url);
            // A null title is replaced by an empty string, so the bundle always holds a string
            // under "title".
            bundle.putString("title", title == null ? "" : title);
            bundle.putString("source", source);
            // Adds the parameter map from DisplayUtils under the key "map", alongside the page
            // values.
            bundle.putSerializable("map", (Serializable) DisplayUtils.getParamMap(context));
            bundle.putString("prePageNumStr",prePageNum);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
