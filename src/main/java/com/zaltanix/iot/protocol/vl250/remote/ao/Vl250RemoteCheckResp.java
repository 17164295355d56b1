/*
 * Decodes the remote self-check reply: module check results, temperature, wet state, battery
 * level, reboot count, last power-up time, connection count and upload/download counts. read must
 * follow the exact wire order, because each field is taken straight from the stream with no tags
 * or lengths. getType reports RESP_SELF_CHECK.
 */
package com.zaltanix.iot.protocol.vl250.remote.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.type.UnsignedInt;
import com.zaltanix.iot.protocol.vl250.code.BatteryStatus;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;
import com.zaltanix.iot.protocol.vl250.remote.enums.CheckStatus;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 说明：远程 应答之 自检结果
 */
@Setter
@Getter
@ToString
public class Vl250RemoteCheckResp extends BaseRemoteResponse {
    /**
     * 铱星
     */
    private CheckStatus iridium;

    /**
     * GPS
     */
    private CheckStatus gps;

    /**
     * 陀螺仪
     */
    private CheckStatus gyroscope;

    /**
     * 温度
     */
    private int temperature;

    /**
     * 流体或漫水状态
     */
    private int wet;

    /**
     * 电量等级
     */
    private BatteryStatus batteryStatus;

    /**
     * 监测模块通信检测结果
     */
    private CheckStatus communication;

    /**
     * 内置MCU
     */
    private CheckStatus mcuInner;

    /**
     * 外置MCU
     */
    private CheckStatus mcuOuter;

    /**
     * 开机重启次数
     */
    private int powerUp;

    /**
     * 最后一次开机时间戳
     */
    private long lastPowerUpTime;

    /**
     * 检测用户连接次数
     */
    private int connection;

    /**
     * 上传数量
     */
    private int upload;

    /**
     * 下载数量
     */
    private int download;

    @Override
    public void read(Kryo kryo, Input input) {
        iridium = kryo.readObject(input, CheckStatus.class);
        gps = kryo.readObject(input, CheckStatus.class);
        gyroscope = kryo.readObject(input, CheckStatus.class);
        // Temperature and wet are signed shorts, so negative readings survive; 0xFFF6 decodes as
        // -10.
        temperature = input.readShort();
        wet = input.readShort();
        batteryStatus = kryo.readObject(input, BatteryStatus.class);
        communication = kryo.readObject(input, CheckStatus.class);
        mcuInner = kryo.readObject(input, CheckStatus.class);
        mcuOuter = kryo.readObject(input, CheckStatus.class);
        // readByte is signed, so a count of 128 or more reads as negative (0x80 gives -128);
        // connection behaves the same.
        powerUp = input.readByte();
        // The unsigned 32-bit value is held in a long so values past 2^31-1 stay positive.
        lastPowerUpTime = kryo.readObject(input, UnsignedInt.class).getValue();
        connection = input.readByte();
        // Unsigned reads keep both counters in 0..65535; 0xFFFF gives 65535.
        upload = input.readShortUnsigned();
        download = input.readShortUnsigned();
    }

    @Override
    public EnumByte getType() {
        return Vl250RemoteType.RESP_SELF_CHECK;
    }
}
