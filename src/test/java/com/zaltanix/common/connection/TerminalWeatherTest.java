package com.zaltanix.common.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.zaltanix.Await;
import com.zaltanix.fishingboats.ui.MainActivity;
import com.zaltanix.mine.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The terminal stand-in seen from a screen (see TerminalTestBase). */
public class TerminalWeatherTest extends TerminalTestBase {

    @Test
    public void shipIsPlacedFromTheTerminalsGps() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) main.findViewById(com.zaltanix.fishingboats.R.id.main_tab_bar)).getChildAt(1).performClick();
        AMap map = ((MapView) main.findViewById(com.zaltanix.weather.R.id.weather_map)).getMap();
        Await.until("ship marker", () -> map.getMapScreenMarkers().stream().anyMatch(m -> "ship".equals(m.getTitle())));
        for (Marker marker : map.getMapScreenMarkers()) {
            if (!"ship".equals(marker.getTitle())) continue;
            assertEquals(19.62, marker.getPosition().latitude, 1e-6);
            // a tap on it is left to the map
            assertFalse(map.clickMarker(marker));
        }
    }
}
