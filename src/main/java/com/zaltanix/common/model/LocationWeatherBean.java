/*
 * Plain holder for one weather reading, with getters and setters. Only direction is numeric. The
 * other values, such as speed, windGrade, skycon, temperature and waveheight, are kept as text
 * exactly as they arrive.
 */
package com.zaltanix.common.model;

/**
 * Weather of one time slot of a place: now, then 24, 48 and 72 hours.
 */
public class LocationWeatherBean {
    /**
     * A primitive double, so a value that is never set reads as 0.0. That cannot be told apart
     * from a real direction of 0.
     */
    private double direction;
    private String speed;
    private String windGrade;
    private String visibility;
    private String skycon;
    private String temperature;
    private String waveheight;

    public double getDirection() { return direction; }

    public void setDirection(double direction) { this.direction = direction; }

    public String getSpeed() { return speed; }

    public void setSpeed(String speed) { this.speed = speed; }

    public String getWindGrade() { return windGrade; }

    public void setWindGrade(String windGrade) { this.windGrade = windGrade; }

    public String getVisibility() { return visibility; }

    public void setVisibility(String visibility) { this.visibility = visibility; }

    public String getSkycon() { return skycon; }

    public void setSkycon(String skycon) { this.skycon = skycon; }

    public String getTemperature() { return temperature; }

    public void setTemperature(String temperature) { this.temperature = temperature; }

    public String getWaveheight() { return waveheight; }

    public void setWaveheight(String waveheight) { this.waveheight = waveheight; }
}
