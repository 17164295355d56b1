/*
 * Decodes one 15-byte weather record: direction, wind grades, a sky code, visibility, temperatures
 * and wave heights. Each value is read as a signed byte or short, and some are scaled into
 * decimals. The read order is the wire layout and differs from the order the fields are declared
 * in.
 */
package com.zaltanix.iot.protocolappdata.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.common.type.Payload;

public class AtWeatherResponse implements Payload {
    private double direction;
    private int minWindGrade;
    private int maxWindGrade;
    private double minvisibility;
    private double maxvisibility;
    private int skycon;
    private int mintemperature;
    private int maxtemperature;
    private double minwaveheight;
    private double maxwaveheight;




    @Override
    public void read(Kryo kryo, Input input) {
        short direction = input.readShort();
        // Direction is sent in hundredths, so a wire value of 27050 becomes 270.5.
        this.direction = direction*1.0/100;
        this.minWindGrade = input.readByte();
        this.maxWindGrade = input.readByte();
        // skycon sits right after the wind grades on the wire, before visibility.
        this.skycon = input.readByte();
        short minvisibility = input.readShort();
        // Visibility, and the wave heights below, are sent in tenths, so 125 on the wire becomes
        // 12.5.
        this.minvisibility = minvisibility*1.0/10;
        short maxvisibility = input.readShort();
        this.maxvisibility = maxvisibility*1.0/10;
        // Temperatures are signed bytes and are not scaled, so they range from -128 to 127.
        this.mintemperature = input.readByte();
        this.maxtemperature = input.readByte();
        short minwaveheight = input.readShort();
        this.minwaveheight = minwaveheight*1.0/10;
        short maxwaveheight = input.readShort();
        this.maxwaveheight = maxwaveheight*1.0/10;

    }

    @Override
    public void write(Kryo kryo, Output output) {

    }

    public double getDirection() {
        return direction;
    }

    public int getMinWindGrade() {
        return minWindGrade;
    }

    public int getMaxWindGrade() {
        return maxWindGrade;
    }

    public double getMinvisibility() {
        return minvisibility;
    }

    public double getMaxvisibility() {
        return maxvisibility;
    }

    public int getSkycon() {
        return skycon;
    }

    public int getMintemperature() {
        return mintemperature;
    }

    public int getMaxtemperature() {
        return maxtemperature;
    }

    public double getMinwaveheight() {
        return minwaveheight;
    }

    public double getMaxwaveheight() {
        return maxwaveheight;
    }
}
