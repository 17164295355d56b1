/*
 * Marks the terminal's reply to a generate-multi-packet-position request. The reply has no body;
 * getType RESP_GENERATE_MULTI_POSITION carries the meaning.
 */
package com.zaltanix.iot.protocol.vl250.remote.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;

/**
 * 说明：远程 生成多包定位
 */
public class Vl250RemoteMultiPosResp extends BaseRemoteResponse {

    @Override
    public EnumByte getType() {
        return Vl250RemoteType.RESP_GENERATE_MULTI_POSITION;
    }

    /**
     * Reads nothing, because the body is empty; reading here would consume bytes belonging to the
     * next frame.
     */
    @Override
    public void read(Kryo kryo, Input input) {

    }
}
