/*
 * Parses a guest-detail reply into a GuestDetailInfo and publishes it: MyApplication.sDefaultMode
 * takes its OrderCount, GuestDetailInfo.setInstance receives it, and the whole reply text, not
 * just "obj", goes to GuestDetailInfo.SaveCache. A failed reply, or one without "obj", calls
 * SaveCache with null instead.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.entity.GuestDetailInfo;

import org.json.JSONObject;

public class GuestDetailResponse extends BaseResponse {
    /**
     * Starts as an empty object, so the getter has a value before any parse.
     */
    private GuestDetailInfo guestDetail = new GuestDetailInfo();
    private boolean saveCache = true;

    @Override
    public void parseJson(JSONObject jsonObject, Object o) {
        super.parseJson(jsonObject, o);

        try {
            if (success && !jsonObject.isNull("obj")) {
                JSONObject obj = jsonObject.getJSONObject("obj");

                if (obj == null)
                    return;

                guestDetail = JsonUtils.parseJackson(obj.toString(), GuestDetailInfo.class);
                if (guestDetail != null) {
                    MyApplication.sDefaultMode = guestDetail.OrderCount;
                }

                // Called even when the mapper returned null; in that case sDefaultMode keeps its
                // old value.
                GuestDetailInfo.setInstance(guestDetail);
                if (saveCache) {
                    String json = jsonObject.toString();
                    GuestDetailInfo.SaveCache(json);
                }
            } else {
                if (saveCache) {
                    GuestDetailInfo.SaveCache(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }
    }

    /**
     * Never returns null: if parsing left guestDetail null, an empty GuestDetailInfo is created
     * here and kept.
     */
    public GuestDetailInfo getGuestDetail() {
        if (guestDetail == null) {
            guestDetail = new GuestDetailInfo();
        }

        return guestDetail;
    }
}
