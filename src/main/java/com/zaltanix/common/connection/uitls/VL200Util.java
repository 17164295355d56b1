/*
 * Builds the query frames for the VL200 device. Each request method wraps a MessageMoQueryIEI code
 * in a QueryReport and serializes it with GenerateByteUtil, returning the bytes to send. The two
 * helpers check lengths against a 240-byte limit.
 */
package com.zaltanix.common.connection.uitls;

import com.zaltanix.common.connection.model.mo.QueryReport;
import com.zaltanix.common.constant.IridiumConstant.MessageMoQueryIEI;
import com.zaltanix.common.utils.GenerateByteUtil;

public class VL200Util {
    //获取设备状态
    public static byte[] getEquipStatus() {
        return GenerateByteUtil.getBytes(new QueryReport(MessageMoQueryIEI.EQUIP_STATUS));
    }

    //外传模式
    public static byte[] getOutVersion() {
        // Leaves the QueryReport payload unset, unlike getInVersion, which sets it to 0x00; that
        // byte is the only difference between the two requests.
        return GenerateByteUtil.getBytes(new QueryReport(MessageMoQueryIEI.VERSION_INFO));
    }

    //获取卫星接收模式版本
    public static byte[] getInVersion() {
        QueryReport queryReport = new QueryReport(MessageMoQueryIEI.VERSION_INFO);
        queryReport.setPayload((byte) 0x00);
        return GenerateByteUtil.getBytes(queryReport);
    }

    //设置外传模式
    public static byte[] setOutMode() {
        // Uses the same SER_MODE code as setInMode; only the explicit 0x00 payload there tells the
        // two requests apart.
        return GenerateByteUtil.getBytes(new QueryReport(MessageMoQueryIEI.SER_MODE));
    }

    //获取GPS
    public static byte[] getGps() {
        return GenerateByteUtil.getBytes(new QueryReport(MessageMoQueryIEI.GPS_INFO));
    }

    //设置卫星接收模式
    public static byte[] setInMode() {
        QueryReport queryReport = new QueryReport(MessageMoQueryIEI.SER_MODE);
        queryReport.setPayload((byte) 0x00);
        return GenerateByteUtil.getBytes(queryReport);
    }

    /**
     * Is true when appending add bytes would pass 240, so 230 + 10 = 240 gives false but 230 + 11
     * = 241 gives true.
     */
    public static boolean hasOutOfLength(int length, int add) {
        return length + add > 240;
    }

    /**
     * A length of exactly 240 needs no split; 241 does.
     */
    public static boolean needSplit(int length) {
        return length > 240;
    }

}
