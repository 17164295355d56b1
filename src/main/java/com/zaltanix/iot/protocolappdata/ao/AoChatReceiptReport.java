/*
 * Writes a communication receipt for one or more message ids. It emits the base header, the fixed
 * url 5 and the user id, then each id as an 8-byte long. The body grows by 8 per id, fixed from
 * the list size at construction, so the list must not change before write.
 */
package com.zaltanix.iot.protocolappdata.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.common.type.TriByteInt;
import com.zaltanix.iot.protocolappdata.enums.ReportTypeAo;
import com.zaltanix.iot.protocolappdata.type.SignTriByteInt;

import java.util.List;

/**
 * AO消息回执
 */
public class AoChatReceiptReport extends AoBaseReport {
    /**
     * 收循环发，通信回执：0x000005
     */
    private TriByteInt url = new TriByteInt(5);
    /**
     * 默认0,GroupID+UserID
     */
    private SignTriByteInt userId;
    /**
     * 报文ID，自随机整数
     */
    private List<Long> msgId;

    /**
     * 构建AO消息回执
     *
     * @param userId 默认0,GroupID+UserID
     * @param msgId  报文ID，自随机整数
     */
    public AoChatReceiptReport(int userId, List<Long> msgId) {
        // Example: 3 ids give 6 + 24 = 30, stored as 31. A null list throws here; an empty list
        // yields a receipt with no ids.
        super(6 + msgId.size() * 8, ReportTypeAo.COMMUNICATION_RECEIPT);
        this.userId = new SignTriByteInt(userId);
        this.msgId = msgId;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        super.write(kryo, output);
        kryo.writeObject(output, this.url);
        kryo.writeObject(output, this.userId);
        for (int i = 0; i < this.msgId.size(); i++) {
            output.writeLong(this.msgId.get(i));
        }
    }
}
