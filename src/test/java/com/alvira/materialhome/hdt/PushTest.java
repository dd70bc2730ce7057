/*
 * Drives the app's push handling by sending broadcasts shaped like JPush intents to the app's own
 * package, then checking the notification manager's shadow, the intents the app broadcast or
 * started, and the screens that react. The helper push sends one message and calls settle before
 * anything is asserted. statusBroadcasts counts the order-status broadcasts recorded so far in the
 * test. A reset of the notification helper's singleton runs before each test so no test reuses an
 * instance another test created. The location log and the custom notification layout are checked
 * through the views they produce.
 */
package com.alvira.materialhome.hdt;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.common.push.NotificationUtils;
import com.alvira.materialhome.hdt.ui.TestLocationAcitity;
import com.alvira.materialhome.hdt.ui.home.send.MapCallActivity;
import com.alvira.materialhome.hdt.ui.home.send.MapJxzActivity;
import com.alvira.materialhome.hdt.ui.splash.SplashActivity;
import com.amap.api.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages, the location log and the custom notification. */
public class PushTest extends AppTestCase {
    @Before
    public void freshNotifications() throws Exception {
        // mInstance is static and would otherwise carry an instance over from an earlier test; for
        // a static field, Field.set ignores its first argument, so null is passed there.
        Field instance = NotificationUtils.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void push(String action, String message) {
        // setPackage limits delivery to the app's own receivers. The TITLE extra is what the
        // notification later shows as its text, while MESSAGE carries the JSON body.
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        intent.putExtra("cn.jpush.android.TITLE", "订单状态更新");
        intent.putExtra("cn.jpush.android.MESSAGE", message);
        app.sendBroadcast(intent);
        // Called after the send so the receiver and whatever it posts have run before the caller
        // asserts.
        settle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private long statusBroadcasts() {
        // Counts over every broadcast the app sent during the test, so zero means no status
        // broadcast was sent at any point so far.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> Constant.MESSAGE_RECEIVED_ACTION_OTHER.equals(i.getAction())).count();
    }

    @Test
    public void messageNotifiesAndMovesTheWaitingScreenOnAndATapOpensTheSplash() {
        // The registration broadcast must leave its id in the app's preferences under
        // Constant.REGID.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.REGISTRATION_ID", "1a0018970a"));
        settle();
        assertEquals("1a0018970a", Constant.mSP.getString(Constant.REGID));

        signIn("13800000001");
        locate(39.902842, 116.427341);
        // The waiting screen is opened for the same order number the push names, so it is the
        // screen that should move on.
        MapCallActivity waiting = start(MapCallActivity.class, new Intent(app, MapCallActivity.class)
                .putExtra("location", new LatLng(39.902842, 116.427341)).putExtra("order_no", "HDT20261201000"));
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"order_no\":\"HDT20261201000\",\"order_state\":1}");
        // Notification id 1 holds the message notification; its title is the app's own, and its
        // text is the pushed TITLE extra, not the JSON.
        Notification shown = shadowOf(notifications()).getNotification(1);
        assertEquals("示例物流", shadowOf(shown).getContentTitle().toString());
        assertEquals("订单状态更新", shadowOf(shown).getContentText().toString());
        Intent jxz = next(waiting, MapJxzActivity.class);
        assertEquals("1", ((com.alvira.materialhome.hdt.bean.MyOrderListBean) jxz.getSerializableExtra("bean")).order_state);
        // The pending intent is only read, not sent: it must target the splash screen with type 2.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(2, tap.getIntExtra("type", 0));

        // Opening a notification starts the splash from a receiver rather than an activity, where
        // Android requires FLAG_ACTIVITY_NEW_TASK, which is why the flag is asserted.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", "{}");
        app.sendBroadcast(opened);
        settle();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void malformedMessageStillNotifiesButMovesNothing() {
        // a plain notification carries no message at all
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", null);
        assertEquals(1, shadowOf(notifications()).size());
        // An unparsable body must neither add a second entry nor send an order-status broadcast.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "not json");
        assertEquals(1, shadowOf(notifications()).size());
        assertEquals(0, statusBroadcasts());
        // Valid JSON without order_state is still not enough for a status broadcast.
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"order_no\":\"X\"}");
        assertEquals(0, statusBroadcasts());
    }

    @Test
    public void locationLogListsEachFix() {
        TestLocationAcitity log = start(TestLocationAcitity.class);
        double[] lats = {39.1, 39.2, 39.3};
        // Each fix is followed by a location request and a settle, so the log should get one row
        // per fix.
        for (double lat : lats) {
            gpsFix(lat, 116.4);
            BaseApplication.startlocation(null);
            settle();
        }
        ListView list = log.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        String[] rows = new String[3];
        for (int i = 0; i < 3; i++) {
            rows[i] = ((TextView) rowOf(list, i).findViewById(R.id.timeTv)).getText().toString();
        }
        // With fixes 39.1, 39.2 and 39.3 in that order, the newest (39.3) must be the first row
        // and the older ones keep their arrival order below it; each row starts with
        // latitude==longitude==.
        assertTrue(rows[0].startsWith("39.3==116.4=="));
        assertTrue(rows[1].startsWith("39.1=="));
        assertTrue(rows[2].startsWith("39.2=="));
    }

    @Test
    public void customNotificationShowsItsLayout() {
        // Posts under id 110. The RemoteViews content is inflated into a throwaway FrameLayout
        // parent so its TextViews can be read.
        NotificationUtils.getInstance(app).sendCustomNotification();
        Notification shown = shadowOf(notifications()).getNotification(110);
        View custom = shown.contentView.apply(app, new FrameLayout(app));
        assertEquals("custom notification title", ((TextView) custom.findViewById(R.id.title)).getText().toString());
        assertEquals("custom notification text", ((TextView) custom.findViewById(R.id.text)).getText().toString());
    }
}
