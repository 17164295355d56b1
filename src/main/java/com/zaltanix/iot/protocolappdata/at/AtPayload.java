/*
 * Marks a Payload as a report sub-payload that can tell which ReportTypeAt it was decoded as.
 */
package com.zaltanix.iot.protocolappdata.at;

import com.zaltanix.iot.common.type.Payload;
import com.zaltanix.iot.protocolappdata.enums.ReportTypeAt;

public interface AtPayload extends Payload {
    ReportTypeAt getReportType();
}
