/*
 * Decodes the remote generate-position reply, whose body is one Position object read through Kryo.
 * getType reports RESP_GENERATE_POSITION.
 */
package com.zaltanix.iot.protocol.vl250.remote.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.Position;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 说明：远程终端 之 生成定位信息响应
 */
@Setter
@Getter
@ToString
public class Vl250RemotePosResp extends BaseRemoteResponse {

    private Position position;

    @Override
    public void read(Kryo kryo, Input input) {
        // The whole body is one Position, so its layout is set by the serializer Kryo has
        // registered for Position.
        position = kryo.readObject(input, Position.class);
    }

    @Override
    public EnumByte getType() {
        return Vl250RemoteType.RESP_GENERATE_POSITION;
    }
}
