/*
 * Posts one ongoing notification on each start command, reusing ID 2, so each start replaces the
 * previous content instead of adding another; stopping the service cancels it in onDestroy. The
 * service is only started, never bound. On Android O and later the channel is created first,
 * because notifications there need one.
 */
package com.velbenor.app.velbenor.ui.lock;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.velbenor.app.velbenor.R;

/**
 * Shows what is playing (extras "name" and "url", the cover) on the lock screen, as a public
 * notification, until the service stops.
 */
public class PlayService extends Service {
    private static final String CHANNEL = "lock";
    private static final int ID = 2;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent posts nothing.
        if (intent != null) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists has no effect, so repeating this on every
                // start adds no duplicate channel.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
                builder = new Notification.Builder(this, CHANNEL);
            } else {
                builder = new Notification.Builder(this);
            }
            manager.notify(ID, builder.setSmallIcon(R.mipmap.icon)
                    .setContentTitle(intent.getStringExtra("name"))
                    .setContentText(intent.getStringExtra("url"))
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setOngoing(true)
                    .build());
        }
        // If the process is killed, the system does not recreate the service, so no stale
        // notification is rebuilt.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(ID);
    }
}
