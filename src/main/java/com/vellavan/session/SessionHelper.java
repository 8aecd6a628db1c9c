/*
 * Starts HZMessageActivity for a chat, putting the account or team id, the session type and the
 * room and hotel ids into the intent extras. Every public entry point funnels into start. The
 * one-to-one and three-argument team calls pass null for room and hotel, so only the five-argument
 * team overload gives the chat screen a room to request services for.
 */
package com.vellavan.session;

import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.vellavan.ui.HZMessageActivity;

/**
 * Opens the chat with a hotel: one-to-one with an IM account or in the stay's team.
 */
public class SessionHelper {

    public static void startP2PSession(Context context, String account) {
        start(context, account, SessionTypeEnum.P2P, null, null);
    }

    public static void startTeamSession(Context context, String teamId) {
        start(context, teamId, SessionTypeEnum.Team, null, null);
    }

    public static void startTeamSession(Context context, String teamId, boolean fromWifi, String roomId, String hotelId) {
        start(context, teamId, SessionTypeEnum.Team, roomId, hotelId);
    }

    private static void start(Context context, String account, SessionTypeEnum type, String roomId, String hotelId) {
        Intent intent = new Intent(context, HZMessageActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("type", type);
        intent.putExtra("roomId", roomId);
        intent.putExtra("hotelId", hotelId);
        // A context that is not an Activity has no task to launch into, and startActivity throws
        // without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
