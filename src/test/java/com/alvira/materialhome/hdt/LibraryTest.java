/*
 * Tests the request sign against the test backend. Also tests parts with no screen of their own:
 * contact grouping, pinyin sort order, lists that measure every row, the edit dialog and the
 * progress dialog. TestLocationAcitity is started only to serve as a context.
 */
package com.alvira.materialhome.hdt;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.api.ApiListener;
import com.alvira.materialhome.hdt.api.model.impl.ApiModelImpl;
import com.alvira.materialhome.hdt.bean.UserEntity;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.ui.TestLocationAcitity;
import com.alvira.materialhome.hdt.ui.home.adapter.ContactAdapter;
import com.alvira.materialhome.hdt.ui.view.CitySortModel;
import com.alvira.materialhome.hdt.ui.view.CustomDialog;
import com.alvira.materialhome.hdt.ui.view.MyGridView;
import com.alvira.materialhome.hdt.ui.view.MyListView;
import com.alvira.materialhome.hdt.ui.view.MyProgress;
import com.alvira.materialhome.hdt.ui.view.PinyinComparator;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The request sign, and the parts with no screen of their own. */
public class LibraryTest extends AppTestCase {
    /**
     * Sets the sign key, calls the company list and returns the result code and info joined, e.g.
     * 0 followed by the success text; onFailed is empty, so only a completed response ends the
     * wait.
     */
    private String companyListWithKey(String key) {
        Constant.Md5Key = key;
        final CallResult[] res = new CallResult[1];
        new ApiModelImpl().getCompanyList(1, "" + System.currentTimeMillis(), new ApiListener() {
            @Override
            public void onComplected(CallResult result) {
                res[0] = result;
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        waitFor(() -> res[0] != null);
        return res[0].getResult() + res[0].getInfo();
    }

    @Test
    public void requestsAreSignedWithTheConfigKey() {
        assertEquals("0操作成功", companyListWithKey(backend.data().get("api_key").getAsString()));
        // Any key but the backend's gets result 1 with the sign error text.
        assertEquals("1签名错误", companyListWithKey("YOUR_MD5_KEY"));
    }

    @Test
    public void contactsAreGroupedUnderTheirIndexLetters() {
        Activity host = start(TestLocationAcitity.class);
        ContactAdapter adapter = new ContactAdapter(host);
        adapter.setDatas(Arrays.asList(new UserEntity("bob", "1"), new UserEntity("Alice", "2"), new UserEntity("张三", "3"), new UserEntity("Ann", "4")));
        RecyclerView parent = new RecyclerView(host);
        parent.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(host));
        List<String> rows = new ArrayList<>();
        // Each row is built as a RecyclerView would build it, creating a holder for its view type
        // and binding it; rows without tv_name are index headers, recorded as [letter].
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            TextView name = holder.itemView.findViewById(R.id.tv_name);
            rows.add(name != null ? name.getText().toString() : "[" + ((TextView) holder.itemView.findViewById(R.id.tv_index)).getText() + "]");
        }
        // Lowercase bob still goes under B, and the Chinese name sits under # after all the
        // letters.
        assertEquals(Arrays.asList("[A]", "Alice", "Ann", "[B]", "bob", "[#]", "张三"), rows);
    }

    @Test
    public void pinyinOrderPutsAtFirstAndHashLast() {
        List<CitySortModel> cities = new ArrayList<>();
        // Each model's name equals its letter; the input order is #, C, @, A.
        for (String letter : new String[]{"#", "C", "@", "A"}) {
            cities.add(new CitySortModel(letter, letter));
        }
        Collections.sort(cities, new PinyinComparator());
        StringBuilder order = new StringBuilder();
        for (CitySortModel city : cities) {
            order.append(city.getSortLetters());
        }
        // Sorted order: @ first, letters ascending, # last.
        assertEquals("@AC#", order.toString());
        // two entries under the same letter are equal, whichever comes first
        assertEquals(0, new PinyinComparator().compare(new CitySortModel("张三", "#"), new CitySortModel("李四", "#")));
    }

    @Test
    public void expandedListsMeasureEveryRow() {
        Activity host = start(TestLocationAcitity.class);
        // Twelve rows: the list must be at least 12 row heights tall and the two-column grid at
        // least 12 / 2 = 6, both measured with an unspecified height.
        List<String> items = Collections.nCopies(12, "行");
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int width = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        MyListView list = new MyListView(host, null);
        list.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, items));
        list.measure(width, unspecified);
        // One row measured at the same width gives the single-row height the bounds use.
        View row = list.getAdapter().getView(0, null, list);
        row.measure(width, unspecified);
        assertTrue(list.getMeasuredHeight() >= 12 * row.getMeasuredHeight());
        MyGridView grid = new MyGridView(host, null);
        grid.setNumColumns(2);
        grid.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, items));
        grid.measure(width, unspecified);
        assertTrue(grid.getMeasuredHeight() >= 6 * row.getMeasuredHeight());
    }

    @Test
    public void dialogsAskForTextAndProgressShows() {
        Activity host = start(TestLocationAcitity.class);
        String[] typed = new String[1];
        CustomDialog dialog = new CustomDialog(host);
        dialog.bindEditLayout("收藏司机", "请输入手机号码", new CustomDialog.ViewClick() {
            @Override
            public void cancleClick() {
            }

            @Override
            public void okClick(String... strings) {
                typed[0] = strings[0];
            }
        });
        dialog.show();
        assertEquals("收藏司机", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // With the phone field still empty, submit shows the hint as a toast.
        click(dialog.findViewById(R.id.submit));
        assertEquals("请输入手机号码", toast());
        ((TextView) dialog.findViewById(R.id.phone)).setText("13700000001");
        // With a number entered, submit passes it to okClick as its first string.
        click(dialog.findViewById(R.id.submit));
        assertEquals("13700000001", typed[0]);
        click(dialog.findViewById(R.id.cancle));
        assertFalse(dialog.isShowing());

        MyProgress.show(host, "正在提交", false, true);
        // The progress dialog is found as the latest dialog shown.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Its message is the second child of the content view's root.
        ViewGroup content = (ViewGroup) ((ViewGroup) progress.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("正在提交", ((TextView) content.getChildAt(1)).getText().toString());
        // dismiss is static and takes no dialog; the test checks that it closes the one shown
        // above.
        MyProgress.dismiss();
        assertFalse(progress.isShowing());
    }
}
