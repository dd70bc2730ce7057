/*
 * Exercises MapActivity, the place picker built on an AMap MapView, under Robolectric. A start or
 * end can be chosen from keyword suggestions, from search-result markers, from the location
 * marker, from the dragged map centre, or from favourites. openPicker sets a fake GPS fix, signs
 * in and runs one location request, so Constant.curLocation is filled before the activity starts.
 * touch, marker and choose then act on the map through screen points. The chosen place is read
 * back as the Tip parcelled under "tip" in MapActivity's result Intent.
 */
package com.alvira.materialhome.hdt;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.common.map.LoactionTool;
import com.alvira.materialhome.hdt.ui.home.send.InputTipsActivity;
import com.alvira.materialhome.hdt.ui.home.send.MapActivity;
import com.alvira.materialhome.hdt.ui.home.send.SelectShoucangActivity;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.help.Tip;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map picker. */
public class MapPickerTest extends AppTestCase {
    /**
     * type goes in as the "type" extra; with 1 the next button reads 确定目的地. A non-null begin is
     * resolved by place() into the Tip sent as beginTip.
     */
    private MapActivity openPicker(int type, String begin) {
        gpsFix(39.9968, 116.4703);
        signIn("13800000001");
        // The listener does nothing. The request is made so that Constant.curLocation gets filled
        // from the fake fix, which the wait below polls for.
        LoactionTool.startLocation(new LoactionTool.LocationIF() {
            @Override
            public void onLocationSuccess() {
            }

            @Override
            public void onLocationFailed(int errorCode) {
            }
        });
        waitFor(() -> Constant.curLocation != null);
        Intent intent = new Intent(app, MapActivity.class).putExtra("type", type);
        if (begin != null) {
            intent.putExtra("beginTip", (Tip) place(begin).getParcelableExtra("tip"));
        }
        MapActivity map = start(MapActivity.class, intent);
        // 100 ms of main-looper time passes before the map is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return map;
    }

    private static MapView mapView(MapActivity map) {
        return map.findViewById(R.id.route_map);
    }

    /**
     * Sends a down and an up event 50 ms apart, both carrying t as their down time. Equal points
     * make a tap, and different points make a drag of the map. idle() then runs whatever the
     * events posted.
     */
    private static void touch(MapView view, Point down, Point up) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, down.x, down.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, up.x, up.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first on-screen marker with this title, or null, so callers can poll for it with
     * waitFor.
     */
    private static Marker marker(MapView view, String title) {
        for (Marker m : view.getMap().getMapScreenMarkers()) {
            if (title.equals(m.getTitle())) {
                return m;
            }
        }
        return null;
    }

    /** Taps a marker and then its info window. */
    private static void choose(MapView view, Marker marker) {
        // The marker's LatLng is projected to view pixels so the tap lands on it. The tap opens
        // the info window, whose infolayout is then clicked.
        Point at = view.getMap().getProjection().toScreenLocation(marker.getPosition());
        touch(view, at, at);
        click(view.findViewById(R.id.infolayout));
    }

    /** Types a word on the keyword screen and returns it. */
    private InputTipsActivity search(MapActivity map, String word) {
        // The keyword field starts InputTipsActivity; the test starts it itself from the captured
        // Intent.
        click(map, R.id.main_keywords);
        InputTipsActivity tips = start(InputTipsActivity.class, next(map, InputTipsActivity.class));
        type(tips, R.id.input_edittext, word);
        return tips;
    }

    @Test
    public void suggestionPickedOnTheKeywordScreenBecomesTheStart() {
        MapActivity map = openPicker(0, null);
        // The city label comes from the fix set in openPicker.
        assertEquals("北京市", text(map, R.id.cityTv));
        InputTipsActivity tips = search(map, "物流园");
        ListView list = tips.findViewById(R.id.inputtip_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(0);
        // Picking a suggestion returns RESULT_CODE_INPUTTIPS. Once answered it becomes beginTip,
        // and the next button returns it as the picker's result.
        assertEquals(MapActivity.RESULT_CODE_INPUTTIPS, shadowOf(tips).getResultCode());
        answer(map, shadowOf(map).getNextStartedActivityForResult().intent, tips);
        assertEquals("望京物流园", map.beginTip.getName());
        click(map, R.id.btn_next);
        assertEquals("望京物流园", ((Tip) shadowOf(map).getResultIntent().getParcelableExtra("tip")).getName());
    }

    @Test
    public void keywordSearchPutsPlacesOnTheMapToChooseFrom() {
        MapActivity map = openPicker(0, null);
        InputTipsActivity tips = search(map, "仓");
        // The search button returns the typed word as KeyWord instead of a suggestion, and the map
        // then shows result markers.
        click(tips, R.id.search_button);
        assertEquals("仓", shadowOf(tips).getResultIntent().getStringExtra("KeyWord"));
        answer(map, shadowOf(map).getNextStartedActivityForResult().intent, tips);
        MapView view = mapView(map);
        waitFor(() -> marker(view, "亦庄仓储中心") != null);
        // The count of 3 covers every marker on screen, not only the search results.
        assertEquals(3, view.getMap().getMapScreenMarkers().size());
        choose(view, marker(view, "亦庄仓储中心"));
        // Choosing a result marker finishes the picker with that place's name and coordinates.
        assertTrue(map.isFinishing());
        Tip chosen = shadowOf(map).getResultIntent().getParcelableExtra("tip");
        assertEquals("亦庄仓储中心", chosen.getName());
        assertEquals(39.795162, chosen.getPoint().getLatitude(), 1e-6);
    }

    @Test
    public void locationMarkerIsChosenAfterASearch() {
        MapActivity map = openPicker(0, null);
        InputTipsActivity tips = search(map, "仓");
        click(tips, R.id.search_button);
        answer(map, shadowOf(map).getNextStartedActivityForResult().intent, tips);
        MapView view = mapView(map);
        waitFor(() -> marker(view, "亦庄仓储中心") != null);
        click(map, R.id.cityTv);
        Point centre = new Point(view.getWidth() / 2, view.getHeight() / 2);
        // An 80 px downward drag comes before the tap on the location marker.
        touch(view, centre, new Point(centre.x, centre.y + 80));
        // The location marker is found by curLocation's POI name. Its chosen latitude must equal
        // the fix's to within 1e-9.
        choose(view, marker(view, Constant.curLocation.getPoiName()));
        Tip chosen = shadowOf(map).getResultIntent().getParcelableExtra("tip");
        assertEquals(Constant.curLocation.getLatitude(), chosen.getPoint().getLatitude(), 1e-9);
    }

    @Test
    public void pickerWorksBeforeAnyFix() {
        // No fix is set or requested here. The city label only toasts 尚未定位, yet the marker from
        // beginTip still opens its info window.
        signIn("13800000001");
        MapActivity map = start(MapActivity.class, new Intent(app, MapActivity.class).putExtra("type", 1)
                .putExtra("beginTip", (Tip) place("北京站").getParcelableExtra("tip")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(map, R.id.cityTv);
        assertEquals("尚未定位", toast());
        MapView view = mapView(map);
        Point centre = new Point(view.getWidth() / 2, view.getHeight() / 2);
        touch(view, centre, new Point(centre.x, centre.y + 80));
        Point at = view.getMap().getProjection().toScreenLocation(marker(view, "北京站").getPosition());
        touch(view, at, at);
        // Html.fromHtml drops the font tag, so the check is on the plain text: the name followed
        // by the collect hint.
        assertEquals(Html.fromHtml("北京站<font color='#00b5bc'>(点击收藏)</font>").toString(),
                ((TextView) view.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void draggedCentreIsNamedAndPicked() {
        MapActivity map = openPicker(0, null);
        MapView view = mapView(map);
        // Waits for layout (a non-zero width) and for the 望京物流园 marker before dragging.
        waitFor(() -> view.getWidth() > 0 && marker(view, "望京物流园") != null);
        Point centre = new Point(view.getWidth() / 2, view.getHeight() / 2);
        // Dragging 200 px to the left moves the camera east, so the target longitude must end
        // above the fix's 116.4703. The moved centre counts as named once a marker carries the
        // snippet 自选地址.
        touch(view, centre, new Point(centre.x - 200, centre.y));
        waitFor(() -> {
            for (Marker m : view.getMap().getMapScreenMarkers()) {
                if ("自选地址".equals(m.getSnippet())) {
                    return true;
                }
            }
            return false;
        });
        LatLng target = view.getMap().getCameraPosition().target;
        assertTrue(target.longitude > 116.4703);
        // A tap on the centre picks the dragged point at the camera's longitude, with the full
        // address as its name.
        touch(view, centre, centre);
        Tip chosen = shadowOf(map).getResultIntent().getParcelableExtra("tip");
        assertEquals(target.longitude, chosen.getPoint().getLongitude(), 1e-9);
        assertEquals("北京市朝阳区望京街望京物流园", chosen.getName());
    }

    @Test
    public void placesAreCollectedAndAFavouriteEndDrawsTheRoute() {
        // In mode 1 with 北京站 as beginTip, the start has its own marker.
        MapActivity map = openPicker(1, "北京站");
        assertEquals("确定目的地", text(map, R.id.btn_next));
        MapView view = mapView(map);
        Marker start = marker(view, "北京站");
        assertNotNull(start);
        Point centre = new Point(view.getWidth() / 2, view.getHeight() / 2);
        touch(view, centre, new Point(centre.x, centre.y + 80));
        Point at = view.getMap().getProjection().toScreenLocation(start.getPosition());
        touch(view, at, at);
        assertEquals(Html.fromHtml("北京站<font color='#00b5bc'>(点击收藏)</font>").toString(),
                ((TextView) view.findViewById(R.id.title)).getText().toString());
        // Clicking the info window collects the place. The user's first saved line keeps its
        // coordinates as "lat,lng" in line_coor.
        click(view.findViewById(R.id.infolayout));
        waitFor(() -> "收藏成功".equals(toast()));
        assertEquals("39.902842,116.427341", row("users", "phone", "13800000001").getAsJsonArray("lines")
                .get(0).getAsJsonObject().get("line_coor").getAsString());

        // The favourites screen is started for a result. Answering with its only row sets endTip
        // and draws a two-point polyline.
        click(map, R.id.shoucang);
        Intent favourites = next(map, SelectShoucangActivity.class);
        SelectShoucangActivity list = start(SelectShoucangActivity.class, favourites);
        ListView lines = list.findViewById(R.id.list);
        waitFor(() -> lines.getAdapter().getCount() == 1);
        shadowOf(lines).performItemClick(0);
        answer(map, favourites, list);
        waitFor(() -> !view.getMap().getPolylines().isEmpty());
        Polyline route = view.getMap().getPolylines().get(0);
        assertEquals(2, route.getPoints().size());
        assertEquals("北京站", map.endTip.getName());
    }
}
