/*
 * Decodes a ten-byte position record: packed whole degrees, fractions in thousandths of a minute,
 * course, speed and a cyclic minute stamp, which is resolved against the current clock.
 */
package com.zaltanix.iot.protocol.vl250.code;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.Payload;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Date;

@ToString
public class Position implements Payload {

    /**
     * UTC时间：上报值为循环周期内的分钟数
     */
    @Setter
    @Getter
    private Date time;

    /**
     * 目标终端纬度：0度对应南纬90度
     */
    @Setter
    @Getter
    private double lat;
    /**
     * 目标终端经度：0度对应西经180度
     */
    @Setter
    @Getter
    private double lon;

    /**
     * 目标终端速度：1个字节/10 千米/小时
     */
    @Setter
    @Getter
    private float speed;

    /**
     * 航向角：航行方向与经线北端顺时针所成的夹角，其值在0-360°之间
     */
    @Setter
    @Getter
    private float course;

    @Override
    public void read(Kryo kryo, Input input) {
        // The read order fixes the layout: three unsigned shorts, a course byte, a speed byte,
        // then the minute short.
        int latLon = input.readShortUnsigned();
        int latMinutes = input.readShortUnsigned();
        int lonMinutes = input.readShortUnsigned();

        // Course is scaled from the 0–250 range to degrees, e.g. 125 gives 180; speed is in
        // tenths, e.g. 55 gives 5.5.
        this.course = input.readByteUnsigned() / 250f * 360f;
        this.speed = input.readByteUnsigned() / 10f;
        long reportMinute = input.readShortUnsigned();
        parseLatLon(latLon, latMinutes, lonMinutes);
        parseTime(reportMinute);
    }

    /**
     * 解析经纬度
     * 纬度整数部分：latlon / 360，0度为南纬90度。
     * 经度整数部分：latlon % 360，0度为西经180度。
     * <p>
     * 小数部分为千分之一分，除以60000换算成度
     *
     * @param latlon     经纬度整数部分的组合值
     * @param latMinutes 纬度的千分之一分
     * @param lonMinutes 经度的千分之一分
     */
    private void parseLatLon(int latlon, int latMinutes, int lonMinutes) {

        // 0度纬度 南纬90
        long _lat = (latlon / 360) - 90;
        // 0度经度是西经180
        long _lon = (latlon % 360) - 180;

        // Example: latlon 45100 gives 125-90 = 35 latitude and 100-180 = -80 longitude. latMinutes
        // 30000 adds 0.5 to give 35.5. The fraction is added even to negative degrees, so
        // lonMinutes 30000 gives -79.5.
        double lat = _lat + latMinutes / 60000D;
        double lon = _lon + lonMinutes / 60000D;

        this.lat = lat;
        this.lon = lon;
    }

    /**
     * 解析时间
     * <p>
     * 上报值为自起始分钟以来、以64800分钟（45天）为周期循环的分钟数。
     * 先算出当前时间所在周期的起点，再加上上报的分钟数；若结果晚于当前时间，则退回上一个周期。
     */
    private void parseTime(long minute) {

        // 循环起始分钟
        final long startMinute = 25245600L;
        // 当前的分钟
        final long currentMinute = System.currentTimeMillis() / 1000L / 60L;
        // 循环周期的分钟数
        final long cycleMinutes = 64800L;

        // 当前周期的起点
        long expend = (currentMinute - startMinute) / cycleMinutes * cycleMinutes;

        // Example: if 100000 minutes have passed since the start, expend is 64800. A reported
        // 40000 then lands 4800 minutes after now and is moved back one cycle. A reported 30000
        // stays in the current cycle.
        long resultUnix = minute + startMinute + expend;

        if (resultUnix > currentMinute) {
            resultUnix -= cycleMinutes;
        }
        // Converts minutes to epoch milliseconds for Date; the decoded time depends on when read
        // runs.
        resultUnix *= 60 * 1000L;
        this.time = new Date(resultUnix);
    }


    @Override
    public void write(Kryo kryo, Output output) {

    }
}
