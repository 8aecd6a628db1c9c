/*
 * Handles each stanza delivered to the push connection. For a Message it first sends an
 * acknowledgement Message with the same stanza id. It then broadcasts the message's c() value to
 * UMNotificationReceiver if notifications are enabled in push_preferences and the current time is
 * outside the configured quiet period. Presence and other stanzas are only logged. For any stanza
 * type, one whose id equals the manager's lastPingId is treated as the pong: latency is logged,
 * the ping id is cleared and the pong-timeout alarm is cancelled.
 */
package com.norsabex.android.msky.push;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.logging.core.Logger;

import java.util.Calendar;
import java.util.Date;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;

/** 包接收器 */
final class PacketReceiver implements org.jivesoftware.smack.l {
	PacketReceiver(final PushConnectionManager connection) {
		this.connection = connection;
	}

	/** 处理和解析server端发来的信息 */
	@Override
	public final void processPacket(final org.jivesoftware.smack.packet.o stanza)
			throws SmackException.NotConnectedException {
		// 这里根据不同的stanza类型作出不同反馈
		if (stanza != null) {
			// The id is read before the type dispatch so the pong check at the end works for every
			// stanza type.
			String stanzaId = stanza.getStanzaId();
			if (stanza instanceof Message) {
				Message message = (Message) stanza;
				Logger.error("message: "+message.c());

				// The acknowledgement goes out before the notification switch and quiet-hours
				// checks, so each received Message is acknowledged even when nothing is shown.
				Message ack = new Message();
				ack.setTo("bot@ack.push.example");
				ack.setStanzaId(message.getStanzaId());
				connection.connection.b(ack);
				Logger.error("发送回执: "+ack.getTo());

				Context context = connection.context;
				// This throws after the acknowledgement has already been sent.
				if (context == null) {
					throw new IllegalArgumentException("context must not be null!");
				}
				// 仅在该开关为true（未设置时默认为true，同NotificationHelper）时继续处理消息
				if (context.getSharedPreferences("push_preferences", Context.MODE_PRIVATE)
						.getBoolean("SETTINGS_NOTIFICATION_ENABLED", true)) {
					Context prefContext = connection.context;
					// 分别读取免打扰的开始时间与结束时间
					int startHour = prefContext.getSharedPreferences("push_preferences", Context.MODE_PRIVATE).getInt("SETTINGS_START_TIME_HOUR", 0);
					int startMin = prefContext.getSharedPreferences("push_preferences", Context.MODE_PRIVATE).getInt("SETTINGS_START_TIME_MIN", 0);
					int endHour = prefContext.getSharedPreferences("push_preferences", Context.MODE_PRIVATE).getInt("SETTINGS_END_TIME_HOUR", 0);
					int endMin = prefContext.getSharedPreferences("push_preferences", Context.MODE_PRIVATE).getInt("SETTINGS_END_TIME_MIN", 0);
					long now = System.currentTimeMillis();
					boolean isSilenceTime;
					// Only hours are compared here, so 22:00 to 22:30 never silences anything, and
					// the all-zero defaults mean no quiet period.
					if (startHour == endHour) {
						isSilenceTime = false;
					} else {
						Calendar current = Calendar.getInstance();
						current.setTimeInMillis(now);
						// startTime and endTime keep today's date and the current seconds and
						// milliseconds; only the hour and minute are replaced.
						Calendar startTime = Calendar.getInstance();
						startTime.set(Calendar.HOUR_OF_DAY, startHour);
						startTime.set(Calendar.MINUTE, startMin);
						Logger.debug("startTime: " + startTime.getTime().toString());
						Calendar endTime = Calendar.getInstance();
						endTime.set(Calendar.HOUR_OF_DAY, endHour);
						endTime.set(Calendar.MINUTE, endMin);
						Logger.debug("endTime: " + endTime.getTime().toString());
						// Worked example for 22:00 to 07:00: startTime becomes yesterday 22:00, so
						// 03:00 lies inside and is silent; 23:00 is after endTime, but it is not
						// before nextStartTime (today 22:00), so it is also silent; 12:00 is
						// neither, so it is not silent.
						if (!startTime.before(endTime)) {
							// 免打扰时段跨越午夜，开始时间提前一天
							startTime.setTime(new Date(startTime.getTimeInMillis() - 86400000L));
							if (!current.before(startTime) && !current.after(endTime)) {
								isSilenceTime = true;
							} else {
								isSilenceTime = false;
							}
							Calendar nextStartTime = Calendar.getInstance();
							nextStartTime.setTime(new Date(startTime.getTimeInMillis() + 86400000L));
							if (!current.before(nextStartTime)) {
								isSilenceTime = true;
							}
						} else if (!current.before(startTime) && !current.after(endTime)) {
							isSilenceTime = true;
						} else {
							isSilenceTime = false;
						}
						Logger.debug("isSilenceTime: " + isSilenceTime);
					}
					if (!isSilenceTime) {
						Intent i = new Intent(connection.context,
								UMNotificationReceiver.class);
						i.setAction("com.norsabex.android.msky.app.NOTIFICATION_MESSAGEARRIVED");
						i.putExtra("EXTRA", message.c());
						connection.service.sendBroadcast(i);
					}
				}
			} else if (stanza instanceof Presence) {
				Presence pre = (Presence) stanza;
				Logger.debug("getStatus: "+pre.b());
			} else {
				Logger.debug("stanza: "+stanza.toXML());
			}

			// If the packet is a Pong, calculate the latency.
			if (!TextUtils.isEmpty(stanzaId)
					&& stanzaId.equals(connection.lastPingId)) {
				// For example, a ping sent 1500 ms earlier logs "1.500s".
				double secs = ((double) (System.currentTimeMillis() - connection.lastPingTime)) / 1000.0;
				Logger.info(String.format("Ping: server latency %1.3fs", secs));
				PushConnectionManager.clearPingId(connection);
				AlarmManager alarmMgr = (AlarmManager) connection.service
						.getSystemService(Context.ALARM_SERVICE);
				alarmMgr.cancel(connection.pongTimeoutAlarm);
			}
		}
	}

	/** 对ConnectionManager自身的引用 */
	final PushConnectionManager connection;
}
