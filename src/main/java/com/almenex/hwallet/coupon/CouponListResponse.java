/*
 * Turns the "list" array of a successful response into coupon entities. Otherwise the list stays
 * empty, or keeps whatever an earlier parse put in it.
 */
package com.almenex.hwallet.coupon;

import com.almenex.hwallet.coupon.entity.BaseCouponEntity;
import com.gallalia.Common.JsonUtils;
import com.gallalia.biz.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：coupon 列表 response
 */
public class CouponListResponse extends BaseResponse {

    private List<BaseCouponEntity> coupons = new ArrayList<BaseCouponEntity>();

    @Override
    public void parseJson(JSONObject responseObj, Object param) {
        super.parseJson(responseObj, param);
        try {
            // Base parsing runs first to set success. The array is read only when success is set
            // and "list" is present and not null.
            if (this.success && !responseObj.isNull("list")) {
                JSONArray dataList = responseObj.getJSONArray("list");
                coupons = JsonUtils.parseJacksonList(dataList.toString(), BaseCouponEntity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any parse failure the base state is reset. coupons is reassigned only after a
            // parse succeeds, so it keeps its previous value.
            this.resetState();
        }
    }

    public List<BaseCouponEntity> getCoupons() {
        return coupons;
    }
}
