/*
 * Decodes one packet of a split data transfer: the packet index, the packet count, the request id
 * and that packet's payload. read follows the wire order. getType reports REPORT_DATA.
 */
package com.zaltanix.iot.protocol.vl250.remote.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.type.Bytes;
import com.zaltanix.iot.protocol.type.UnsignedInt;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 说明： 远程终端 之 多包数据
 */
@Setter
@Getter
@ToString
public class Vl250RemoteData extends BaseRemoteResponse {
    /**
     * 分包索引
     */
    private int index;
    /**
     * 分包数量
     */
    private int packageCount;
    /**
     * 请求数据ID
     */
    private long id;

    /**
     * 数据
     */
    private byte[] data;


    @Override
    public void read(Kryo kryo, Input input) {
        // Index and count are signed bytes, so values from 128 up read negative (0x80 gives -128).
        index = input.readByte();
        packageCount = input.readByte();
        // The unsigned 32-bit id is held in a long so ids past 2^31-1 stay positive.
        id = kryo.readObject(input, UnsignedInt.class).getValue();
        // The payload is whatever the Bytes serializer yields; its length rule is set by that
        // serializer.
        data = kryo.readObject(input, Bytes.class).getValue();
    }

    @Override
    public EnumByte getType() {
        return Vl250RemoteType.REPORT_DATA;
    }
}
