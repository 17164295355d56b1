package com.zaltanix.iot.protocolappdata.constant;

/**
 * 铱星常量。
 */
public class IridiumConstant {

    /** 铱星数据传输载体 MO数据最大数据长度 */
    public static final int MAX_MO_MESSAGE_SIZE = 270;

}
