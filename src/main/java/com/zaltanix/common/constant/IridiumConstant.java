package com.zaltanix.common.constant;

/**
 * Holds the byte codes of the message protocol in nested holder classes: the two flag bytes, the
 * top-level IEIs, the MT control codes, the MO control codes, the MO query codes, and a 260-byte
 * MO size limit. The MO top-level IEIs differ from the MT ones by 0x80 (0x85 and 0x05, 0x86 and
 * 0x06). Several MT reply codes are one above the matching MO request: status 0x07/0x08, free
 * 0x23/0x24, version 0x34/0x35, data channel 0x27/0x28 and unread 0x10/0x11. Values repeat across
 * groups, for example 0x32 is both SER_MODE and DOWNLOAD_MODE, so a code only has meaning within
 * its group. Callers read the constants by name, as VL200Util does with MessageMoQueryIEI.
 */
public class IridiumConstant {

    //版本标识
    public static final byte NEW_VERSION = (byte) 0b10000000;

    //          MO报文flag
    public static class MessageFlag {
        //    IEI1
        public static final byte IEI1 = (byte) 0xEB;
        //    IEI2
        public static final byte IEI2 = (byte) 0x90;
    }

    //          MO报文IEI
    public static class MessageMoIEI {
        //控制报文
        public static final byte CONTROL = (byte) 0x86;
        //数据报文
        public static final byte DATA = (byte) 0x85;
    }

    //          MT报文IEI
    public static class MessageMtIEI {
        //控制报文
        public static final byte CONTROL = (byte) 0x06;
        //数据报文
        public static final byte DATA = (byte) 0x05;
    }

    //         MT数据报文状态IEI
    public static class MessageMtControlIEI {
        //    数据报文状态
        public static final byte DATA_MESSAGE_STATUS = (byte) 0x04;
        //    设备状态
        public static final byte EQUIP_STATUS = (byte) 0x08;
        //    Gps信息
        public static final byte GPS_INFO = (byte) 0x09;
        //    回执信息
        public static final byte RECEIPT = (byte) 0x17;
        //    是否空闲
        public static final byte IS_EQUIP_FREE = (byte) 0x24;
        //    申请数据通道
        public static final byte APPLY_DATA_CHANNEL = (byte) 0x28;
        //    sos报警
        public static final byte SOS = (byte) 0x15;
        //    存在未读报文
        public static final byte UNREAD_MESSAGE = (byte) 0x11;
        //    无未读报文
        public static final byte NONE_UNREAD_MESSAGE = (byte) 0x18;
        //    软件版本
        public static final byte VERSION = (byte) 0x35;
        //    新消息
        public static final byte NEW_MESSAGE = (byte) 0x39;
        //    下载模式
        public static final byte DOWNLOAD_MODE = (byte) 0x33;
    }

    //          MO控制报报文IEI
    public static class MessageMoControlIEI {
        //    未读报文确认
        public static final byte UNREAD_MESSAGE_CONFIRM = (byte) 0x16;
        //    sos报文时间间隔设置
        public static final byte SOS_INTERVAL = (byte) 0x20;
        //    定点监控时间间隔设置
        public static final byte TRACKING_INTERVAL = (byte) 0x22;
        //    下载模式设置
        public static final byte DOWNLOAD_MODE = (byte) 0x32;
        //    申请数据通道
        public static final byte APPLY_DATA_CHANNEL = (byte) 0x27;
    }

    //          MO查询数据报报文IEI
    public static class MessageMoQueryIEI {
        //    设备状态
        public static final byte EQUIP_STATUS = (byte) 0x07;
        //    Gps信息
        public static final byte GPS_INFO = (byte) 0x12;
        //    回执信息
        public static final byte RECEIPT = (byte) 0x08;
        //    SOS报警
        public static final byte SOS = (byte) 0x14;
        //    存在未读报文
        public static final byte UNREAD_MESSAGE = (byte) 0x10;
        //    SER模式
        public static final byte SER_MODE = (byte) 0x32;
        //    软件版本版本
        public static final byte VERSION_INFO = (byte) 0x34;
        //    重启MVS
        public static final byte RESET_MVS = (byte) 0x21;
        //    是否空闲
        public static final byte IS_EQUIP_FREE = (byte) 0x23;
    }

    //最大MO报文长度
    public static final int MAX_MO_MESSAGE_SIZE = 260;
}
