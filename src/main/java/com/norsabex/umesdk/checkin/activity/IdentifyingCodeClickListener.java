package com.norsabex.umesdk.checkin.activity;

import android.view.View;

import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.checkin.data.c2s.C2sTravellerInfo;

/** Asks the server to send a code to the typed mobile, then starts the 60 s wait that secondaryHandler counts down. */
class IdentifyingCodeClickListener implements View.OnClickListener {
    private final CheckLoginActivity activity;

    IdentifyingCodeClickListener(CheckLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.phoneInput.getText().length() == 11) {
            C2sTravellerInfo c2sTravellerInfo = new C2sTravellerInfo();
            c2sTravellerInfo.setMobile(activity.phoneInput.getText().toString());
            // 300001 is the stand-in's business code for sending the code; the checkout names none.
            activity.doBusiness(new Req("query", "300001", c2sTravellerInfo, 3, ""),
                    new Resp(1, "获取验证码失败", null, activity.businessHandler));
            activity.identifyingCodeButton.setEnabled(false);
            activity.secondaryHandler.obtainMessage(0, 60, 0).sendToTarget();
        }
    }
}
