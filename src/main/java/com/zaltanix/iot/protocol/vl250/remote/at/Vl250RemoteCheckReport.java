/*
 * Self-check request sending the inherited one-byte payload under REQ_SELF_CHECK, the same type
 * code Vl250RemoteSelfCheckReport returns.
 */
package com.zaltanix.iot.protocol.vl250.remote.at;

import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;

/**
 * 自检，调用
 */
public class Vl250RemoteCheckReport extends BaseSimpleRemoteReport {
    @Override
    protected EnumByte getType() {
        return Vl250RemoteType.REQ_SELF_CHECK;
    }
}
