package com.gallalia.memberCenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.almenex.new_hotel.BaseNewHotelDetailActivity;
import com.sina.weibo.sdk.utils.Utility;
import com.gallalia.Common.ToastUtils;
import com.gallalia.UI.BaseWebViewFragment;

/**
 * Web view callback for the page tagged with the source string below.
 */
class MemberCenterWebViewActivity$1 implements BaseWebViewFragment.OnCallBackListener {
   final MemberCenterWebViewActivity activity;

   MemberCenterWebViewActivity$1(MemberCenterWebViewActivity activity) {
      this.activity = activity;
   }

   /**
    * Query values of the callback URL are read into a Bundle.
    */
   public void onCallBack(String url) {
      Bundle params = Utility.parseUrl(url);
      String code = params.getString("code");
      String msg = params.getString("msg");
      // Neither code nor msg means a hotel was picked, so its hotelId opens hotel detail.
      if(TextUtils.isEmpty(code) && TextUtils.isEmpty(msg)) {
         Intent intent = new Intent(activity, BaseNewHotelDetailActivity.class);
         intent.putExtra("hotelID", params.getString("hotelId"));
         intent.putExtra("source", "优惠券列表页");
         activity.startActivity(intent);
      } else if(TextUtils.isEmpty(msg)) {
         ToastUtils.showWithFallback(activity.context, "bad request");
      } else {
         ToastUtils.showWithFallback(activity.context, "(errorCode:" + code + "),errorMsg:" + msg);
      }

   }

   public void onPrePageCallBack(String url, String data) {
   }
}
