/*
 * Encodes and decodes a fence receipt. write emits the base header and then url, sender id,
 * message id and send time, and read restores the same four fields in the same order. read starts
 * at url and consumes no length or type, so the input must already be positioned past the base
 * header. The declared body length of 18 must match the bytes those four fields take.
 */
package com.zaltanix.iot.protocolappdata.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.common.type.TriByteInt;
import com.zaltanix.iot.common.type.UnsignedInt;
import com.zaltanix.iot.protocolappdata.enums.ReportTypeAo;
import com.zaltanix.iot.protocolappdata.type.SignTriByteInt;

/**
 * AO围栏回执
 */
public class AoAreaReceiptResponse extends AoBaseReport {
    /**
     * 申报回执
     */
    private TriByteInt url = new TriByteInt(73);
    /**
     * 默认0.GroupID+UserID
     */
    private SignTriByteInt fromId;
    /**
     * 报文ID，自随机整数
     */
    private long msgId;
    /**
     * 发送时间
     */
    private UnsignedInt sendTime;

    /**
     * AO围栏回执
     *
     * @param fromId   默认0.GroupID+UserID
     * @param msgId    报文ID，自随机整数
     * @param sendTime 发送时间
     */
    public AoAreaReceiptResponse(int fromId, long msgId, long sendTime) {
        super(18, ReportTypeAo.AREA_RECEIPT);
        this.fromId = new SignTriByteInt(fromId);
        this.msgId = msgId;
        // Unlike the chat, alarm and location reports here, sendTime is not divided by 1000, so it
        // is written in whatever unit the caller passes.
        this.sendTime = new UnsignedInt(sendTime);
    }

    @Override
    public void write(Kryo kryo, Output output) {
        super.write(kryo, output);
        kryo.writeObject(output, this.url);
        kryo.writeObject(output, this.fromId);
        output.writeLong(this.msgId);
        kryo.writeObject(output, this.sendTime);
    }

    @Override
    public void read(Kryo kryo, Input input) {
        // The value read replaces the fixed default url, so after decoding the field holds
        // whatever the stream carried.
        this.url = kryo.readObject(input, TriByteInt.class);
        this.fromId = kryo.readObject(input, SignTriByteInt.class);
        this.msgId = input.readLong();
        this.sendTime = kryo.readObject(input, UnsignedInt.class);
    }
}
