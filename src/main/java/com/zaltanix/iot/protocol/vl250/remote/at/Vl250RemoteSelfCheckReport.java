/*
 * Self-check request with the inherited one-byte payload, sent under the same REQ_SELF_CHECK type
 * as Vl250RemoteCheckReport.
 */
package com.zaltanix.iot.protocol.vl250.remote.at;

import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;

/**
 * 自检，调用
 */
public class Vl250RemoteSelfCheckReport extends BaseSimpleRemoteReport {
    @Override
    protected EnumByte getType() {
        return Vl250RemoteType.REQ_SELF_CHECK;
    }
}
