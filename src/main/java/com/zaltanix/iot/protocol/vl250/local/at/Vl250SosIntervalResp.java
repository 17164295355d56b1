/*
 * Decodes a local AT#SOSINTERVAL reply whose whole body is one ResultStatus. getType returns
 * RESP_SOS_INTERVAL, which lets the message be told apart from the other single-result replies.
 */
package com.zaltanix.iot.protocol.vl250.local.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.ResultStatus;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250LocalType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 说明：本地应答之 AT#SOSINTERVAL
 */
@Setter
@Getter
@ToString
public class Vl250SosIntervalResp extends BaseLocalResponse {

    /**
     * 返回结果
     */
    private ResultStatus result;

    @Override
    public void read(Kryo kryo, Input input) {
        // The field is filled by the serializer Kryo has registered for ResultStatus; nothing else
        // is read.
        result = kryo.readObject(input, ResultStatus.class);
    }

    @Override
    public EnumByte getType() {
        return Vl250LocalType.RESP_SOS_INTERVAL;
    }
}
