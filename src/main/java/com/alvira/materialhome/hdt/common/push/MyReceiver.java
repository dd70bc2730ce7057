/*
 * Receives JPush broadcasts and acts on them by action string. The registration ID is stored under
 * Constant.REGID through Constant.mSP. Custom messages and received notifications both go to
 * sendNotification, and an opened notification launches SplashActivity with the push extras.
 * sendNotification does two things with the message. It posts a local notification through the
 * NotificationUtils singleton. If the message is JSON holding order_no and order_state, it also
 * rebroadcasts them under Constant.MESSAGE_RECEIVED_ACTION_OTHER for the OrderStatusReceiver
 * instances that screens register. printBundle only builds a debug dump of all extras for the log.
 */
package com.alvira.materialhome.hdt.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.ui.splash.SplashActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Every broadcast is logged in full, whatever its action, using the dump built by
        // printBundle.
        Log.e("test", intent.getAction() + "===" + bundle.toString() + "===" + printBundle(bundle));

        // The literal comes first in each comparison, so a null action matches no branch instead
        // of throwing.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String id = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            // The ID is kept under Constant.REGID, so it is still there after this broadcast is
            // gone.
            Constant.mSP.putValue(Constant.REGID, id);
            Log.e("test", "id===" + id);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            //普通信息
            sendNotification(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            //通知栏消息
            // Both custom messages and received notifications go through sendNotification, so a
            // JPush notification also produces a local one.
            sendNotification(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            //打开系统通知栏消息
            Intent mIntent = new Intent(context, SplashActivity.class);
            // All JPush extras are forwarded, so SplashActivity gets the same payload the push
            // carried.
            mIntent.putExtras(bundle);
            // NEW_TASK is required because a receiver's Context is not an Activity. CLEAR_TOP
            // finishes any screens above an existing SplashActivity in the task.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            //在这里可以自己写代码去定义用户点击后的行为
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // The flag defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        }
    }

    /**
     * The pushed TITLE becomes the notification's body text, and the app name becomes its title.
     * The raw MESSAGE goes to setExtraMSG, so that tapping the notification opens SplashActivity
     * with that order. The same message is then parsed again here for the in-app broadcast.
     */
    public void sendNotification(final Context context, final Bundle bundle) {
         /*
        * 显示通知
        */
        Log.e("test", "sendNotification==" + bundle.get("cn.jpush.android.ALERT"));
        final String title = bundle.getString("cn.jpush.android.TITLE");
        // A plain notification carries no MESSAGE; "" then fails to parse like any malformed message.
        final String message = bundle.getString("cn.jpush.android.MESSAGE", "");
        Log.e("test", "sss==" + message);
        // A Handler created without arguments is tied to the current thread's Looper. onReceive
        // runs on the main thread, so the posted block runs only after onReceive returns, which
        // means the order broadcast below is sent before the notification appears.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                NotificationUtils.getInstance(context).setNotificationTitle(context.getResources().getString(R.string.app_name));
                NotificationUtils.getInstance(context).setNotificationContent(title);
                NotificationUtils.getInstance(context).setExtraMSG(message);
                // Passing a null intent makes NotificationUtils build its SplashActivity intent
                // from the order fields that setExtraMSG set just above. These four calls share
                // the singleton's state, so they must stay in this order. Id 1 is fixed, so each
                // new push replaces the previous notification from this path.
                NotificationUtils.getInstance(context).sendNotification(null, 1);

            }
        });
        try {
            // For example, {"order_no":"A1","order_state":3} is broadcast with order_no "A1" and
            // order_state 3. If either key is missing, or the text is not JSON, a JSONException is
            // thrown and no broadcast is sent.
            JSONObject jsonObject = new JSONObject(message);
            Intent msgIntent = new Intent(Constant.MESSAGE_RECEIVED_ACTION_OTHER);
            msgIntent.putExtra("order_no", jsonObject.getString("order_no"));
            msgIntent.putExtra("order_state", jsonObject.getInt("order_state"));
            context.sendBroadcast(msgIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Each key is read with the getter that fits its expected type. NOTIFICATION_ID is read as
        // an int and CONNECTION_CHANGE as a boolean. EXTRA is expanded into one line per inner
        // JSON key. Any other key goes through getString, which yields null for values that are
        // not strings.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    // An empty EXTRA adds nothing to the dump, and the loop moves on to the next
                    // key.
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // The constructor fails before any inner key is appended, so a malformed EXTRA
                    // contributes only this log line.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


}
