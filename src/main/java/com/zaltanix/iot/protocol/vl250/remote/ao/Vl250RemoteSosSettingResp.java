/*
 * Declares the SOS setting reply as a simple remote response whose only own behaviour is reporting
 * its RESP_SOS_SETTING type code.
 */
package com.zaltanix.iot.protocol.vl250.remote.ao;

import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;

public class Vl250RemoteSosSettingResp extends BaseSimpleRemoteResponse {
    @Override
    public EnumByte getType() {
        return Vl250RemoteType.RESP_SOS_SETTING;
    }
}
