/*
 * Lazily created singleton that owns one NotificationCompat.Builder, which both send methods
 * share. It also holds a title, content text and order fields that callers set before sending. On
 * Android O and later, the constructor creates a high-importance channel and binds the builder to
 * it. sendNotification turns the stored fields into a notification whose tap opens SplashActivity,
 * while sendCustomNotification shows a RemoteViews layout instead. Because the builder is reused,
 * whatever one send sets on it stays set for later sends unless it is overwritten.
 */
package com.alvira.materialhome.hdt.common.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.ui.splash.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationUtils {
    /**
     * This is the Context passed to the first getInstance call; the contexts of later callers are
     * not stored.
     */
    private Context mContext;
    private static NotificationUtils mInstance = null;

    //通知栏标题
    private String mNotificationTitle;
    //通知栏内容
    private String mNotificationContent;
    /**
     * setExtraMSG fills these order fields, and both send methods copy them into the
     * SplashActivity intent along with type 2.
     */
    private String order_no;
    private int order_state;
    private String msg;
    private static final String TAG = "NotificationUtils";
    private String NOTIFICATION_CHANNEL = "Notification_channel";
    private String NOTIFICATION_NAME = "Notification_name";
    /**
     * Only sendCustomNotification uses this id; sendNotification takes its id from the caller.
     */
    private int NOTIFICATION_ID = 110;
    private String NOTIFICATION_TICKER = "Notification Ticker";
    private NotificationCompat.Builder mBuilder;

    private NotificationUtils(Context context) {
        mContext = context;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The channel is created once because the constructor runs once, and on O and later
            // the builder must carry this channel id to be shown.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL, NOTIFICATION_NAME, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(channel);
            mBuilder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL);
        } else {
            mBuilder = new NotificationCompat.Builder(mContext);
        }

    }

    public static NotificationUtils getInstance(Context context) {
        Log.d("NotificationUtils", "getInstance mInstance=" + mInstance);
        // The first call builds the instance with its context, and every later call returns that
        // same instance.
        if (mInstance == null) {
            synchronized (NotificationUtils.class) {
                if (mInstance == null) {
                    mInstance = new NotificationUtils(context);
                }
            }
        }

        return mInstance;
    }


    /**
     * Calling again with the same notificationId replaces the shown notification, while a new id
     * adds another one. A null intent means the default SplashActivity intent built from the
     * stored order fields.
     */
    public void sendNotification(Intent intent, int notificationId) {

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder = NotificationUtils.getInstance(mContext).mBuilder;
        // The pattern starts with a delay, then alternates vibrate and pause: wait 0 ms, vibrate
        // 1500, pause 500, vibrate 1500, pause 500.
        long[] vibrate = new long[]{0, 1500, 500, 1500, 500};
        if (intent == null) {
            intent = new Intent(mContext, SplashActivity.class);
            intent.putExtra("order_no", order_no);
            intent.putExtra("order_state", order_state);
            intent.putExtra("type", 2);
        }

        // Request code 0 and the same target component make these PendingIntents match each other,
        // since extras are ignored when matching. FLAG_UPDATE_CURRENT then writes the newest order
        // extras into any matching one that is still shown.
        PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri oRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_NOTIFICATION);
        Bitmap largeIcon = BitmapFactory.decodeResource(mContext.getResources(),R.mipmap.logo);
        // The content text is whatever setNotificationContent stored last. Auto-cancel removes the
        // notification when it is tapped, and the light blinks 2000 ms on and 2000 ms off.
        notificationBuilder.setContentTitle(getNotificationTitle())
                .setContentText(getNotificationContent())
                .setSmallIcon(R.mipmap.logo)
                .setLargeIcon(largeIcon)
                .setContentIntent(pIntent)
                .setAutoCancel(true)
                .setTicker(NOTIFICATION_TICKER)
                .setVibrate(vibrate)
                .setLights(0xFF0000, 2000, 2000)
                .setSound(oRingtoneUri);

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    public void clearNotification() {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // This removes every notification this app has posted, not just those sent from this
        // class.
        notificationManager.cancelAll();
    }

    public void setNotificationTitle(String title) {
        mNotificationTitle = title;
    }

    public String getNotificationTitle() {
        return mNotificationTitle;
    }

    public void setNotificationContent(String content) {
        mNotificationContent = content;
    }

    /**
     * On malformed JSON, order_no and order_state are cleared, so no earlier order is opened.
     */
    public void setExtraMSG(String message) {
        msg=message;
        order_no = null;
        order_state = 0;
        try {
            JSONObject jsonObject = new JSONObject(message);
            // Keys are read in order. With {"order_no":"A1"}, order_no becomes "A1", and then
            // getInt throws, so order_state stays 0.
            order_no =jsonObject.getString("order_no");
            order_state =jsonObject.getInt("order_state");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public String getNotificationContent() {
        return mNotificationContent;
    }

    /**
     * Shows the fixed title and text in customer_notitfication_layout. Only the R.id.icon view
     * opens SplashActivity, using the stored order fields. The fixed NOTIFICATION_ID means
     * repeated calls replace each other.
     */
    public void sendCustomNotification() {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = NotificationUtils.getInstance(mContext).mBuilder;
        long[] vibrate = new long[]{0, 1500, 500, 1500, 500};
        Uri oRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_NOTIFICATION);

        Bitmap largeIcon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo);

        RemoteViews mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.customer_notitfication_layout);
        mRemoteViews.setTextViewText(R.id.title, "custom notification title");
        mRemoteViews.setTextViewText(R.id.text, "custom notification text");

        Intent mIntent = new Intent(mContext, SplashActivity.class);
        mIntent.putExtra("order_no", order_no);
        mIntent.putExtra("order_state", order_state);
        mIntent.putExtra("type", 2);
        PendingIntent button = PendingIntent.getActivity(mContext, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.icon, button);

        // The custom view stays on the shared builder after this call.
        notificationBuilder.setCustomContentView(mRemoteViews);
        notificationBuilder.setSound(oRingtoneUri)
                .setVibrate(vibrate)
                .setSmallIcon(R.mipmap.logo)
                .setWhen(System.currentTimeMillis());


        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }


}
