/*
 * Static helpers for the flight screens that parse and format "yyyy-MM-dd HH:mm:ss" or
 * slash-separated date strings, label days relative to the device or server date, pick airline
 * logos by name or code, rank seat classes, build signed auth parameters, swap fragments and match
 * city names against a city list. Duration and day-label methods parse through parseDate and cut
 * times off with truncateToDay, while splitDate feeds the month-day formatters. getCraftSizeLabel
 * reads the shared craftTypeJson cache, so it can only classify aircraft after loadCraftTypes has
 * filled that cache. Every method builds its own SimpleDateFormat, so no formatter instance is
 * shared between calls.
 */
package com.almenex.traval;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.almenex.common.AppStateManager;
import com.almenex.traval.entity.FlightBase_CityAirport;
import com.gallalia.Common.Rc4Cipher;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;
import com.gallalia.entity.City;
import com.gallalia.entity.GuestInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightUtils {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday and index 6 is Saturday.
	 */
	public static final String[] weekNames = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	/**
	 * Labels for a day offset of 0, 1 and 2 from the reference day, read by getRelativeDayLabel
	 * and getDayLabelFromServer.
	 */
	public static final String[] dayNames = { "今天", "明天", "后天" };
	/**
	 * Shared cache filled by loadCraftTypes and read by getCraftSizeLabel; it stays null until a
	 * load succeeds.
	 */
	public static JSONObject craftTypeJson = null;// 机型JSON
	/**
	 * Held by loadCraftTypes while it reads and parses the asset.
	 */
	public static final Object cacheLock = new Object();

	/**
	 * getAirlineLogo refers to these entries by position, so inserting or reordering entries
	 * changes which logo each branch returns; entries 37 and 38 are checked together with entries
	 * 23 and 26.
	 */
	public static final String[] airlineCNames = { "奥凯", "北部湾", "成都", "春秋", "东海", "东航", "东星", "福州", "桂林", "国航", "海航",
			"河北", "红土", "华夏", "吉祥", "昆明", "鲲鹏", "联航", "南航", "青岛", "瑞丽", "厦航", "山东", "上海", "深航", "首都(金鹿)", "四川", "天津",
			"乌鲁木齐", "西部", "西藏", "祥鹏", "新华", "幸福", "英安", "长安", "长龙", "上航","川航"};
	public static final String[] airlineCodes = { "CZ", "MU", "HU", "3U", "MF", "FM", "ZH", "CN", "GS", "PN", "8L", "9C",
			"TV", "JR", "KY", "G5", "HO", "OK", "KN", "3U", "GX", "DZ", "8C", "GT", "NS", "A6", "VD", "QW", "DR", "SC",
			"JD", "URC", "YI", "2Z", "GJ" };

	/**
	 * 取得月、日、星期、年
	 * 
	 * @param date
	 * @return [月,日,星期,年]
	 */
	public static final String[] splitDate(Date date) {
		// A null date falls back to the current time, so the array is always filled;
		// formatMonthDay and formatFullDate rely on this.
		if (date == null)
			date = new Date();

		SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
		SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
		SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
		String day = dayFormat.format(date);
		String month = monthFormat.format(date);
		String year = yearFormat.format(date);
		// Order is month, day, weekday, year, and callers read arr[0] and arr[1] as month and day.
		return new String[] { month, day, FlightUtils.getDefaultWeekdayName(date), year };
	}

	public static final String getWeekdayName(Date date, String[] names) {
		Calendar calendar = Calendar.getInstance();// 获得一个日历
		calendar.setTime(date);// 设置给定的日期

		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so n lands in 0..6 and is a valid
		// index into a seven-entry table.
		int n = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (n < 0)
			n = 0;
		// A caller table is used only when it has exactly seven entries; null or any other length
		// falls back to weekNames.
		if (names != null && names.length == 7) {
			return names[n];
		}
		return weekNames[n];
	}

	/**
	 * 取得星期几的名称
	 * 
	 * @param date
	 * @return
	 */
	public static final String getDefaultWeekdayName(Date date) {
		return getWeekdayName(date, null);
	}

	/**
	 * 给定的Date格式化成YYYY-MM-DD
	 * 
	 * @param date
	 * @return
	 */
	public static final String formatDate(Date date) {
		if (date == null)
			date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * logo图标
	 * 
	 * @param name
	 * @return
	 */
	public static int getAirlineLogo(String name) {
		// Default icon, returned for empty names and for names that contain no known entry.
		int i = R.drawable.icon_mhtrip_flight;
		if (StringUtils.isEmptyText(name))
			return i;
		// Branches are tested top to bottom with substring checks, so when a name contains two
		// entries, the earlier branch decides the logo.
		if (name.contains(airlineCNames[0])) {
			i = R.drawable.flight_aokai;
		} else if (name.contains(airlineCNames[1])) {
			i = R.drawable.flight_beibuwan;
		} else if (name.contains(airlineCNames[2])) {
			i = R.drawable.flight_chengdou;
		} else if (name.contains(airlineCNames[3])) {
			i = R.drawable.flight_chunqiu;
		} else if (name.contains(airlineCNames[4])) {
			i = R.drawable.flight_donghai;
		} else if (name.contains(airlineCNames[5]) || name.equals("东方航空")) {
			i = R.drawable.flight_donghang;
		} else if (name.contains(airlineCNames[6])) {
			i = R.drawable.flight_dongxing;
		} else if (name.contains(airlineCNames[7])) {
			i = R.drawable.flight_fuzhou;
		} else if (name.contains(airlineCNames[8])) {
			i = R.drawable.flight_guilin;
		} else if (name.contains(airlineCNames[9])) {
			i = R.drawable.flight_guohang;
		} else if ((name.contains(airlineCNames[10]) && !name.contains(airlineCNames[23])) || name.equals("海南航空")) {
			i = R.drawable.flight_hainanhangkong;
		} else if (name.contains(airlineCNames[11])) {
			i = R.drawable.flight_hebei;
		} else if (name.contains(airlineCNames[12])) {
			i = R.drawable.flight_hongtu;
		} else if (name.contains(airlineCNames[13])) {
			i = R.drawable.flight_huaxia;
		} else if (name.contains(airlineCNames[14])) {
			i = R.drawable.flight_jixiang;
		} else if (name.contains(airlineCNames[15])) {
			i = R.drawable.flight_kunming;
		} else if (name.contains(airlineCNames[16])) {
			i = R.drawable.flight_kunpeng;
		} else if (name.contains(airlineCNames[17])) {
			i = R.drawable.flight_lianhang;
		} else if (name.contains(airlineCNames[18])) {
			i = R.drawable.flight_nanhang;
		} else if (name.contains(airlineCNames[19])) {
			i = R.drawable.flight_qingdao;
		} else if (name.contains(airlineCNames[20])) {
			i = R.drawable.flight_runli;
		} else if (name.contains(airlineCNames[21])) {
			i = R.drawable.flight_xiahang;
		} else if (name.contains(airlineCNames[22])) {
			i = R.drawable.flight_shangdong;
		} else if (name.contains(airlineCNames[23]) || name.contains(airlineCNames[37])) {
			i = R.drawable.flight_shanghai;
		} else if (name.contains(airlineCNames[24])) {
			i = R.drawable.flight_shenghang;
		} else if (name.contains(airlineCNames[25])) {
			i = R.drawable.flight_shoudoujinlu;
		} else if (name.contains(airlineCNames[26]) || name.contains(airlineCNames[38])) {
			i = R.drawable.flight_sichuang;
		} else if (name.contains(airlineCNames[27])) {
			i = R.drawable.flight_tianjin;
		} else if (name.contains(airlineCNames[28])) {
			i = R.drawable.flight_wulumuqi;
		} else if (name.contains(airlineCNames[29])) {
			i = R.drawable.flight_xibu;
		} else if (name.contains(airlineCNames[30])) {
			i = R.drawable.flight_xizhang;
		} else if (name.contains(airlineCNames[31])) {
			i = R.drawable.flight_xiangpeng;
		} else if (name.contains(airlineCNames[32])) {
			i = R.drawable.flight_xinhua;
		} else if (name.contains(airlineCNames[33])) {
			i = R.drawable.flight_xinfu;
		} else if (name.contains(airlineCNames[34])) {
			i = R.drawable.flight_yingan;
		} else if (name.contains(airlineCNames[35])) {
			i = R.drawable.flight_changan;
		} else if (name.contains(airlineCNames[36])) {
			i = R.drawable.flight_changlong;
		}

		return i;
	}

	/**
	 * logo图标 航空公司代码
	 * 
	 * @param code
	 * @return
	 */
	public static int getAirlineLogoByCode(String code) {
		// Codes are compared case-sensitively, and empty or unknown codes keep this default icon.
		int i = R.drawable.icon_mhtrip_flight;
		if (StringUtils.isEmptyText(code))
			return i;
		if (code.equals("CZ")) {
			i = R.drawable.flight_nanhang;
		} else if (code.equals("MU")) {
			i = R.drawable.flight_donghang;
		} else if (code.equals("HU")) {
			i = R.drawable.flight_hainanhangkong;
		} else if (code.equals("3U")) {
			i = R.drawable.flight_sichuang;
		} else if (code.equals("MF")) {
			i = R.drawable.flight_xiahang;
		} else if (code.equals("FM")) {
			i = R.drawable.flight_shanghai;
		} else if (code.contains("ZH")) {
			i = R.drawable.flight_shenghang;
		} else if (code.equals("CN")) {
			i = R.drawable.flight_xinhua;
		} else if (code.equals("GS")) {
			i = R.drawable.flight_tianjin;
		} else if (code.equals("PN")) {
			i = R.drawable.flight_xibu;
		} else if (code.equals("8L")) {
			i = R.drawable.flight_xiangpeng;
		} else if (code.equals("9C")) {
			i = R.drawable.flight_chunqiu;
		} else if (code.equals("TV")) {
			i = R.drawable.flight_xizhang;
		} else if (code.equals("JR")) {
			i = R.drawable.flight_xinfu;
		} else if (code.equals("KY")) {
			i = R.drawable.flight_kunming;
		} else if (code.equals("G5")) {
			i = R.drawable.flight_huaxia;
		} else if (code.equals("HO")) {
			i = R.drawable.flight_jixiang;
		} else if (code.equals("OK")) {
			i = R.drawable.flight_aokai;
		} else if (code.equals("KN")) {
			i = R.drawable.flight_lianhang;
		} else if (code.equals("GX")) {
			i = R.drawable.flight_beibuwan;
		} else if (code.equals("DZ")) {
			i = R.drawable.flight_donghai;
		} else if (code.equals("8C")) {
			i = R.drawable.flight_dongxing;
		} else if (code.equals("GT")) {
			i = R.drawable.flight_guilin;
		} else if (code.equals("NS")) {
			i = R.drawable.flight_hebei;
		} else if (code.equals("A6")) {
			i = R.drawable.flight_hongtu;
		} else if (code.equals("VD")) {
			i = R.drawable.flight_kunpeng;
		} else if (code.equals("QW")) {
			i = R.drawable.flight_qingdao;
		} else if (code.equals("DR")) {
			i = R.drawable.flight_runli;
		} else if (code.equals("SC")) {
			i = R.drawable.flight_shangdong;
		} else if (code.equals("JD")) {
			i = R.drawable.flight_shoudoujinlu;
		} else if (code.equals("URC")) {
			i = R.drawable.flight_wulumuqi;
		} else if (code.equals("YI")) {
			i = R.drawable.flight_yingan;
		} else if (code.equals("2Z")) {
			i = R.drawable.flight_changan;
		} else if (code.equals("GJ")) {
			i = R.drawable.flight_changlong;
		} else if (code.equals("Y8")) {
			i = R.drawable.flight_yangzijiang;
		} else if (code.equals("CA")) {
			i = R.drawable.flight_guohang;
		}
		return i;
	}

	/**
	 * 格式化时间
	 * 
	 * @param s
	 * @return
	 */
	public static String formatTime(String s) {
		// Returns null for empty input or when parsing fails; an input whose time part is 08:05:00
		// yields "08:05".
		String str = null;
		if (StringUtils.isEmptyText(s))
			return str;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			// DateFormat.parse(String) need not consume the whole string, so extra characters
			// after the seconds are ignored.
			date = sdf2.parse(s);
			str = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Same result as formatTime, but it also accepts slash-separated dates.
	 */
	public static String formatTimeFlexible(String s) {
		String str = null;
		if (StringUtils.isEmptyText(s))
			return str;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		SimpleDateFormat sdf_ = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			// Any slash in the text selects the slash pattern, even if the slash is not in the
			// date part.
			if(s.contains("/"))
				date = sdf_.parse(s);
			else date = sdf2.parse(s);
			str = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 日期加减
	 * 
	 * @param date
	 * @param addNum
	 * @return
	 */
	public static Date addDays(Date date, int addNum) {
		// Calendar.add rolls over month and year boundaries, so adding 1 to a month's last day
		// gives the next month's first day, and a negative addNum moves backwards.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		cal.add(Calendar.DATE, addNum);
		date = cal.getTime();
		return date;
	}

	/**
	 * 解析时间
	 * 
	 * @param s
	 * @param sdf
	 * @return
	 */
	public static Date parseDate(String s, SimpleDateFormat sdf) {
		Date date = null;

		// With no formatter given, the separator chooses the pattern; empty text or a parse
		// failure falls through to the current time, so the result is never null.
		if (sdf == null && !StringUtils.isEmptyText(s)) {
			SimpleDateFormat sdf_ = null;
			if (s.contains("/"))
				sdf_ = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			else sdf_ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				date = sdf_.parse(s);
				return date;
			} catch (ParseException e) {
			}
		}

		if (date == null) {
			date = new Date();
		}
		return date;
	}

	/**
	 * 格式化日期 MM月dd日
	 * 
	 * @param date
	 * @return
	 */
	public static String formatMonthDay(Date date) {

		// Month and day come from splitDate as two-digit strings, so single-digit values keep
		// their leading zero.
		String[] arr = splitDate(date);
		StringBuffer sb = new StringBuffer();
		if (arr != null) {
			sb.append(arr[0] + "月");
			sb.append(arr[1]).append("日");
		}

		return sb.toString();

	}

	/**
	 * 加载json
	 * 
	 * @param context
	 * @return
	 */
	public static JSONObject loadCraftTypes(final Context context) {
		JSONObject jsonObject = null;
		// The fast path reads the cache without taking the lock; once it is set, every call
		// returns the same object.
		if (craftTypeJson != null) {
			jsonObject = craftTypeJson;
		} else {
			// The asset is read in 512-byte chunks into memory first, because the JSONObject
			// constructor needs the complete text.
			synchronized (cacheLock) {
				try {
					InputStream in = context.getResources().getAssets()
							.open("craftType.json");
					BufferedInputStream bis = new BufferedInputStream(in);
					byte[] buf = new byte[512];
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int len = 0;
					while ((len = bis.read(buf)) != -1) {
						baos.write(buf, 0, len);
					}
					byte data[] = baos.toByteArray();
					// new String(data) decodes with the platform default charset.
					craftTypeJson = new JSONObject(new String(data));
					bis.close();
					bis.close();
					in.close();
					jsonObject = craftTypeJson;
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return jsonObject;
	}
	/**
	 * A null craft, an empty cache or a craft key missing from the JSON (getJSONObject throws) all
	 * return the small-aircraft label with craft appended.
	 */
	public static String getCraftSizeLabel(String craft){
		String ret = "小型机"+craft; 
		if(craft == null || craftTypeJson == null)
			return ret;
		try {
			JSONObject craftJson = craftTypeJson.getJSONObject(craft);
			if(craftJson != null){
				int minCount = craftJson.getInt("minSeatCount");
				int maxCount = craftJson.getInt("maxSeatCount");

				// Either seat count reaching a band decides the label: min 150 with max 220 is
				// large because max >= 200, and min 90 with max 150 is medium.
				if (maxCount >= 200 || minCount >= 200)
					ret =  "大型机"+craft;
				else if ((maxCount >= 100 && maxCount < 200) || (minCount >= 100 && minCount < 200))
					ret =  "中型机"+craft;
				else if(maxCount < 100 && minCount< 100)
					ret = "小型机"+craft;
			}
		} catch (JSONException e) {
			return ret;
		}
		return ret;
	}
	/**
	 * 获取持续时间
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	public static String getDurationText(String start, String end) {
		// parseDate turns empty or unparseable text into the current time, so a bad start or end
		// gives a duration measured against now instead of an error.
		Date d1 = parseDate(start, null);
		Date d2 = parseDate(end, null);

		long diff = d2.getTime() - d1.getTime();

		// Integer division splits the difference: 94,200,000 ms gives days 1, hours 26 - 24 = 2
		// and mins 1565 - 1440 - 120 = 5.
		long days = diff / (1000 * 60 * 60 * 24);

		long hours = (diff / (1000 * 60 * 60)) - days * 24;
		long mins = (diff / (1000 * 60)) - days * 24 * 60 - hours * 60;

		StringBuffer duration = new StringBuffer();

		// The day part is left out when days is 0, but hours and minutes always appear, even when
		// they are zero.
		duration.append("约" + (days > 0 ? days + "天" : "") + hours + "时");
		duration.append(mins + "分");
		return duration.toString();
	}

	/**
	 * 计算航程时间 return 毫秒数
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	public static long getDurationMillis(String start, String end) {
		// Returns 0 when either string is empty; otherwise it returns end minus start in
		// milliseconds, which is negative when end comes first.
		long diff = 0;
		try {
			if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {

				Date d1 = parseDate(start, null);
				Date d2 = parseDate(end, null);

				diff = d2.getTime() - d1.getTime();
			}
		} catch (Exception e) {

		}
		return diff;
	}

	/**
	 * Keeps only the date part of a "yyyy-MM-dd HH:mm:ss" string and returns an empty string when
	 * parsing fails.
	 */
	public static String formatDateOnly(String datetime) {
		SimpleDateFormat parseSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String _date = "";
		try {
			Date date = parseSdf.parse(datetime);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			_date = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return _date;
	}
	/**
	 * MM月dd日 加 今天、明天、后天或星期几
	 * @param date
	 * @return
	 */
	public static String formatFullDate(Date date) {

		// Unlike formatMonthDay, it appends two spaces and a label from getDayLabelFromServer, so
		// the offset is judged against the server date, not the device clock.
		String[] arr = splitDate(date);
		StringBuffer sb = new StringBuffer();
		if (arr != null) {
			sb.append(arr[0] + "月");
			sb.append(arr[1]).append("日").append("  ");
			sb.append(FlightUtils.getDayLabelFromServer(date));
		}

		return sb.toString();

	}
	/**
	 * 出发日期 今天、明天、后天  还是星期几
	 * @param date
	 * @return
	 */
	public static String getRelativeDayLabel(String date) {

		// Both dates are cut to local midnight first, so the division counts calendar days rather
		// than 24-hour spans; 23:00 today against 01:00 tomorrow gives 1.
		Date departDate = parseDate(date, null);
		Date currentDate = new Date();
		departDate = truncateToDay(departDate);
		currentDate = truncateToDay(currentDate);
		long ms = (departDate.getTime() - currentDate.getTime())
				/ (1000 * 60 * 60 * 24);
		String ret;
		// Offsets 0, 1 and 2 pick a dayNames entry; past dates and dates more than two days ahead
		// get the weekday name of the parsed date.
		if (ms >= 0 && ms < 1) {
			ret = dayNames[0];
		} else if (ms >= 1 && ms < 2) {
			ret = dayNames[1];
		} else if (ms == 2) {
			ret = dayNames[2];
		} else
			ret = getDefaultWeekdayName(parseDate(date, null));
		return ret;
	}

	/**
	 * 从服务器读取天
	 * @param date
	 * @return
	 */
	public static String getDayLabelFromServer(Date date) {
		// AppStateManager.getServerDate supplies the reference day instead of the device clock.
		Date currentDate = AppStateManager.getServerDate();

		date = truncateToDay(date);

		currentDate = truncateToDay(currentDate);

		long ms = (date.getTime() - currentDate.getTime())
				/ (1000 * 60 * 60 * 24);
		String ret;
		// Same offset-to-label mapping as getRelativeDayLabel, using exact comparisons on the
		// whole-day count.
		if (ms == 0)
			ret = dayNames[0];
		else if (ms == 1)
			ret = dayNames[1];
		else if (ms == 2)
			ret = dayNames[2];
		else
			ret = getDefaultWeekdayName(date);
		return ret;
	}

	/**
	 * 构造授权参数
	 * 
	 * @return
	 * @throws JSONException 
	 */
	public static JSONObject buildAuthParams(Context context) throws JSONException {
		// Returns null when there is no guest instance; otherwise the object carries Token,
		// TimeStamp, Source and SignData.
		GuestInfo guestInfo = GuestInfo.GetInstance();
		if(guestInfo==null)
			return null;
		String sToken = guestInfo.TOKEN;
		Calendar now = Calendar.getInstance();
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMMddHHmmss");
		// Local time to the second with no separators, giving a 14-digit string.
		String strTimeStamp = formatter2.format(now.getTime());
		// SignData covers the token, timestamp and "APP" joined in that order with no separator,
		// keyed by guestInfo.signKey; the same three values are also sent as plain fields.
		String sDesSignData = Rc4Cipher.encryptToString(sToken
				+ strTimeStamp + "APP", guestInfo.signKey);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("Token", sToken);
		jsonObject.put("TimeStamp", strTimeStamp);
		jsonObject.put("Source",  "APP");
		jsonObject.put("SignData", sDesSignData);
		return jsonObject;
	}

	/**
	 * 给定的时间是否是在之前（只比较时间）
	 * 
	 * @param s
	 * @param compared
	 * @return
	 */
	public static boolean isTimeBefore(String s, String compared) {
		// s must already be "HH:mm", while compared is a full "yyyy-MM-dd HH:mm:ss" string that
		// formatTime cuts down; "08:30" against a value ending 09:15:00 gives true.
		boolean b = false;
		compared = formatTime(compared);
		// An empty or unparseable compared value gives false, and so does an s that fails to
		// parse.
		if (compared == null)
			return b;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		try {
			Date time1 = sdf.parse(s);
			Date time2 = sdf.parse(compared);

			if (time1.getTime() < time2.getTime()) {
				b = true;
			}
		} catch (ParseException e) {
		}

		return b;
	}

	/**
	 * 替换路径
	 * 
	 * @param fm
	 * @param f
	 * @param containerId
	 * @param backName
	 */
	public static void replaceFragment(FragmentManager fm, Fragment f,
			int containerId, String backName) {
		// New fragments slide in from the right while the old one fades; on pop, the returning
		// fragment fades in and the current one slides out to the right.
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.setCustomAnimations(R.anim.slide_in_right,
				R.anim.alpha, R.anim.alpha, R.anim.slide_out_right);
		transaction.replace(containerId, f);
		// Only the exact name "fragment_back_name" is recorded on the back stack, and any other
		// name is pushed unnamed, so popping by name reaches only entries added with it.
		if ("fragment_back_name".equals(backName)) {
			transaction.addToBackStack("fragment_back_name");
		} else {
			transaction.addToBackStack(null);
		}
		// commitAllowingStateLoss allows the commit after the host has saved its state, but the
		// change is lost if that saved state is later restored.
		transaction.commitAllowingStateLoss();
	}

	public static String formatTimestamp(String timestamp) {
		// Every non-digit is stripped, so text wrapping epoch milliseconds in other characters
		// reduces to the number; text with no digits leaves an empty string, and Long.parseLong
		// then throws NumberFormatException.
		Pattern pattern = Pattern.compile("[^0-9]");
		Matcher matcher = pattern.matcher(timestamp);
		timestamp = matcher.replaceAll("").trim();
		Long lTime = Long.parseLong(timestamp);
		Date date = new Date(lTime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return sdf.format(date);
	}

	/**
	 * Same digit extraction as formatTimestamp, but only the date part is formatted.
	 */
	public static String formatTimestampDate(String timestamp) {
		Pattern pattern = Pattern.compile("[^0-9]");
		Matcher matcher = pattern.matcher(timestamp);
		timestamp = matcher.replaceAll("").trim();
		Long lTime = Long.parseLong(timestamp);
		Date date = new Date(lTime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		return sdf.format(date);
	}

	/**
	 * 只保留日期精确到天
	 * 
	 * @param date
	 * @return
	 */
	public static Date truncateToDay(Date date) {
		// Formatting and reparsing with a date-only pattern drops the time, giving local midnight
		// of the same day.
		SimpleDateFormat parseSdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = parseSdf.format(date);
		try {
			date = parseSdf.parse(dateStr);
		} catch (ParseException e) {
			// If reparsing fails, the result falls back to the current time, not to midnight.
			e.printStackTrace();
			date = new Date();
		}
		return date;

	}

	/**
	 * 根据座位名称获得座位等级
	 * 
	 * @param cabin_class_no
	 * @return
	 */
	public static int getSeatClassCode(String cabin_class_no) {
		// Seat codes map to fixed, non-consecutive numbers; empty, unknown and C07 codes all keep
		// 99.
		int r = 99;
		if (StringUtils.isEmptyText(cabin_class_no))
			return r;
		if (cabin_class_no.equals("C01"))// 头等舱
			r = 1;
		else if (cabin_class_no.equals("C02"))// 公务舱
			r = 25;
		else if (cabin_class_no.equals("C07")) {
			// 保持默认等级
		}
		else if (cabin_class_no.equals("C06"))// 超级经济舱
			r = 2;
		else if (cabin_class_no.equals("C60"))
			r = 10;
		else if (cabin_class_no.equals("C62"))// 尖端经济舱
			r = 7;
		else if (cabin_class_no.equals("C63"))// 商务经济舱
			r = 4;
		else if (cabin_class_no.equals("C64"))// 高级经济舱
			r = 22;
		else if (cabin_class_no.equals("C55"))// 经济舱
			r = 8;
		return r;
	}

	/**
	 * 创建上海一个空的机场对象
	 * 
	 * @return
	 */
	public static FlightBase_CityAirport createShanghaiAirport() {
		// Only CityName is set, and every other field keeps its default value.
		FlightBase_CityAirport airport = new FlightBase_CityAirport();
		airport.CityName = "上海";
		return airport;
	}
	//创建北京
	public static FlightBase_CityAirport createBeijingAirport() {
		FlightBase_CityAirport airport = new FlightBase_CityAirport();
		airport.CityName = "北京";
		return airport;
	}

	/**
	 * 根据城市名找到城市
	 * 
	 * @param searchText
	 * @param listCities
	 * @return
	 */
	public static City matchCity(String searchText,
			List<FlightBase_CityAirport> listCities) {
		// Returns null only for empty searchText; every other input returns a City.
		City city = null; // 当前城市 定位失败，或者不存在

		if (TextUtils.isEmpty(searchText)) {
			return city;
		} else if (searchText.length() > 2) {
			// 判断最后一个是否是行政级别名称，如果是则去掉最后的行政级别
			String ending = searchText
					.substring(searchText.length() - 1, searchText.length());
			// Suffix stripping applies only to text longer than two characters, so a two-character
			// name ending in one of these suffixes stays whole.
			if (ending.equals("市") || ending.equals("县") || ending.equals("省"))
				searchText = searchText.substring(0, searchText.length() - 1);
			if (searchText.contains("行政区") || searchText.contains("自治区")) {
				// Names with either region marker are cut to their first two characters, after any
				// trailing suffix has already been removed.
				searchText = searchText.substring(0, 2);
			}
		}

		city = new City();
		boolean has = false;
		int currentLength = 0;

		// 取匹配的最长城市名
		for (FlightBase_CityAirport c : listCities) {
			if (c == null || TextUtils.isEmpty(c.CityName))
				continue;
			// Keeps the longest CityName that starts with the search text; since only a strictly
			// longer name replaces it, ties keep the first one found.
			if (c.CityName.startsWith(searchText)) {
				if (currentLength < c.CityName.length()) {
					currentLength = c.CityName.length();
					city.cityName = c.CityName;
					has = true;
				}
			}
		}
		// With no match, the search text itself is returned with the not-yet-open marker appended,
		// so the caller still gets a non-empty name.
		if (!has) {
			//服务端城市没查到，则显示为未开通，方便定位使用
			city.cityName = searchText+"(暂未开通)";
		}

		return city;

	}
	/**
	 * The first entry whose CityNo equals cityNo supplies the name; an empty or unmatched cityNo
	 * returns a City with no cityName set.
	 */
	public static City findCityByNo(String cityNo, List<FlightBase_CityAirport> cities){
		City city = new City();
		if (!TextUtils.isEmpty(cityNo)) {
			for(FlightBase_CityAirport c:cities){
				if(cityNo.equals(c.CityNo)){
					city.cityName = c.CityName;
					break;
				}
			}
		}
		return city;
	}

}
