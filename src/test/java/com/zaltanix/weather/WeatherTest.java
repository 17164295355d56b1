/*
 * Robolectric tests of the weather tab against FleetBackend, after the area list has been synced
 * into the local database. Setup clears the app's static speech engine, signs in a ship user and
 * blocks until SyncData reports the area sync done. The main test follows the map, the chosen
 * area's forecast, speech playback and an area with no forecast; another edits the served storm
 * data and collects RxJava errors; a third checks icon choice with no network at all.
 */
package com.zaltanix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.AnimationDrawable;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.zaltanix.Await;
import com.zaltanix.TestUsers;
import com.zaltanix.common.SyncData;
import com.zaltanix.common.constant.Roles;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.model.AreaIconWeatherModel;
import com.zaltanix.common.utils.TtsPlayUtils;
import com.zaltanix.fishingboats.ui.MainActivity;
import com.zaltanix.stub.FleetBackend;
import com.zaltanix.weather.utils.WeatherIconUtils;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The weather tab on a normal network, with the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FleetBackend backend;

    @Before
    public void syncedShipUser() throws Exception {
        // each test is a fresh start of the app, whose speech engine is made anew
        ReflectionHelpers.setStaticField(TtsPlayUtils.class, "mTTSPlayer", null);
        backend = new FleetBackend().start();
        // The ship user signs in with no mmsi and no token.
        TestUsers.signIn("u-ship", Roles.SHIP, "101", null, null);
        TestUsers.contact("u-shore", null, "102");
        List<Integer> done = new ArrayList<>();
        // The callback's code is only collected, and any code counts as done; its value is never
        // checked.
        SyncData.INSTANCE.getAreaData(app, false, code -> { done.add(code); return null; });
        Await.until("areas", () -> !done.isEmpty());
    }

    @After
    public void stop() throws Exception {
        Await.disconnect();
        backend.shutdown();
    }

    @Test
    public void areasStormsAndForecastOfTheChosenArea() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the user turns to the weather while the conversation on the first tab is still loading its history
        ((LinearLayout) main.findViewById(com.zaltanix.fishingboats.R.id.main_tab_bar)).getChildAt(1).performClick();
        ListView conversation = main.findViewById(com.zaltanix.message.R.id.msg_list_recycle);
        Await.until("conversation loaded", () -> conversation.getAdapter() != null && conversation.getAdapter().getCount() > 0);
        // Lets late work from the conversation tab finish before the map is examined.
        Await.settle(1500);
        AMap map = ((MapView) main.findViewById(R.id.weather_map)).getMap();
        // Exactly three markers titled "area-…" and at least two polylines; the storm track needs
        // them both.
        Await.until("area markers and the storm track", () -> areaMarkers(map).size() == 3 && map.getPolylines().size() >= 2);
        assertTrue("land outlines drawn", map.getPolygons().size() >= 2);
        // each area marker shows the sky the backend reports for it
        Await.until("area skies", () -> "CLEAR_DAY".equals(skyOf("HN001")) && "WIND".equals(skyOf("HN003")));

        // the area that holds the ship (the backend's centre of it) is chosen and its forecast listed
        RecyclerView list = main.findViewById(R.id.weather_recycle_view);
        TextView areaName = main.findViewById(R.id.weather_area_name);
        // Four rows in the forecast list mean the chosen area's forecast has arrived.
        Await.until("forecast rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertEquals("East Wenchang", areaName.getText().toString());

        // the area's weather is read aloud through the TTS engine, and a second tap stops it
        main.findViewById(R.id.weather_play_img).performClick();
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The spoken text is also the assertion message, so a failure shows what was said, or
        // null.
        String spoken = speech == null ? null : shadowOf(speech).getLastSpokenText();
        assertTrue(spoken, spoken != null && spoken.startsWith("East Wenchang"));
        main.findViewById(R.id.weather_play_img).performClick();
        assertTrue("speech stopped", shadowOf(speech).isStopped());
        // the engine's start event, delivered through the looper, animates this tab's play icon
        Await.until("play icon animated", () -> main.findViewById(R.id.weather_play_img).getBackground() instanceof AnimationDrawable);
        // once the engine has read it to the end, the next tap reads it again
        main.findViewById(R.id.weather_play_img).performClick();
        // TTS_PLAY_FLAGE turns false once the engine reports it finished reading.
        Await.until("read to the end", () -> !TtsPlayUtils.TTS_PLAY_FLAGE);
        main.findViewById(R.id.weather_play_img).performClick();
        // After a full reading the tap starts speech again instead of stopping it.
        assertFalse("read again", shadowOf(speech).isStopped());

        // an area the backend has no forecast for shows the error
        Marker south = null;
        // The last marker whose title ends in "-HN003" wins; with none, south stays null.
        for (Marker marker : areaMarkers(map)) if (marker.getTitle().endsWith("-HN003")) south = marker;
        // AMap.clickMarker hands the marker to the listener the tab registered.
        map.clickMarker(south);
        assertEquals("South Sanya", areaName.getText().toString());
        Await.until("error text", () -> main.getString(R.string.weather_data_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void stormWithNoTrackYetShowsItsForecastWithoutError() throws Exception {
        backend.shutdown();
        File data = File.createTempFile("fleet-data", ".json");
        Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/fleet-data.json").toPath()), StandardCharsets.UTF_8)
                .replace("\"present\": [[16.0, 114.0], [16.8, 113.0], [17.5, 112.1]]", "\"present\": []").getBytes(StandardCharsets.UTF_8));
        backend = new FleetBackend(data).start();
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // RxJava errors that reach no subscriber are collected here, so the test can assert that
        // none occurred.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((LinearLayout) main.findViewById(com.zaltanix.fishingboats.R.id.main_tab_bar)).getChildAt(1).performClick();
            AMap map = ((MapView) main.findViewById(R.id.weather_map)).getMap();
            // The forecast track is still drawn when the present track is empty.
            Await.until("forecast track", () -> map.getPolylines().size() >= 2);
            Await.settle(500);
            assertTrue(errors.toString(), errors.isEmpty());
            // With no present positions, no storm-center marker is placed.
            assertTrue(map.getMapScreenMarkers().stream().noneMatch(m -> "storm-center".equals(m.getTitle())));
        } finally {
            // In finally, so later tests go back to RxJava's default error handling even when an
            // assertion fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void snowHasItsOwnIconInEachColour() {
        ImageView icon = new ImageView(app);
        int[] snow = {R.drawable.weather_snow_blue, R.drawable.weather_snow_gray, R.drawable.weather_snow};
        // Colour type 0 expects the blue snow icon, 1 the gray one and 2 the plain one.
        for (int type = 0; type < 3; type++) {
            WeatherIconUtils.INSTANCE.initWeatherIcon(icon, "SNOW", type);
            assertEquals(snow[type], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    private static String skyOf(String areaId) {
        try {
            // findFirst returns null when no row matches yet. Any exception also gives null, so a
            // polling Await.until keeps waiting rather than failing.
            AreaIconWeatherModel row = DBHelper.getDbManager().selector(AreaIconWeatherModel.class).where("areaId", "=", areaId).findFirst();
            return row == null ? null : row.getSkycon();
        } catch (Exception e) {
            return null;
        }
    }

    private static List<Marker> areaMarkers(AMap map) {
        List<Marker> markers = new ArrayList<>();
        // Only markers whose title starts with "area-" count; storm markers are left out.
        for (Marker marker : map.getMapScreenMarkers()) if (marker.getTitle().startsWith("area-")) markers.add(marker);
        return markers;
    }
}
