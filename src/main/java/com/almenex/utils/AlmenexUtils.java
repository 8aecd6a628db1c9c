/*
 * Static helpers grouped in one class: brand lookups mapping brand values or numbers to codes,
 * names and drawable ids; reading one named value out of a URL query, including URLs nested inside
 * it; spelling out an amount digit by digit from two word tables; view visibility and sizing;
 * string masking; session reset; context liveness checks; and SHA-256 hashing of a file into hex.
 * Apart from the static fields level and enabled, which are only stored and returned here, the
 * helpers keep no state. getHeadLogo delegates to getBrandIcon, maskString to repeatString,
 * sha256File to bytesToHex, isContextAlive to isServiceRunning, and getValueByName calls itself
 * for nested URLs.
 */
package com.almenex.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.home.entity.DataListObj;
import com.almenex.hotel.hotellistv2.notice.HotelListNoticeCache;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;
import com.gallalia.UI.fragment.My.SelectionHolder;
import com.gallalia.entity.GuestDetailInfo;
import com.gallalia.entity.GuestInfo;
import com.gallalia.entity.PermanentPerson;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlmenexUtils {
    public static boolean enabled = true;

    private static int level;

    /**
     * digitWords is indexed by one digit, 0 to 9; unitWords is indexed by a digit's position in
     * formatAmountInWords, counted from the hundredths digit upward.
     */
    private static final String[] digitWords = new String[] {"", "", "", "", "", "", "", "", "", ""};
    private static final String[] unitWords = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

    public static int getLevel() {
        return level;
    }

    public static void setLevel(int level) {
        AlmenexUtils.level = level;
    }

    // 将大写后的品牌值映射为对应编码
    public static String toBrandCode(String brand) {
        // toUpperCase is called before any check, so a null brand throws NullPointerException; the
        // first literal equal to the upper-cased text decides the code, and the final else is the
        // fallback.
        String tmpBrand = brand.toUpperCase();
        String brandCode = "";
        if("".equals(tmpBrand)) {
            brandCode = "";
        } else if("".equals(tmpBrand)) {
            brandCode = "";
        } else if("".equals(tmpBrand)) {
            brandCode = "";
        } else if("".equals(tmpBrand)) {
            brandCode = "";
        } else if("".equals(tmpBrand)) {
            brandCode = "";
        } else if("".equals(tmpBrand)) {
            brandCode = "";
        } else if("".equals(tmpBrand)) {
            brandCode = "";
        } else if("".equals(tmpBrand)) {
            brandCode = "";
        } else if("".equals(tmpBrand)) {
            brandCode = "";
        } else {
            brandCode = "";
        }
        return brandCode;
    }

    // 将大写后的品牌值映射为对应名称，空值或无匹配时返回null
    public static String toBrandName(String brand) {
        String brandName = null;
        if (!CommonUtils.isEmpty(brand)) {
            // Comparison uses the upper-cased form, so only literals that are themselves upper
            // case can ever match.
            String tmpBrand = brand.toUpperCase();
            if ("".equals(tmpBrand)) {
                brandName = "";
            } else if ("".equals(tmpBrand)) {
                brandName = "";
            } else if ("".equals(tmpBrand)) {
                brandName = "";
            } else if ("".equals(tmpBrand)) {
                brandName = "";
            }
        }
        return brandName;
    }

    public static String getDefaultCode() {
        return "00";
    }

    /**
     * 从请求参数中解析参数名对应的值
     * 
     * @param params
     *            String：参数值，形式：a1=n1&a2=n2& ... &a3=n3
     * @param pName
     *            String：参数名，例如：type
     * @return String：参数名对应的值
     */
    public static String getValueByName(String params, String pName) {
        String name = null;

        AppLogger.logError("Utils", "getValueByName: url = " + params + ",key = " + pName);

        if (!CommonUtils.isEmpty(params) && !CommonUtils.isEmpty(pName)) {
            String url = "";
            // Only the text after the first '?' is searched; with no '?' at all idx is -1 and the
            // method returns null rather than the no-match result.
            int idx = params.indexOf("?");
            if (idx >= 0 && idx < params.length()) {
                url = params.substring(idx + 1);
                String[] strs = url.split("\\&"); // 可能是转义字符，也可能是正则表达式的默认符号
                for (String str : strs) {
                    // The prefix test is a cheap filter: for pName "type" a piece such as typeId=3
                    // passes it but is rejected by the exact key comparison below.
                    if (str.toLowerCase().startsWith(pName.toLowerCase())) {
                        // Splitting on '=' and rejoining every part after the first keeps values
                        // that contain '=' themselves, e.g. next=a=b gives the parts next, a, b
                        // and the value a=b.
                        String[] temps = str.split("=");

                        // A piece without '=', such as a bare name, yields one part and is
                        // skipped.
                        if (temps != null && temps.length >= 2) {

                            String key = temps[0];
                            if (pName.toLowerCase().equals(key.toLowerCase())) {
                                name = "";

                                for (int i = 1; i < temps.length; ++i) {
                                    name += temps[i];
                                    if (i < temps.length - 1) {
                                        name += "=";
                                    }
                                }

                                AppLogger.logError("Utils", "getValueByName: value = " + name);

                                // url解码
                                try {
                                    // UTF-8 decoding turns %20 and '+' into spaces; a malformed
                                    // escape such as %zz raises IllegalArgumentException, and the
                                    // raw joined value is returned instead.
                                    return URLDecoder.decode(name, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    return name;
                                } catch (IllegalArgumentException e) {
                                    return name;
                                }
                            }

                        }

                    } else if (str.indexOf("?") >= 0) {

                        // 递归查询
                        String bValue = getValueByName(str, pName);
                        if (!CommonUtils.isEmpty(bValue)) {
                            // 递归结果已完成url解码
                            return bValue;
                        }

                    }
                }

                AppLogger.logError("Utils", "getValueByName: value = ");

                if (!CommonUtils.isEmpty(name)) {
                    // url解码
                    try {
                        name = URLDecoder.decode(name, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        name = "";
                    }
                } else {
                    name = "";
                }
            }
        }

        return name;
    }

    /**
     * 判断品牌是否为精选
     * @param brandCode String
     * @return boolean
     */
    public static boolean isJingxuanCode(String brandCode) {
        // Null or empty input is rejected before the literal comparison below.
        if (CommonUtils.isEmpty(brandCode)) {
            return false;
        }
        // True for "8" exactly or, ignoring case, for the one other literal.
        if("".equalsIgnoreCase(brandCode) || "8".equals(brandCode)) {
            return true;
        }
        return false;
    }

    // 判断是否是精选品牌
    public static boolean isJingxuanBrand(int brand) {
        if (brand == 8) {
            return true;
        }
        return false;
    }

    public static int getBrandLogo(int brand, boolean isNoPic) {
        // map_accor is the starting value, so cases that only break (507 to 512, 515 to 517, 521)
        // keep it, as does any unlisted brand when isNoPic is true; e.g. (999, false) gives
        // style_ico_def, (999, true) and (509, false) give map_accor.
        int id = R.drawable.map_accor;
        switch (brand) {
            case 2: {
                id = R.drawable.logoquanji;
                break;
            }
            case 3:
            case 320: {
                id = R.drawable.logoxingcheng;
                break;
            }
            case 4:
            case 420: {
                id = R.drawable.logohanting;
                break;
            }
            case 5:
            case 540: {
                id = R.drawable.logohaiyou;
                break;
            }
            case 6: {
                id = R.drawable.logomanxing;
                break;
            }
            case 7:
            case 720: {
                id = R.drawable.logoyilai;
                break;
            }
            case 1: {
                id = R.drawable.logoxiyue;
                break;
            }
            case 9:
            case 920:
            case 501:
            case 513: {
                id = R.drawable.logoybs;
                break;
            }
            case 514: {
                id = R.drawable.logoybs_sp;
                break;
            }
            case 8: {
                id = R.drawable.logojingxuan;
                break;
            }
            case 500:
            case 10: {
                id = R.drawable.logo_map_meiju;
                break;
            }
            case 13:
                id = R.drawable.logo_map_citygo;
                break;
            case 14:
            case 16: {
                id = R.drawable.logo_map_juzi;
                break;
            }
            case 18: {
                id = R.drawable.logo_map_htyj;
                break;
            }
            case 27:
                id = R.drawable.logo_map_huajiantang;
                break;
            case 80:
            case 81:
                id = R.drawable.logo_map_chengjia;
                break;
            case 502:
                id = R.drawable.logo_mapnovotel;
                break;
            case 503:
                id = R.drawable.logo_map_pullman;
                break;
            case 518:
            case 519:
            case 504:
                id = R.drawable.logo_map_sofitel;
                break;
            case 520:
            case 505:
                id = R.drawable.logo_map_mgallery;
                break;
            case 506:
                id = R.drawable.logo_map_meijue;
                break;
            case 507:
            case 508:
            case 509:
            case 510:
            case 511:
            case 512:
            case 515:
            case 516:
            case 517:
            case 521:
                break;
            default:
                if (!isNoPic) {
                    id = R.drawable.style_ico_def;
                }
        }
        return id;
    }

    public static int getHeadLogo(int brand) {
        // Brand 13 has its own head drawable; every other brand goes through getBrandIcon with
        // isNoPic false, so unlisted brands get icon_map_almenex.
        if (brand == 13) {
            return R.drawable.ic_head_citigo;
        } else {
            return getBrandIcon(brand, false);
        }
    }

    public static int getBrandIcon(int brand, boolean isNoPic) {
        // Same fallback scheme as getBrandLogo, starting from icon_map_accor; note that 518 and
        // 519 keep this default here, while getBrandLogo maps them to the sofitel logo.
        int id = R.drawable.icon_map_accor;
        switch (brand) {
            case 2: {
                id = R.drawable.icon_mhtrip_brand_quanji;
                break;
            }
            case 3:
            case 320: {
                id = R.drawable.icon_mhtrip_brand_xc;
                break;
            }
            case 4:
            case 420: {
                id = R.drawable.icon_mhtrip_brand_ht;
                break;
            }
            case 5:
            case 540: {
                id = R.drawable.icon_mhtrip_brand_hi;
                break;
            }
            case 6: {
                id = R.drawable.icon_mhtrip_brand_mx;
                break;
            }
            case 7:
            case 720: {
                id = R.drawable.icon_mhtrip_brand_yilai;
                break;
            }
            case 1: {
                id = R.drawable.icon_mhtrip_brand_xiyue;
                break;
            }
            case 9:
            case 920:
            case 501:
            case 513:
                id = R.drawable.icon_mhtrip_brand_ibis;
                break;
            case 514:
                id = R.drawable.icon_mhtrip_brand_ibis_sp;
                break;
            case 500:
            case 10: {
                id = R.drawable.icon_mhtrip_brand_meiju;
                break;
            }
            case 13: {
                id = R.drawable.icon_mhtrip_brand_cotigo;
                break;
            }
            case 14:
            case 16: {
                id = R.drawable.icon_mhtrip_brand_juzi;
                break;
            }
            case 18: {
                id = R.drawable.icon_mhtrip_brand_htyj;
                break;
            }
            case 80:
            case 81:
                id = R.drawable.icon_mhtrip_brand_chengjia;
                break;
            case 502:
                id = R.drawable.icon_mhtrip_brand_novotel;
                break;
            case 503:
                id = R.drawable.icon_mhtrip_brand_pullman;
                break;
            case 520:
            case 505:
            case 504:
            case 507:
            case 508:
            case 509:
            case 510:
            case 511:
            case 512:
            case 515:
            case 516:
            case 517:
            case 518:
            case 519:
            case 521:
                break;
            case 506:
                id = R.drawable.icon_mhtrip_brand_meijue;
                break;
            default:
                if (!isNoPic) {
                    id = R.drawable.icon_map_almenex;
                }
        }
        return id;
    }

    public static boolean isCitigo(String brand) {
        if (StringUtils.isBlank(brand)) {
            return false;
        }
        // "13" is compared untrimmed while the name is trimmed and lower-cased: " CitiGo " is true
        // but " 13" is false.
        if ("13".equals(brand) || "citigo".equals(brand.trim().toLowerCase())) {
            return true;
        }
        return false;
    }

    public static boolean isUnsupported() {
        return false;
    }

    /**
     * 将金额按位拼接数字和单位，转换为文字形式.
     * @param fcurrencyDigits 要转换的金额
     * @return 转换后的字符串，金额为0时返回空串
     */
    public static String formatAmountInWords(float fcurrencyDigits) {

        // new BigDecimal(float) takes the exact binary value, e.g. 0.1f is slightly above 0.1; the
        // half-up rounding to whole hundredths below removes that tail.
        BigDecimal bigDecimal = new BigDecimal(fcurrencyDigits);

        StringBuffer sb_result = new StringBuffer();

        int sinum = bigDecimal.signum();

        if (sinum == 0) {
            return "";
        }

        // number is the absolute amount in hundredths, e.g. -12.5f gives 1250; the sign is kept
        // separately in sinum.
        long number = bigDecimal.movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).abs().longValue();

        long scale = number % 100;
        int numUnit = 0;
        int numIndex = 0;
        // 判断小数部分是否为0
        boolean getZero = false;
        // Trailing zero decimals are dropped before the loop and numIndex starts at the matching
        // position: 12f gives 1200, scale 0, numIndex 2, number 12; 12.5f gives 1250, scale 50,
        // numIndex 1, number 125.
        if (!(scale > 0)) {
            numIndex = 2;
            number /= 100;
            getZero = true;
        }
        if ((scale > 0) && !(scale % 10 > 0)) {
            numIndex = 1;
            number /= 10;
            getZero = true;
        }

        // zeroSize counts consecutive zero digits directly below the current one.
        int zeroSize = 0;

        while (true) {
            if (number <= 0) {
                break;
            }
            // 每次获取 到最后一个数
            numUnit = (int) (number % 10);

            if (numUnit > 0) {
                // With zeros at positions 6 to 8, position 6 gets no unit because number % 1000 is
                // 0 there, so unitWords[6] is inserted when the nonzero digit at 9 is reached;
                // positions 10 to 12 and 13 work the same way.
                if ((numIndex == 9) && (zeroSize >= 3)) {
                    sb_result.insert(0, unitWords[6]);
                }
                if ((numIndex == 13) && (zeroSize >= 3)) {
                    sb_result.insert(0, unitWords[10]);
                }

                // 拼接 单位
                sb_result.insert(0, unitWords[numIndex]);

                // 拼接 数字
                sb_result.insert(0, digitWords[numUnit]);

                getZero = false; // 表示 不含 有0
                zeroSize = 0; // 连续 为0 的个数

            } else {
                ++zeroSize;

                // A zero's word is inserted only when the digit below was nonzero, so a run of
                // zeros yields one word; getZero starts true after dropped decimals, so 10f
                // (number 10, numIndex 2) adds no word for its units zero.
                if (!getZero) {
                    // 拼接数字
                    sb_result.insert(0, digitWords[numUnit]);
                }
                // Position 2 always gets its unit, because number is positive inside the loop;
                // positions 6, 10 and 14 get theirs only when that digit or one of the next two
                // above it is nonzero, tested by number % 1000.
                if (numIndex == 2) {
                    if (number > 0) {
                        // 拼接 单位
                        sb_result.insert(0, unitWords[numIndex]);
                    }
                } else if (((numIndex - 2) % 4 == 0) && ((number % 1000) > 0)) {
                    // 拼接 单位
                    sb_result.insert(0, unitWords[numIndex]);
                }

                getZero = true;
            }
            number /= 10;
            ++numIndex;
        }

        // 如果是负数，则插入前缀
        if (sinum == -1) {
            sb_result.insert(0, "");
        }

        // 如果小数部分为0，则追加后缀
        if (scale <= 0) {
            sb_result.append("");
        }

        return sb_result.toString();
    }

    public static void showView(View view) {
        // Only GONE is switched; an INVISIBLE view stays invisible.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View view) {
        // Only VISIBLE is switched; an INVISIBLE view is left as it is.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    public static String getMemberPrefix() {
        String prefix = "";
        GuestInfo gust = GuestInfo.GetInstance();
        // Without a guest or with a blank MemberID the prefix stays empty, so keys built from it
        // are shared by all users.
        if (gust != null && !CommonUtils.isBlank(gust.MemberID)) {
            prefix = gust.MemberID + "_";
        }
        return prefix;
    }

    // 修改View高度、背景颜色
    public static void setViewHeightAndColor(View view, boolean hasImage, int fHeight, int hHeight, int fBg, int hBg) {
        // A null view or a view without layout params is left unchanged.
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        if (hasImage) {
            params.height = hHeight;
            view.setBackgroundColor(hBg);
        } else {
            params.height = fHeight;
            view.setBackgroundColor(fBg);
        }
        // Setting the params again makes the view apply the new height on its next layout pass.
        view.setLayoutParams(params);
    }

    /**
     * 高亮显示匹配单词
     * @param color int
     * @return Spannable
     */
    public static SpannableString highlightMatches(int color, SpannableString value,
            List<String> matches) {
        // A null value yields a fresh empty SpannableString; otherwise the passed object is
        // changed in place and returned.
        if (value == null) {
            value = new SpannableString("");
            return value;
        }
        if (CommonUtils.isEmpty(matches)) {
            return value;
        }

        // 关键字高亮显示
        for (int m = 0; m < matches.size(); m++) {
            // Pattern.quote makes each match literal, so "c++" matches that text rather than a
            // regex; every occurrence gets its own span, and spans of overlapping matches stack.
            Pattern p = Pattern.compile(Pattern.quote(matches.get(m)));
            Matcher mh = p.matcher(value);
            while (mh.find()) {
                int start = mh.start();
                int end = mh.end();
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                value.setSpan(span, start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return value;
    }

    public static boolean isInteger(String key) {
        try {
            // parseInt alone decides: "12" is true, while null, "1.5" and "3000000000" (beyond int
            // range) are false and also logged.
            Integer.parseInt(key);
            return true;
        } catch (NumberFormatException e) {
            AppLogger.logError("", "" + key + "\"\u4e0d\u662f\u6570\u5b57/\u6574\u6570...");
            return false;
        }
    }

    /**
     * 按代码取对应名称
     * 
     * @param code String
     * @return
     */
    public static String toRegionName(String code) {
        String name = "";
        // Literals are compared case-insensitively in order, so the first equal one picks the
        // name; a null code matches none, since equalsIgnoreCase(null) is false, and reaches the
        // final else.
        if("".equalsIgnoreCase(code)) {
            name = "";
        } else if("".equalsIgnoreCase(code)) {
            name = "";
        } else if("".equalsIgnoreCase(code)) {
            name = "";
        } else if("".equalsIgnoreCase(code)) {
            name = "";
        } else if("".equalsIgnoreCase(code)) {
            name = "";
        } else {
            name = "";
        }
        return name;
    }

    /**
     * 按名称取对应代码
     * 
     * @param namecode String
     * @return
     */
    public static String toRegionCode(String namecode) {
        String code = "";
        // Same ordered, case-insensitive comparison as toRegionName, mapping in the other
        // direction, with a null name reaching the final else.
        if("".equalsIgnoreCase(namecode)) {
            code = "";
        } else if("".equalsIgnoreCase(namecode)) {
            code = "";
        } else if("".equalsIgnoreCase(namecode)) {
            code = "";
        } else if("".equalsIgnoreCase(namecode)) {
            code = "";
        } else if("".equalsIgnoreCase(namecode)) {
            code = "";
        } else {
            code = "";
        }
        return code;
    }

    /**
     * 清空Session
     */
    public static void clearSession() {
        // Guest and guest detail each lose both their saved cache and their in-memory instance,
        // then the permanent person, display session data and three preference entries are
        // cleared.
        GuestInfo.SaveCache(null);
        GuestInfo.setInstance(null);
        GuestDetailInfo.SaveCache(null);
        GuestDetailInfo.setInstance(null);
        SelectionHolder.setPermanentPerson((PermanentPerson) null);
        DisplayUtils.clearSessionData(MyApplication.getInstance().getApplicationContext());
        AppPreferences.putString2("helloAlmenexCookie", null);
        AppPreferences.putString2("SessionId", null);
        AppPreferences.putString2(HotelListNoticeCache.cacheKey, null);
    }

    /**
     * 判断上下文是否还活着
     * @param context
     * @return
     */
    public static boolean isContextAlive(Context context) {
        // A null context, or any Context that is not an Activity, Service or Application, counts
        // as not alive.
        boolean isAlive = false;
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                isAlive = !activity.isFinishing();
            } else if (context instanceof Service) {
                Service service = (Service) context;
                // A Service is alive only while a running service with its exact runtime class
                // name is listed.
                isAlive = isServiceRunning(context, service.getClass().getName());
            } else if (context instanceof Application) {
                isAlive = true;
            }
        }
        return isAlive;
    }

    /**
     * 判断Service是否活着
     * @param context
     * @param className
     * @return
     */
    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager amgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; an empty list returns false before the
        // loop.
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = amgr.getRunningServices(Integer.MAX_VALUE);
        if (runningServiceInfos.size() <= 0) {
            return isRunning;
        }
        for (int i = 0; i < runningServiceInfos.size(); i++) {
            if (runningServiceInfos.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * 是否是特殊代码
     * @param code
     * @return
     */
    public static boolean isSpecialCode(String code) {
        // True for exactly three literals compared case-insensitively; a null code is false.
        if("".equalsIgnoreCase(code)
                || "".equalsIgnoreCase(code)
                || "".equalsIgnoreCase(code)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 隐藏掉敏感信息字符串
     * @param type 掩码方式：1、2、4、5，其他值保留首尾各一位
     * @param value
     * @return
     */
    public static String maskString(int type, String value) {
        // Null, or fewer than two characters after trimming, is returned unchanged; otherwise the
        // trimmed value is masked.
        if (value == null || value.trim().length() < 2) {
            return value;
        }
        value = value.trim();
        boolean flag = true;
        int step = 4;
        switch (type) {
            case 1:
                // length - step + 3 is length - 1, so all but the last character become stars,
                // e.g. "abcd" gives "***d".
                value = repeatString(value.length() - step + 3, "*") + value.substring(value.length() - step + 3);
                flag = false;
                break;
            case 2:
                // Keeps the first three characters, stars the next four and keeps the rest:
                // "13812345678" gives "138****5678", "1234567" gives "123****".
                if (value.length() > 6) {
                    value = value.substring(0,3) + 
                            repeatString(4, "*") + 
                            ((value.length() > 7) ? 
                                    value.substring(7) : "");
                    flag = false;
                }
                break;
            case 4:
                // Keeps the first character, stars the next four and keeps the rest: "abcdef"
                // gives "a****f".
                if (value.length() > step) {
                    value = value.substring(0, 1) + 
                            repeatString(step, "*") + 
                            ((value.length() > step + 1) ?
                                    value.substring(step + 1) : "");
                    flag = false;
                }
                break;
            case 5:
                if (value.length() > step) {
                    // Stars all but the last four characters: "abcdef" gives "**cdef".
                    value = repeatString(value.length() - step, "*") + value.substring(value.length() - step);
                    flag = false;
                }
                break;
            default:
                break;
        }
        // Applies to every other type and to types 2, 4 and 5 when their length checks fail, e.g.
        // type 2 with "abcde" gives "a***e"; a two-character value is returned as it is, because
        // zero stars are added.
        if (flag) {
            value = value.substring(0, 1) + repeatString(value.length() - 2, "*") + value.substring(value.length() - 1);
        }
        return value;
    }
    
    /**
     * 
     * 字符串重复N次
     * @param len
     * @param str
     * @return
     */
    public static String repeatString(int len, String str) {
        // A negative len also yields an empty result, because the loop never runs.
        if (len == 0) {
            return "";
        }
        StringBuilder strb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            strb.append(str);
        }
        return strb.toString();
    }
    
    /**
     * 判断是否启用代理
     * @return
     */
    public static boolean isProxyEnabled() {
        String phost = System.getProperty("http.proxyHost");
        String pport = System.getProperty("http.proxyPort");
        String port = pport == null ? "-1" : pport;
        // A missing port counts as "-1", so this returns true only when both http.proxyHost is
        // non-empty and http.proxyPort holds a value other than -1.
        int portNum = Integer.parseInt(port);
        return (!CommonUtils.isEmpty(phost) && portNum != -1);
    }

    /**
     * 返回默认的DataListObj
     * @return
     */
    public static DataListObj newDataListObj() {
        DataListObj dataListObj = new DataListObj();
        // Presets the two bubble color fields on a new DataListObj.
        dataListObj.BubbleBackColor = "";
        dataListObj.BubbleTextColor = "";
        return dataListObj;
    }


    /**
     * 获取SHA256
     * @param file File
     * @return String
     */
    public static String sha256File(File file) {
        String sha256Code = null;
        // Returns null when the file is not a regular file or when any exception occurs, in which
        // case the stack trace is printed.
        if (file.isFile()) {
            byte[] buffer = new byte[1024];
            int numRead = 0;
            MessageDigest digest = null;

            try {
                digest = MessageDigest.getInstance("SHA256");
                FileInputStream fis = new FileInputStream(file);
                try {
                    // Reads in 1024-byte chunks and feeds only the bytes actually read; the
                    // finally block closes the stream even when a read fails.
                    while ((numRead = fis.read(buffer, 0, 1024)) != -1) {
                        digest.update(buffer, 0, numRead);
                    }
                } finally {
                    fis.close();
                }

                sha256Code = bytesToHex(digest.digest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sha256Code;
    }

    public static String bytesToHex(byte[] buffer) {
        StringBuilder strb = new StringBuilder("");
        if (buffer != null && buffer.length > 0) {
            for (int i = 0; i < buffer.length; i++) {
                // 0xFF & widens the signed byte to 0 to 255, and single-digit hex is padded with
                // '0', so byte 10 gives "0a" and -1 gives "ff"; output is lower case, two
                // characters per byte, and null or empty input returns null.
                String s = Integer.toHexString(0xFF & buffer[i]);
                if (s.length() < 2) {
                    strb.append(0);
                }
                strb.append(s);
            }
            return strb.toString();
        } else {
            return null;
        }
    }
}
