/*
 * Builds and posts the ongoing media notification for the playback service. init must run first,
 * because it stores the service, context and notification manager that later calls use. showPlay
 * and showPause pass the program to loadCover, which fetches the cover off the main thread and
 * then calls showNotification. That method fills custom layouts with title, author, cover and
 * play/pause, next, previous and close buttons that send broadcasts. It posts them under one fixed
 * id, so each call replaces the previous notification. The button icons follow the color of the
 * platform's default notification title text.
 */
package com.velbenor.app.velbenor.ui.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.ProgramBean;
import com.velbenor.app.velbenor.onlineaudio.Extras;
import com.velbenor.app.velbenor.onlineaudio.PlayService;
import com.velbenor.app.velbenor.ui.activity.MainActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class NotificationUtil {
    public static final int NOTIFICATION_ID = 10003;

    private NotificationManager notificationManager;
    private Notification notification;
    private PlayService playService;
    private Context mContext;

    private ProgramBean music;
    private Boolean isPlaying;
    private Bitmap bitmap;

    private NotificationUtil() {

    }
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    /**
     * Created lazily through the holder class, whose static initializer runs on first access; the
     * one instance keeps whatever init last stored.
     */
    public static NotificationUtil get() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static NotificationUtil INSTANCE = new NotificationUtil();
    }

    /**
     * Must run before showPlay, showPause, cancel or cancelAll, which all use fields set here; the
     * service itself serves as the context.
     */
    public void init(PlayService service) {
        playService = service;
        mContext = playService;
        notificationManager = (NotificationManager) playService.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Removes every notification this app has posted, not only the playback one.
     */
    public void cancel() {
        notificationManager.cancelAll();
    }

    /**
     * A null program posts nothing and leaves the current notification as it is.
     */
    public void showPlay(ProgramBean music) {
        if (music == null)
            return;
        loadCover(music, true);
    }

    public void showPause(ProgramBean music) {
        if (music == null)
            return;
        // Passing false drops foreground status but leaves the notification shown until loadCover
        // reposts it in its paused form.
        playService.stopForeground(false);
        loadCover(music, false);
    }

    /**
     * The notification is posted once the cover request finishes. With a null image URL it is
     * posted at once, with the app icon.
     */
    private void loadCover(final ProgramBean music, final boolean isPlaying) {
        if (music.getImgFileUrl() != null) {
            AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(String... url) {
                    Bitmap bitmap = null;
                    HttpURLConnection conn = null;
                    try {
                        // Runs on a worker thread; only the connect step is bounded, to 6000 ms.
                        conn = (HttpURLConnection) new URL(url[0]).openConnection();
                        conn.setConnectTimeout(6000);
                        conn.setDoInput(true);
                        conn.setUseCaches(false);
                        conn.connect();

                        // Any status other than 200, a malformed URL, an IO error or an
                        // undecodable body yields a null bitmap, which makes the notification fall
                        // back to the app icon.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            bitmap = BitmapFactory.decodeStream(conn.getInputStream());
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap cover) {
                    super.onPostExecute(cover);
                    showNotification(cover, music, isPlaying);
                }
            };
            task.execute(music.getImgFileUrl());
        } else {
            showNotification(null, music, isPlaying);
        }
    }

    private void showNotification(Bitmap cover, ProgramBean music, boolean isPlaying) {
        // Tapping the notification opens MainActivity with a flag extra. CLEAR_TOP with SINGLE_TOP
        // reuses an existing instance instead of stacking a new one, and NEW_TASK is needed
        // because the context is a service.
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra(Extras.EXTRA_NOTIFICATION, true);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with UPDATE_CURRENT reuses the same pending intent on every post and
        // refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Channels exist from Android O on, so the channel is registered again on every post
        // there; re-registering an existing id does not change the importance it was first created
        // with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "channel_demo";
            NotificationChannel channel = new NotificationChannel(channelId, mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            //设置描述
            channel.setDescription("通知栏");
            //不使用通知灯
            channel.enableLights(false);
            //设置灯光颜色
            channel.setLightColor(Color.BLUE);
            //是否允许震动
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(channel);
            notification = new NotificationCompat.Builder(mContext, channelId)
                    .setSmallIcon(R.mipmap.icon)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setCustomBigContentView(getContentView(true, music, isPlaying, cover))
                    .setCustomContentView(getContentView(false, music, isPlaying, cover))
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setTicker("正在播放")
                    .setOngoing(true)
                    .setChannelId(channel.getId())
                    .build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            String channelId = "channel_demo";
            // Below O the channel id passed to the builder has no effect. From Jelly Bean on, both
            // the expanded and the collapsed custom layouts are set.
            notification = new NotificationCompat.Builder(mContext, channelId)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.icon)
                    .setContentIntent(pendingIntent)
                    .setCustomBigContentView(getContentView(true, music, isPlaying, cover))
                    .setCustomContentView(getContentView(false, music, isPlaying, cover))
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setTicker("正在播放")
                    .setOngoing(true)
                    .build();
        } else {
            String channelId = "channel_demo";
            // Before Jelly Bean only the collapsed layout is set, through setContent.
            notification = new NotificationCompat.Builder(mContext, channelId)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.icon)
                    .setContentIntent(pendingIntent)
                    .setContent(getContentView(false, music, isPlaying, cover))
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setTicker("正在播放")
                    .setOngoing(true)
                    .build();
        }
        // The fixed id makes this replace the notification already shown instead of adding
        // another.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private RemoteViews getContentView(boolean isBig, ProgramBean music, boolean isPlaying, Bitmap cover) {
        // isBig picks the expanded or the collapsed layout; both must contain every view id filled
        // in below.
        RemoteViews customView = new RemoteViews(mContext.getPackageName(), isBig ? R.layout.view_notify_big : R.layout.view_notify_small);
        customView.setTextViewText(R.id.tv_custom_song_singer, music.getAuthor());
        customView.setTextViewText(R.id.tv_custom_song_name, music.getName());
        // The URI (when there is one) is always overwritten below by the bitmap or the app icon, so
        // only those two ever show.
        if (music.getImgFileUrl() != null)
            customView.setImageViewUri(R.id.custom_song_icon, Uri.parse(music.getImgFileUrl()));
        if (cover != null) {
            customView.setImageViewBitmap(R.id.custom_song_icon, cover);
        } else {
            customView.setImageViewResource(R.id.custom_song_icon, R.mipmap.icon);
        }

        // This flag is true when the default title text is close to black, and it selects the dark
        // icon variants.
        boolean dark = isLightNotificationTheme(playService);
        //播放/暂停
        Intent intentPlay = new Intent("com.velbenor.app.velbenor.STATUS_BAR_ACTIONS");
        intentPlay.putExtra("extra", "play_pause");


        // All four button broadcasts share one action and differ only by their extra. Extras are
        // ignored when the system matches pending intents, so the distinct request codes 0 to 3
        // keep them apart. With equal codes, UPDATE_CURRENT would make every button send the last
        // extra.
        PendingIntent pendingIntentPlay = PendingIntent.getBroadcast(mContext, 0, intentPlay, PendingIntent.FLAG_UPDATE_CURRENT);
        customView.setImageViewResource(R.id.btn_custom_play, getPlayIconRes(dark, isPlaying));
        customView.setOnClickPendingIntent(R.id.btn_custom_play, pendingIntentPlay);

        //下一首
        Intent intentNext = new Intent("com.velbenor.app.velbenor.STATUS_BAR_ACTIONS");
        intentNext.putExtra("extra", "next");
        PendingIntent pendingIntentNext = PendingIntent.getBroadcast(mContext, 1, intentNext, PendingIntent.FLAG_UPDATE_CURRENT);
        customView.setImageViewResource(R.id.btn_custom_next, getNextIconRes(dark));
        customView.setOnClickPendingIntent(R.id.btn_custom_next, pendingIntentNext);

        //上一首
        Intent intentPrev = new Intent("com.velbenor.app.velbenor.STATUS_BAR_ACTIONS");
        intentPrev.putExtra("extra", "prev");
        PendingIntent pendingIntentPrev = PendingIntent.getBroadcast(mContext, 2, intentPrev, PendingIntent.FLAG_UPDATE_CURRENT);
        customView.setImageViewResource(R.id.btn_custom_prev, getPrevIconRes(dark));
        customView.setOnClickPendingIntent(R.id.btn_custom_prev, pendingIntentPrev);

        //关闭
        Intent intentclose = new Intent("com.velbenor.app.velbenor.STATUS_BAR_ACTIONS");
        intentclose.putExtra("extra", "delete");
        PendingIntent pendingIntentClose = PendingIntent.getBroadcast(mContext, 3, intentclose, PendingIntent.FLAG_UPDATE_CURRENT);
        customView.setImageViewResource(R.id.btn_custom_close, getCloseIconRes());
        customView.setOnClickPendingIntent(R.id.btn_custom_close, pendingIntentClose);
        return customView;
    }

    /**
     * Compares the default title color with black, so a theme with dark text counts as light.
     */
    private boolean isLightNotificationTheme(Context context) {
        return isSimilarColor(Color.BLACK, getNotificationTextColor(context));
    }

    /**
     * Builds an empty notification only to inflate its default layout and read the title color;
     * when the built notification has no content view, black is assumed.
     */
    private int getNotificationTextColor(Context context) {
        @SuppressWarnings("deprecation")
        final Notification notification = new NotificationCompat.Builder(context).build();
        RemoteViews contentView = notification.contentView;
        if (contentView == null) {
            return Color.BLACK;
        }
        int layoutId = contentView.getLayoutId();
        ViewGroup contentViewLocal = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        // When the layout has no view with the platform title id, every text view in it is scanned
        // instead.
        TextView titleTextView = contentViewLocal.findViewById(android.R.id.title);
        if (titleTextView != null) {
            return titleTextView.getCurrentTextColor();
        }
        return findTextColor(contentViewLocal);
    }

    private boolean isSimilarColor(int color1, int color2) {
        int MIN_SIMILAR_COLOR_DISTANCE = 180;

        int baseRed = Color.red(color1);
        int baseGreen = Color.green(color1);
        int baseBlue = Color.blue(color1);

        int curRed = Color.red(color2);
        int curGreen = Color.green(color2);
        int curBlue = Color.blue(color2);

        // Euclidean RGB distance below 180 counts as similar. Black against black gives 0 and
        // true. Black against gray 0x757575 gives sqrt(3 × 117²) ≈ 202.6 and false, while 0x212121
        // gives about 57.2 and true.
        return Math.sqrt((curRed - baseRed) * (curRed - baseRed)
                + (curGreen - baseGreen) * (curGreen - baseGreen)
                + (curBlue - baseBlue) * (curBlue - baseBlue)) < MIN_SIMILAR_COLOR_DISTANCE;
    }

    private int findTextColor(ViewGroup viewGroup) {
        List<TextView> textViewArrayList = new ArrayList<>();

        findTextView(viewGroup, textViewArrayList);
        TextView titleTextView = null;

        // Keeps the last text view whose size exceeds -1, so with ordinary sizes the color comes
        // from the last text view found in depth-first order.
        for (TextView textView : textViewArrayList) {
            float textSize = textView.getTextSize();
            if (textSize > -1) {
                titleTextView = textView;
            }
        }

        if (titleTextView != null) {
            return titleTextView.getCurrentTextColor();
        }
        // No text views at all gives black.
        return Color.BLACK;
    }

    /**
     * Same effect as cancel.
     */
    public void cancelAll() {
        notificationManager.cancelAll();
    }

    //递归遍历view查找textview
    private void findTextView(View view, List<TextView> textViewArrayList) {
        // Children are visited in index order, so the list follows depth-first layout order;
        // TextViews are collected only as leaves, and other views are skipped.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                findTextView(childView, textViewArrayList);
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textViewArrayList.add(textView);
        }
    }

    private int getNextIconRes(boolean dark) {
        return dark ? R.drawable.ic_status_bar_next_dark_selector : R.drawable.ic_status_bar_next_light_selector;
    }

    /**
     * Shows pause while playing and play while paused, so the icon shows what a tap on the
     * play_pause broadcast will do.
     */
    private int getPlayIconRes(boolean dark, boolean isPlaying) {
        if (isPlaying)
            return dark ? R.drawable.ic_status_bar_pause_dark_selector : R.drawable.ic_status_bar_pause_light_selector;
        else
            return dark ? R.drawable.ic_status_bar_play_dark_selector : R.drawable.ic_status_bar_play_light_selector;
    }

    private int getPrevIconRes(boolean dark) {
        return dark ? R.drawable.ic_status_bar_prev_dark_selector : R.drawable.ic_status_bar_prev_light_selector;
    }

    /**
     * Unlike the other buttons, the close icon is the same for light and dark themes.
     */
    private int getCloseIconRes() {
        return R.mipmap.ic_close;
    }
}
