/*
 * Request to cancel multi-point position output; it inherits the one-byte payload and differs only
 * by its REQ_CANCEL_MULTI_POSITION type.
 */
package com.zaltanix.iot.protocol.vl250.remote.at;

import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;

/**
 * 远程调用，取消多点位置数据输出，调用
 */
public class Vl250RemoteAtCancelPosReport extends BaseSimpleRemoteReport {
    @Override
    protected EnumByte getType() {
        return Vl250RemoteType.REQ_CANCEL_MULTI_POSITION;
    }
}
