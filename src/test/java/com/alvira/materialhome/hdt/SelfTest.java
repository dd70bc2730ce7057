/*
 * Covers the profile pages: adding saved drivers through a phone dialog, the settings links and
 * logout, and sending feedback. Each test signs in first, then works the screens through clicks
 * and typed text. It checks either what the app shows or what the backend's in-memory data holds
 * afterwards.
 */
package com.alvira.materialhome.hdt;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.ui.common.WebViewActivity;
import com.alvira.materialhome.hdt.ui.self.FeedBackActivity;
import com.alvira.materialhome.hdt.ui.self.MoreSettingActivity;
import com.alvira.materialhome.hdt.ui.self.MyDriverActivity;
import com.alvira.materialhome.hdt.ui.user.forgetpassword.ForgetPasswordCodeActivity;
import com.alvira.materialhome.hdt.ui.user.login.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** My drivers, settings and feedback. */
public class SelfTest extends AppTestCase {
    private static void addDriver(MyDriverActivity drivers, String phone) {
        click(drivers, R.id.rightView);
        // Takes the most recent dialog after the title-bar button is clicked, so each call fills a
        // freshly opened phone dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.phone)).setText(phone);
        click(dialog.findViewById(R.id.submit));
    }

    @Test
    public void driversAreAddedByPhoneAndGroupedByTruck() {
        signIn("13800000001");
        MyDriverActivity drivers = start(MyDriverActivity.class);
        ExpandableListView list = drivers.findViewById(R.id.list);
        // The empty-list view must show first, before any driver is saved.
        waitFor(() -> drivers.findViewById(R.id.noData).getVisibility() == android.view.View.VISIBLE);
        addDriver(drivers, "13700000009");
        // An unknown phone is refused with the backend's message, shown as a toast, and adds no
        // group.
        waitFor(() -> "该司机不存在".equals(toast()));
        addDriver(drivers, "13700000002");
        // A known phone gives one truck-type group whose first child is that driver. The user's
        // backend record then lists driver id "2".
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("钱师傅", ((com.alvira.materialhome.hdt.bean.DriverBean) list.getExpandableListAdapter().getChild(0, 0)).name);
        assertEquals("9.6米厢货", ((com.alvira.materialhome.hdt.bean.MyDriverBean) list.getExpandableListAdapter().getGroup(0)).type);
        assertEquals("2", row("users", "phone", "13800000001").getAsJsonArray("drivers").get(0).getAsString());

        // a row that showed another driver's photo shows the placeholder for one without
        android.view.View recycled = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        android.widget.ImageView photo = recycled.findViewById(R.id.touxiang);
        photo.setImageBitmap(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        // The row was built with no convertView and then given a bitmap. Binding it again as the
        // convertView must reset the photo to pic_avatar, not keep the old image.
        list.getExpandableListAdapter().getChildView(0, 0, true, recycled, list);
        assertEquals(R.drawable.pic_avatar, org.robolectric.Shadows.shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsOpenTheirPagesAndLogOut() {
        signIn("13800000001");
        MoreSettingActivity settings = start(MoreSettingActivity.class);
        // Each settings entry is checked by the activity it starts; the password entry also passes
        // its page title.
        click(settings, R.id.ly_setpassword);
        assertEquals("设置密码", next(settings, ForgetPasswordCodeActivity.class).getStringExtra("title"));
        click(settings, R.id.ly_sfbj);
        Intent page = next(settings, WebViewActivity.class);
        assertEquals(Constant.sfbz, page.getStringExtra("url"));
        click(settings, R.id.ly_yjfk);
        next(settings, FeedBackActivity.class);
        // Logout opens the login screen, drops the cached user and clears the stored token to an
        // empty string.
        click(settings, R.id.btn_exit_login);
        next(settings, LoginActivity.class);
        assertNull(Constant.myInfo);
        assertEquals("", Constant.mSP.getString(Constant.TOKEN));
    }

    @Test
    public void feedbackIsStoredWithTheContact() {
        signIn("13800000001");
        FeedBackActivity feedback = start(FeedBackActivity.class);
        click(feedback, R.id.submit);
        // Asserted without waiting, so the empty check happens in the app before any request; its
        // text ends in a full stop, unlike the backend's refusal.
        assertEquals("反馈内容不能为空。", toast());
        type(feedback, R.id.contentEt, "司机很准时");
        type(feedback, R.id.phoneEt, "13800000001");
        click(feedback, R.id.submit);
        waitFor(() -> "感谢您的反馈".equals(toast()));
        // The first feedback entry in the backend data must hold the message and contact typed
        // above. The content field is emptied after success.
        JsonObject stored = backend.data().getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("司机很准时", stored.get("msg").getAsString());
        assertEquals("13800000001", stored.get("contact").getAsString());
        assertEquals("", text(feedback, R.id.contentEt));
    }
}
