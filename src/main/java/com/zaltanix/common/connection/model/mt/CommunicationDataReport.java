/*
 * Wraps text content as a communication report. The content is generated at order 4, after the
 * inherited header fields. ParseByteUtil reads it from byte 8 to the end of the buffer, because a
 * length of 0 counts back from the end.
 */
package com.zaltanix.common.connection.model.mt;

import com.zaltanix.common.connection.model.GenerateByte;
import com.zaltanix.common.connection.model.ParseByte;
import com.zaltanix.common.constant.SelfMessageConstant;

//通信数据报告
public class CommunicationDataReport extends BaseSelfDataReport {

    //    消息内容
    @GenerateByte(order = 4)
    @ParseByte(start = 8, length = 0)
    private String content;

    /**
     * The length grows by the content's byte count in the platform default charset, so "hello"
     * gives 8 + 5 = 13. A null content throws NullPointerException here.
     */
    public CommunicationDataReport(String content) {
        this.content = content;
        setLength(getLength() + content.getBytes().length);
        setMessageType(SelfMessageConstant.MessageType.COMMUNICATION);
    }

    /**
     * Leaves content null and length 8. ParseByteUtil needs this no-arg constructor to create the
     * object before it fills the fields.
     */
    public CommunicationDataReport(){}

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
