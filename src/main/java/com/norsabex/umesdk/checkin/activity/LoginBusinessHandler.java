/*
 * Handles business replies of the check-in login, telling them apart by what and by the requestid
 * in the message data. Reply 100 fills the activity's code, name and tip lists and adds the names
 * as picker options. Reply 2 stores the trips and opens the trip screen. Any error (what 2) hides
 * progress and shows the server's pmessage or a fixed text. Successes with any other requestid are
 * ignored.
 */
package com.norsabex.umesdk.checkin.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norsabex.umesdk.checkin.data.s2c.S2cCheckInit;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravels;

/** Replies of the check-in login: 100 the ID types, 2 the passenger's trips. */
class LoginBusinessHandler extends Handler {
    private final CheckLoginActivity activity;

    LoginBusinessHandler(CheckLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int requestId = msg.getData().getInt("requestid");
        if (msg.what == 1 && requestId == 100) {
            S2cCheckInit init = (S2cCheckInit) msg.getData().getSerializable("data");
            // Nothing is added unless the code list is present. Names and tips are each optional,
            // so the three lists can differ in length, which is why CertTypeSelectListener checks
            // each index.
            if (init != null && init.getCertCodeList() != null) {
                activity.codeList.addAll(init.getCertCodeList());
                if (init.getCertNameList() != null) {
                    activity.certNameList.addAll(init.getCertNameList());
                }
                if (init.getCertTipList() != null) {
                    activity.certTipList.addAll(init.getCertTipList());
                }
                CheckLoginActivity.addCertTypeOptions(activity, init.getCertNameList());
            }
        } else if (msg.what == 1 && requestId == 2) {
            // Progress is hidden before the trips are stored and the next screen opens.
            activity.hideProgress();
            activity.checkinTravels = (S2cCheckinTravels) msg.getData().getSerializable("data");
            activity.jumpToCheckinInfo();
        } else if (msg.what == 2) {
            activity.hideProgress();
            String message = msg.getData().getString("pmessage");
            Toast.makeText(activity.getApplicationContext(), message != null ? message : "获取值机行程失败", Toast.LENGTH_SHORT).show();
        }
    }
}
