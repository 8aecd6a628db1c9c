/*
 * Shows the post-registration screen. It fills a heading and up to three benefit rows from the
 * GuestInfo singleton. Each time the view is created it stores the login flag and sets an OK
 * result on the host activity. The start button closes the activity unless a request is busy.
 */
package com.almenex.profile.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.UserSession;
import com.gallalia.R;
import com.gallalia.entity.GuestInfo;

public class RegisterSuccessFragment extends BaseFragment {

    private View contentView;

    private LinearLayout itemLayout1;
    private LinearLayout itemLayout2;
    private LinearLayout itemLayout3;

    private TextView topContentText;
    private TextView itemText1;
    private TextView itemText2;
    private TextView itemText3;

    private boolean isThirdPlatform;

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

         // The inflated view is kept and reused, but the views are rebound and the result is
         // reported again every time onCreateView runs.
         if (contentView == null)
             contentView = inflater.inflate(R.layout.register_success, null);

         bindViews();
         reportLoginResult();

         return contentView;
     }

    private void bindViews() {
        contentView.findViewById(R.id.startTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.isBusy()) {
                    return;
                }

                activity.finish();
            }
        });

        topContentText = (TextView) contentView.findViewById(R.id.topContentTV);
        itemText1      = (TextView) contentView.findViewById(R.id.itemContentTV1);
        itemText2      = (TextView) contentView.findViewById(R.id.itemContentTV2);
        itemText3      = (TextView) contentView.findViewById(R.id.itemContentTV3);
        itemLayout1    = (LinearLayout) contentView.findViewById(R.id.itemLL1);
        itemLayout2    = (LinearLayout) contentView.findViewById(R.id.itemLL2);
        itemLayout3    = (LinearLayout) contentView.findViewById(R.id.itemLL3);

        GuestInfo gi = GuestInfo.GetInstance();
        // Each part is filled only when its GuestInfo value is non-blank. Rows are only ever
        // switched to visible here, never hidden.
        if (gi != null) {
            if (!CommonUtils.isBlank(gi.MmemberLevelDesc)) {
                String text = getString(R.string.str_428);
                // str_444 is inserted between the heading text and the level description unless
                // the description already starts with it, so it never appears twice.
                if (!gi.MmemberLevelDesc.startsWith(getString(R.string.str_444)))
                    text += getString(R.string.str_444);

                topContentText.setText(text + gi.MmemberLevelDesc);
            }

            if (!CommonUtils.isBlank(gi.MemberPriceDiscount)) {
                itemText1.setText(gi.MemberPriceDiscount);
                itemLayout1.setVisibility(View.VISIBLE);
            }

            if (!CommonUtils.isBlank(gi.MemberPointObtain)) {
                itemText2.setText(gi.MemberPointObtain);
                itemLayout2.setVisibility(View.VISIBLE);
            }

            if (!CommonUtils.isBlank(gi.MemberRoomDelayTime)) {
                itemText3.setText(gi.MemberRoomDelayTime);
                itemLayout3.setVisibility(View.VISIBLE);
            }
        }
    }

     private void reportLoginResult() {
         // 1 登录状态
         AppPreferences.putTertiaryString("isLogin", "1");
         Intent intent = new Intent();
         // Exactly one extra is set, chosen by isThirdPlatform, and it rides on the OK result.
         if (isThirdPlatform) {
             intent.putExtra("ThirdPlatfromStatus", true);
         } else {
             intent.putExtra("RegisterStatus", true);
         }
         activity.setResult(Activity.RESULT_OK, intent);
     }
}
