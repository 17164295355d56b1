/*
 * Remote SOS-interval reply whose single ResultStatus is handled by the base. It reports
 * RESP_SOS_SETTING, the same type code as Vl250RemoteSettingResp.
 */
package com.zaltanix.iot.protocol.vl250.remote.ao;

import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;

/**
 * 说明：远程终端应答 sos 间隔设置
 */
public class Vl250RemoteSosIntervalResp extends BaseSimpleRemoteResponse {

    @Override
    public EnumByte getType() {
        return Vl250RemoteType.RESP_SOS_SETTING;
    }
}
