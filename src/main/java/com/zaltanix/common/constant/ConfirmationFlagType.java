package com.zaltanix.common.constant;

//发送报文确认标识
public class ConfirmationFlagType {

    //    通信数据
    public static final String COMMUNICATION = "01";
    //    通信数据回执
    public static final String COMMUNICATION_RECEIPT = "02";

}
