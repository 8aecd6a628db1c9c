/*
 * Parses a guest-info reply into a GuestInfo, publishing it through MyApplication.sDefaultMode and
 * GuestInfo.setInstance and handing the "obj" text to GuestInfo.SaveCache. It branches on
 * resultType == 0 instead of the success flag, and sets success to true itself once a GuestInfo is
 * mapped. parseWithCacheFlag sets saveCache before parsing, so a caller can parse without writing
 * the cache.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.entity.GuestInfo;

import org.json.JSONObject;

public class GuestInfoResponse extends BaseResponse {
    private GuestInfo guestInfo = new GuestInfo();
    /**
     * Kept between calls: once parseWithCacheFlag sets it to false, later direct parseJson calls
     * also skip the cache.
     */
    private boolean saveCache = true;

    @Override
    public void parseJson(JSONObject jsonObject, Object o) {
        super.parseJson(jsonObject, o);

        try {
            if (resultType == 0) {
                if (!jsonObject.isNull("obj")) {
                    JSONObject obj = jsonObject.getJSONObject("obj");
                    if (obj != null) {
                        guestInfo = JsonUtils.parseJackson(obj.toString(), GuestInfo.class);
                        if (guestInfo != null) {
                            MyApplication.sDefaultMode = guestInfo.OrderCount;
                            success = true;
                            GuestInfo.setInstance(guestInfo);

                        }
                        if (saveCache) {
                            String json = obj.toString();
                            GuestInfo.SaveCache(json);
                        }
                    }
                }
            } else {
                // Reached for any non-zero resultType; with saveCache on, SaveCache receives null.
                if (saveCache) {
                    GuestInfo.SaveCache(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }
    }

    public void parseWithCacheFlag(JSONObject jsonObject, boolean saveCache) {
        this.saveCache = saveCache;
        parseJson(jsonObject, null);
    }

    public GuestInfo getGuestInfo() {
        if (guestInfo == null) {
            guestInfo = new GuestInfo();
        }

        return guestInfo;
    }
}
