/*
 * Decodes the remote multi-packet download reply as a raw byte payload. toString shows the bytes
 * as hex for logging.
 */
package com.zaltanix.iot.protocol.vl250.remote.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.type.Bytes;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;

import org.apache.commons.codec.binary.Hex;

import lombok.Getter;
import lombok.Setter;

/**
 * 说明：远程终端 之 下载响应
 */
public class Vl250RemoteDownloadResp extends BaseRemoteResponse {
    @Getter
    @Setter
    private byte[] data;

    @Override
    public void read(Kryo kryo, Input input) {
        // The whole body is taken through the Bytes serializer.
        data = kryo.readObject(input, Bytes.class).getValue();
    }

    @Override
    public EnumByte getType() {
        return Vl250RemoteType.RESP_MULTI_DOWNLOAD_DATA;
    }

    @Override
    public String toString() {
        // Gives "byte:" plus lowercase hex, so {0x0A, 0xFF} becomes "byte:0aff". It returns null,
        // not an empty string, when data is null or empty.
        if (data != null && data.length > 0) {
            return "byte:" + new String(Hex.encodeHex(data));
        } else {
            return null;
        }
    }
}
