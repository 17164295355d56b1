package com.zaltanix.common.constant;

//自定义协议报文字段
public class SelfMessageConstant {

    //编码方式 Ascii   utf-8  Default:Ascii
    public static final byte VERSION = 1;
    //消息类型
    public static class MessageType {
        //常规数据  Default：0
        public static final byte NORMAL = 0;
        //分包 Default:-1
        public static final byte SPLIT = -1;
        //拼接 Default:-2
        public static final byte SPLICE = -2;
        //        界面报文  Default：1
        public static final byte INTERFACE = 1;
        //        通信数据  Default：2
        public static final byte COMMUNICATION = 2;
        //        通信数据回执  Default：3
        public static final byte COMMUNICATION_RECEIPT = 3;
        //        新订单   Default：4
        public static final byte NEW_ORDER = 4;
    }
}
