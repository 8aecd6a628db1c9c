/*
 * Binds a RecyclerView of coupons, drawing each one's name, price, description, validity range and
 * selection state, and reports clicks to a CouponListener. setItems replaces the adapter's copy of
 * the list and redraws it. Enabled coupons get a check icon, whose style depends on the multiple
 * flag, and full colors. Disabled coupons lose the icon, show their unable reason if one is given,
 * and use faded colors. Tapping the name opens a tips dialog when the coupon has extra tips, and
 * tapping elsewhere on an enabled row passes its position to onItemClick.
 */
package com.almenex.hotel.coupons.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.almenex.common.dialog.DialogHelper;
import com.almenex.hotel.coupons.model.EcouponItem77;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   private Context context;
   private CouponListAdapter.CouponListener listener;
   private LayoutInflater inflater;
   /**
    * Owned copy of the coupons; both click handlers index into it with the holder's current
    * adapter position.
    */
   private List<EcouponItem77> items = new ArrayList();

   public CouponListAdapter(Context context, CouponListAdapter.CouponListener listener) {
      this.context = context;
      this.listener = listener;
      this.inflater = LayoutInflater.from(context);
   }

   public void setItems(List<EcouponItem77> list) {
      // Clearing first means a null or empty list leaves zero coupons rather than the previous
      // ones.
      this.items.clear();
      if (!CommonUtils.isEmpty(list)) {
         this.items.addAll(list);
      }

      this.notifyDataSetChanged();
   }

   @NonNull
   public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = this.inflater.inflate(R.layout.almenex_coupon_list_item, parent, false);
      return new CouponListAdapter.CouponViewHolder(view);
   }

   public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof CouponListAdapter.CouponViewHolder) {
         CouponListAdapter.CouponViewHolder couponHolder = (CouponListAdapter.CouponViewHolder)holder;
         // Adds 15dp above the first row and 15dp below the last, converted to pixels for this
         // context; a single coupon gets both paddings and middle rows get none.
         couponHolder.itemView.setPadding(0, position == 0 ? CommonUtils.dp2pxWithContext(this.context, 15.0F) : 0, 0, position == this.items.size() - 1 ? CommonUtils.dp2pxWithContext(this.context, 15.0F) : 0);
         EcouponItem77 item = (EcouponItem77)this.items.get(position);
         // The extra price note is hidden when empty so a recycled row does not keep an older
         // coupon's note.
         if (!CommonUtils.isEmpty(item.getPriceExtraInfo())) {
            couponHolder.overTimeView.setText(item.getPriceExtraInfo());
            couponHolder.overTimeView.setVisibility(View.VISIBLE);
         } else {
            couponHolder.overTimeView.setVisibility(View.GONE);
         }

         couponHolder.typeView.setText(item.getCouponName());
         if (!CommonUtils.isEmpty(item.getCouponText())) {
            // The coupon text holds up to three parts separated by ##, shown in the currency,
            // amount and unit views. String.split keeps a leading empty part but drops trailing
            // ones, so "X##50##Y" gives three parts, "X##50" and "##50" give two, and "50" or
            // "50##" give one.
            String[] parts = item.getCouponText().split("##");
            if (parts.length == 3) {
               couponHolder.priceRmbView.setVisibility(View.VISIBLE);
               couponHolder.priceView.setVisibility(View.VISIBLE);
               couponHolder.priceUnitView.setVisibility(View.VISIBLE);
               couponHolder.priceRmbView.setText(parts[0]);
               couponHolder.priceView.setText(parts[1]);
               couponHolder.priceUnitView.setText(parts[2]);
            } else if (parts.length == 2) {
               // Two parts with a leading ## means the first part is empty, so only the amount is
               // shown; otherwise the first part goes in the currency view and no unit is shown.
               if (item.getCouponText().startsWith("##")) {
                  couponHolder.priceRmbView.setVisibility(View.GONE);
                  couponHolder.priceView.setVisibility(View.VISIBLE);
                  couponHolder.priceUnitView.setVisibility(View.GONE);
                  couponHolder.priceView.setText(parts[1]);
                  couponHolder.priceUnitView.setText(parts[1]);
               } else {
                  couponHolder.priceRmbView.setVisibility(View.VISIBLE);
                  couponHolder.priceView.setVisibility(View.VISIBLE);
                  couponHolder.priceUnitView.setVisibility(View.GONE);
                  couponHolder.priceRmbView.setText(parts[0]);
                  couponHolder.priceView.setText(parts[1]);
               }
            } else if (parts.length == 1) {
               // A single part is shown as the amount alone.
               couponHolder.priceRmbView.setVisibility(View.GONE);
               couponHolder.priceView.setVisibility(View.VISIBLE);
               couponHolder.priceUnitView.setVisibility(View.GONE);

               try {
                  couponHolder.priceView.setText(parts[0]);
               } catch (Exception e) {
                  couponHolder.priceView.setText(item.getCouponText());
               }
            }
         } else {
            couponHolder.priceRmbView.setVisibility(View.GONE);
            couponHolder.priceView.setVisibility(View.GONE);
            couponHolder.priceUnitView.setVisibility(View.GONE);
         }

         couponHolder.effectDescView.setText(item.getCouponDescription());
         couponHolder.validityView.setText(this.formatDate(item));
         // The info icon at the right of the name appears only when the coupon has extra tips,
         // matching the name click handler, which opens a dialog only in that case. Bounds must be
         // set because setCompoundDrawables draws using the drawable's own bounds.
         if (!CommonUtils.isEmpty(item.getExtraTips())) {
            Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.icon_info_grey);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            couponHolder.typeView.setCompoundDrawables((Drawable)null, (Drawable)null, drawable, (Drawable)null);
         } else {
            couponHolder.typeView.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
         }

         couponHolder.rightEmptyView.setVisibility(View.GONE);
         // Every color and visibility is set in both branches because the holder may be reused for
         // a coupon in the other state.
         if (item.isEnable()) {
            couponHolder.selectIconView.setVisibility(View.VISIBLE);
            if (item.isSelected()) {
               // isMultiple chooses the b icon set over the a set, and isSelected chooses checked
               // over unchecked.
               couponHolder.selectIconView.setImageResource(item.isMultiple() ? R.drawable.icon_checked_b : R.drawable.icon_checked_a);
            } else {
               couponHolder.selectIconView.setImageResource(item.isMultiple() ? R.drawable.icon_unchecked_b : R.drawable.icon_unchecked_a);
            }

            couponHolder.reasonView.setVisibility(View.GONE);
            couponHolder.priceRmbView.setTextColor(ContextCompat.getColor(this.context, R.color.color_common_organe));
            couponHolder.priceView.setTextColor(ContextCompat.getColor(this.context, R.color.color_common_organe));
            couponHolder.priceUnitView.setTextColor(ContextCompat.getColor(this.context, R.color.color_common_organe));
            couponHolder.typeView.setTextColor(ContextCompat.getColor(this.context, R.color.color_333333));
            couponHolder.effectDescView.setTextColor(ContextCompat.getColor(this.context, R.color.color_666666));
            couponHolder.validityView.setTextColor(ContextCompat.getColor(this.context, R.color.color_666666));
            GradientDrawable background = (GradientDrawable)couponHolder.bottomColorView.getBackground();
            int colorRes;
            // Coupon types 1 and 2 color the bottom strip with color_common_organe; any other type
            // uses color_a356ab.
            if (item.getCouponType() != 1 && item.getCouponType() != 2) {
               colorRes = R.color.color_a356ab;
            } else {
               colorRes = R.color.color_common_organe;
            }

            // mutate() gives this view its own drawable state, so recoloring one row's background
            // does not recolor other views inflated from the same resource.
            if (background != null) {
               ((GradientDrawable)background.mutate()).setColor(ContextCompat.getColor(this.context, colorRes));
            }
         } else {
            couponHolder.selectIconView.setVisibility(View.GONE);
            // A disabled coupon shows its unable reason only when one is given.
            if (!CommonUtils.isEmpty(item.getUnableReason())) {
               couponHolder.reasonView.setVisibility(View.VISIBLE);
               couponHolder.reasonView.setText(item.getUnableReason());
            } else {
               couponHolder.reasonView.setVisibility(View.GONE);
            }

            couponHolder.priceRmbView.setTextColor(ContextCompat.getColor(this.context, R.color.color_common_organe_trans));
            couponHolder.priceView.setTextColor(ContextCompat.getColor(this.context, R.color.color_common_organe_trans));
            couponHolder.priceUnitView.setTextColor(ContextCompat.getColor(this.context, R.color.color_common_organe_trans));
            couponHolder.typeView.setTextColor(ContextCompat.getColor(this.context, R.color.color_cccccc));
            couponHolder.effectDescView.setTextColor(ContextCompat.getColor(this.context, R.color.color_cccccc));
            couponHolder.validityView.setTextColor(ContextCompat.getColor(this.context, R.color.color_cccccc));
            GradientDrawable background = (GradientDrawable)couponHolder.bottomColorView.getBackground();
            int colorRes;
            // Same type split as above, using the translucent variants of the two colors.
            if (item.getCouponType() != 1 && item.getCouponType() != 2) {
               colorRes = R.color.color_66a356ab;
            } else {
               colorRes = R.color.color_common_organe_trans;
            }

            if (background != null) {
               ((GradientDrawable)background.mutate()).setColor(ContextCompat.getColor(this.context, colorRes));
            }
         }
      }

   }

   /**
    * The id is just the position, so ids change when items move.
    */
   public long getItemId(int position) {
      return (long)position;
   }

   public int getItemCount() {
      return this.items != null ? this.items.size() : 0;
   }

   /**
    * Joins the begin and end dates with a hyphen, turning the hyphens inside each date into dots.
    * The separator is always added, so a coupon with neither date shows just "-", and a missing
    * date leaves that side empty.
    */
   private String formatDate(EcouponItem77 item) {
      StringBuffer buffer = new StringBuffer();
      if (!CommonUtils.isEmpty(item.getBeginDate())) {
         buffer.append(item.getBeginDate().replace("-", "."));
      }

      buffer.append("-");
      if (!CommonUtils.isEmpty(item.getEndDate())) {
         buffer.append(item.getEndDate().replace("-", "."));
      }

      return buffer.toString();
   }

   /**
    * onItemClick receives the adapter position of a tapped enabled coupon; onTipsShown fires after
    * the tips dialog is shown.
    */
   public interface CouponListener {
      void onItemClick(int position);

      void onTipsShown();
   }

   private class CouponViewHolder extends RecyclerView.ViewHolder {
      public TextView typeView;
      public TextView priceView;
      public TextView overTimeView;
      public TextView validityView;
      public TextView effectDescView;
      public TextView priceUnitView;
      TextView priceRmbView;
      ImageView selectIconView;
      View itemView;
      View bottomColorView;
      View rightEmptyView;
      TextView reasonView;

      public CouponViewHolder(View view) {
         super(view);
         this.itemView = view;
         this.priceView = (TextView)view.findViewById(R.id.coupon_price_tv);
         this.typeView = (TextView)view.findViewById(R.id.coupon_type_tv);
         this.effectDescView = (TextView)view.findViewById(R.id.coupon_effect_detail_desc_tv);
         this.validityView = (TextView)view.findViewById(R.id.coupon_time_validity_desc_tv);
         this.overTimeView = (TextView)view.findViewById(R.id.coupon_time_over_tv);
         this.priceUnitView = (TextView)view.findViewById(R.id.coupon_price_unit_tv);
         this.priceRmbView = (TextView)view.findViewById(R.id.coupon_price_rmb_tv);
         this.bottomColorView = view.findViewById(R.id.almenex_coupon_item_bottom_color_view);
         this.selectIconView = (ImageView)view.findViewById(R.id.couponListItemSelectIv);
         this.rightEmptyView = view.findViewById(R.id.couponListItemRightEmptyView);
         this.reasonView = (TextView)view.findViewById(R.id.almenexCouponItemReasonTv);
         // The name view handles its own clicks, so a tap on it does not reach the row listener
         // and cannot select the coupon.
         this.typeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               // getAdapterPosition returns -1 (NO_POSITION) while the holder is detached or
               // awaiting layout, so the range is checked before indexing.
               int position = CouponViewHolder.this.getAdapterPosition();
               if (CommonUtils.isEmpty(CouponListAdapter.this.items) || position < 0 || position >= CouponListAdapter.this.items.size()) {
                  return;
               }

               EcouponItem77 item = (EcouponItem77)CouponListAdapter.this.items.get(position);
               if (item != null && !CommonUtils.isEmpty(item.getExtraTips())) {
                  // The dialog title is formatted from the coupon name and its body is the extra
                  // tips text.
                  DialogHelper.getInstance().showTitledDialog(CouponListAdapter.this.context, null, String.format("%s使用说明", item.getCouponName()), item.getExtraTips(), Gravity.CENTER, Gravity.LEFT).show();
                  if (CouponListAdapter.this.listener != null) {
                     CouponListAdapter.this.listener.onTipsShown();
                  }
               }

            }
         });
         view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               int position = CouponViewHolder.this.getAdapterPosition();
               if (CommonUtils.isEmpty(CouponListAdapter.this.items) || position < 0 || position >= CouponListAdapter.this.items.size()) {
                  return;
               }

               EcouponItem77 item = (EcouponItem77)CouponListAdapter.this.items.get(position);
               // Disabled coupons ignore row taps; the position is read again from the holder when
               // it is passed on.
               if (item.isEnable() && CouponListAdapter.this.listener != null) {
                  CouponListAdapter.this.listener.onItemClick(CouponViewHolder.this.getAdapterPosition());
               }

            }
         });
      }
   }
}
