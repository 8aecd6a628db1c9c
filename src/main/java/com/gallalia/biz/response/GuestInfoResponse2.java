/*
 * Parses the guest profile from "obj", publishes it as the shared GuestInfo instance and copies
 * its OrderCount into MyApplication.sDefaultMode.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.entity.GuestInfo;

import org.json.JSONObject;

public class GuestInfoResponse2 extends BaseResponse {
    private GuestInfo guestInfo = new GuestInfo();
    private boolean cacheEnabled = true;

    public GuestInfoResponse2() {
    }

    @Override
    public void parseJson(JSONObject json, Object tag) {
        super.parseJson(json, tag);

        try {
            // Requires ResultType to be exactly 0, not the base rule of 0 or higher, so a positive
            // result type skips the profile entirely.
            if (this.resultType == 0 && !json.isNull("obj")) {
                JSONObject obj = json.getJSONObject("obj");
                if (obj != null) {
                    this.guestInfo = JsonUtils.parseJackson(obj.toString(), GuestInfo.class);
                    if (this.guestInfo != null) {
                        MyApplication.sDefaultMode = this.guestInfo.OrderCount;
                        this.success = true;
                        GuestInfo.setInstance(this.guestInfo);
                    }

                    // cacheEnabled starts true and nothing here changes it, so the raw obj is
                    // cached even when parsing yielded null.
                    if (this.cacheEnabled) {
                        GuestInfo.SaveCache(obj.toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }

    }
}
