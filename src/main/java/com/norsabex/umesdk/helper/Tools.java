/*
 * Network type is read from the active NetworkInfo, and the key hashes Global's id and key
 * together with the given values. Followed flights live as one JSON array string under
 * "attentions"; each change reads the whole array, edits a new list and writes it all back.
 */
package com.norsabex.umesdk.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.norsabex.umesdk.flightstatus.data.s2c.AttentionData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SDK helpers: network state, the request key, and the followed flights kept in PreferenceData.
 */
public class Tools {
    private static final Gson GSON = new Gson();

    /** 0 = wifi, 1 = mobile, 2 = no network. */
    public static int checkNetStatus() {
        // Without a context nothing can be queried, so the state is reported as no network.
        if (Global.context == null) {
            return 2;
        }
        ConnectivityManager cm = (ConnectivityManager) Global.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 2;
        }
        // Any connected type other than wifi, ethernet for example, returns 1.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 0 : 1;
    }

    /** MD5 (hex) of the values joined with "|", keyed with the app id and push key. */
    public static String getKey(Context context, String[] values) {
        // The joined text starts with the id and the key; a null value adds an empty field, so
        // {"A", null} and {"A", ""} give the same key, since both hash "<id>|<key>|A|".
        StringBuilder sb = new StringBuilder(Global.get_id()).append('|').append(Global.get_key());
        for (String v : values) {
            sb.append('|').append(v == null ? "" : v);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps a leading zero and prints a byte as unsigned, so 10 becomes "0a" and
                // -1 becomes "ff", giving 32 characters for the 16-byte digest.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static AttentionData[] getAttentions() {
        AttentionData[] list = GSON.fromJson(PreferenceData.getMQCString("attentions", "[]"), AttentionData[].class);
        // Gson returns null for an empty stored string or the text null, and that becomes an empty
        // array.
        return list == null ? new AttentionData[0] : list;
    }

    public static List getAttentionList() {
        // A fresh ArrayList, so callers may add or remove entries without touching the stored
        // JSON.
        return new ArrayList<AttentionData>(Arrays.asList(getAttentions()));
    }

    public static void addAttention(AttentionData data) {
        List<AttentionData> list = new ArrayList<AttentionData>(Arrays.asList(getAttentions()));
        // There is no duplicate check, so the same subId can be stored twice.
        list.add(data);
        PreferenceData.putMQCString("attentions", GSON.toJson(list));
    }

    public static void removeAttention(long subId) {
        List<AttentionData> list = new ArrayList<AttentionData>();
        for (AttentionData data : getAttentions()) {
            if (data.getSubId() != subId) {
                list.add(data);
            }
        }
        PreferenceData.putMQCString("attentions", GSON.toJson(list));
    }
}
