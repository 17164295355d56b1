/*
 * Requests multi-point position upload data, sending the inherited one-byte payload under
 * REQ_MULTI_UPLOAD_DATA.
 */
package com.zaltanix.iot.protocol.vl250.remote.at;

import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;

/**
 * 远程上传，多点位置数据获取，调用
 */
public class Vl250RemoteGetUploadReport extends BaseSimpleRemoteReport {
    @Override
    protected EnumByte getType() {
        return Vl250RemoteType.REQ_MULTI_UPLOAD_DATA;
    }
}
