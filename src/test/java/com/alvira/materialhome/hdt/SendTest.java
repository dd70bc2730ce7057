/*
 * Walks the two ways of sending goods from the home screen to the order confirmation: consolidated
 * loose goods on SanHuoFragment and a container batch on ZhuancheFragment. Pickers are answered
 * through next and answer, then the page's text views are read to check goods totals, truck
 * choices, booked times and prices. Expected prices are rebuilt from each truck's base and
 * per-kilometre rates and the distance that km gives between the two picked places. The last part
 * stops the backend to show that a failed pricing leaves nothing to order with.
 */
package com.alvira.materialhome.hdt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.bean.request.OrderCommit;
import com.alvira.materialhome.hdt.ui.home.MainActivity;
import com.alvira.materialhome.hdt.ui.home.send.CallNextActivity;
import com.alvira.materialhome.hdt.ui.home.send.MapActivity;
import com.alvira.materialhome.hdt.ui.home.send.fragment.SanHuoFragment;
import com.alvira.materialhome.hdt.ui.home.send.fragment.ZhuancheFragment;
import com.alvira.materialhome.hdt.ui.home.send.select_goods.SelectGoodsActivity;
import com.alvira.materialhome.hdt.ui.home.send.select_goods.SelectGoodsZhuanCheTotalActivity;
import com.amap.api.services.core.Places;
import com.amap.api.services.help.Tip;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Sending consolidated and container goods up to the order confirmation. */
public class SendTest extends AppTestCase {
    static double km(double lat1, double lng1, double lat2, double lng2) {
        // Divides by 1000 so the distance fits the per-kilometre rates in the expected prices.
        return Places.distance(lat1, lng1, lat2, lng2) / 1000;
    }

    private static TextView in(View page, int id) {
        return page.findViewById(id);
    }

    /** Picks start and destination on the map picker (answered as it answers) and returns both. */
    private void pickPlaces(MainActivity home, View page) {
        // The start picker must open with type 0 and the current place; -1 is Activity.RESULT_OK,
        // so the picked place comes back as a success.
        click(page.findViewById(R.id.ly_select_addres));
        Intent startPicker = next(home, MapActivity.class);
        assertEquals(0, startPicker.getIntExtra("type", -1));
        assertEquals("望京物流园", ((Tip) startPicker.getParcelableExtra("location")).getName());
        answer(home, startPicker, -1, place("北京站"));
        click(page.findViewById(R.id.ly_select_dest_addres));
        // The destination picker is told the chosen start through beginTip.
        Intent endPicker = next(home, MapActivity.class);
        assertEquals("北京站", ((Tip) endPicker.getParcelableExtra("beginTip")).getName());
        answer(home, endPicker, -1, place("中关村"));
        assertEquals("中关村", in(page, R.id.tv_end_add).getText().toString());
    }

    private static void pickers(View view, List<NumberPicker> found) {
        // Walks the view tree depth first in child order, so pickers come out in the order they
        // sit in the dialog. book relies on that order being month, day, hour, minute.
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Books a time on the month, day, hour and minute picker. */
    private static void book(View page, int month, int day, int hour, int minute) {
        click(page.findViewById(R.id.btn_yy));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> found = new ArrayList<>();
        pickers(dialog.getWindow().getDecorView(), found);
        int[] values = {month, day, hour, minute};
        // Values are set directly on the four pickers, then confirmed with the positive button.
        for (int i = 0; i < 4; i++) {
            found.get(i).setValue(values[i]);
        }
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void consolidatedGoodsArePricedAndHandedToTheConfirmation() {
        gpsFix(39.9968, 116.4703);
        signIn("13800000001");
        MainActivity home = start(MainActivity.class);
        View page = fragment(home.getSupportFragmentManager(), SanHuoFragment.class).getView();
        RecyclerView trucks = page.findViewById(R.id.recycler_view);
        waitFor(() -> trucks.getAdapter() != null && trucks.getAdapter().getItemCount() == 3);

        // Next is refused while no start is chosen.
        click(page.findViewById(R.id.btn_next));
        assertEquals("请选择始发地", toast());
        // the third truck is picked; the goods below fit only two, so the pick must start over
        trucks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        trucks.layout(0, 0, 1080, 200);
        click(trucks.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.title));
        click(page.findViewById(R.id.ly_goods));
        Intent goodsPicker = next(home, SelectGoodsActivity.class);
        SelectGoodsActivity goods = start(SelectGoodsActivity.class, goodsPicker);
        ListView list = goods.findViewById(R.id.lsv_main);
        waitFor(() -> list.getAdapter().getCount() == 3 + 2);
        // a pull to refresh empties the list at once, and the list moves before the answer
        rowOf(list, 0);
        // Row 0 is built before the refresh so the list has a row to reuse when it is laid out
        // again at a new size while reloading.
        goods.onRefresh();
        list.layout(0, 100, 1080, 4000);
        waitFor(() -> list.getAdapter().getCount() == 3 + 2);
        // Picking the first two goods must give 30 pieces in 2 orders, 4.70 volume and 4 pallets.
        click(rowOf(list, 0).findViewById(R.id.cb_check));
        click(rowOf(list, 1).findViewById(R.id.cb_check));
        click(goods, R.id.rightView);
        answer(home, goodsPicker, goods);
        assertEquals("30", in(page, R.id.tv_goods).getText().toString());
        assertEquals("2", in(page, R.id.tv_orderno).getText().toString());
        assertEquals("4.70", in(page, R.id.tv_volume).getText().toString());
        assertEquals("4", in(page, R.id.tv_pallet).getText().toString());
        // With these goods chosen, the truck list reloads and drops from three entries to two, so
        // the third truck picked earlier no longer fits.
        waitFor(() -> trucks.getAdapter().getItemCount() == 2);
        ViewPager truckPages = page.findViewById(R.id.viewPager);
        assertEquals("厢数：8个", ((TextView) ((Fragment) truckPages.getAdapter().instantiateItem(truckPages, 0)).getView().findViewById(R.id.tuopan)).getText().toString());

        pickPlaces(home, page);
        double km = km(39.902842, 116.427341, 39.983424, 116.315524);
        // The first truck is priced as 150 plus 4 per kilometre; at 13 km, for example, the page
        // would show 202.00.
        waitFor(() -> String.format("%.2f", 150 + 4 * km).equals(in(page, R.id.tv_price).getText().toString()));
        // a swipe to the next truck picks it and prices it
        truckPages.setCurrentItem(1);
        // After the swipe, the second truck's rate of 400 plus 7 per kilometre applies.
        waitFor(() -> String.format("%.2f", 400 + 7 * km).equals(in(page, R.id.tv_price).getText().toString()));
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so its value read as a 1-based picker month is last month.
        // In January it is 0, so 12 (December) is used instead.
        int earlier = now.get(Calendar.MONTH) == Calendar.JANUARY ? 12 : now.get(Calendar.MONTH);
        book(page, earlier, 1, 8, 0);
        assertEquals(String.format("%02d-01 08:00", earlier), in(page, R.id.timeTv).getText().toString());
        click(page.findViewById(R.id.btn_next));
        Intent confirm = next(home, CallNextActivity.class);
        Calendar booked = Calendar.getInstance();
        booked.setTimeInMillis(confirm.getLongExtra("time", 0));
        // In March, for example, the 1st of February at 08:00 has passed, so the booking must fall
        // in next year. In January the chosen December still lies ahead, so the year stays the
        // same.
        assertEquals(now.get(Calendar.YEAR) + (earlier == 12 ? 0 : 1), booked.get(Calendar.YEAR));
        OrderCommit order = (OrderCommit) confirm.getSerializableExtra("bean");
        // The order carries the two chosen goods ids, the swiped-to truck type and its price, and
        // the coordinates of the first picked place.
        assertEquals("101,102", order.goods_ids);
        assertEquals("3", order.truck_type);
        assertEquals(String.format("%.2f", 400 + 7 * km), order.total_amount);
        assertEquals("39.902842,116.427341", order.send_address_loc);
        assertEquals("9.6米厢货", confirm.getStringExtra("chexing"));

        // a new destination that cannot be priced leaves no old price to order with
        backend.stop();
        click(page.findViewById(R.id.ly_select_dest_addres));
        answer(home, next(home, MapActivity.class), -1, place("北京站"));
        // With the server stopped, pricing the new destination fails, and the connection error is
        // shown as a toast.
        waitFor(() -> toast() != null && toast().contains("Failed to connect"));
        // Next must now refuse, so the earlier price was dropped when the destination changed.
        click(page.findViewById(R.id.btn_next));
        assertEquals("尚未计算价格", toast());
    }

    @Test
    public void containerBatchIsPricedWithItsTruck() {
        gpsFix(39.9968, 116.4703);
        signIn("13800000001");
        MainActivity home = start(MainActivity.class);
        View page = fragment(home.getSupportFragmentManager(), ZhuancheFragment.class).getView();
        click(page.findViewById(R.id.ly_goods));
        Intent batchPicker = next(home, SelectGoodsZhuanCheTotalActivity.class);
        SelectGoodsZhuanCheTotalActivity batches = start(SelectGoodsZhuanCheTotalActivity.class, batchPicker);
        ListView batchList = batches.findViewById(R.id.listView);
        waitFor(() -> batchList.getAdapter().getCount() == 2);
        assertEquals("60", ((TextView) rowOf(batchList, 0).findViewById(R.id.item_data_js)).getText().toString());
        org.robolectric.Shadows.shadowOf(batchList).performItemClick(0);
        Intent goodsPicker = next(batches, SelectGoodsActivity.class);
        assertEquals("ZC001", goodsPicker.getStringExtra("memo"));
        SelectGoodsActivity goods = start(SelectGoodsActivity.class, goodsPicker);
        ListView list = goods.findViewById(R.id.lsv_main);
        // The HeaderViewListAdapter is unwrapped so header and footer rows are not counted,
        // leaving the batch's two goods.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        click(goods, R.id.rightView);
        // Results go back in order: from the goods picker to the batch list, then from the batch
        // list to home.
        answer(batches, goodsPicker, goods);
        answer(home, batchPicker, batches);
        assertEquals("60", in(page, R.id.tv_goods).getText().toString());
        assertEquals("8", in(page, R.id.tv_pallet).getText().toString());

        Calendar now = Calendar.getInstance();
        // MONTH plus 1 gives today's 1-based month, and today at 00:00 is already past. The app
        // must refuse it and keep the time label at its default.
        book(page, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 0, 0);
        assertEquals("选择日期必须大于当前日期", toast());
        assertEquals("现在", in(page, R.id.timeTv).getText().toString());
        pickPlaces(home, page);
        double km = km(39.902842, 116.427341, 39.983424, 116.315524);
        String price = String.format("%.2f", 150 + 4 * km);
        waitFor(() -> price.equals(in(page, R.id.tv_price).getText().toString()));
        click(page.findViewById(R.id.btn_next));
        Intent confirm = next(home, CallNextActivity.class);
        // A container order goes out with order_type 1, its price as a double extra, and no goods
        // id list in the bean.
        assertEquals(1, confirm.getIntExtra("order_type", 0));
        assertEquals(Double.parseDouble(price), confirm.getDoubleExtra("total_price", 0), 0.001);
        assertNull(((OrderCommit) confirm.getSerializableExtra("bean")).goods_ids);
    }
}
