/*
 * Holds the common envelope of a server reply: result type, message, server time, the "obj"
 * payload and a refreshed token. It can fill this from an org.json object, an already parsed
 * AlmeNexJsonObject or a raw string. Subclasses call parseJson(JSONObject) first and read their
 * own payload only when success is true. Each parse path sends the server time to AppStateManager
 * and, when a refreshed token is present, writes it into the cached GuestInfo through saveToken.
 */
package com.gallalia.biz.response;

import com.google.gson.Gson;
import com.almenex.base.AlmeNexJsonObject;
import com.almenex.common.AppStateManager;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.GuestInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse<T> {
    private static final String TAG = BaseResponse.class.getSimpleName();
    protected int resultType;
    protected boolean success;
    protected String message;
    protected String serviceTime;
    protected String objString;
    protected String refreshToken;
    protected Object tag;
    /**
     * Filled only by parseJsonString; the other parse paths never touch it.
     */
    private T data;
    /**
     * Holds the whole response text after parseJson, but parseJsonString may replace it with just
     * the "list" or "obj" part.
     */
    public String rawJson;

    public BaseResponse() {
    }

    public int getResultType() {
        return this.resultType;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * getResultCode, getCode and getStatus all return resultType, and getExtra returns the same
     * tag as getTag.
     */
    public int getResultCode() {
        return this.resultType;
    }

    public int getCode() {
        return this.resultType;
    }

    public int getStatus() {
        return this.resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public String getObjString() {
        return this.objString;
    }

    public Object getTag() {
        return this.tag;
    }

    public Object getExtra() {
        return this.tag;
    }

    /**
     * A null json leaves every field as it was, so success keeps its default of false. Missing
     * keys become null, and a missing ResultType becomes -1, which counts as failure.
     */
    public void parseJson(JSONObject json, Object tag) {
        if (json != null) {
            this.tag = tag;
            this.rawJson = json.toString();
            AppLogger.logTrace(TAG, this.rawJson);

            try {
                this.message = json.isNull("Message") ? null : json.getString("Message");
                this.resultType = json.isNull("ResultType") ? -1 : json.getInt("ResultType");
                this.serviceTime = json.isNull("CurrentServiceTime") ? null : json.getString("CurrentServiceTime");
                AppStateManager.setServerTime(this.serviceTime);
                this.objString = json.isNull("obj") ? null : json.getString("obj");
                this.refreshToken = json.isNull("RefreshedToken") ? null : json.getString("RefreshedToken");
                if (this.refreshToken != null) {
                    this.saveToken();
                }

                // Assigned last, so a JSONException on any earlier key skips it. A ResultType of 0
                // or higher succeeds; for example, 0 and 2 succeed and -1 fails.
                this.success = this.resultType >= 0;
            } catch (JSONException e) {
                e.printStackTrace();
                this.resetState();
            }

        }
    }

    /**
     * Takes only the tag, refreshed token and server time from an envelope that is already parsed;
     * success, message and resultType are left unchanged.
     */
    public void parseJson(AlmeNexJsonObject json, Object tag) {
        if (json != null) {
            this.tag = tag;
            AppLogger.logTrace(TAG, "---\n" + json.toString());
            this.refreshToken = json.RefreshedToken;
            this.serviceTime = json.CurrentServiceTime;
            AppStateManager.setServerTime(this.serviceTime);
            if (this.refreshToken != null) {
                this.saveToken();
            }

        }
    }

    /**
     * Parses the envelope with the fast JSON parser and copies its fields. It then fills data with
     * Gson, from the whole string when "list" is present, otherwise from the "obj" string.
     * Exceptions outside the inner try are only logged, and fields already copied keep their
     * values.
     */
    public void parseJsonString(String jsonStr, Class<T> aclass, Object tag) {
        if (!CommonUtils.isEmpty(jsonStr)) {
            this.tag = tag;
            this.rawJson = jsonStr;
            if (aclass != null) {
                AppLogger.logTrace(TAG, "classname:" + aclass.getName() + "\njsonStr = " + jsonStr);
                // When AppStateManager.isPromoShown() is true, the class name, the raw string and
                // a blank line are written through CommonUtils.writeLog.
                if (AppStateManager.isPromoShown()) {
                    CommonUtils.writeLog(aclass.getSimpleName() + "", true);
                    CommonUtils.writeLog(jsonStr, true);
                    CommonUtils.writeLog("", true);
                }
            } else {
                AppLogger.logTrace(TAG, "jsonStr = " + jsonStr);
            }

            try {
                AlmeNexJsonObject result = JsonUtils.parseFastJson(jsonStr, AlmeNexJsonObject.class);
                if (result != null) {
                    this.success = result.ResultType >= 0;
                    this.resultType = result.ResultType;
                    this.objString = result.obj;
                    this.refreshToken = result.RefreshedToken;
                    this.message = result.Message;
                    this.serviceTime = result.CurrentServiceTime;
                    AppStateManager.setServerTime(this.serviceTime);
                    if (this.refreshToken != null) {
                        this.saveToken();
                    }

                    Gson mGson;
                    // Gson reads the full jsonStr here, not result.list, so aclass is matched
                    // against the whole envelope.
                    if (!CommonUtils.isEmpty(result.list) && aclass != null) {
                        this.rawJson = result.list;
                        mGson = JsonUtils.getGson();
                        this.data = (T)mGson.fromJson(jsonStr, aclass);
                    } else if (!CommonUtils.isEmpty(this.objString)) {
                        this.rawJson = this.objString;

                        try {
                            mGson = JsonUtils.getGson();
                            this.data = (T)mGson.fromJson(this.objString, aclass);
                        } catch (Exception ex) {
                            AppLogger.logWarn("BasePaser1", ex.getMessage());
                            // Fall back to the raw "obj" string when it is not JSON of the target type
                            if (this.objString instanceof String) {
                                this.data = (T)this.objString;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                if (e != null) {
                    AppLogger.logWarn("BasePaser1", e.getMessage());
                }
            }

        }
    }

    /**
     * Writes the refreshed token into the current GuestInfo instance and saves that instance's
     * Jackson form to the cache. Does nothing when no instance exists.
     */
    protected void saveToken() {
        GuestInfo entity = GuestInfo.GetInstance();
        if (entity != null) {
            entity.TOKEN = this.refreshToken;
            GuestInfo.SaveCache(JsonUtils.toJackson(entity));
        }

    }

    /**
     * Marks a failed parse; resultType, data and subclass fields keep whatever was already set.
     */
    protected void resetState() {
        this.success = false;
        this.message = "";
    }

    public T getData() {
        return this.data;
    }
}
