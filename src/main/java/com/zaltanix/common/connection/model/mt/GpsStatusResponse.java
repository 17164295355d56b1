package com.zaltanix.common.connection.model.mt;

import com.zaltanix.common.connection.model.ParseByte;

/**
 * Answer to the GPS query (IEI 0x09). The tree fixes no layout for it: latitude and longitude are
 * taken as 4-byte big-endian integers in 1/600000 degree, right after the control header
 * (bytes 8-11 and 12-15), the plainest layout its readers' division fits.
 */
public class GpsStatusResponse extends BaseMtControlResponse {
    /**
     * The value is in 1/600000 degree, e.g. 18000000 / 600000 = 30.0 degrees.
     */
    @ParseByte(start = 8, length = 4)
    private int lat;

    /**
     * Same scale: 72000000 is 120.0 degrees. Even 180 degrees (108000000) fits in an int.
     */
    @ParseByte(start = 12, length = 4)
    private int lon;

    public int getLat() { return lat; }

    public void setLat(int lat) { this.lat = lat; }

    public int getLon() { return lon; }

    public void setLon(int lon) { this.lon = lon; }
}
