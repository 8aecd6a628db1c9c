/*
 * Backs the hotel home screen. Each load method packs city and date conditions into a JSON body
 * and builds a RequestInfo with its own request code and this object as callback, then hands it to
 * ApiClient. onResponseSuccess routes each reply by that code into one of six MutableLiveData
 * holders, which the getters expose to observers. Recommended and top-rated hotel loads remember
 * the last city-plus-dates key and skip a repeat, and the recommended load also watches whether a
 * device location appeared or vanished. The area hotel list sends its area object with the request
 * and reattaches it to the result, on failure as well.
 */
package com.almenex.main.persenter;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.amap.api.maps2d.model.LatLng;
import com.almenex.main.model.HomeEntraceConfigInfo;
import com.almenex.main.model.HomeHigtGradeInfo;
import com.almenex.main.model.HomeInfo;
import com.almenex.main.model.HomeOfferInfo;
import com.almenex.main.model.HomeRecommendHotelInfo;
import com.almenex.main.model.HomeRecommendHotelListInfo;
import com.almenex.utils.HotelSearchUtils;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.GuestInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeSearchPersenter extends AndroidViewModel implements RequestCallback2
{
    /**
     * Request codes passed to RequestInfo and compared in onResponseSuccess. Each must stay
     * distinct, since a reply is written only to the LiveData matching its code.
     */
    private final int requestHomeInfo = 1;
    private final int requestOffer = 2;
    private final int requestEntrance = 3;
    private final int requestRecommendHotel = 4;
    private final int requestRecommendHotelList = 5;
    private final int requestHighGrade = 6;

    /**
     * One holder per request code. Values are set only from onResponseSuccess and reach observers
     * through the getters below.
     */
    private MutableLiveData<HomeInfo> homeInfoData = new MutableLiveData<>();
    private MutableLiveData<HomeOfferInfo> offerData = new MutableLiveData<>();
    private MutableLiveData<HomeEntraceConfigInfo> entranceData = new MutableLiveData<>();
    private MutableLiveData<HomeRecommendHotelInfo> recommendHotelData = new MutableLiveData<>();
    private MutableLiveData<HomeRecommendHotelListInfo> recommendHotelListData = new MutableLiveData<>();
    /**
     * Conditions of the last recommended-hotel request actually sent. loadRecommendHotel updates
     * them only when it sends, so a skipped call leaves them unchanged.
     */
    public String cityName, checkInDate, checkOutDate;
    private MutableLiveData<HomeHigtGradeInfo> highGradeData = new MutableLiveData<>();
    /**
     * 上次发送请求的推荐酒店条件，用于判断发送中的请求条件是否和上次之前保持一致
     */
    private String lastRecommendKey;

    /**
     * Key of the last top-rated request sent, built as city + check-in + check-out. A call with
     * the same key sends nothing.
     */
    private String lastHighGradeKey;
    /**
     * Location seen by the previous loadRecommendHotel call, possibly null. Only a switch between
     * null and non-null forces a reload.
     */
    private LatLng lastLocation;

    public HomeSearchPersenter(@NonNull Application application)
    {
        super(application);
    }


    //加载焦点图
    public void loadHomeInfo(String cityName, String checkInDate, String checkOutDate)
    {
        JSONObject dataObject = new JSONObject();
        try
        {
            String nowKey = cityName + checkInDate + checkOutDate;
            dataObject.put("cityName", cityName);
            dataObject.put("checkInDate", checkInDate);
            dataObject.put("checkOutDate", checkOutDate);
            // The head-image reply is parsed as HomeInfo. There is no key check here, so each call
            // sends a request.
            RequestInfo requestInfo = new RequestInfo(requestHomeInfo, "/client/home/headImageConfig/",
                    dataObject, false, new BaseResponse(), this);
            ApiClient.sendRequest(getApplication(), requestInfo, HomeInfo.class);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    //加载优惠信息
    public void loadOffers(String cityName, String checkInDate, String checkOutDate)
    {
        JSONObject dataObject = new JSONObject();
        try
        {
            String nowKey = cityName + checkInDate + checkOutDate;
            dataObject.put("cityName", cityName);
            dataObject.put("checkInDate", checkInDate);
            dataObject.put("checkOutDate", checkOutDate);
            // Sent on every call. The result goes to offerData, or null if the server reports
            // failure.
            RequestInfo requestInfo = new RequestInfo(requestOffer, "/client/home/helpToFoundDiscount/",
                    dataObject, false, new BaseResponse(), this);
            ApiClient.sendRequest(getApplication(), requestInfo, HomeOfferInfo.class);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    //加载入口配置
    public void loadEntranceConfig(String cityName)
    {
        JSONObject dataObject = new JSONObject();
        try
        {
            String nowKey = cityName + (GuestInfo.GetInstance() != null ? GuestInfo.GetInstance().MemberID : "");
            // Only the city goes in the body. The reply becomes HomeEntraceConfigInfo in
            // entranceData.
            dataObject.put("cityName", cityName);
            RequestInfo requestInfo = new RequestInfo(requestEntrance, "/client/home/entranceConfig/",
                    dataObject, false, new BaseResponse(), this);
            ApiClient.sendRequest(getApplication(), requestInfo, HomeEntraceConfigInfo.class);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    //加载推荐酒店列表
    public void loadRecommendHotel(String cityName, String checkInDate, String checkOutDate, boolean forceLoad)
    {
        JSONObject dataObject = new JSONObject();
        try
        {
            // Parses the coordinates held by ApiClient into a LatLng, which may be null.
            LatLng newLocation = HotelSearchUtils.parseLatLng(ApiClient.latitude, ApiClient.longitude);
            // Forces a reload when a location first becomes available or is lost, that is, last
            // null and new non-null, or the reverse. Two different non-null points do not force
            // it.
            if (lastLocation == null && newLocation != null)
            {
                forceLoad = true;
            } else if (lastLocation != null && newLocation == null)
            {
                forceLoad = true;
            }
            // Stored before the key check, so the next call compares against this location even if
            // no request goes out now.
            this.lastLocation = newLocation;
            /**
             * 上次的列表的搜索条件和现在的条件不符合或者强制刷新列表才进行刷新
             */
            String nowKey = cityName + checkInDate + checkOutDate;
            // Sends when no key is stored yet, when the key changed, or when a reload is forced.
            // Example: "Xi", "d1", "d2" give "Xid1d2"; calling again with the same three values
            // and the same location state sends nothing. A null argument becomes the text "null"
            // in the key.
            if (TextUtils.isEmpty(lastRecommendKey) || !lastRecommendKey.equals(nowKey) || forceLoad)
            {
                this.cityName = cityName;
                this.checkInDate = checkInDate;
                this.checkOutDate = checkOutDate;
                // The key is recorded before any reply arrives. A failed request therefore still
                // counts as the last one, and a repeat call with the same conditions will not
                // resend unless forced.
                lastRecommendKey = nowKey;
                dataObject.put("cityName", cityName);
                dataObject.put("checkInDate", checkInDate);
                dataObject.put("checkOutDate", checkOutDate);
                RequestInfo requestInfo = new RequestInfo(requestRecommendHotel, "/client/home/helpToRecommendHotel/",
                        dataObject, false, new BaseResponse(), this);
                ApiClient.sendRequest(getApplication(), requestInfo, HomeRecommendHotelInfo.class);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Refresh that never forces a reload. It sends only when the conditions changed or the
     * location appeared or vanished since the last call.
     */
    public void refreshRecommendHotel(String cityName, String checkInDate, String checkOutDate)
    {
        loadRecommendHotel(cityName, checkInDate, checkOutDate, false);
    }

    //加载推荐酒店详情列表
    public void loadRecommendHotelList(String cityName, String checkInDate, String checkOutDate, String cityCode, HomeRecommendHotelInfo.AverageAreaPrice averageAreaPrice)
    {
        JSONObject dataObject = new JSONObject();
        // With a null area nothing is sent, and recommendHotelListData keeps its current value.
        if (averageAreaPrice != null)
        {
            try
            {
                // Area type "1" is sent as area codes. Any other type, including null, is sent as
                // the area's latitude and longitude.
                if ("1".equals(averageAreaPrice.areaType))
                {
                    dataObject.put("areaCodes", averageAreaPrice.areaCode);
                } else
                {
                    dataObject.put("businessAreaLatitude", averageAreaPrice.latitude);
                    dataObject.put("businessAreaLongitude", averageAreaPrice.longitude);
                }
                dataObject.put("cityName", cityName);
                dataObject.put("cityCode", cityCode);
                dataObject.put("checkInDate", checkInDate);
                dataObject.put("checkOutDate", checkOutDate);
                dataObject.put("areaType", averageAreaPrice.areaType);
                dataObject.put("areaName", averageAreaPrice.areaName);
                RequestInfo requestInfo = new RequestInfo(requestRecommendHotelList, "/client/home/recommendHotelList/",
                        dataObject, false, new BaseResponse(), this);
                // The area object goes along as the request's extra. onResponseSuccess reads it
                // back from getExtra() and attaches it to the result.
                ApiClient.sendRequest(getApplication(), requestInfo, HomeRecommendHotelListInfo.class, averageAreaPrice);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    //加载评分最高接口
    public void loadHighGradeHotel(String cityName, String checkInDate, String checkOutDate)
    {
        JSONObject dataObject = new JSONObject();
        try
        {
            String nowKey = cityName + checkInDate + checkOutDate;
            // Uses the same key rule as the recommended hotels but has no force flag or location
            // check. Only a change of city or dates sends a new request.
            if (TextUtils.isEmpty(lastHighGradeKey) || !lastHighGradeKey.equals(nowKey))
            {
                lastHighGradeKey = nowKey;
                dataObject.put("cityName", cityName);
                dataObject.put("checkInDate", checkInDate);
                dataObject.put("checkOutDate", checkOutDate);
                RequestInfo requestInfo = new RequestInfo(requestHighGrade, "/client/home/helpToHighGradeHotel/",
                        dataObject, false, new BaseResponse(), this);
                ApiClient.sendRequest(getApplication(), requestInfo, HomeHigtGradeInfo.class);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int requestCode)
    {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestCode)
    {
        // In the success branch, each code's data is published only when it is non-null and of the
        // expected type; otherwise the holder is left unchanged. Under LiveData's rule, setValue
        // must run on the main thread.
        if (response.isSuccess())
        {
            if (requestCode == requestHomeInfo)
            {
                if (response.isSuccess() && response.getData() != null && response.getData() instanceof HomeInfo)
                {
                    homeInfoData.setValue((HomeInfo) response.getData());
                }
            } else if (requestCode == requestOffer)
            {
                if (response.isSuccess() && response.getData() != null && response.getData() instanceof HomeOfferInfo)
                {
                    offerData.setValue((HomeOfferInfo) response.getData());
                }
            } else if (requestCode == requestEntrance)
            {
                if (response.isSuccess() && response.getData() != null && response.getData() instanceof HomeEntraceConfigInfo)
                {
                    entranceData.setValue((HomeEntraceConfigInfo) response.getData());
                }
            } else if (requestCode == requestRecommendHotel)
            {
                if (response.isSuccess() && response.getData() != null && response.getData() instanceof HomeRecommendHotelInfo)
                {
                    recommendHotelData.setValue((HomeRecommendHotelInfo) response.getData());
                }
            } else if (requestCode == requestRecommendHotelList)
            {
                if (response.isSuccess() && response.getData() != null && response.getData() instanceof HomeRecommendHotelListInfo)
                {
                    HomeRecommendHotelListInfo dataInfo = (HomeRecommendHotelListInfo) response.getData();
                    if (response.getExtra() instanceof HomeRecommendHotelInfo.AverageAreaPrice)
                    {
                        // Reattaches the area sent with loadRecommendHotelList, so observers see
                        // which area the list was requested for.
                        dataInfo.averageAreaPrice = (HomeRecommendHotelInfo.AverageAreaPrice) response.getExtra();
                    }
                    recommendHotelListData.setValue(dataInfo);
                }
            } else if (requestCode == requestHighGrade)
            {
                if (response.isSuccess() && response.getData() != null && response.getData() instanceof HomeHigtGradeInfo) {
                    highGradeData.setValue((HomeHigtGradeInfo) response.getData());
                }
            }
        } else
        {
            // In the failure branch, home info gets an empty HomeInfo rather than null and the
            // list gets an empty object that still carries its area. The other holders get null,
            // so their observers must handle null.
            if (requestCode == requestHomeInfo)
            {
                homeInfoData.setValue(new HomeInfo());
            } else if (requestCode == requestOffer)
            {
                offerData.setValue(null);
            } else if (requestCode == requestEntrance)
            {
                entranceData.setValue(null);
            } else if (requestCode == requestRecommendHotel)
            {
                recommendHotelData.setValue(null);
            } else if (requestCode == requestRecommendHotelList)
            {
                HomeRecommendHotelListInfo dataInfo = new HomeRecommendHotelListInfo();
                if (response.getExtra() instanceof HomeRecommendHotelInfo.AverageAreaPrice)
                {
                    dataInfo.averageAreaPrice = (HomeRecommendHotelInfo.AverageAreaPrice) response.getExtra();
                }
                recommendHotelListData.setValue(dataInfo);
            } else if (requestCode == requestHighGrade) {
                highGradeData.setValue(null);
            }
        }
        return false;
    }

    /**
     * Changes no LiveData, so a request ending here leaves every observer with its last value.
     */
    @Override
    public boolean onResponseError(Throwable error, String msg, int requestCode)
    {
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode)
    {
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestCode)
    {
        return false;
    }

    /**
     * The getters return the holders themselves, so callers can observe them and can also set
     * values on them.
     */
    public MutableLiveData<HomeInfo> getHomeInfo()
    {
        return homeInfoData;
    }

    public MutableLiveData<HomeOfferInfo> getOfferInfo()
    {
        return offerData;
    }

    public MutableLiveData<HomeEntraceConfigInfo> getEntranceConfig()
    {
        return entranceData;
    }

    public MutableLiveData<HomeRecommendHotelInfo> getRecommendHotel()
    {
        return recommendHotelData;
    }

    public MutableLiveData<HomeRecommendHotelListInfo> getRecommendHotelList()
    {
        return recommendHotelListData;
    }

    public MutableLiveData<HomeHigtGradeInfo> getHighGrade() { return highGradeData; }
}
