/*
 * Builds and posts a system notification for a push message, unless notifications are switched off
 * in push_preferences. Clicking the notification sends a broadcast to UMNotificationReceiver that
 * carries the message JSON. The large icon is the app's own icon turned into a bitmap. Sound and
 * vibration follow two more preference flags, and lights are on in every posted notification.
 */
package com.norsabex.android.msky.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v4.app.NotificationCompat;

import com.logging.util.DebugLog;
import com.norsabex.umesdk.flightstatus.R;

import java.util.Random;

public final class NotificationHelper {
    /**
     * One static generator, seeded with the current time, supplies both the PendingIntent request
     * codes and the notification ids for every helper instance.
     */
    private static final Random random = new Random(System.currentTimeMillis());
    private Context context;
    private NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.context = context;
        // The literal "notification" is the same key as Context.NOTIFICATION_SERVICE.
        this.notificationManager = (NotificationManager) context.getSystemService("notification");
    }

    public final void showNotification(String extra, String title, String message) {
        // A missing flag counts as enabled, so notifications show until the setting is stored as
        // false.
        if (this.context.getSharedPreferences("push_preferences", Context.MODE_PRIVATE).getBoolean("SETTINGS_NOTIFICATION_ENABLED", true)) {
            Intent intent = new Intent(this.context, UMNotificationReceiver.class);
            intent.setAction("com.norsabex.android.msky.app.NOTIFICATION_CLICKED");
            intent.putExtra("EXTRA", extra);
            // The random request code keeps one notification's extras from replacing another's.
            PendingIntent broadcast = PendingIntent.getBroadcast(this.context, random.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // A null icon matches neither instanceof test below and ends in the null-bitmap
            // branch.
            Drawable loadAppIcon = AppIconLoader.loadAppIcon(this.context, this.context.getPackageName());
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
            Bitmap bitmap;
            // A BitmapDrawable already holds a bitmap, so that bitmap is used directly.
            if (loadAppIcon instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) loadAppIcon).getBitmap();
            } else if (loadAppIcon instanceof NinePatchDrawable) {
                // An opaque icon needs no alpha channel, so RGB_565 is enough; translucent icons
                // use ARGB_8888.
                bitmap = Bitmap.createBitmap(loadAppIcon.getIntrinsicWidth(), loadAppIcon.getIntrinsicHeight(), loadAppIcon.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                // A drawable paints into its bounds, which start empty, so they must cover the
                // full intrinsic size before draw or nothing reaches the canvas.
                loadAppIcon.setBounds(0, 0, loadAppIcon.getIntrinsicWidth(), loadAppIcon.getIntrinsicHeight());
                loadAppIcon.draw(canvas);
            } else {
                // Other drawable kinds, such as vector icons, get no large icon; the notification
                // still shows the small push_icon.
                bitmap = null;
            }
            builder.setLargeIcon(bitmap).setSmallIcon(R.drawable.push_icon).setContentTitle(title).setContentText(message).setTicker(message).setAutoCancel(true).setDefaults(NotificationCompat.DEFAULT_LIGHTS).setWhen(System.currentTimeMillis()).setContentIntent(broadcast);
            // lights, plus sound and vibration as enabled in the settings
            int defaults = NotificationCompat.DEFAULT_LIGHTS;
            if (this.context.getSharedPreferences("push_preferences", Context.MODE_PRIVATE).getBoolean("SETTINGS_SOUND_ENABLED", true)) {
                defaults |= NotificationCompat.DEFAULT_SOUND;
            }
            if (this.context.getSharedPreferences("push_preferences", Context.MODE_PRIVATE).getBoolean("SETTINGS_VIBRATE_ENABLED", true)) {
                defaults |= NotificationCompat.DEFAULT_VIBRATE;
            }
            // Example: sound enabled and vibration disabled gives DEFAULT_LIGHTS | DEFAULT_SOUND.
            // This call replaces the lights-only value set in the builder chain above.
            builder.setDefaults(defaults);
            // A fresh random id makes each message a separate notification rather than an update
            // of an earlier one.
            this.notificationManager.notify(random.nextInt(), builder.build());
            return;
        }
        // Reached only when the enabled flag is stored as false; nothing is posted.
        DebugLog.log("Notificaitons disabled.");
    }
}
