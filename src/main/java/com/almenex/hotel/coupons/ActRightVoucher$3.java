package com.almenex.hotel.coupons;

import com.almenex.hotel.coupons.adapter.CouponListAdapter;
import com.almenex.hotel.coupons.model.BenefitGroupItem;
import com.almenex.hotel.coupons.model.EcouponItem77;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;

import java.util.Iterator;

class ActRightVoucher$3 implements CouponListAdapter.CouponListener {
   final ActRightVoucher this$0;

   ActRightVoucher$3(ActRightVoucher voucher) {
      this.this$0 = voucher;
   }

   public void onItemClick(int position) {
      BenefitGroupItem groupItem = (BenefitGroupItem)this.this$0.benefitGroups.get(this.this$0.selectedGroup);
      if (!CommonUtils.isEmpty(groupItem.getBenefitList()) && position >= 0 && position < groupItem.getBenefitList().size()) {
         // The first coupon decides the mode for the whole group. Multi-select counts up and down,
         // while single-select allows at most one.
         if (((EcouponItem77)groupItem.getBenefitList().get(0)).isMultiple()) {
            EcouponItem77 coupon = (EcouponItem77)groupItem.getBenefitList().get(position);
            int count;
            if (coupon.isSelected()) {
               count = groupItem.getSelectVoucherNum();
               groupItem.setSelectVoucherNum(count - 1);
            } else {
               // These limits apply only when adding a coupon of type 3. Deselecting is always
               // allowed.
               if (((EcouponItem77)groupItem.getBenefitList().get(0)).getCouponType() == 3) {
                  if (this.this$0.noStackAllowed) {
                     ToastUtils.showRes(this.this$0.context, R.string.msg_161);
                     return;
                  }

                  if (this.this$0.noMixAllowed) {
                     ToastUtils.showRes(this.this$0.context, R.string.msg_191);
                     return;
                  }

                  if (groupItem.getSelectVoucherNum() >= this.this$0.maxSelectCount) {
                     ToastUtils.showRes(this.this$0.context, R.string.str_592);
                     return;
                  }
               }

               count = groupItem.getSelectVoucherNum();
               groupItem.setSelectVoucherNum(count + 1);
            }

            // Flipped after the count changes, so the count follows the state before the tap.
            coupon.setSelected(!coupon.isSelected());
         } else {
            // Clears every coupon, then sets the tapped one. Tapping the selected one leaves none
            // selected and a count of 0.
            boolean selected = !((EcouponItem77)groupItem.getBenefitList().get(position)).isSelected();
            int selectNum = selected ? 1 : 0;
            groupItem.setSelectVoucherNum(selectNum);
            Iterator iterator = groupItem.getBenefitList().iterator();

            while(iterator.hasNext()) {
               ((EcouponItem77)iterator.next()).setSelected(false);
            }

            ((EcouponItem77)groupItem.getBenefitList().get(position)).setSelected(selected);
         }

         // Both lists are reset so the group counts and check icons redraw.
         this.this$0.typeAdapter.setItems(this.this$0.benefitGroups);
         this.this$0.couponAdapter.setItems(groupItem.getBenefitList());
      }

   }

   public void onTipsShown() {
   }
}
