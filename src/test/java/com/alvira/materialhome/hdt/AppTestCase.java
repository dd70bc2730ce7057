/*
 * Base class for the app's Robolectric tests. Before each test it starts a BackendServer on a free
 * port, publishes the server's base URL, grants the requested permissions and resets the static
 * state in Constant; after each test it stops the server. The helpers drive the main looper,
 * because app callbacks arrive as posted messages. start and follow launch activities, next and
 * answer trace the intents between them, and waitFor polls a condition. signIn, loadConfig and
 * locate go through the app's own request and location code, so Constant then holds a user, a
 * config or a location.
 */
package com.alvira.materialhome.hdt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alvira.materialhome.hdt.api.ApiListener;
import com.alvira.materialhome.hdt.api.model.impl.ApiModelImpl;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.bean.apiResponse.LoginRes;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.common.MD5;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;

import com.amap.api.services.core.Places;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend stand-in on a free 127.0.0.1 port, reached through the
 * hdt.api setting, with the app's permissions granted as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected BackendServer backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the server pick a free port, so the URL set below differs from test to test.
        backend = BackendServer.start(0);
        System.setProperty("hdt.api", backend.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // The host creates the manifest's content providers as the phone does at start.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.alvira.materialhome.com.squareup.picasso");
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        // Static fields outlive a test, so these are cleared to keep a user, location, config or
        // log from an earlier test out of this one.
        Constant.myInfo = null;
        Constant.curLocation = null;
        Constant.baseConfig = null;
        Constant.testLocLog.clear();
        // The key comes from the backend's own data so signed requests match; LibraryTest shows a
        // wrong key being refused.
        Constant.Md5Key = backend.data().get("api_key").getAsString();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Polls for up to 10 s: each round idles the main looper so posted callbacks run, checks the
     * condition, then sleeps 10 ms; on timeout the test fails.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in time");
    }

    /** Lets the backend's answers arrive for a moment. */
    protected static void settle() {
        // Unlike waitFor it never fails; it idles the main looper without pause for 300 ms.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume; the extra idle runs what
        // those steps posted.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    /** The next activity this one starts, once it has. */
    protected static Intent next(Activity from, Class<?> expected) {
        // peek waits without consuming; get then removes the intent, so a later next sees the
        // following start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Launches with the very intent the source started, so its extras carry over.
        return start(cls, next(from, cls));
    }

    /** Hands back what a screen started for result answered. */
    protected static void answer(Activity host, Intent started, Activity finished) {
        // Feeds the finished screen's result code and data into the host's onActivityResult for
        // the started intent.
        shadowOf(host).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void answer(Activity host, Intent started, int resultCode, Intent data) {
        shadowOf(host).receiveResult(started, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A place of the map stand-in's table, as the map picker answers it. */
    protected static Intent place(String name) {
        // Matches the exact name; the extra key is tip, and an unknown name fails with that name.
        for (Places.Place p : Places.all()) {
            if (p.name.equals(name)) {
                return new Intent().putExtra("tip", p.tip());
            }
        }
        throw new AssertionError(name);
    }

    protected static <T extends Fragment> T fragment(FragmentManager fm, Class<T> kind) {
        // Depth first: each fragment is checked, then its child fragments if it is added, before
        // the next sibling.
        for (Fragment f : fm.getFragments()) {
            if (kind.isInstance(f)) {
                return kind.cast(f);
            }
            T inner = f.isAdded() ? fragmentOrNull(f.getChildFragmentManager(), kind) : null;
            if (inner != null) {
                return inner;
            }
        }
        throw new AssertionError(kind.getSimpleName());
    }

    /**
     * Turns the not-found AssertionError into null so the outer search can go on to the next
     * sibling; only the top-level call throws.
     */
    private static <T extends Fragment> T fragmentOrNull(FragmentManager fm, Class<T> kind) {
        try {
            return fragment(fm, kind);
        } catch (AssertionError e) {
            return null;
        }
    }

    /** A row of a list as the user sees it. */
    protected static View rowOf(ListView list, int position) {
        // Forces a 1080 by 4000 layout so rows exist as children; e.g. position 2 with one header
        // and first visible position 0 is child 3.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly; no key events are involved.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs in through the app's own request, as the login screens do. */
    protected void signIn(String phone) {
        // The callback hands back the response, so a one-element array carries it out; waitFor
        // idles until it is set, then the user and its token are stored.
        final LoginRes[] res = new LoginRes[1];
        new ApiModelImpl().loginUser(0, phone, MD5.encode("123456"), phone, "", 0, "" + System.currentTimeMillis(), new ApiListener() {
            @Override
            public void onComplected(CallResult result) {
                res[0] = (LoginRes) result;
            }

            @Override
            public void onFailed(String msg) {
                fail(msg);
            }
        });
        waitFor(() -> res[0] != null);
        Constant.myInfo = res[0].getData();
        Constant.mSP.putValue(Constant.TOKEN, Constant.myInfo.getToken());
    }

    /** The config the splash screen loads. */
    protected void loadConfig() {
        // Same pattern as signIn, with the config stored in Constant.baseConfig.
        final com.alvira.materialhome.hdt.bean.apiResponse.BaseConfigRes[] res = new com.alvira.materialhome.hdt.bean.apiResponse.BaseConfigRes[1];
        new ApiModelImpl().getBaseConfig(Constant.BaseConfigKey, "" + System.currentTimeMillis(), new ApiListener() {
            @Override
            public void onComplected(CallResult result) {
                res[0] = (com.alvira.materialhome.hdt.bean.apiResponse.BaseConfigRes) result;
            }

            @Override
            public void onFailed(String msg) {
                fail(msg);
            }
        });
        waitFor(() -> res[0] != null);
        Constant.baseConfig = res[0].getData();
    }

    /** A location fix as the send screens take one before opening the map. */
    protected void locate(double lat, double lng) {
        // The fix is planted before startLocation runs; the wait ends once Constant.curLocation
        // has been set.
        gpsFix(lat, lng);
        com.alvira.materialhome.hdt.common.map.LoactionTool.startLocation(new com.alvira.materialhome.hdt.common.map.LoactionTool.LocationIF() {
            @Override
            public void onLocationSuccess() {
            }

            @Override
            public void onLocationFailed(int errorCode) {
                fail("no fix");
            }
        });
        waitFor(() -> Constant.curLocation != null);
    }

    protected void gpsFix(double lat, double lng) {
        // A GPS fix with 20 m accuracy and the current time, set as the shadow location manager's
        // last known location.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(20);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** An object of the backend's tables by a field's value. */
    protected JsonObject row(String table, String key, String value) {
        // Returns the first object whose field, read as a string, equals value, or null if none
        // does.
        for (JsonElement e : backend.data().getAsJsonArray(table)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
