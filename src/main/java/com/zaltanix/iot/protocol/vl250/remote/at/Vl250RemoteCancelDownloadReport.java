/*
 * Cancels a remote download by sending the inherited one-byte payload under the
 * REQ_CANCEL_DOWNLOAD_DATA type code.
 */
package com.zaltanix.iot.protocol.vl250.remote.at;

import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;

/**
 * 远程调用，取消远程下载，调用
 */
public class Vl250RemoteCancelDownloadReport extends BaseSimpleRemoteReport {
    @Override
    protected EnumByte getType() {
        return Vl250RemoteType.REQ_CANCEL_DOWNLOAD_DATA;
    }
}
