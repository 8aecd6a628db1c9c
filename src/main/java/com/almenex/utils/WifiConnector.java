/*
 * Decides whether the phone is on a hotel Wi-Fi network with working internet, joins a named
 * network, and builds the URL used to open internet access for a guest. checkWifi checks three
 * things in order: Wi-Fi is on, the SSID matches the configured prefix, and an HTTP probe
 * succeeds. A failure at any step ends in onCheckWifiFailure, and only a passing probe ends in
 * onCheckWifiSuccess. connectWifi reuses a saved network whose SSID contains the name, or else
 * adds a new configuration; either way it finishes in switchToNetwork.
 */
package com.almenex.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;

import com.almenex.home.redpackage.CryptoUtils;
import com.almenex.home.redpackage.NetworkProbe;
import com.almenex.home.redpackage.WifiHelper;
import com.almenex.home.redpackage.model.WifiUserInfo;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.entity.AppEntity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Wifi连接器
 */
public class WifiConnector {

	public Context context;
	/**
	 * wifi检测回调
	 */
	private WifiCheckCallback callback;

	/**
	 * Passed unchanged to NetworkProbe in checkWifi; the one-argument constructor keeps this
	 * default.
	 */
	private String channel = "5";// 网络探测渠道

	/**
	 * With this constructor callback stays null, so checkWifi still runs its checks but reports no
	 * result.
	 */
	public WifiConnector(Context context) {
		this.context = context;
	}

	public WifiConnector(Context context, WifiCheckCallback callback, String channel) {
		this.context = context;
		this.callback = callback;
		this.channel = channel;
	}

	/**
	 * 判断是否为酒店Wi-Fi
	 *
	 * @param ssid
	 * @return
	 */
	public static boolean isHotelSsid(String ssid) {
		// 通过SSID名字进行判断是不是预装了门店的wifi
		if (null != AppEntity.GetInstance() 
				&& (!TextUtils.isEmpty(AppEntity.GetInstance().AlmenexWifiSSIDPrefix))) {
			// The test is a case-insensitive substring match, not a prefix match: with prefix
			// Hotel, the SSID myhotel-5G also returns true. A null AppEntity, an empty prefix or
			// an empty SSID all give false.
			String ssidPrefix = AppEntity.GetInstance().AlmenexWifiSSIDPrefix;
			if (!StringUtils.isEmptyText(ssid)
					&& ssid.toLowerCase().contains(ssidPrefix.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 检测是否为酒店wifi并且可以联通外网
	 */
	public void checkWifi() {
		// The SSID is read once for the prefix test and again inside onProbeSuccess, so the
		// success callback receives the SSID current when the probe reports.
		final WifiHelper wifiHelper = new WifiHelper(context);
		// wifi已打开
		if (wifiHelper.isWifiEnabled()) {
			// 检测是不是酒店Wi-Fi
			if (isHotelSsid(wifiHelper.getSsid())) {
				// 是否真正连接Internet
				new NetworkProbe(context, new NetworkProbe.ProbeListener() {
					@Override
					public void onProbeSuccess() {
						// 成功了
						if (null != callback) {
							callback.onCheckWifiSuccess(wifiHelper.getSsid());
						}
					}

					@Override
					public void onProbeFailure() {
						if (null != callback) {
							callback.onCheckWifiFailure();
						}
					}
				}, channel).probeHttp();
			} else {
				if (null != callback) {
					callback.onCheckWifiFailure();
				}
			}
		} else {
			if (null != callback) {
				callback.onCheckWifiFailure();
			}
		}
	}

	/**
	 * 根据后台返回的URL拼装开网链接地址
	 *
	 * @return
	 */
	public String buildOpenUrl(WifiHelper wifiHelper, WifiUserInfo info, String url0, String name) throws Exception {
		String bssid = wifiHelper.getGatewayIp();
		//本机internet的IP
		String ipaddress = wifiHelper.getLocalIp();
		AppLogger.logError("[HZWifi]", "开网: " + name + ":" + bssid + ":" + ipaddress);

		if (null != url0 && !CommonUtils.isEmpty(bssid)) {
			url0 = url0.replace("10.1.30.16", bssid);
		}

		String account = CryptoUtils.encryptAes(name);
		String mac = DisplayUtils.getMacAddress(context);
		//开始时间
		String starttime = "";
		//过期时间
		String endtime = "";
		// Both times use the device's default time zone as 14-digit yyyyMMddHHmmss strings; the
		// expiry is the same clock time ten days later, with Calendar rolling over months and
		// years.
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		starttime = format.format(cal.getTime());
		cal.add(Calendar.DAY_OF_MONTH, 10);
		endtime = format.format(cal.getTime());
		// The token is a hex digest of the name, this millisecond value and a fixed key string;
		// the same millisecond value is sent as timestamp, so the two stay paired.
		long time = System.currentTimeMillis();
		String privateKey = "YOUR_TOKEN_SALT";
		String token = CryptoUtils.digestHex(name + time + privateKey);

		// The encrypted name is sent as both account and mobile. Without info, or with an empty
		// IdCardNo, the URL carries idtype=990 and an empty idnum; otherwise it carries idtype=111
		// and the card number.
		String url = url0 + "&account=" + account + "&expiretime=" + endtime + "&name="
				+ "&gender=" + ("&idtype=" + ((null == info || TextUtils.isEmpty(info.IdCardNo)) ? "990&idnum=" : "111&idnum=" +
				info.IdCardNo)) + "&country=" + "&address=" + "&mobile=" + account + "&ip=" + ipaddress + "&mac=" + mac + "&time=" +
				starttime + "&locatioin=" + ipaddress + "&group=P" + "&timestamp=" + time + "&address=app" + "&token=" + token +
				"&ncip=" + bssid + "&url=https://www.hotel.example";

		AppLogger.logError("[HZWifi]", "URL：" + url);
		return url;
	}

	/**
	 * connect to wifi
	 */
	public boolean connectWifi(final String ssid, WifiHelper wifiHelper) {
		// Among saved configurations the first whose SSID contains ssid wins, so a saved Hotel-5G
		// is chosen for ssid Hotel. Android stores SSIDs wrapped in double quotes, and contains
		// still matches them. A null helper is replaced by a new one.
		boolean connected = false;
		AppLogger.logError("[HZWifi]", "showDialog: " + ssid + ":");
		if (null == wifiHelper) wifiHelper = new WifiHelper(context);
		// 判断是否已经连接过该wifi，如果已经连接过该wifi就无需重新连接
		if (null != wifiHelper.getConfiguredNetworks()) {
			for (int i = 0; i < wifiHelper.getConfiguredNetworks().size(); i++) {
				final WifiConfiguration existingConfig = (WifiConfiguration) wifiHelper.getConfiguredNetworks().get(i);
				if (null != existingConfig && null != existingConfig.SSID) {
					// 如果已经配置过就启动该wifi
					if (existingConfig.SSID.contains(ssid)) {
						AppLogger.logError("[HZWifi]", "连接已连接的wifi");
						connected = switchToNetwork(existingConfig.networkId, wifiHelper);
						return connected;
					}
				}
			}
		}
		// 没连接过就连接该wifi
		WifiConfiguration wifiConfig = wifiHelper.buildConfiguration(ssid, "", 1);
		// Reached only when no saved network matched; a null configuration leaves connected false.
		if (null != wifiConfig) {
			AppLogger.logError("[HZWifi]", "连接未连接的wifi");
			int netId = wifiHelper.getWifiManager().addNetwork(wifiConfig);
			// addNetwork returns -1 when Android refuses the configuration; the warning asks the
			// user to remove the saved network from the system Wi-Fi list.
			if (netId == -1) {
				buildErrorMessage(6);
				AppLogger.logWarn("[HZWifi]", "操作失败,需要您到手机wifi列表中取消对" + ssid
							+ "连接的保存");
			} else {
				connected = switchToNetwork(netId, wifiHelper);
			}
		}

		return connected;
	}

	/**
	 * Turns Wi-Fi on if it is off, then calls enableNetwork with true so other networks are
	 * disabled and the system tries this one. The result only says whether the request was
	 * accepted, not that a connection was made; a refusal logs a warning and records code 7.
	 */
	private boolean switchToNetwork(int networkId, WifiHelper wifiHelper) {
		boolean result = true;

		if (!wifiHelper.getWifiManager().isWifiEnabled()) {
			wifiHelper.getWifiManager().setWifiEnabled(true);
		}

		if (!wifiHelper.getWifiManager().enableNetwork(networkId, true)) {
			AppLogger.logWarn("[HZWifi]", "切换到指定wifi失败");
			buildErrorMessage(7);
			result = false;
		} else {
			AppLogger.logWarn("[HZWifi]", "切换到指定wifi成功");
		}

		return result;
	}

	/**
	 * 构造错误消息
	 *
	 * @param errcode
	 */
	public void buildErrorMessage(int errcode) {
		// Builds a map with one entry, keyed by the code in decimal, holding its message; code 11
		// and any unlisted code leave the map empty.
		Map<String, String> errorMessage = new HashMap<String, String>();

		if (errcode == 0)
			errorMessage.put("0", "扫描不到周围wifi");
		else if (errcode == 1)
			errorMessage.put("1", "获取用户信息失败");
		else if (errcode == 2)
			errorMessage.put("2", "请求网关失败");
		else if (errcode == 3)
			errorMessage.put("3", "PING失败");
		else if (errcode == 4)
			errorMessage.put("4", "主动关闭wifi");
		else if (errcode == 5)
			errorMessage.put("5", "没有获取到我们的wifi");
		else if (errcode == 6)
			errorMessage.put("6", "无法连接指定wifi");
		else if (errcode == 7)
			errorMessage.put("7", "切换到指定wifi失败");
		else if (errcode == 8)
			errorMessage.put("8", "wifi连接完全失败");
		else if (errcode == 9)
			errorMessage.put("9", "wifi连接超时，直接失败");
		else if (errcode == 10)
			errorMessage.put("10", "获取酒店ID失败");
		else if (errcode == 12)
			errorMessage.put("12", "获取wifi mac地址失败");
	}

	/**
	 * 上报酒店ID
	 *
	 * @param code
	 * @param xShopId
	 */
	public void reportShopId(int code, String xShopId) {
		// Stores the shop ID under key 11, the one code buildErrorMessage has no entry for.
		Map<String, String> errorMessage = new HashMap<String, String>();
		errorMessage.put("11", "获取酒店ID:" + xShopId);
	}

	/**
	 * Each failure path in checkWifi calls onCheckWifiFailure once; success comes only from the
	 * network probe.
	 */
	public interface WifiCheckCallback {

		/**
		 * 检测成功回调
		 */
		void onCheckWifiSuccess(String ssid);

		/**
		 * 检测失败回调
		 */
		void onCheckWifiFailure();

	}

}
