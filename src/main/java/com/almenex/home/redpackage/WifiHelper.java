/*
 * Wraps the system WifiManager for WifiConnector and PortalReporter. It enables wifi, scans,
 * builds WifiConfiguration objects for open, WEP-style and WPA-PSK networks, adds and enables
 * them, and reads the current SSID and DHCP addresses. The manager is fetched from the application
 * context in the constructor and fetched again in refreshWifiManager, getSsid and refreshDhcpInfo.
 * Scan results and configured networks are cached only by scan(), so getConfiguredNetworks returns
 * null until scan() has run. buildConfiguration has a side effect: it removes any saved network
 * with the same SSID.
 */
package com.almenex.home.redpackage;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.almenex.utils.AppLogger;
import com.gallalia.Common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class WifiHelper {

    private WifiManager wifiManager;
    private List<ScanResult> scanResults = null;
    private List<WifiConfiguration> configuredNetworks;
    private Context context;
    private DhcpInfo dhcpInfo;
    private WifiInfo connectionInfo;

    public WifiHelper(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            this.connectionInfo = wifiManager.getConnectionInfo();
        }
    }

    public void refreshWifiManager() {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiEnabled() {
        // Returns false when the wifi service is unavailable, instead of throwing.
        return wifiManager != null ? wifiManager.isWifiEnabled() : false;
    }

    /**
     * 启动WiFi
     */
    public boolean enableWifi() {
        // Unlike isWifiEnabled, this dereferences the manager without a null check.
        if (!wifiManager.isWifiEnabled()) {
            AppLogger.logError("[HZWifi]", "setWifiEnabled.....");
            wifiManager.setWifiEnabled(true);
            AppLogger.logError("[HZWifi]", "setWifiEnabled.....end");
        }

        refreshWifiManager();

        // Turning wifi on happens asynchronously, so this can still return false right after the
        // request while the radio is starting.
        return wifiManager.isWifiEnabled();
    }

    public List<WifiConfiguration> getConfiguredNetworks() {
        return configuredNetworks;
    }

    public void scan() {
        if (wifiManager != null) {
            // startScan only requests a scan, so the results read just after it may come from an
            // earlier scan.
            boolean ret = wifiManager.startScan();
            AppLogger.logError("[HZWifi]", "startScan result:" + ret);
            scanResults = wifiManager.getScanResults();
            configuredNetworks = wifiManager.getConfiguredNetworks();
            if (scanResults != null) {
                AppLogger.logError("[HZWifi]", "startScan result:" + scanResults.size() + ":" + describeScanResults());
                int i = 0;
                for (i = 0; i < scanResults.size(); i++) {
                    ScanResult scanResult = scanResults.get(i);
                }
                AppLogger.logError("[HZWifi]", "startScan result end.");
            } else {
                AppLogger.logError("[HZWifi]", "startScan result is null.");
            }
        }
    }

    /**
     * 获取热点列表
     */
    public List<ScanResult> getScanResults() {
        // Never returns null: before any scan, or after a scan that returned nothing, callers get
        // an empty list that is also cached.
        if (scanResults == null) {
            scanResults = new ArrayList<ScanResult>();
        }

        return scanResults;
    }

    /**
     * Produces "Index_1:<entry>Index_2:<entry>…" with no separator between entries. It requires a
     * non-null scanResults, which scan() checks before calling it.
     */
    public StringBuilder describeScanResults() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < scanResults.size(); i++) {
            stringBuilder.append("Index_" + new Integer(i + 1).toString() + ":");
            // 将ScanResult信息转换成一个字符串包
            // 其中把包括：BSSID、SSID、capabilities、frequency、level
            stringBuilder.append((scanResults.get(i)).toString());
            stringBuilder.append("");
        }
        return stringBuilder;
    }

    public String getSsid() {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            connectionInfo = wifiManager.getConnectionInfo();
        }
        // Returns the literal "NULL" when no connection info is available; otherwise the SSID,
        // usually in quotes.
        return connectionInfo == null ? "NULL" : connectionInfo.getSSID();
    }

    public DhcpInfo refreshDhcpInfo() {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Fetches fresh DHCP data on each call; getGatewayIp and getLocalIp both depend on this
        // returning a non-null result.
        dhcpInfo = wifiManager.getDhcpInfo();
        return dhcpInfo;
    }

    public String getGatewayIp() {
        DhcpInfo dhcpInfo = refreshDhcpInfo();
        return intToIp(dhcpInfo.gateway);
    }

    public String getLocalIp() {
        DhcpInfo dhcpInfo = refreshDhcpInfo();
        return intToIp(dhcpInfo.ipAddress);
    }

    /**
     * When addNetwork fails with -1, enableNetwork is still called with that id, and its result is
     * returned.
     */
    public boolean addAndEnableNetwork(WifiConfiguration conf) {
        int wcgId = 0;
        boolean ret = false;

        if (wifiManager == null) {
            return false;
        } else {
            wcgId = wifiManager.addNetwork(conf);
            ret = wifiManager.enableNetwork(wcgId, true);

            AppLogger.logError("[HZWifi]", "addNetwork:" + wcgId);
            AppLogger.logError("[HZWifi]", "enableNetwork:" + ret);
        }

        return ret;
    }

    /**
     * Type 1 builds an open network, 2 a WEP-style network and 3 a WPA-PSK network. Any other
     * value gives a configuration with only the quoted SSID and cleared settings.
     */
    public WifiConfiguration buildConfiguration(String ssid, String Password, int Type) {
        AppLogger.logError("[HZWifi]", "SSID:" + ssid);

        WifiConfiguration wc = new WifiConfiguration();
        wc.allowedAuthAlgorithms.clear();
        wc.allowedGroupCiphers.clear();
        wc.allowedKeyManagement.clear();
        wc.allowedPairwiseCiphers.clear();
        wc.allowedProtocols.clear();
        // The SSID is quoted, so Home becomes "\"Home\"", the same form that findConfiguredNetwork
        // compares against.
        wc.SSID = "\"" + ssid.toString() + "\"";

        // Removing the saved entry first means calling this method alone drops that saved network,
        // even if the caller never adds the new one.
        WifiConfiguration tempConfig = this.findConfiguredNetwork(ssid);
        if (tempConfig != null && wifiManager != null) {
            AppLogger.logError("[HZWifi]", "IsExsits is true. remove it");
            wifiManager.removeNetwork(tempConfig.networkId);
        } else {
            AppLogger.logError("[HZWifi]", "IsExsits is null.");
        }

        if (Type == 1) // WIFICIPHER_NOPASS
        {
            AppLogger.logError("[HZWifi]", "Type =1.");

            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (Type == 2) // WIFICIPHER_WEP
        {
            AppLogger.logError("[HZWifi]", "Type =2.");

            // hiddenSSID makes the system probe for the network by name, so it can connect even
            // when the network does not broadcast its SSID.
            wc.hiddenSSID = true;
            // A quoted WEP key is read as an ASCII passphrase, not as hex digits.
            wc.wepKeys[0] = "\"" + Password + "\"";
            wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wc.wepTxKeyIndex = 0;
        } else if (Type == 3) // WIFICIPHER_WPA
        {
            AppLogger.logError("[HZWifi]", "Type =3.");
            // The quoted preSharedKey is read as an ASCII passphrase, not as a 64-digit hex key.
            wc.preSharedKey = "\"" + Password + "\"";
            wc.hiddenSSID = true;
            wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);

            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

            wc.status = WifiConfiguration.Status.ENABLED;
        }

        return wc;
    }

    // 查找当前是否已有配置的网络
    public WifiConfiguration findConfiguredNetwork(String ssid) {
        // Returns the first saved network whose SSID exactly equals the quoted name, case
        // included. It returns null when the manager is missing, the list is empty or nothing
        // matches, and skips entries with an empty SSID.
        if (wifiManager == null) {
            return null;
        }

        List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
        if (CommonUtils.isEmpty(existingConfigs)) {
            return null;
        }

        for (WifiConfiguration existingConfig : existingConfigs) {
            if (CommonUtils.isEmpty(existingConfig.SSID)) {
                continue;
            }

            if (existingConfig.SSID.equals("\"" + ssid + "\"")) {
                return existingConfig;
            }
        }

        return null;
    }

    String intToIp(int ipInt) {
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf(ipInt & 0xFF));
        sb.append('.');
        sb.append(String.valueOf((ipInt >> 8) & 0xFF));
        sb.append('.');
        sb.append(String.valueOf((ipInt >> 16) & 0xFF));
        sb.append('.');
        sb.append(String.valueOf((ipInt >> 24) & 0xFF));
        return sb.toString();
    }

    /**
     * Can be null if the wifi service was unavailable when last fetched; the receiver in
     * WifiConnector checks this before using it.
     */
    public WifiManager getWifiManager() {
        return wifiManager;
    }

}
