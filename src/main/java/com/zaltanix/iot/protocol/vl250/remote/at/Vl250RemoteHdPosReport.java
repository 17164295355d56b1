/*
 * Requests generation of high-density multi-point position data with the inherited one-byte
 * payload and the REQ_GENERATE_HD_POSITION type.
 */
package com.zaltanix.iot.protocol.vl250.remote.at;

import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;

/**
 * 远程下载，高密度多点位置数据获取，调用
 */
public class Vl250RemoteHdPosReport extends BaseSimpleRemoteReport {
    @Override
    protected EnumByte getType() {
        return Vl250RemoteType.REQ_GENERATE_HD_POSITION;
    }
}
