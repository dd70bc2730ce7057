/*
 * Covers the order screens of sender and receiver: confirming a call, the waiting map, the records
 * tabs, pickup, completion with rating, opening the Bluetooth lock, receipt, and paging of order
 * lists. Orders live in the backend's JSON data. Tests read rows with row(...), edit them in place
 * or add copies through backend.data() before a screen loads them, then check the order_state
 * values the screens write back. openFromRecords finds a row by order_state in a records tab and
 * returns the Intent of the screen it opens, so the state decides the destination. Several tests
 * stop the backend and restart a screen from the same Intent, to show that actions needing the
 * order's detail start nothing.
 */
package com.alvira.materialhome.hdt;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.bean.LockBean;
import com.alvira.materialhome.hdt.bean.MyOrderListBean;
import com.alvira.materialhome.hdt.bean.request.OrderCommit;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.ui.home.MainActivity;
import com.alvira.materialhome.hdt.ui.home.receive.ReceiveOrderDetailActivity;
import com.alvira.materialhome.hdt.ui.home.receive.bluetooth.nokelockble.BlueToothActivity;
import com.alvira.materialhome.hdt.ui.home.receive.fragment.ReceiveFragment;
import com.alvira.materialhome.hdt.ui.home.send.CallNextActivity;
import com.alvira.materialhome.hdt.ui.home.send.MapCallActivity;
import com.alvira.materialhome.hdt.ui.home.send.MapJxzActivity;
import com.alvira.materialhome.hdt.ui.home.send.MapYwcActivity;
import com.alvira.materialhome.hdt.ui.home.send.SelectReceivePersonActivity;
import com.alvira.materialhome.hdt.ui.self.MyOrderActivity;
import com.alvira.materialhome.hdt.ui.self.MyReceiveActivity;
import com.alvira.materialhome.hdt.ui.self.fragment.MyOrderListFragment;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirming, following, cancelling, receiving and rating orders, and the records. */
public class OrderTest extends AppTestCase {
    /**
     * Polls the adapter of the list under root until it holds exactly rows items, then returns the
     * list; a higher count does not satisfy the wait.
     */
    private static ListView waitForRows(View root, int id, int rows) {
        ListView list = root.findViewById(id);
        waitFor(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    /**
     * The index is a position in the fragment manager's list of fragments.
     */
    private MyOrderListFragment tab(MyOrderActivity records, int index) {
        return (MyOrderListFragment) records.getSupportFragmentManager().getFragments().get(index);
    }

    /** Opens an order of the records' list and returns the screen it opens, by its state. */
    private Intent openFromRecords(MyOrderActivity records, int tab, String state, Class<?> screen) {
        // row is a one-element array so the lambda can record the position. The wait lasts until
        // some row has the wanted order_state, and the first such row is clicked.
        ListView list = tab(records, tab).getView().findViewById(R.id.listView);
        int[] row = {-1};
        waitFor(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                if (state.equals(((MyOrderListBean) list.getItemAtPosition(i)).order_state)) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        });
        shadowOf(list).performItemClick(row[0]);
        return next(records, screen);
    }

    @Test
    public void confirmationNamesReceiversRangeAndMemoAndPlacesTheOrder() throws Exception {
        signIn("13800000001");
        loadConfig();
        OrderCommit commit = new OrderCommit();
        commit.goods_ids = "101";
        commit.truck_type = "2";
        commit.send_address = "北京站";
        commit.send_address_loc = "39.902842,116.427341";
        commit.dest_address = "中关村";
        commit.dest_address_loc = "39.983424,116.315524";
        commit.total_amount = "201.00";
        CallNextActivity confirm = start(CallNextActivity.class, new Intent(app, CallNextActivity.class).putExtra("bean", commit)
                .putExtra("time", -1L).putExtra("cid", "1").putExtra("order_type", 0).putExtra("chexing", "4.2米厢货"));
        // The receiver is checked first, before anything is sent.
        click(confirm.findViewById(R.id.btn_call));
        assertEquals("请选择收货人", toast());

        click(confirm.findViewById(R.id.iv_add));
        Intent pick = next(confirm, SelectReceivePersonActivity.class);
        SelectReceivePersonActivity receivers = start(SelectReceivePersonActivity.class, pick);
        // The second of the two receivers is picked; the order stores its id 2 in receiving_ids.
        shadowOf(waitForRows(receivers.getWindow().getDecorView(), R.id.list, 2)).performItemClick(1);
        answer(confirm, pick, receivers);

        click(confirm.findViewById(R.id.distanceLayout));
        // The third entry of the range dialog shows as 10公里 and is stored as call_driver_scope 10.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(2);
        assertEquals("10公里", ((TextView) confirm.findViewById(R.id.tv_km)).getText().toString());
        click(confirm.findViewById(R.id.tv_memo));
        Dialog memo = ShadowDialog.getLatestDialog();
        ((TextView) memo.findViewById(R.id.phone)).setText("小心轻放");
        click(memo.findViewById(R.id.submit));
        ((SwitchCompat) confirm.findViewById(R.id.sc_mydriver)).setChecked(true);

        // The checked sc_mydriver switch is stored as priority_mydriver 1. The placed order starts
        // in state 0, and its number reaches the waiting screen as the order_no extra.
        click(confirm.findViewById(R.id.btn_call));
        Intent waiting = next(confirm, MapCallActivity.class);
        JsonObject order = row("orders", "order_no", waiting.getStringExtra("order_no"));
        assertEquals("0", order.get("order_state").getAsString());
        assertEquals("2", order.getAsJsonArray("receiving_ids").get(0).getAsString());
        assertEquals("小心轻放", order.get("memo").getAsString());
        assertEquals("10", order.get("call_driver_scope").getAsString());
        assertEquals("1", order.get("priority_mydriver").getAsString());
        assertEquals("0", order.get("call_type").getAsString());

        // a refused order stays on the confirmation
        java.lang.reflect.Field token = com.alvira.materialhome.hdt.bean.UserInfoBean.class.getDeclaredField("token");
        // token is a private field of UserInfoBean, so reflection sets it to a value the server
        // refuses. The call must toast the expired-login message and start no screen.
        token.setAccessible(true);
        token.set(Constant.myInfo, "expired");
        click(confirm.findViewById(R.id.btn_call));
        waitFor(() -> "登录已失效，请重新登录".equals(toast()));
        assertEquals(null, shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void waitingScreenShowsNearbyTrucksAndCancels() {
        signIn("13800000001");
        locate(39.902842, 116.427341);
        // A deep copy of a state-1 order, renumbered HDTWAIT1 and set to state 0, gives the
        // waiting screen its own order and leaves the seeded row unchanged.
        JsonObject order = row("orders", "order_state", "1").deepCopy();
        order.addProperty("order_no", "HDTWAIT1");
        order.addProperty("order_state", "0");
        backend.data().getAsJsonArray("orders").add(order);
        MapCallActivity waiting = start(MapCallActivity.class, new Intent(app, MapCallActivity.class)
                .putExtra("location", new LatLng(39.902842, 116.427341)).putExtra("order_no", "HDTWAIT1").putExtra("chexing", "4.2米厢货"));
        MapView map = waiting.findViewById(R.id.map);
        waitFor(() -> map.getMap().getMapScreenMarkers().size() == 4);
        // each truck shows the picture its answer names, once downloaded
        waitFor(() -> {
            // Each poll moves the main looper on by 250 ms, so the wait also drives the delayed
            // work. A marker counts once it has an object and an icon bitmap.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return map.getMap().getMapScreenMarkers().stream().filter(m -> m.getObject() != null
                    && m.getOptions().getIcon().getBitmap() != null).count() == 2;
        });

        click(waiting, R.id.rightView);
        assertEquals("HDTWAIT1", next(waiting, ReceiveOrderDetailActivity.class).getStringExtra("order_no"));
        // Cancelling needs the dialog's submit. The screen then finishes and the order is stored
        // in state 8.
        click(waiting, R.id.btn_cacle);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        waitFor(waiting::isFinishing);
        assertEquals("订单已取消", toast());
        assertEquals("8", row("orders", "order_no", "HDTWAIT1").get("order_state").getAsString());
    }

    @Test
    public void recordsTabsListByStateAndOpenTheScreenOfEachState() {
        signIn("13800000001");
        MyOrderActivity records = start(MyOrderActivity.class);
        // Tab 0 lists four orders. Tab 1's state-5 order opens MapYwcActivity, and tab 0's state-2
        // order opens MapJxzActivity.
        assertEquals(4, waitForRows(tab(records, 0).getView(), R.id.listView, 4).getCount());
        // Everything up to the last dot is cut from the short class name, so only the simple name
        // is compared.
        assertEquals("MapYwcActivity", openFromRecords(records, 1, "5", MapYwcActivity.class).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        openFromRecords(records, 0, "2", MapJxzActivity.class);
        click(records, R.id.layout3);
        // Tab 2 has no orders and shows its noData view.
        waitFor(() -> tab(records, 2).getView().findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        // The state-6 order is changed to 7 in the backend before tab 1 is shown again. A state-7
        // row opens the receiver's detail screen, with the sender's phone in senderphone.
        row("orders", "order_state", "6").addProperty("order_state", "7");
        click(records, R.id.layout2);
        Intent detail = openFromRecords(records, 1, "7", ReceiveOrderDetailActivity.class);
        assertEquals("13800000001", detail.getStringExtra("senderphone"));
    }

    @Test
    public void pickupScreenShipsTheOrder() {
        signIn("13800000001");
        locate(39.9968, 116.4703);
        MyOrderActivity records = start(MyOrderActivity.class);
        // Tab 0's state-1 order opens the pickup screen. The plate, pallet count and route appear
        // only once its detail has arrived, hence the waits.
        MapJxzActivity pickup = start(MapJxzActivity.class, openFromRecords(records, 0, "1", MapJxzActivity.class));
        assertEquals("接货中", text(pickup, R.id.titleTv));
        waitFor(() -> "京A12345".equals(text(pickup, R.id.chepaiTv2)));
        assertEquals("托盘数:8个", text(pickup, R.id.tuopan));
        MapView map = pickup.findViewById(R.id.route_map);
        waitFor(() -> !map.getMap().getPolylines().isEmpty());
        click(pickup, R.id.callLayout);
        // The call button dials the driver's number.
        assertEquals("tel:13700000001", shadowOf(pickup).getNextStartedActivity().getDataString());
        // Submitting ships the order: the title turns to 运输中 and the stored state to 3.
        click(pickup, R.id.submit);
        waitFor(() -> "运输中".equals(text(pickup, R.id.titleTv)));
        assertEquals("3", row("orders", "order_no", "HDT20261201000").get("order_state").getAsString());

        // without the detail there is no driver to call or write to
        backend.stop();
        // The same list bean is used, but with the backend stopped. settle() lets the failed load
        // run before the clicks, which must start nothing.
        MapJxzActivity offline = start(MapJxzActivity.class, new Intent(app, MapJxzActivity.class).putExtra("bean", (MyOrderListBean) pickup.getIntent().getSerializableExtra("bean")));
        settle();
        click(offline, R.id.callLayout);
        click(offline, R.id.msgLayout);
        assertEquals(null, shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void completedScreenRatesTheDriver() {
        signIn("13800000001");
        locate(39.9968, 116.4703);
        MyOrderActivity records = start(MyOrderActivity.class);
        MapYwcActivity done = start(MapYwcActivity.class, openFromRecords(records, 1, "5", MapYwcActivity.class));
        // A rating is required before submit. The fourth star gives star_num 4, and the order
        // moves to state 7.
        click(done, R.id.submit);
        assertEquals("请给司机评分", toast());
        click(done, R.id.xx4);
        click(done, R.id.submit);
        waitFor(() -> "评价成功".equals(toast()));
        JsonObject order = row("orders", "order_no", "HDT20261205004");
        assertEquals("7", order.get("order_state").getAsString());
        assertEquals("4", order.get("star_num").getAsString());

        backend.stop();
        // Restarted from the same Intent with the backend stopped, the message button starts
        // nothing.
        MapYwcActivity offline = start(MapYwcActivity.class, done.getIntent());
        settle();
        click(offline, R.id.sendMsg);
        assertEquals(null, shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void receiverOpensTheLockThenConfirmsReceipt() {
        signIn("13800000002");
        MainActivity home = start(MainActivity.class);
        // The receiver's home list holds four orders; the loop walks to the first in state 3.
        ListView list = waitForRows(fragment(home.getSupportFragmentManager(), ReceiveFragment.class).getView(), R.id.listView, 4);
        int row = 0;
        while (!"3".equals(((MyOrderListBean) list.getItemAtPosition(row)).order_state)) {
            row++;
        }
        shadowOf(list).performItemClick(row);
        ReceiveOrderDetailActivity detail = follow(home, ReceiveOrderDetailActivity.class);
        waitFor(() -> "运输中".equals(text(detail, R.id.titleTv)));
        // The detail shows the sender's phone. Call dials the sender, while the message button
        // texts 13700000001.
        assertEquals("13800000001", text(detail, R.id.sendphoneTv));
        click(detail, R.id.callIv);
        assertEquals("tel:13800000001", shadowOf(detail).getNextStartedActivity().getDataString());
        click(detail, R.id.sendMsg);
        assertEquals("smsto:13700000001", shadowOf(detail).getNextStartedActivity().getDataString());

        // In state 3 the submit button first opens the lock screen, which receives the lock's MAC.
        // After it opens and finishes, its result switches the button to 确认收货, and confirming
        // stores state 5.
        assertEquals("开锁验货", text(detail, R.id.submit));
        click(detail, R.id.submit);
        Intent lockScreen = next(detail, BlueToothActivity.class);
        BlueToothActivity lock = start(BlueToothActivity.class, lockScreen);
        assertEquals("C8:FD:19:00:00:01", text(lock, R.id.lockMacTv));
        click(lock, R.id.openBtn);
        assertTrue(lock.isFinishing());
        answer(detail, lockScreen, lock);
        assertEquals("确认收货", text(detail, R.id.submit));
        click(detail, R.id.submit);
        waitFor(() -> "已收货".equals(text(detail, R.id.titleTv)));
        assertEquals("5", row("orders", "order_no", "HDT20261203002").get("order_state").getAsString());

        MyReceiveActivity received = start(MyReceiveActivity.class);
        // The received records list holds three orders.
        ListView records = waitForRows(received.getWindow().getDecorView(), R.id.listView, 3);
        // a pull to refresh empties the list at once, and the list moves before the answer
        rowOf(records, 0);
        // The header refresh is called with no view. The list is then laid out again before the
        // reply, and the wait expects the three rows back.
        received.onHeaderRefresh(null);
        records.layout(0, 100, 1080, 4000);
        waitForRows(received.getWindow().getDecorView(), R.id.listView, 3);
    }

    @Test
    public void lockStaysShutForAWrongKeyAndDetailSumsTheGoods() {
        signIn("13800000002");
        LockBean wrong = new LockBean();
        wrong.setLock_mac_address("C8:FD:19:00:00:01");
        wrong.setLock_key("0000000000000000");
        // The MAC is the seeded lock's, but the key is one the lock refuses. The state reads 开锁失败,
        // and after finish() isOpen must be false, since the fallback of true would fail the
        // check.
        BlueToothActivity lock = start(BlueToothActivity.class, new Intent(app, BlueToothActivity.class).putExtra("lockbean", wrong));
        click(lock, R.id.openBtn);
        assertEquals("开锁失败", text(lock, R.id.lockStateTv));
        lock.finish();
        assertEquals(false, shadowOf(lock).getResultIntent().getBooleanExtra("isOpen", true));

        // With goods id 102 added to the received order, the detail shows 2, 30, 4.70 and 4 in its
        // totals.
        row("orders", "order_no", "HDT20261205004").getAsJsonArray("goods_ids").add("102");
        ReceiveOrderDetailActivity detail = start(ReceiveOrderDetailActivity.class,
                new Intent(app, ReceiveOrderDetailActivity.class).putExtra("order_no", "HDT20261205004"));
        waitFor(() -> "已收货".equals(text(detail, R.id.titleTv)));
        assertEquals("2", text(detail, R.id.tv_orderno));
        assertEquals("30", text(detail, R.id.tv_goods));
        assertEquals("4.70", text(detail, R.id.tv_volume));
        assertEquals("4", text(detail, R.id.tv_pallet));
        // For an order already received, the call button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.callIv).getVisibility());

        backend.stop();
        ReceiveOrderDetailActivity offline = start(ReceiveOrderDetailActivity.class, detail.getIntent());
        click(offline, R.id.sendMsg);
        assertEquals(null, shadowOf(offline).getNextStartedActivity());
    }

    /** Adds twenty copies of an order, so that its lists run to a second page. */
    private void twentyMore(String orderNo) {
        // Each deep copy is renamed orderNo-i, so the seeded row keeps its own number and row(...)
        // still finds it by order_no.
        for (int i = 0; i < 20; i++) {
            JsonObject copy = row("orders", "order_no", orderNo).deepCopy();
            copy.addProperty("order_no", orderNo + "-" + i);
            backend.data().getAsJsonArray("orders").add(copy);
        }
    }

    /** Pulls for the next page while the server is out of reach, then again once it is back. */
    private static void failedThenRetried(Runnable pull) {
        String api = System.getProperty("hdt.api");
        // Nothing is expected to answer on port 1 at localhost. settle() lets the first pull fail
        // fully, and the saved hdt.api is restored before the second pull.
        System.setProperty("hdt.api", "http://127.0.0.1:1/inc/");
        pull.run();
        settle();
        System.setProperty("hdt.api", api);
        pull.run();
    }

    @Test
    public void aFailedPullForTheNextPageIsNotSkipped() {
        twentyMore("HDT20261201000");
        signIn("13800000001");
        MyOrderListFragment sent = tab(start(MyOrderActivity.class), 0);
        // The first page stops at 20 rows. The four seeded orders plus twenty copies make 24, so
        // reaching 24 after the retry shows the failed page was fetched again rather than skipped.
        waitForRows(sent.getView(), R.id.listView, 20);
        failedThenRetried(() -> sent.onFooterRefresh(null));
        waitForRows(sent.getView(), R.id.listView, 24);

        // The same check runs on the receiver's home list, which also sees the copies: 20 rows on
        // the first page, then 24.
        signIn("13800000002");
        ReceiveFragment received = fragment(start(MainActivity.class).getSupportFragmentManager(), ReceiveFragment.class);
        waitForRows(received.getView(), R.id.listView, 20);
        failedThenRetried(() -> received.onFooterRefresh(null));
        waitForRows(received.getView(), R.id.listView, 24);
    }
}
