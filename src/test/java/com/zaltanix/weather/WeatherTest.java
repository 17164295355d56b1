package com.zaltanix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.AnimationDrawable;
import android.speech.tts.TextToSpeech;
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
import com.zaltanix.fishingboats.ui.MainActivity;
import com.zaltanix.stub.FleetBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The weather tab on a normal network, with the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FleetBackend backend;

    @Before
    public void syncedShipUser() throws Exception {
        backend = new FleetBackend().start();
        TestUsers.signIn("u-ship", Roles.SHIP, "101", null, null);
        TestUsers.contact("u-shore", null, "102");
        List<Integer> done = new ArrayList<>();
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
        Await.settle(1500);
        AMap map = ((MapView) main.findViewById(R.id.weather_map)).getMap();
        Await.until("area markers and the storm track", () -> areaMarkers(map).size() == 3 && map.getPolylines().size() >= 2);
        assertTrue("land outlines drawn", map.getPolygons().size() >= 2);
        // each area marker shows the sky the backend reports for it
        Await.until("area skies", () -> "CLEAR_DAY".equals(skyOf("HN001")) && "WIND".equals(skyOf("HN003")));

        // the area that holds the ship (the backend's centre of it) is chosen and its forecast listed
        RecyclerView list = main.findViewById(R.id.weather_recycle_view);
        TextView areaName = main.findViewById(R.id.weather_area_name);
        Await.until("forecast rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertEquals("East Wenchang", areaName.getText().toString());

        // the area's weather is read aloud through the TTS engine, and a second tap stops it
        main.findViewById(R.id.weather_play_img).performClick();
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        String spoken = speech == null ? null : shadowOf(speech).getLastSpokenText();
        assertTrue(spoken, spoken != null && spoken.startsWith("East Wenchang"));
        main.findViewById(R.id.weather_play_img).performClick();
        assertTrue("speech stopped", shadowOf(speech).isStopped());
        // the engine's start event, delivered through the looper, animates this tab's play icon
        Await.until("play icon animated", () -> main.findViewById(R.id.weather_play_img).getBackground() instanceof AnimationDrawable);

        // an area the backend has no forecast for shows the error
        Marker south = null;
        for (Marker marker : areaMarkers(map)) if (marker.getTitle().endsWith("-HN003")) south = marker;
        map.clickMarker(south);
        assertEquals("South Sanya", areaName.getText().toString());
        Await.until("error text", () -> main.getString(R.string.weather_data_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String skyOf(String areaId) {
        try {
            AreaIconWeatherModel row = DBHelper.getDbManager().selector(AreaIconWeatherModel.class).where("areaId", "=", areaId).findFirst();
            return row == null ? null : row.getSkycon();
        } catch (Exception e) {
            return null;
        }
    }

    private static List<Marker> areaMarkers(AMap map) {
        List<Marker> markers = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) if (marker.getTitle().startsWith("area-")) markers.add(marker);
        return markers;
    }
}
