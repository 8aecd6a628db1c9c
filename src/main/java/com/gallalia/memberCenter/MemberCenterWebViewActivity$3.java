package com.gallalia.memberCenter;

import android.content.Intent;
import android.os.Bundle;

import com.gallalia.UI.BaseWebViewFragment;

/**
 * Passes web page actions to the activity; hooks this screen does not use are left empty.
 */
class MemberCenterWebViewActivity$3 implements BaseWebViewFragment.WebViewFragmentListener {
   final MemberCenterWebViewActivity activity;

   MemberCenterWebViewActivity$3(MemberCenterWebViewActivity activity) {
      this.activity = activity;
   }

   public void gotoNativePage(String page) {
      activity.openNativePage(page);
   }

   public void onGetChartHotelId(String first, String second, String third) {
   }

   public void onReloadClick() {
      // Reload happens only while the fragment holds a web view.
      if(activity.webViewFragment.getWebView() != null) {
         activity.webViewFragment.getWebView().reload();
      }

   }

   /**
    * Opens another instance of this activity on top and passes this page's pageNumStr as the
    * previous-page marker.
    */
   public void openNewH5Page(String url, String title) {
      Intent intent = new Intent(activity.context, MemberCenterWebViewActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("URL", url);
      bundle.putString("title", title);
      bundle.putString("source", "webview");
      bundle.putString("prePageNumStr", activity.pageNumStr);
      intent.putExtras(bundle);
      activity.startActivity(intent);
   }

   public void toGetListRoomDev(String first, String second, String third) {
   }

   public void toOpenDeviceCtrl(String device) {
   }
}
