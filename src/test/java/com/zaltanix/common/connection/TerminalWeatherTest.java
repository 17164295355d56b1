/*
 * Checks two paths for terminal data. Area weather pulled with getNewMessage is stored in the
 * weather table and adds no chat message. The ship marker on the weather map is placed from the
 * terminal's GPS position. The tests run over a VL200 here and over a VL250 through
 * Vl250WeatherTest's override of vl250().
 */
package com.zaltanix.common.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.zaltanix.Await;
import com.zaltanix.common.connection.client.ConnectionClient;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.model.DbMessage;
import com.zaltanix.common.model.WeatherModel;
import com.zaltanix.fishingboats.ui.MainActivity;
import com.zaltanix.mine.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The terminal stand-in seen from a screen (see TerminalTestBase). */
public class TerminalWeatherTest extends TerminalTestBase {

    @Test
    public void areaWeatherOutsideTheShipsAreasIsStoredWithoutAChatRow() throws Exception {
        // no position stored yet: the ship is in none of the areas
        terminal.addWaitingWeather(101, 9200L, 3);
        // getNewMessage asks the terminal for waiting data, and the reply is read back
        // asynchronously, so the database is polled next.
        ConnectionClient.getInstance().getNewMessage();
        Await.until("area weather stored", () -> {
            try {
                // Any exception from the query counts as not stored yet, so the wait keeps going
                // until its limit.
                return DBHelper.getDbManager().selector(WeatherModel.class).where("areaId", "=", "HN003").findFirst() != null;
            } catch (Exception e) {
                return false;
            }
        });
        // An empty DbMessage table shows the weather created no chat row.
        assertEquals(0, DBHelper.getDbManager().selector(DbMessage.class).count());
    }

    @Test
    public void shipIsPlacedFromTheTerminalsGps() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) main.findViewById(com.zaltanix.fishingboats.R.id.main_tab_bar)).getChildAt(1).performClick();
        AMap map = ((MapView) main.findViewById(com.zaltanix.weather.R.id.weather_map)).getMap();
        // Markers are matched by the title "ship", and the test waits until one exists.
        Await.until("ship marker", () -> map.getMapScreenMarkers().stream().anyMatch(m -> "ship".equals(m.getTitle())));
        for (Marker marker : map.getMapScreenMarkers()) {
            if (!"ship".equals(marker.getTitle())) continue;
            // Only the latitude is checked, within 1e-6 of 19.62.
            assertEquals(19.62, marker.getPosition().latitude, 1e-6);
            // a tap on it is left to the map
            assertFalse(map.clickMarker(marker));
        }
    }
}
