/*
 * Groups the byte codes of the device protocol: the frame marker, the channel identifiers of the
 * Mo (outgoing) and Mt (incoming) groups, and the query, control and status field codes, plus the
 * limit on an outgoing data packet. Several names recur across groups with different values. For
 * example, EQUIP_STATUS is 0x07 in MessageMoQueryIEI and 0x08 in MessageMtControlIEI. So a code
 * only has meaning together with its group. The reverse also happens: 0x32 appears as both
 * SER_MODE and DOWNLOAD_MODE.
 */
package com.zaltanix.common.connection;

/**
 * Holds only constants; the nested groups are static classes, so a code is read as
 * IridiumConstant.MessageFlag.IEI1 without any instance.
 */
public class IridiumConstant {
    /** 最大移动上行数据包的长度*/
    public static final int MAX_MO_MESSAGE_SIZE = 260;

    /**
     * The cast is needed because 0x80 exceeds the byte range; the stored value is -128.
     */
    public static final byte NEW_VERSION = (byte) 0x80;

    /**
     * 消息标识
     */
    public static class MessageFlag {
        /**
         * IEI1 and IEI2 together form the two-byte marker. Both literals exceed 127 and need the
         * cast: 0xEB is stored as -21, and 0x90 as -112.
         */
        public static final byte IEI1 = (byte)0xEB;
        public static final byte IEI2 = (byte)0x90;
    }

    /**
     * 上行数据消息通道
     */
    public static class MessageMoIEI {
        /**
         * 上行数据
         */
        public static final byte DATA = (byte)0x85;

        /**
         * 上行功能
         */
        public static final byte CONTROL = (byte)0x86;
    }

    /**
     * 下行数据消息通道
     */
    public static class MessageMtIEI {

        /**
         * 消息状态
         */
        public static final byte DATA = 0x05;

        /**
         * 消息控制
         */
        public static final byte CONTROL = 0x06;
    }

    /**
     * 上行查询功能
     */
    public static class MessageMoQueryIEI {

        /**
         * 查询收执命令
         */
        public static final byte RECEIPT = 0x08;

        /**
         * 查询未读命令
         */
        public static final byte UNREAD_MESSAGE = 0x10;

        /**
         * 查询设备状态
         */
        public static final byte EQUIP_STATUS = 0x07;

        /**
         * 获取设备位置
         */
        public static final byte GPS_INFO = 0x12;

        /**
         * 紧急呼叫
         */
        public static final byte SOS = 0x14;

        /**
         * 重置MVS
         */
        public static final byte RESET_MVS = 0x21;

        /**
         * GEOFENCE马达运作控制
         */
        public static final byte IS_EQUIP_FREE = 0x23;

        /**
         * 下载模式
         */
        public static final byte SER_MODE = 0x32;

        /**
         * 版本信息
         */
        public static final byte VERSION_INFO = 0x34;
    }

    /**
     * 上行功能控制
     */
    public static class MessageMoControlIEI {
        /**
         * 消息确认
         */
        public static final byte UNREAD_MESSAGE_CONFIRM = 0x16;

        /**
         * 紧急呼叫时间间隔（分钟）
         */
        public static final byte SOS_INTERVAL = 0x20;

        /**
         * GPS自动通报间隔(分钟)
         */
        public static final byte TRACKING_INTERVAL = 0x22;

        /**
         * 数据通道优先级
         */
        public static final byte APPLY_DATA_CHANNEL = 0x27;

        /**
         * 下载模式
         */
        public static final byte DOWNLOAD_MODE = 0x32;
    }

    /**
     * 下行消息状态字段
     */
    public static class MessageMtControlIEI {

        /**
         * 设备状态
         */
        public static final byte EQUIP_STATUS = (byte) 0x08;

        /**
         * 获取设备位置
         */
        public static final byte GPS_INFO = 0x09;

        /**
         * 紧急呼叫应答数据
         */
        public static final byte SOS = 0x15;

        /**
         * 收执数据
         */
        public static final byte RECEIPT = 0x17;

        /**
         * 有未读数据
         */
        public static final byte UNREAD_MESSAGE = 0x11;

        /**
         * 没有未读数据
         */
        public static final byte NONE_UNREAD_MESSAGE = 0x18;

        /**
         * 马达运作状态告知
         */
        public static final byte IS_EQUIP_FREE = 0x24;

        /**
         * 数据通道优先级
         */
        public static final byte APPLY_DATA_CHANNEL = 0x28;

        /**
         * 新消息通知
         */
        public static final byte NEW_MESSAGE = 0x39;

        /**
         * 室内下载状态
         */
        public static final byte DOWNLOAD_MODE = 0x33;

        /**
         * 版本信息
         */
        public static final byte VERSION = 0x35;
    }
}
