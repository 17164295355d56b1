/*
 * Reset request carrying the inherited one-byte payload, identified by the REQ_RESET type code.
 */
package com.zaltanix.iot.protocol.vl250.remote.at;

import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;

public class Vl250RemoteAtResetReport extends BaseSimpleRemoteReport {
    @Override
    protected EnumByte getType() {
        return Vl250RemoteType.REQ_RESET;
    }
}
