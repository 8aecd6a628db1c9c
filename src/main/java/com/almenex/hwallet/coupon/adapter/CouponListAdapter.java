/*
 * Binds a list of coupons into a RecyclerView, one card per coupon, styled by the coupon category
 * passed along with the data. setData replaces the list and the category together, and
 * onBindViewHolder reads both for every row. Each row shows a type label, an amount formatted by
 * discount type, a validity range from formatValidity, and optional expiring-soon and select
 * markers. Taps go to a CouponListListener: a tap on the whole card reports its adapter position,
 * and a tap on the type label is a separate action.
 */
package com.almenex.hwallet.coupon.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.almenex.hwallet.coupon.entity.BaseCouponEntity;
import com.almenex.hwallet.coupon.entity.CouponTypeEntity;
import com.almenex.utils.AppConstants;
import com.almenex.utils.DecimalMath;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.math.BigDecimal;
import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private Context context;
	private LayoutInflater inflater;
	private List<BaseCouponEntity> entities;
	private CouponListListener listener;
	private CouponTypeEntity couponType;
	
	public CouponListAdapter(Context context,CouponListListener listener)
	{
		this.context=context;
		this.listener = listener;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * A null list keeps the previous list and category but still refreshes the view. The list is
	 * stored by reference, so later changes to it by the caller show up on the next bind.
	 */
	public void setData(List<BaseCouponEntity> entities,CouponTypeEntity ctt)
	{
		if(entities!=null)
		{
			this.entities = entities;
			this.couponType = ctt;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns null for an unset or empty list and for any out-of-range position. Callers can pass
	 * getAdapterPosition, which may be -1 (NO_POSITION), without checking bounds first.
	 */
	public BaseCouponEntity getEntity(int position)
	{
		if(CommonUtils.isEmpty(entities))
		{
			return null;
		}

		if(position < 0 || position >= entities.size())
		{
			return null;
		}

		return entities.get(position);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		// attachToRoot is false because RecyclerView adds the item view itself.
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.almenex_coupon_list_item,
				parent,
				false);
		CouponViewHolder viewItem = new CouponViewHolder(view);
		return viewItem;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
	{

		if(holder instanceof CouponViewHolder)
		{
			CouponViewHolder viewHolder = (CouponViewHolder)holder;
			// The first row gets 15dp of top padding and the last row 15dp of bottom padding, so a
			// one-item list gets both. Other rows are reset to zero so that recycled views don't
			// keep padding.
			viewHolder.itemView.setPadding(0,position ==0 ? CommonUtils.dp2pxWithContext(context,15) : 0,0,position ==entities.size()-1 ?  CommonUtils.dp2pxWithContext(context,15) : 0);
			BaseCouponEntity entity=entities.get(position);

			if(entity.IsSoonPast)
			{
				viewHolder.overText.setVisibility(View.VISIBLE);
			}else 
			{
				viewHolder.overText.setVisibility(View.GONE);
			}
			
			// Falls back to the ticket name when the type name is empty.
			String typeName=entity.TicketTypeName;
			if(CommonUtils.isEmpty(typeName))
			{
				typeName=entity.TicketName;
			}

			viewHolder.typeText.setText(typeName);

			// The bottom strip's background must be a GradientDrawable or this cast throws. Its
			// fill is set from the category's colour resource.
			GradientDrawable gradientDrawable = (GradientDrawable)viewHolder.bottomColorView.getBackground();
			if(gradientDrawable !=null)
			{
				gradientDrawable.setColor(ContextCompat.getColor(context,couponType.couponTypeColorId));
			}

			String price=entity.Amount+"";
			String savePrice="";

			// Rate discounts are multiplied by ten and rounded to one decimal, so an Amount of
			// 0.85 shows as 8.5. The unit text is cleared, so the currency label shows instead.
			if(AppConstants.DISCOUNT_TYPE_RATE.equalsIgnoreCase(entity.DiscountType))
			{
				float f = entity.Amount * 10;
				BigDecimal b = new BigDecimal(f);
				price = DecimalMath.formatFloat(b.setScale(1,  BigDecimal.ROUND_HALF_UP).floatValue());
				savePrice = "";
			}
			else if(AppConstants.DISCOUNT_TYPE_AMOUNT.equalsIgnoreCase(entity.DiscountType))
			{
				// Amount discounts are rounded half-up to one decimal, so 12.25 becomes 12.3.
				BigDecimal b = new BigDecimal(entity.Amount);
				price = DecimalMath.formatFloat(b.setScale(1,  BigDecimal.ROUND_HALF_UP).floatValue());
			}else if(AppConstants.DISCOUNT_TYPE_FIXED.equalsIgnoreCase(entity.DiscountType))
			{
				BigDecimal b = new BigDecimal(entity.Amount);
				price = DecimalMath.formatFloat(b.setScale(1,  BigDecimal.ROUND_HALF_UP).floatValue());
			}else if(CouponTypeEntity.TICKET_RIGHTS.equalsIgnoreCase(couponType.couponTypeName))
			{
				price=entity.memberBenefitsValue;
				savePrice=entity.memberBenefitsUnit;
			}
			viewHolder.priceUnitText.setVisibility(View.VISIBLE);
			viewHolder.priceText.setText(price);
			// An empty unit shows the currency label. A non-empty unit replaces the currency label
			// with the unit text.
			if(CommonUtils.isEmpty(savePrice))
			{
				viewHolder.priceUnitText.setVisibility(View.GONE);
				viewHolder.priceRmbText.setVisibility(View.VISIBLE);
			}else
			{
				viewHolder.priceUnitText.setVisibility(View.VISIBLE);
				viewHolder.priceRmbText.setVisibility(View.GONE);
				viewHolder.priceUnitText.setText(savePrice);
			}
			
			viewHolder.effectDescText.setText(entity.TicketName);
			viewHolder.validityText.setText(formatValidity(entity));

			// Hidden by default and shown again only in the branch below, so recycled rows don't
			// keep it.
			viewHolder.selectText.setVisibility(View.GONE);
			// Only the last row of the flight category gets an info icon at the end of the type
			// label. setBounds is needed because setCompoundDrawables draws with the drawable's
			// own bounds.
			if(CouponTypeEntity.TICKET_AIR_PLANE.equals(couponType.couponTypeName) && entities !=null && entities.size() -1 == position)
			{
				Drawable drawable = ContextCompat.getDrawable(context,R.drawable.icon_info_grey);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				viewHolder.typeText.setCompoundDrawables(null,null,drawable,null);
			}else
			{
				// The icon is cleared here for reuse. The select label appears only for the hotel
				// or rights category with status 1, which is the default status in
				// CouponTypeEntity.
				viewHolder.typeText.setCompoundDrawables(null,null,null,null);

				if((CouponTypeEntity.TICKET_HOTEL.equals(couponType.couponTypeName) && couponType.couponStatus == 1) ||
						CouponTypeEntity.TICKET_RIGHTS.equals(couponType.couponTypeName) && couponType.couponStatus == 1)
				{
					viewHolder.selectText.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Item ids are just positions, so they don't stay with a coupon when the list changes.
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getItemCount()
	{
		return entities !=null ? entities.size():0;
	}

	/**
	 * Looks up the row's views once. The click listeners read the adapter's listener at tap time,
	 * so taps do nothing while it is null.
	 */
	private class CouponViewHolder extends RecyclerView.ViewHolder
	{
		public TextView priceText;
		public TextView typeText;
		public TextView effectDescText;
		public TextView validityText;
		public TextView overText;
		public TextView priceUnitText;
		View bottomColorView;
		public ImageView selectIcon;
		TextView priceRmbText;
		View rightEmptyView ;
		public TextView selectText;
		View itemView;
		public CouponViewHolder(View itemView)
		{
			super(itemView);
			this.itemView = itemView;
			this.priceText = itemView.findViewById(R.id.coupon_price_tv);
			this.typeText = itemView.findViewById(R.id.coupon_type_tv);
			this.effectDescText = itemView.findViewById(R.id.coupon_effect_detail_desc_tv);
			this.validityText = itemView.findViewById(R.id.coupon_time_validity_desc_tv);
			this.overText = itemView.findViewById(R.id.coupon_time_over_tv);
			this.priceUnitText = itemView.findViewById(R.id.coupon_price_unit_tv);
			this.priceRmbText =itemView.findViewById(R.id.coupon_price_rmb_tv);
			this.bottomColorView = itemView.findViewById(R.id.almenex_coupon_item_bottom_color_view);
			this.selectIcon = itemView.findViewById(R.id.couponListItemSelectIv);
			this.rightEmptyView = itemView.findViewById(R.id.couponListItemRightEmptyView);
			this.selectText = itemView.findViewById(R.id.couponListItemSelecttv);

			typeText.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(listener !=null)
					{
						listener.onActionClick();
					}
				}
			});

			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(listener !=null)
					{
						// getAdapterPosition gives the row's position at tap time, not the
						// position it had when bound.
						listener.onItemClick(getAdapterPosition());
					}
				}
			});
		}
	}

	
	/**
	 * Joins the begin and end dates with "-" and turns hyphens inside each date into dots. The
	 * separator is always added, so a missing begin date gives a string that starts with "-", and
	 * two missing dates give just "-".
	 */
	private String formatValidity(BaseCouponEntity entity)
	{
		StringBuffer sb=new StringBuffer();
		if(!CommonUtils.isEmpty(entity.BeginDateString))
		{
			sb.append(entity.BeginDateString.replace("-", "."));
		}

		sb.append("-");

		if(!CommonUtils.isEmpty(entity.EndDateString))
		{
			sb.append(entity.EndDateString.replace("-", "."));
		}

		return sb.toString();
	}

	/**
	 * onItemClick receives the tapped card's adapter position. onActionClick fires when the type
	 * label is tapped.
	 */
	public interface CouponListListener
	{
		void onItemClick(int position);
		void onActionClick();
	}
}
