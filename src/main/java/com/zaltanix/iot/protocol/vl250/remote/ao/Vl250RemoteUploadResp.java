/*
 * Decodes a remote upload reply that carries a raw data block; read pulls a Bytes object through
 * Kryo and keeps its array in data.
 */
package com.zaltanix.iot.protocol.vl250.remote.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.type.Bytes;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 远程上传，内容下载，应答
 */
@Getter
@Setter
@ToString
public class Vl250RemoteUploadResp extends BaseRemoteResponse {
    /**
     * 上传的数据块
     */
    private byte[] data;

    @Override
    public void read(Kryo kryo, Input input) {
        // The whole payload is handed to the Bytes serializer, so that serializer decides how many
        // bytes are consumed, not this method.
        data = kryo.readObject(input, Bytes.class).getValue();
    }

    @Override
    public EnumByte getType() {
        return Vl250RemoteType.RESP_MULTI_UPLOAD_DATA;
    }
}
