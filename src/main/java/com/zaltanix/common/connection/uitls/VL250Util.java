/*
 * Offers the same request builders and 240-byte checks as VL200Util in a separate class. Each
 * method wraps a MessageMoQueryIEI code in a QueryReport and serializes it with GenerateByteUtil.
 */
package com.zaltanix.common.connection.uitls;

import com.zaltanix.common.connection.model.mo.QueryReport;
import com.zaltanix.common.constant.IridiumConstant.MessageMoQueryIEI;
import com.zaltanix.common.utils.GenerateByteUtil;

public class VL250Util {
    //获取设备状态
    public static byte[] getEquipStatus() {
        return GenerateByteUtil.getBytes(new QueryReport(MessageMoQueryIEI.EQUIP_STATUS));
    }

    //外传模式
    public static byte[] getOutVersion() {
        return GenerateByteUtil.getBytes(new QueryReport(MessageMoQueryIEI.VERSION_INFO));
    }

    //获取卫星接收模式版本
    public static byte[] getInVersion() {
        // Differs from getOutVersion only by the explicit 0x00 payload on the same VERSION_INFO
        // code.
        QueryReport queryReport = new QueryReport(MessageMoQueryIEI.VERSION_INFO);
        queryReport.setPayload((byte) 0x00);
        return GenerateByteUtil.getBytes(queryReport);
    }

    //设置外传模式
    public static byte[] setOutMode() {
        return GenerateByteUtil.getBytes(new QueryReport(MessageMoQueryIEI.SER_MODE));
    }

    //获取GPS
    public static byte[] getGps() {
        return GenerateByteUtil.getBytes(new QueryReport(MessageMoQueryIEI.GPS_INFO));
    }

    //设置卫星接收模式
    public static byte[] setInMode() {
        // setOutMode sends the same SER_MODE code without setting the payload, so the 0x00 byte
        // here is the only difference.
        QueryReport queryReport = new QueryReport(MessageMoQueryIEI.SER_MODE);
        queryReport.setPayload((byte) 0x00);
        return GenerateByteUtil.getBytes(queryReport);
    }

    /**
     * Compares the sum with 240, so 200 + 41 = 241 returns true and 200 + 40 returns false.
     */
    public static boolean hasOutOfLength(int length, int add) {
        return length + add > 240;
    }

    /**
     * Lengths up to and including 240 stay in one piece.
     */
    public static boolean needSplit(int length) {
        return length > 240;
    }


}
