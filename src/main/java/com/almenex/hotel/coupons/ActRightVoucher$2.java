package com.almenex.hotel.coupons;

import com.almenex.hotel.coupons.adapter.VoucherTypeAdapter;
import com.almenex.hotel.coupons.model.BenefitGroupItem;
import com.gallalia.Common.CommonUtils;

class ActRightVoucher$2 implements VoucherTypeAdapter.OnTypeSelectedListener {
   final ActRightVoucher this$0;

   ActRightVoucher$2(ActRightVoucher voucher) {
      this.this$0 = voucher;
   }

   /**
    * Switches the shown coupon group. With no groups or a position out of range, nothing changes.
    */
   public void onItemClick(int position) {
      if (!CommonUtils.isEmpty(this.this$0.benefitGroups) && position >= 0 && position < this.this$0.benefitGroups.size()) {
         // Stored first because coupon taps index benefitGroups by selectedGroup.
         this.this$0.selectedGroup = position;
         this.this$0.typeAdapter.setSelectedPosition(position);
         if (CommonUtils.isEmpty(((BenefitGroupItem)this.this$0.benefitGroups.get(position)).getBenefitList())) {
            // With no coupons only the empty view shows, and the coupon adapter is not refreshed.
            this.this$0.emptyView.setVisibility(0);
            this.this$0.couponListView.setVisibility(8);
         } else {
            this.this$0.emptyView.setVisibility(8);
            this.this$0.couponListView.setVisibility(0);
            this.this$0.couponAdapter.setItems(((BenefitGroupItem)this.this$0.benefitGroups.get(position)).getBenefitList());
         }

      }
   }
}
