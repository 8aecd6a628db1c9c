/*
 * Wraps Android SharedPreferences as a static key-value store for the app, and must be set up
 * first: nearly every method opens one private preferences file through the Context that the
 * constructor saves. Simple getters and setters read or write a single value. The other methods
 * keep per-member records as JSON under single keys. They find the current member's record by
 * comparing stored member ids with UserSession.getMemberId(). Each save method reads the whole
 * stored JSON, parses it, changes the current member's entry or adds one, and writes the whole
 * value back. The check-in and check-out helpers combine cached date strings with server time from
 * AppStateManager, and they clear those cached dates once their cache day is no longer today.
 */
package com.gallalia.Common;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.almenex.common.AppStateManager;
import com.almenex.home.entity.HomeActivityIconMembership;
import com.almenex.home.model.DeletedPromotionIds;
import com.almenex.home.model.MemberSimpleInfo;
import com.almenex.htrip.model.HtripDataInfo;
import com.almenex.notice.model.NoticeLastRead;
import com.almenex.notice.model.NoticeLastReadList;
import com.almenex.notice.model.NoticeLastReadListCacheData;
import com.almenex.notice.model.NoticeUnReadCount;
import com.almenex.notice.model.UnreadCountList;
import com.almenex.notice.model.UnreadCountListCachedata;
import com.almenex.profile.securitycenter.model.PasswordSettingInfo;
import com.almenex.profile.securitycenter.model.PasswordSettingInfos;
import com.gallalia.entity.AppEntity;
import com.gallalia.entity.FrontPageInfo;
import com.gallalia.entity.OrderSummary;
import com.gallalia.entity.Promotions;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 管理应用的外部配置文件
 */
public class AppPreferences {

    /**
     * Shared by every static method except getVideoPlayPosition; it stays null until an instance
     * is constructed, and each new instance replaces the stored Context.
     */
    private static Context appContext;
    /**
     * Public, non-final key names that callers pass to the generic getters and setters; this class
     * does not read them itself.
     */
    public static String loginInfoKey = "login_info";
    public static String guestInfoKey = "guest_info";

    public static String cityHistoryListKey = "cityhistory_list"; //历史城市记录
    public static String cityHistoryListKey1 = "cityhistory_list1";
    public static String myCityListKey = "mycity_list";  //我的城市列表
    public static String lastCityZoneCodeKey = "LastCityZoneCode"; //上一次定位城市

    /**
     * Must run before any static accessor, because the accessors dereference appContext directly.
     */
    public AppPreferences(Context pContext) {
        appContext = pContext;
    }

    /**
     * 获取boolean类型的信息
     *
     * @param pDefVlaue 默认值
     */
    public static boolean getBoolean2(String pKey, boolean pDefVlaue) {
        // Each getter opens the same private file by name. A key never written returns pDefVlaue,
        // and SharedPreferences throws ClassCastException if the key holds a value of another
        // type.
        return appContext.getSharedPreferences("htinns", Context.MODE_PRIVATE).getBoolean(pKey, pDefVlaue);
    }

    /**
     * 获取int类型的信息
     *
     * @param pDefVlaue 默认值
     */
    public static int getInt2(String pKey, int pDefVlaue) {
        return appContext.getSharedPreferences("htinns", Context.MODE_PRIVATE).getInt(pKey, pDefVlaue);
    }

    /**
     * 获取long类型的信息
     *
     * @param pDefVlaue 默认值
     */
    public static long getLong2(String pKey, long pDefVlaue) {
        return appContext.getSharedPreferences("htinns", Context.MODE_PRIVATE).getLong(pKey, pDefVlaue);
    }

    /**
     * 设置长整形数据的配置文件
     */
    public static void putLong2(String key, long value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so the
        // caller gets no success or failure result.
        appContext.getSharedPreferences("htinns", Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    /**
     * 获取String类型的信息
     *
     * @param pDefVlaue 默认值
     */
    public static String getString2(String pKey, String pDefVlaue) {
        // A null default passes through unchanged, so callers that pass null must handle a null
        // result.
        return appContext.getSharedPreferences("htinns", Context.MODE_PRIVATE).getString(pKey, pDefVlaue);
    }

    /**
     * 写boolean类型的配置文件
     */
    public static void putBoolean2(String key, boolean value) {
        appContext.getSharedPreferences("htinns", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * 写int类型的配置文件
     */
    public static void putInt2(String key, int value) {
        appContext.getSharedPreferences("htinns", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /**
     * 写String类型的配置文件
     */
    public static void putString2(String key, String value) {
        // Passing null as value removes the key. removeActivityMembership, removeLastScanHotelId
        // and the date helpers rely on this to delete entries.
        appContext.getSharedPreferences("htinns", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * 从配置文件中获取 String 类型数据，如果没有就直接返默认值
     */
    public static String getCachedString(String key, String defValue) {
        // Reads exactly the same store and key space as getString2; the two methods are
        // interchangeable.
        return appContext.getSharedPreferences("htinns", Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * 写String类型的配置文件
     */
    public static void putPreferenceString(String key, String value) {
        // putPreferenceString, putSecondaryString and putTertiaryString all write to the same file
        // as putString2, so a value written through any of them can be read by any getter here.
        appContext.getSharedPreferences("htinns", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * 写String类型的配置文件
     */
    public static void putSecondaryString(String key, String value) {
        appContext.getSharedPreferences("htinns", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * 写String类型的配置文件
     */
    public static void putTertiaryString(String key, String value) {
        appContext.getSharedPreferences("htinns", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * 获取 String 数据，如果没有就返回""
     */
    public static String getStringOrEmpty(String key) {
        // Unlike getString2, this never returns null for a missing key; it returns the empty
        // string.
        return appContext.getSharedPreferences("htinns", Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * @param orderSummary 保存未离店订单数据
     */
    public static void saveOrderSummary(OrderSummary orderSummary) {
        // A null summary is stored as an empty string rather than removed, so readers of
        // "htripOrderSummery" must treat "" as having no data.
        appContext.getSharedPreferences("htinns", Context.MODE_PRIVATE).edit().putString("htripOrderSummery", orderSummary == null ? "" : com.gallalia.Common.JsonUtils.toJackson(orderSummary)).apply();
    }

    public static void saveUnlockDoorKey(String mobileUnlockDoorKey) {
        // Stored as a plain string with no JSON wrapping; getUnlockDoorKey returns "" when nothing
        // was saved.
        appContext.getSharedPreferences("htinns", Context.MODE_PRIVATE).edit().putString("mobileUnlockDoorKey", mobileUnlockDoorKey).apply();
    }

    public static String getUnlockDoorKey() {
        return appContext.getSharedPreferences("htinns", Context.MODE_PRIVATE).getString("mobileUnlockDoorKey", "");
    }

    /**
     * @param htripDataInfo 未入住订单数据
     */
    public static void saveHtripDataInfo(HtripDataInfo htripDataInfo) {
        // Follows the same rule as saveOrderSummary: null becomes "" and any other value becomes a
        // JsonUtils.toJackson string.
        appContext.getSharedPreferences("htinns", Context.MODE_PRIVATE).edit().putString("htripDataInfo", htripDataInfo == null ? "" : com.gallalia.Common.JsonUtils.toJackson(htripDataInfo)).apply();
    }

    /**
     * 存储活动信息,以 活动ID_会员ID 为key,以活动信息的JSON为value
     */
    public static void saveActivityMembership(HomeActivityIconMembership activityMembership) {
        // The key joins the two ids with an underscore; for activity "A1" and member "M9" it is
        // "A1_M9". If either id is blank, nothing is written.
        if (!StringUtils.isBlank(activityMembership.getActivityID()) && !StringUtils.isBlank(activityMembership.getMemberID()))
            putString2(activityMembership.getActivityID() + "_" + activityMembership.getMemberID(), com.alibaba.fastjson.JSON.toJSONString(activityMembership));
    }

    /**
     * 删除活动信息
     */
    public static void removeActivityMembership(String activityID, String memberID) {
        // Writing null through putString2 deletes the "activity_member" key instead of storing an
        // empty value.
        if (!StringUtils.isBlank(activityID) && !StringUtils.isBlank(memberID))
            putString2(activityID + "_" + memberID, null);
    }


    /**
     * Returns null when either id is blank, the key is missing or the stored text is blank.
     * Otherwise it parses with fastjson, the same library saveActivityMembership used to write the
     * value.
     */
    public static HomeActivityIconMembership getActivityMembership(String activityID, String memberID) {
        HomeActivityIconMembership activityMembership = null;
        if (!StringUtils.isBlank(activityID) && !StringUtils.isBlank(memberID)) {
            String keyStr = getString2(activityID + "_" + memberID, null);
            if (!StringUtils.isBlank(keyStr)) {
                activityMembership = com.alibaba.fastjson.JSON.parseObject(keyStr, HomeActivityIconMembership.class);
            }
        }
        return activityMembership;
    }

    /**
     * 保存首页是否弹出升级提示的标记
     */
    public static void saveHomePopupFlag(boolean showAutoUpdateFlag) {

        // The flag is kept as a boolean under "homepopupdate" through putBoolean2.
        AppPreferences.putBoolean2("homepopupdate", showAutoUpdateFlag);
    }

    /**
     * 保存最新未读消息总数 缓存
     */
    public static void updateUnreadCount(NoticeUnReadCount mode) {
        // Replaces the first cached entry whose noticeTypeCode equals mode's code. If no entry
        // matches, mode is not added, and the member's list is written back unchanged.
        if (mode != null) {
            UnreadCountList unreadCountList = getUnreadCountList();
            if (unreadCountList != null && !CommonUtils.isEmpty(unreadCountList.getUnreadCountList())) {
                for (int i = 0; i < unreadCountList.getUnreadCountList().size(); i++) {
                    if (unreadCountList.getUnreadCountList().get(i) != null && mode.getNoticeTypeCode() != null && unreadCountList.getUnreadCountList().get(i).getNoticeTypeCode() != null &&
                            mode.getNoticeTypeCode().equals(unreadCountList.getUnreadCountList().get(i).getNoticeTypeCode())) {
                        unreadCountList.getUnreadCountList().set(i, mode);
                        break;
                    }
                }
            }
            // The current member's entry is written back only when getUnreadCountList found one.
            if (unreadCountList != null) {
                saveUnreadCountList(unreadCountList);
            }
        }
    }

    /**
     * 保存最新未读消息总数 缓存
     */
    public static void saveUnreadCountList(UnreadCountList unreadCountList) {
        // Keeps one UnreadCountList per member inside a single JSON value. The current member's
        // old entry is removed and the given list is appended, so entries for other members stay
        // as they were.
        String jsonStr = getString2("noticeCenterConfigAndUnreadCount", null);
        UnreadCountListCachedata unreadCacheData = null;
        List<UnreadCountList> unreadCountLists;
        unreadCountLists = new ArrayList<>();
        // Gson returns null for a null JSON string, so a missing key falls through to the else
        // branch and a new cache object is created.
        unreadCacheData = JsonUtils.getGson().fromJson(jsonStr, UnreadCountListCachedata.class);
        if (unreadCacheData != null && !CommonUtils.isEmpty(unreadCacheData.getAllGuestUnreadCountList())) {
            unreadCountLists = unreadCacheData.getAllGuestUnreadCountList();
            for (UnreadCountList item : unreadCountLists) {
                // Removing an element inside the for-each loop works only because break ends the
                // iteration right away; otherwise the iterator would throw
                // ConcurrentModificationException.
                if (item != null && UserSession.getMemberId().equals(item.getMemberId())) {
                    unreadCountLists.remove(item);
                    break;
                }
            }
        } else {
            unreadCacheData = new UnreadCountListCachedata();
        }
        // The given list is appended without setting a member id. getUnreadCountList finds it
        // again only if the caller already set the current member id on it.
        unreadCountLists.add(unreadCountList);
        unreadCacheData.setAllGuestUnreadCountList(unreadCountLists);
        putString2("noticeCenterConfigAndUnreadCount", JsonUtils.getGson().toJson(unreadCacheData));
    }

    /**
     * 获取最新未读消息总数 缓存
     */
    public static UnreadCountList getUnreadCountList() {
        // Matches members with case-sensitive equals, while the last-read methods below use
        // equalsIgnoreCase.
        String jsonStr = getString2("noticeCenterConfigAndUnreadCount", null);
        UnreadCountListCachedata unreadCacheData = JsonUtils.getGson().fromJson(jsonStr, UnreadCountListCachedata.class);
        if (unreadCacheData != null && !CommonUtils.isEmpty(unreadCacheData.getAllGuestUnreadCountList())) {
            for (UnreadCountList item : unreadCacheData.getAllGuestUnreadCountList()) {
                if (item != null && UserSession.getMemberId().equals(item.getMemberId())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 保存消息类型的最大序列号
     */
    public static void saveNoticeLastRead(String noticeTypeCode, long lastMaxNoticeSerial) {
        // Stores, per member and per notice type, the highest notice serial seen, inside one JSON
        // value under "noticeLastReadData".
        NoticeLastRead noticeLastRead = new NoticeLastRead(noticeTypeCode, lastMaxNoticeSerial);
        String jsonStr = getString2("noticeLastReadData", null);
        NoticeLastReadListCacheData noticeLastReadListCacheData = JsonUtils.getGson().fromJson(jsonStr, NoticeLastReadListCacheData.class);
        List<NoticeLastReadList> noticeLastReadLists = new ArrayList<>();
        List<NoticeLastRead> noticeLastReads = new ArrayList<>();
        boolean isExistMemberCode = false;
        if (noticeLastReadListCacheData != null && !CommonUtils.isEmpty(noticeLastReadListCacheData.getNoticeLastReadLists())) {
            noticeLastReadLists = noticeLastReadListCacheData.getNoticeLastReadLists();
            for (NoticeLastReadList item : noticeLastReadLists) {
                if (item != null && !CommonUtils.isEmpty(item.getLastReadList())) {
                    if (UserSession.getMemberId().equalsIgnoreCase(item.getMemberId())) {
                        noticeLastReads = item.getLastReadList();
                        for (NoticeLastRead last : noticeLastReads) {
                            if (last != null && last.getNoticeTypeCode() != null && last.getNoticeTypeCode().equals(noticeTypeCode)) {
                                // The stored serial never goes down. If the stored value is 50,
                                // saving 40 keeps 50 and saving 60 stores 60.
                                if (last.getLastMaxNoticeSerial() > lastMaxNoticeSerial) {
                                    noticeLastRead.setLastMaxNoticeSerial(last.getLastMaxNoticeSerial());
                                }
                                // The old entry is removed and break stops the loop at once, which
                                // keeps the for-each iterator valid.
                                noticeLastReads.remove(last);
                                break;
                            }
                        }
                        // The new or updated entry goes to the end of the member's list, so the
                        // order of types changes with each save.
                        noticeLastReads.add(noticeLastRead);
                        item.setLastReadList(noticeLastReads);
                        isExistMemberCode = true;
                    }
                }
            }
            // Runs when no stored record with a non-empty list matched the member, and adds a new
            // record holding only this type's serial.
            if (!isExistMemberCode) {
                NoticeLastReadList noticeLastReadList = new NoticeLastReadList();
                noticeLastReads.add(noticeLastRead);
                noticeLastReadList.setLastReadList(noticeLastReads);
                noticeLastReadList.setMemberId(UserSession.getMemberId());
                noticeLastReadLists.add(noticeLastReadList);
                noticeLastReadListCacheData.setNoticeLastReadLists(noticeLastReadLists);
            }
        } else {
            // With no usable cache, a fresh container is built holding one member record with one
            // entry.
            noticeLastReadListCacheData = new NoticeLastReadListCacheData();
            NoticeLastReadList noticeLastReadList = new NoticeLastReadList();
            noticeLastReads.add(noticeLastRead);
            noticeLastReadList.setLastReadList(noticeLastReads);
            noticeLastReadList.setMemberId(UserSession.getMemberId());
            noticeLastReadLists.add(noticeLastReadList);
            noticeLastReadListCacheData.setNoticeLastReadLists(noticeLastReadLists);
        }
        putString2("noticeLastReadData", JsonUtils.getGson().toJson(noticeLastReadListCacheData));
    }

    /**
     * 获取消息类型的最大序列号
     */
    public static NoticeLastReadList getNoticeLastReadList() {
        // Returns the first record whose member id matches the current member, ignoring case, or
        // null when there is no cache or no match.
        String jsonStr = getString2("noticeLastReadData", null);
        NoticeLastReadListCacheData noticeLastReadListCacheData = JsonUtils.getGson().fromJson(jsonStr, NoticeLastReadListCacheData.class);
        if (noticeLastReadListCacheData != null && !CommonUtils.isEmpty(noticeLastReadListCacheData.getNoticeLastReadLists())) {
            for (NoticeLastReadList item : noticeLastReadListCacheData.getNoticeLastReadLists()) {
                if (item != null && UserSession.getMemberId().equalsIgnoreCase(item.getMemberId())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 保存指纹开关
     */
    public static void saveFingerprintLockOpen(boolean isOpen) {

        // Fingerprint and visitor-lock settings share one JSON value under
        // "fingerPrintAndGuesterLockInfo", with one PasswordSettingInfo per member id. An existing
        // entry is updated in place and saved at once.
        String jsonStr = getString2("fingerPrintAndGuesterLockInfo", null);
        PasswordSettingInfos passwordSettingInfos = null;
        if (!CommonUtils.isEmpty(jsonStr)) {
            passwordSettingInfos = JsonUtils.getGson().fromJson(jsonStr, PasswordSettingInfos.class);
            if (passwordSettingInfos != null && !CommonUtils.isEmpty(passwordSettingInfos.getPasswordSettingInfos())) {
                for (PasswordSettingInfo item : passwordSettingInfos.getPasswordSettingInfos()) {
                    if (item != null && item.getMenberId() != null && item.getMenberId().equals(UserSession.getMemberId())) {
                        item.setFingerprintLockOpen(isOpen);
                        putString2("fingerPrintAndGuesterLockInfo", JsonUtils.getGson().toJson(passwordSettingInfos));
                        return;
                    }
                }
            }
        }
        // If parsing gave no container or an empty list, a new single-entry container replaces the
        // stored value. Otherwise a new entry for this member is appended to the existing list.
        if (passwordSettingInfos == null || CommonUtils.isEmpty(passwordSettingInfos.getPasswordSettingInfos())) {
            createFingerprintLockInfo(isOpen);
        } else {
            PasswordSettingInfo info = new PasswordSettingInfo();
            info.setMenberId(UserSession.getMemberId());
            info.setFingerprintLockOpen(isOpen);
            passwordSettingInfos.getPasswordSettingInfos().add(info);
            putString2("fingerPrintAndGuesterLockInfo", JsonUtils.getGson().toJson(passwordSettingInfos));
        }
    }

    /**
     * Builds a container with only the current member's entry and overwrites the whole stored
     * value, so it is used only when no entries were parsed.
     */
    private static void createFingerprintLockInfo(boolean isOpen) {
        PasswordSettingInfos passwordSettingInfos = new PasswordSettingInfos();
        List<PasswordSettingInfo> list = new ArrayList<>();
        PasswordSettingInfo info = new PasswordSettingInfo();
        info.setMenberId(UserSession.getMemberId());
        info.setFingerprintLockOpen(isOpen);
        list.add(info);
        passwordSettingInfos.setPasswordSettingInfos(list);
        putString2("fingerPrintAndGuesterLockInfo", JsonUtils.getGson().toJson(passwordSettingInfos));
    }

    /**
     * 保存访客密码设置开关
     */
    public static void saveGuesterPassword(String guesterPassword) {

        // Whether the visitor lock is on is derived from the password itself: an empty or null
        // password means the lock is off.
        boolean isOpen = false;
        if (!CommonUtils.isEmpty(guesterPassword)) {
            isOpen = true;
        }
        String jsonStr = getString2("fingerPrintAndGuesterLockInfo", null);
        PasswordSettingInfos passwordSettingInfos = null;
        if (!CommonUtils.isEmpty(jsonStr)) {
            passwordSettingInfos = JsonUtils.getGson().fromJson(jsonStr, PasswordSettingInfos.class);

            if (passwordSettingInfos != null && !CommonUtils.isEmpty(passwordSettingInfos.getPasswordSettingInfos())) {
                for (PasswordSettingInfo item : passwordSettingInfos.getPasswordSettingInfos()) {
                    if (item != null && item.getMenberId() != null && item.getMenberId().equals(UserSession.getMemberId())) {
                        item.setGuesterLockOpen(isOpen);
                        // The password is stored exactly as given, even when empty, next to the
                        // derived open flag.
                        item.setGuesterPassword(guesterPassword);
                        putString2("fingerPrintAndGuesterLockInfo", JsonUtils.getGson().toJson(passwordSettingInfos));
                        return;
                    }
                }
            }
        }
        if (passwordSettingInfos == null || CommonUtils.isEmpty(passwordSettingInfos.getPasswordSettingInfos())) {
            createGuesterLockInfo(guesterPassword, isOpen);
        } else {
            PasswordSettingInfo info = new PasswordSettingInfo();
            info.setMenberId(UserSession.getMemberId());
            info.setGuesterLockOpen(isOpen);
            info.setGuesterPassword(guesterPassword);
            passwordSettingInfos.getPasswordSettingInfos().add(info);
            putString2("fingerPrintAndGuesterLockInfo", JsonUtils.getGson().toJson(passwordSettingInfos));
        }
    }

    private static void createGuesterLockInfo(String guesterPassword, boolean isOpen) {
        PasswordSettingInfos passwordSettingInfos = new PasswordSettingInfos();
        List<PasswordSettingInfo> list = new ArrayList<>();
        PasswordSettingInfo info = new PasswordSettingInfo();
        info.setMenberId(UserSession.getMemberId());
        info.setGuesterLockOpen(isOpen);
        info.setGuesterPassword(guesterPassword);
        list.add(info);
        passwordSettingInfos.setPasswordSettingInfos(list);
        putString2("fingerPrintAndGuesterLockInfo", JsonUtils.getGson().toJson(passwordSettingInfos));
    }

    /**
     * 获取访客密码
     */
    public static String getGuesterPassword() {
        // Returns null when nothing is stored or no entry matches the current member id, which is
        // case-sensitive here.
        String jsonStr = getString2("fingerPrintAndGuesterLockInfo", null);
        PasswordSettingInfos passwordSettingInfos = null;
        if (!CommonUtils.isEmpty(jsonStr)) {
            passwordSettingInfos = JsonUtils.getGson().fromJson(jsonStr, PasswordSettingInfos.class);
            if (passwordSettingInfos != null && !CommonUtils.isEmpty(passwordSettingInfos.getPasswordSettingInfos())) {
                for (PasswordSettingInfo item : passwordSettingInfos.getPasswordSettingInfos()) {
                    if (item != null && item.getMenberId() != null && item.getMenberId().equals(UserSession.getMemberId())) {
                        return item.getGuesterPassword();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取指纹开关
     */
    public static boolean isFingerprintLockOpen() {
        // Defaults to false when there is no stored value, no matching member or an empty list.
        String jsonStr = getString2("fingerPrintAndGuesterLockInfo", null);
        PasswordSettingInfos passwordSettingInfos = null;
        if (!CommonUtils.isEmpty(jsonStr)) {
            passwordSettingInfos = JsonUtils.getGson().fromJson(jsonStr, PasswordSettingInfos.class);
            if (passwordSettingInfos != null && !CommonUtils.isEmpty(passwordSettingInfos.getPasswordSettingInfos())) {
                for (PasswordSettingInfo item : passwordSettingInfos.getPasswordSettingInfos()) {
                    if (item != null && item.getMenberId() != null && item.getMenberId().equals(UserSession.getMemberId())) {
                        return item.isFingerprintLockOpen();
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断推广Id是否在首页已删除的推广Id列表中
     */
    public static boolean isPromotionDeleted(String promotionID) {

        // An empty id is never treated as deleted, so such promotions are kept.
        if (CommonUtils.isEmpty(promotionID)) {
            return false;
        }
        // The stored id list is read and parsed again on every call, so saveFrontPageInfo parses
        // it once per promotion.
        String jsonStr = getString2("readedDeletePromotionId", null);
        DeletedPromotionIds readedDeletePromotionIds = null;
        if (!CommonUtils.isEmpty(jsonStr)) {
            readedDeletePromotionIds = JsonUtils.getGson().fromJson(jsonStr, DeletedPromotionIds.class);
            if (readedDeletePromotionIds != null && !CommonUtils.isEmpty(readedDeletePromotionIds.getReadedPromotionIds())) {
                for (String item : readedDeletePromotionIds.getReadedPromotionIds()) {
                    if (promotionID.equals(item)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Drops promotions whose ids are in the deleted-id list, then stores the page info as JSON
     * under "FrontPageInfo".
     */
    public static void saveFrontPageInfo(FrontPageInfo frontPageInfo) {
        if (frontPageInfo != null && !CommonUtils.isEmpty(frontPageInfo.FrontPagePromotion)) {
            List<Promotions> removePromotions = new ArrayList<>();
            // removePromotions collects the promotions that are kept, not the ones removed.
            for (Promotions item : frontPageInfo.FrontPagePromotion) {
                if (isPromotionDeleted(item.promotionID)) {
                    continue;
                }
                removePromotions.add(item);
            }
            // The list is cleared and refilled in place, so the caller's FrontPageInfo also ends
            // up with the filtered promotions.
            frontPageInfo.FrontPagePromotion.clear();
            if (!CommonUtils.isEmpty(removePromotions)) {
                frontPageInfo.FrontPagePromotion.addAll(removePromotions);
            }
        }
        // Runs even when frontPageInfo is null or has no promotions, so the stored value is always
        // replaced.
        putString2("FrontPageInfo", JsonUtils.getGson().toJson(frontPageInfo));
    }

    /**
     * Keeps a comma-separated list of recently scanned hotel ids, newest first, with at most 20
     * entries and no repeats when ids are compared ignoring case.
     */
    public static void addLastScanHotelId(String hotelId) {

        if (CommonUtils.isEmpty(hotelId)) {
            return;
        }
        List<String> hotelIds = new ArrayList<>();
        hotelIds.add(0, hotelId);
        String lastHotelIds = getString2("lastScanHotelIds", "");
        if (!CommonUtils.isEmpty(lastHotelIds)) {
            String[] oldHotelIds = lastHotelIds.split(",");
            if (!CommonUtils.isEmpty(oldHotelIds)) {
                // Only the first 20 old ids are examined, and any id equal to the new one is
                // skipped, so the new id moves to the front.
                int maxCount = oldHotelIds.length > 20 ? 20 : oldHotelIds.length;
                for (int i = 0; i < maxCount; i++) {
                    if (!hotelId.equalsIgnoreCase(oldHotelIds[i])) {
                        hotelIds.add(oldHotelIds[i]);
                    }
                }
            }
        }
        // Example: with stored ids "A,B,C", adding "b" gives ["b","A","C"], which is saved as
        // "b,A,C". With 20 old ids and no match there are 21 items, so the last one is dropped.
        int count = hotelIds.size() > 20 ? 20 : hotelIds.size();
        lastHotelIds = "";
        for (int i = 0; i < count; i++) {
            lastHotelIds = lastHotelIds + hotelIds.get(i);
            if (i != count - 1) {
                lastHotelIds = lastHotelIds + ",";
            }
        }
        putString2("lastScanHotelIds", lastHotelIds);
    }

    /**
     * Rebuilds the list without any id equal to hotelId, ignoring case, and keeps the order of the
     * rest.
     */
    public static void removeLastScanHotelId(String hotelId) {
        if (CommonUtils.isEmpty(hotelId)) {
            return;
        }
        String lastHotelIds = getString2("lastScanHotelIds", "");
        String newHotelIds = null;
        if (!CommonUtils.isEmpty(lastHotelIds)) {
            String[] oldHotelIds = lastHotelIds.split(",");
            for (int i = 0; i < oldHotelIds.length; i++) {
                if (!hotelId.equalsIgnoreCase(oldHotelIds[i])) {
                    if (newHotelIds == null) {
                        newHotelIds = oldHotelIds[i];
                    } else {
                        newHotelIds = newHotelIds + "," + oldHotelIds[i];
                    }
                }
            }
        }
        // If no ids remain, newHotelIds is still null and the key is removed rather than set to
        // "".
        putString2("lastScanHotelIds", newHotelIds);
    }

    /**
     * 获取入住时间
     *
     * @param priority     为true时在凌晨房时段内另行判断缓存的入住日期
     * @param dawnRoomHour 服务器时间的偏移小时数,默认8
     * @param type         3为凌晨房
     */
    public static Date getCheckInDate(int type, String dawnRoomHour, boolean priority) {
        // Picks the check-in date. Type 3 always uses the current server date; other types prefer
        // a cached date saved today and otherwise fall back to the server date with the offset.
        Date checkInDate = null;

        int dawnRoomHours = 8;
        if (!CommonUtils.isEmpty(dawnRoomHour)) {
            try {
                // A value that is not a number is ignored, and the default of 8 hours is kept.
                dawnRoomHours = Integer.parseInt(dawnRoomHour);
            } catch (Exception e) {

            }
        }
        //凌晨钟点房，入住时间设为当前时间
        if (type == 3) {
            checkInDate = AppStateManager.getServerDate();
        } else {
            // serverDate is the fallback used throughout the non-type-3 branch.
            Date serverDate = AppStateManager.getServerDateWithOffset(dawnRoomHours);
            String todayCheckDate = null;
            String checkInData = null;
            todayCheckDate = getString2("cacheCheckInOutDate", null);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
            // The cached dates are valid only while "cacheCheckInOutDate" equals today's date from
            // the device calendar, not the server date.
            if (!CommonUtils.isEmpty(todayCheckDate) && todayCheckDate.equalsIgnoreCase(dateFormat.format(Calendar.getInstance().getTime()))) {
                checkInData = getCachedString("check_in_data", null);
                if (CommonUtils.isEmpty(checkInData)) {
                    // Returns early, so the null fallback at the end of the branch is skipped.
                    return serverDate;
                } else {
                    try {
                        // The cached string is parsed as a UTC calendar day and then converted
                        // with AppStateManager.toLocalDate.
                        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        checkInDate = AppStateManager.toLocalDate(dateFormat.parse(checkInData));
                        boolean result = true;
                        if (priority) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(serverDate);
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            // Example: with a window of 0 to 6 and a server hour of 3, the hour is
                            // inside the window. The cached date is kept if it falls on the day
                            // next to the server date, or if isDateBefore(checkInDate, serverDate)
                            // is false.
                            if (hour >= AppPreferences.getDawnRoomStartTime() && hour < AppPreferences.getDawnRoomEndTime()) {
                                if (!AppStateManager.isConsecutiveDay(checkInDate, serverDate)) {
                                    result = !AppStateManager.isDateBefore(checkInDate, serverDate);
                                }
                            } else {
                                result = AppStateManager.isDateBefore(serverDate, checkInDate);
                            }
                        } else {
                            result = AppStateManager.isDateBefore(serverDate, checkInDate);
                        }
                        // When the cached date fails the check, it is replaced with serverDate.
                        if (!result) {
                            checkInDate = serverDate;
                        }
                    } catch (ParseException e) {
                        // An unparseable cached date falls back to serverDate instead of throwing.
                        checkInDate = serverDate;
                    }
                }
            } else {
                // A stale or missing cache day clears all three cached keys by writing null, so
                // getCheckOutDate will not use old data either.
                putTertiaryString("check_in_data", null);
                putTertiaryString("check_out_data", null);
                putString2("cacheCheckInOutDate", null);
                checkInDate = serverDate;
            }
            if (checkInDate == null) {
                checkInDate = AppStateManager.getServerDate();
            }
        }
        return checkInDate;
    }

    /**
     * 获取离店时间
     *
     * @param checkInDate 入住时间
     * @param type        3为凌晨房
     */
    public static Date getCheckOutDate(Date checkInDate, int type) {
        // Works out check-out from the check-in date. Type 3 and any case with no usable cache
        // give check-in plus one calendar day; a missing check-in is first replaced with the
        // server date.
        Date checkOutDate = null;

        if (checkInDate == null) {
            checkInDate = AppStateManager.getServerDate();
        }
        // 凌晨钟点房，离店时间设为入住时间+1
        if (type == 3) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(checkInDate);
            cal.add(Calendar.DATE, 1);
            checkOutDate = cal.getTime();
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
            String todayCheckDate = null;
            String checkOutData = null;
            Date cacheCheckOutDate = null;
            todayCheckDate = getString2("cacheCheckInOutDate", null);
            // Uses the same today-only rule as getCheckInDate, based on "cacheCheckInOutDate" and
            // the device date.
            if (!CommonUtils.isEmpty(todayCheckDate) && todayCheckDate.equalsIgnoreCase(dateFormat.format(Calendar.getInstance().getTime()))) {
                checkOutData = getCachedString("check_out_data", null);
                if (CommonUtils.isEmpty(checkOutData)) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(checkInDate);
                    calendar.add(Calendar.DATE, 1);
                    checkOutDate = calendar.getTime();
                } else {
                    try {
                        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                        cacheCheckOutDate = AppStateManager.toLocalDate(dateFormat.parse(checkOutData));
                        // Example: for check-in on the 10th, a cached check-out on the 12th is
                        // kept, while a cached check-out on the 10th gives the 11th instead.
                        if (!AppStateManager.isDateBefore(checkInDate, cacheCheckOutDate)) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(checkInDate);
                            calendar.add(Calendar.DATE, 1);
                            checkOutDate = calendar.getTime();
                        } else {
                            checkOutDate = cacheCheckOutDate;
                        }
                    } catch (ParseException e) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(checkInDate);
                        calendar.add(Calendar.DATE, 1);
                        checkOutDate = calendar.getTime();
                    }
                }
            } else {
                // Clears the cached check-in, check-out and cache-day keys, just as getCheckInDate
                // does when the cache is stale.
                putTertiaryString("check_in_data", null);
                putTertiaryString("check_out_data", null);
                putString2("cacheCheckInOutDate", null);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(checkInDate);
                calendar.add(Calendar.DATE, 1);
                checkOutDate = calendar.getTime();
            }
        }
        return checkOutDate;
    }

    /**
     * 获取凌晨房开始钟点
     */
    public static int getDawnRoomStartTime() {
        // Returns 0 when there is no AppEntity instance. If both window bounds are 0, the window
        // is empty, so getCheckInDate never sees the hour as inside it.
        int dawnRoomStartTime = 0;
        if (AppEntity.GetInstance() != null) {
            dawnRoomStartTime = AppEntity.GetInstance().dawnRoomStartTime;
        }
        return dawnRoomStartTime;
    }

    /**
     * 获取凌晨房结束钟点
     */
    public static int getDawnRoomEndTime() {
        int dawnRoomEndTime = 0;
        if (AppEntity.GetInstance() != null) {
            dawnRoomEndTime = AppEntity.GetInstance().dawnRoomEndTime;
        }
        return dawnRoomEndTime;
    }

    /**
     * Example: version 5 gives "baseCityData5", and the two-argument form with true gives
     * "baseCityData5_NEW".
     */
    public static String getBaseCityDataKey(int version) {
        return getBaseCityDataKey(version, false);
    }

    public static String getBaseCityDataKey(int version, boolean isMMBase) {
        StringBuilder sb = new StringBuilder();
        sb.append("baseCityData");
        sb.append(version);
        if (isMMBase) {
            sb.append("_NEW");
        }
        return sb.toString();
    }

    public static int getVideoPlayPosition(Context cntxt, String mediaaddr) {
        // Uses a separate preferences file and the Context passed in, so it works before an
        // instance exists. The position is stored as an int keyed by the media address, with 0
        // when none is stored.
        return cntxt.getSharedPreferences("HZ_VIDEO_PALYER_PLAY_POSITION", cntxt.MODE_PRIVATE).getInt(mediaaddr, 0);
    }

    public static MemberSimpleInfo getMemberSimpleInfo() {
        // Returns null when nothing is stored or the stored string is empty.
        String gsonStr = getString2("MemberSimpleInfoData", null);
        MemberSimpleInfo simpleInfo = null;
        if (!CommonUtils.isEmpty(gsonStr))
            simpleInfo = JsonUtils.parseGson(gsonStr, MemberSimpleInfo.class);
        return simpleInfo;
    }

    /**
     * Adds memberId to the list for privacyVersion in the given map, changes that map in place and
     * saves the whole map. Nothing is saved if the map is null.
     */
    public static void saveAgreePrivacyMember(String memberId, String privacyVersion, Map<String, List<String>> agreeListMap) {
        if (agreeListMap != null) {
            List<String> memberIdList = agreeListMap.get(privacyVersion);
            if (memberIdList == null) {
                memberIdList = new ArrayList<String>();
            }
            // The id is added even if the list already has it, so duplicates can build up.
            memberIdList.add(memberId);
            agreeListMap.put(privacyVersion, memberIdList);
            // The map is written with JsonUtils.toGson and read back in getAgreePrivacyMembers
            // with a new Gson and a TypeToken for Map<String, List<String>>.
            AppPreferences.putString2("AgreePrivacyMember", JsonUtils.toGson(agreeListMap));
        }
    }

    public static Map<String, List<String>> getAgreePrivacyMembers() {
        // Returns an empty map when nothing is stored, so callers can pass the result straight to
        // saveAgreePrivacyMember.
        Map<String, List<String>> agreeListMap = new HashMap<>();
        String gsonStr = AppPreferences.getString2("AgreePrivacyMember", null);
        if (gsonStr != null) {
            Type type = new TypeToken<Map<String, List<String>>>() {
            }.getType();
            Gson gson = new Gson();
            agreeListMap = gson.fromJson(gsonStr, type);
        }
        return agreeListMap;
    }
    /**
     * Delegates to getAgreePrivacyMembers and returns the same map.
     */
    public static Map<String, List<String>> getPrivacyCache() {
        return getAgreePrivacyMembers();
    }

    /**
     * Passes versionCode as the member-id argument, so it is added to the list for privacyVersion.
     */
    public static void savePrivacyVersion(String versionCode, String privacyVersion, Map<String, List<String>> agreeListMap) {
        saveAgreePrivacyMember(versionCode, privacyVersion, agreeListMap);
    }

    /**
     * Plain delegates to the numbered accessors and use the same store and defaults.
     */
    public static String getString(String key, String defValue) {
        return getString2(key, defValue);
    }

    public static void putString(String key, String value) {
        putString2(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }

    /**
     * Delegates to addLastScanHotelId, so the same 20-entry, most-recent-first rule applies.
     */
    public static void saveHotelId(String hotelId) {
        addLastScanHotelId(hotelId);
    }

    /**
     * Returns the dawn window's start and end hours from AppEntity, or 0 when there is no
     * instance.
     */
    public static int getDawnRoomStartHour() {
        return getDawnRoomStartTime();
    }

    public static int getDawnRoomEndHour() {
        return getDawnRoomEndTime();
    }
}
