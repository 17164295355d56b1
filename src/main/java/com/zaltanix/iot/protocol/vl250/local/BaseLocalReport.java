/*
 * Base for device-originated local requests; fixes the parent category to TYPE_LOCAL so subclasses
 * supply only their specific code and payload.
 */
package com.zaltanix.iot.protocol.vl250.local;

import com.zaltanix.iot.protocol.vl250.code.BaseReport;
import com.zaltanix.iot.protocol.vl250.code.reporttype.ParentType;

/**
 * 设备请求上报报文
 */
public abstract class BaseLocalReport extends BaseReport {

    @Override
    protected ParentType getParentType() {
        return ParentType.TYPE_LOCAL;
    }
}
