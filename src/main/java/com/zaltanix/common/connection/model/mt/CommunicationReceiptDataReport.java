/*
 * Has the same layout as CommunicationDataReport and differs only in the COMMUNICATION_RECEIPT
 * type set by the content constructor. The content is generated at order 4 and parsed from byte 8
 * to the end of the buffer.
 */
package com.zaltanix.common.connection.model.mt;

import com.zaltanix.common.connection.model.GenerateByte;
import com.zaltanix.common.connection.model.ParseByte;
import com.zaltanix.common.constant.SelfMessageConstant;

//通信回执数据报告
public class CommunicationReceiptDataReport extends BaseSelfDataReport {

    //    消息内容
    @GenerateByte(order = 4)
    @ParseByte(start = 8, length = 0)
    private String content;

    /**
     * The length becomes 8 plus the content's default-charset byte count, so 3 bytes of content
     * give 11.
     */
    public CommunicationReceiptDataReport(String content) {
        this.content = content;
        setLength(getLength() + content.getBytes().length);
        setMessageType(SelfMessageConstant.MessageType.COMMUNICATION_RECEIPT);
    }

    /**
     * ParseByteUtil creates the object through this constructor, then overwrites content, and also
     * length when the buffer reaches byte 7.
     */
    public CommunicationReceiptDataReport(){}

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
