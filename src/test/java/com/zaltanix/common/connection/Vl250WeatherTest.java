package com.zaltanix.common.connection;

/** The ship placed on the weather map of TerminalWeatherTest, from a VL250's position. */
public class Vl250WeatherTest extends TerminalWeatherTest {

    @Override
    protected boolean vl250() {
        return true;
    }
}
