/*
 * Decodes a push message carried as JSON in an intent's EXTRA string and dispatches it by intent
 * action on a separate thread. An arrival action notifies the receiver and posts a system
 * notification that carries the same JSON, so the later click intent can be decoded the same way.
 * A click action only notifies the receiver, and the DEFAULT action or any other action does
 * nothing.
 */
package com.norsabex.android.msky.push;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

public final class MessageHandlerThread extends Thread {
    final UMPushMessageReceiver receiver;
    private Context context;
    private Intent intent;

    public MessageHandlerThread(UMPushMessageReceiver uMPushMessageReceiver, Context context, Intent intent) {
        this.receiver = uMPushMessageReceiver;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run() {
        super.run();
        String action = this.intent.getAction();
        String stringExtra = this.intent.getStringExtra("EXTRA");
        Gson gson = GsonHolder.getGson();
        // Decoding happens before the action check, so DEFAULT intents are parsed too; a missing
        // EXTRA gives Gson null input and a null message.
        UMPushMessage uMPushMessage = gson.fromJson(stringExtra, UMPushMessage.class);
        if (!"com.norsabex.android.msky.app.DEFAULT".equals(action)) {
            if ("com.norsabex.android.msky.app.NOTIFICATION_MESSAGEARRIVED".equals(action)) {
                this.receiver.onMessageReceived(this.context, uMPushMessage);
                // The raw JSON string, not the parsed object, is handed on so NotificationHelper
                // can put it into the click intent.
                new NotificationHelper(this.context).showNotification(stringExtra, uMPushMessage.getTitle(), uMPushMessage.getContent());
            } else if ("com.norsabex.android.msky.app.NOTIFICATION_CLICKED".equals(action)) {
                this.receiver.onNotificationClicked(this.context, uMPushMessage);
            }
        }
    }
}
