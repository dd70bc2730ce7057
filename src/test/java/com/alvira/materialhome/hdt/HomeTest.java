/*
 * Tests the two home screens. The first reports the push registration id, opens its pages and
 * drawer entries, and needs two back presses to exit; its receive page still loads after the
 * activity is rebuilt. On the second, the segment tabs and the pager follow each other.
 */
package com.alvira.materialhome.hdt;

import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.ui.home.MainActivity;
import com.alvira.materialhome.hdt.ui.home.MainActivity2;
import com.alvira.materialhome.hdt.ui.home.receive.fragment.ReceiveFragment;
import com.alvira.materialhome.hdt.ui.self.MyDriverActivity;
import com.alvira.materialhome.hdt.ui.self.MyOrderActivity;
import com.flyco.tablayout.SegmentTabLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home screens. */
public class HomeTest extends AppTestCase {
    @Test
    public void homeSendsThePushIdAndOpensItsPagesAndDrawerEntries() {
        // Gives startup work time to store the registration id read on the next line.
        settle();
        String regId = Constant.mSP.getString(Constant.REGID);
        assertFalse(regId.isEmpty());
        signIn("13800000001");
        MainActivity home = start(MainActivity.class);
        // Waits until the backend's user row carries a registrationid, then checks that it equals
        // the one stored on the device.
        waitFor(() -> row("users", "phone", "13800000001").has("registrationid"));
        assertEquals(regId, row("users", "phone", "13800000001").get("registrationid").getAsString());

        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("张发货", ((TextView) header.findViewById(R.id.tv_nickname)).getText().toString());
        // Clicking layout2 must move vp_2 to page 1.
        click(home, R.id.layout2);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_2)).getCurrentItem());
        click(header.findViewById(R.id.hyddLayout));
        // next asserts the started activity and consumes it, so each drawer check sees only its
        // own start.
        next(home, MyOrderActivity.class);
        click(header.findViewById(R.id.wdsjLayout));
        next(home, MyDriverActivity.class);
        click(header.findViewById(R.id.wdqbLayout));
        assertEquals("敬请期待", toast());

        // The same event is sent twice: the first press only warns with a toast, and the second,
        // right after, finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出应用", toast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void receivePageStillRefreshesAfterTheScreenIsRebuilt() {
        signIn("13800000002");
        // The controller is kept so recreate can destroy and rebuild the activity; the list is
        // then looked up in the rebuilt one.
        org.robolectric.android.controller.ActivityController<MainActivity> screen = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        screen.recreate();
        MainActivity home = screen.get();
        click(home, R.id.layout2);
        android.widget.ListView received = fragment(home.getSupportFragmentManager(), ReceiveFragment.class).getView().findViewById(R.id.listView);
        waitFor(() -> received.getAdapter().getCount() > 0);
    }

    @Test
    public void segmentTabsSwitchThePagesOfTheSecondHome() {
        signIn("13800000001");
        MainActivity2 home = start(MainActivity2.class);
        SegmentTabLayout tabs = home.findViewById(R.id.tl_1);
        ViewPager pages = home.findViewById(R.id.vp_2);
        // The check runs both ways: a tab click moves the pager, and moving the pager selects the
        // tab.
        click(tabs.getChildAt(1));
        assertEquals(1, pages.getCurrentItem());
        pages.setCurrentItem(0);
        assertEquals(0, tabs.getCurrentTab());
    }
}
