package com.almenex.hotel.coupons;

import android.view.View;

import com.almenex.common.AppStateManager;

class ActRightVoucher$1 implements View.OnClickListener {
   final ActRightVoucher this$0;

   ActRightVoucher$1(ActRightVoucher voucher) {
      this.this$0 = voucher;
   }

   /**
    * Stores the groups before setting RESULT_OK and finishing, so they are in place when the
    * result arrives.
    */
   public void onClick(View view) {
      AppStateManager.setBenefitGroups(this.this$0.benefitGroups);
      this.this$0.setResult(-1);
      this.this$0.finish();
   }
}
