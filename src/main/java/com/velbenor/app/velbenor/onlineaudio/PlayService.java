/*
 * Background service that sets up the audio player, media session, quit timer and notification,
 * and routes stop and notification-button commands to them. onCreate initialises those singletons
 * with this service and registers a receiver for the notification's broadcast action, and
 * onDestroy unregisters it. The ACTION_STOP start command and the notification's delete command
 * both go through stop(), which halts the player and the timer and cancels all notifications.
 * Bound clients get a PlayBinder that hands back this service instance.
 */
package com.velbenor.app.velbenor.onlineaudio;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.velbenor.app.velbenor.notifier.MediaSessionManager;
import com.velbenor.app.velbenor.ui.notification.NotificationUtil;
import com.velbenor.app.velbenor.ui.timer.QuitTimer;

public class PlayService extends Service {
    private static final String TAG = "Service";

    /** The notification's buttons (NotificationUtil) broadcast their command as the extra "extra". */
    private final BroadcastReceiver statusBarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Commands other than the four listed are ignored.
            switch (intent.getStringExtra("extra")) {
                case "play_pause":
                    AudioPlayer.get().playPause();
                    break;
                case "next":
                    AudioPlayer.get().next();
                    break;
                case "prev":
                    AudioPlayer.get().prev();
                    break;
                case "delete":
                    stop();
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder.
        return new PlayBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AudioPlayer.get().init(this);
        MediaSessionManager.get().init(this);
        QuitTimer.get().init(this);
        initNotification();
    }

    private void initNotification() {
        NotificationUtil.get().init(this);
        registerReceiver(statusBarReceiver, new IntentFilter("com.velbenor.app.velbenor.STATUS_BAR_ACTIONS"));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(statusBarReceiver);
        super.onDestroy();
    }

    private void initLock(String name, String url) {
        // Starts the separate lock-screen service and passes the track name and url as extras.
        Intent intentPlayService = new Intent(this, com.velbenor.app.velbenor.ui.lock.PlayService.class);
        intentPlayService.putExtra("name", name);
        intentPlayService.putExtra("url", url);
        startService(intentPlayService);
    }


    /**
     * Delivers an action through startService, which creates the service if needed; onStartCommand
     * handles ACTION_STOP.
     */
    public static void startCommand(Context context, String action) {
        Intent intent = new Intent(context, PlayService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            switch (action) {
                case "com.velbenor.app.velbenor.ACTION_STOP":
                    stop();
                    break;
            }
        }
        // With START_NOT_STICKY, the system does not recreate the service after killing it while
        // no start commands are pending.
        return START_NOT_STICKY;
    }

    public void stop() {
        // 关闭播放器
        AudioPlayer.get().stopPlayer();

        // 定时器停止
        QuitTimer.get().stop();

        // 通知栏取消
        NotificationUtil.get().cancelAll();
    }

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }
}
