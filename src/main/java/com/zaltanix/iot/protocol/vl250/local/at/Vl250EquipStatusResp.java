/*
 * Decodes a device status response in one fixed field order: network and signal, GPS and gyroscope
 * state, then an inner and an outer power block. The power blocks are followed by temperature and
 * humidity-style readings, the IMEI and a trailing UTF-8 string. Each read depends on the one
 * before it having used up exactly its own bytes, so the statements cannot be reordered.
 */
package com.zaltanix.iot.protocol.vl250.local.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.type.IMEI;
import com.zaltanix.iot.protocol.type.Utf8String;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250LocalType;
import com.zaltanix.iot.protocol.vl250.local.enums.GpsStatus;
import com.zaltanix.iot.protocol.vl250.local.enums.GyroscopeStatus;
import com.zaltanix.iot.protocol.vl250.local.enums.NetStatus;
import com.zaltanix.iot.protocol.vl250.local.enums.PowerStatus;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
public class Vl250EquipStatusResp extends BaseLocalResponse {
    @Getter
    @Setter
    private NetStatus netStatus;

    @Getter
    @Setter
    private int signal;

    @Getter
    @Setter
    private GpsStatus gpsStatus;

    @Getter
    @Setter
    private GyroscopeStatus gyroscopeStatus;

    @Getter
    @Setter
    private PowerStatus powerStatusInner;

    @Getter
    @Setter
    private float volInner;

    @Getter
    @Setter
    private int batteryInner;

    @Getter
    @Setter
    private PowerStatus powerStatusOuter;

    @Getter
    @Setter
    private float volOuter;

    @Getter
    @Setter
    private int batteryOuter;

    @Getter
    @Setter
    private float temp;

    @Getter
    @Setter
    private float wet;

    @Getter
    @Setter
    private IMEI imei;

    @Getter
    @Setter
    private String no;


    @Override
    public void read(Kryo kryo, Input input) {
        netStatus = kryo.readObject(input, NetStatus.class);
        // readByte is signed, so signal holds -128 to 127. The same applies to both battery
        // fields.
        signal = input.readByte();
        gpsStatus = kryo.readObject(input, GpsStatus.class);
        gyroscopeStatus = kryo.readObject(input, GyroscopeStatus.class);
        powerStatusInner = kryo.readObject(input, PowerStatus.class);
        // Voltage is a signed short divided by 100. For example, 372 gives 3.72.
        volInner = input.readShort() / 100f;
        batteryInner = input.readByte();
        // The outer power block repeats the inner layout: status, voltage in hundredths, then a
        // one-byte battery value.
        powerStatusOuter = kryo.readObject(input, PowerStatus.class);
        volOuter = input.readShort() / 100f;
        batteryOuter = input.readByte();
        // These two readings are in tenths. For example, 255 gives 25.5.
        temp = input.readShort() / 10f;
        wet = input.readShort() / 10f;
        imei = kryo.readObject(input, IMEI.class);
        // The string is read last, after the IMEI, and is stored as a plain String value.
        no = kryo.readObject(input, Utf8String.class).getValue();
    }

    @Override
    public EnumByte getType() {
        return Vl250LocalType.RESP_EQUIP_STATUS;
    }
}
