/*
 * Writes a group receipt. It emits the base header, the fixed url 107, the user id and the group
 * id, then each acknowledged message id as an 8-byte long. The body length is 9 plus 8 per id,
 * taken from the list size at construction, so the list must stay the same until write.
 */
package com.zaltanix.iot.protocolappdata.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.common.type.TriByteInt;
import com.zaltanix.iot.protocolappdata.enums.ReportTypeAo;
import com.zaltanix.iot.protocolappdata.type.SignTriByteInt;

import java.util.List;

/**
 * 群聊回执
 */
public class AoGroupChatReceiptReport extends AoBaseReport {
    /**
     * 群组通信回执
     */
    private TriByteInt url = new TriByteInt(107);
    /**
     * 默认0,GroupID+UserID
     */
    private SignTriByteInt userId;
    /**
     * GroupID+0
     */
    private SignTriByteInt groupId;
    /**
     * 报文ID，自随机整数
     */
    private List<Long> msgId;

    /**
     * 群聊回执
     *
     * @param userId  默认0,GroupID+UserID
     * @param groupId GroupID+0
     * @param msgId   报文ID，自随机整数
     */
    public AoGroupChatReceiptReport(int userId, int groupId, List<Long> msgId) {
        // Example: 2 ids give 9 + 16 = 25, stored as 26. A null list throws here.
        super(9 + msgId.size() * 8, ReportTypeAo.GROUP_COMMUNICATION_RECEIPT);
        this.userId = new SignTriByteInt(userId);
        this.groupId = new SignTriByteInt(groupId);
        this.msgId = msgId;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        super.write(kryo, output);
        kryo.writeObject(output, this.url);
        kryo.writeObject(output, this.userId);
        kryo.writeObject(output, this.groupId);

        // Each element is unboxed, so a null entry in the list throws NullPointerException.
        for (Long aLong : this.msgId) {
            output.writeLong(aLong);
        }
    }
}
