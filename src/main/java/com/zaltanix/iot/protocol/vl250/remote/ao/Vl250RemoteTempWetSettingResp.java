/*
 * Marks the temperature/humidity interval setting reply as a simple remote response, identified
 * only by its RESP_TEMP_WET_INTERVAL type code.
 */
package com.zaltanix.iot.protocol.vl250.remote.ao;

import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;

/**
 * 远程下载，温湿度数据采集间隔设置，应答
 */
public class Vl250RemoteTempWetSettingResp extends BaseSimpleRemoteResponse {
    @Override
    public EnumByte getType() {
        return Vl250RemoteType.RESP_TEMP_WET_INTERVAL;
    }
}
