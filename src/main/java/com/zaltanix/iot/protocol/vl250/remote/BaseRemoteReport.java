/*
 * Roots every remote-terminal upstream message by fixing its parent type to
 * ParentType.TYPE_REMOTE.
 */
package com.zaltanix.iot.protocol.vl250.remote;

import com.zaltanix.iot.protocol.vl250.code.BaseReport;
import com.zaltanix.iot.protocol.vl250.code.reporttype.ParentType;

/**
 * 说明：远程终端上行定义
 */

abstract public class BaseRemoteReport extends BaseReport {
    @Override
    protected ParentType getParentType() {
        return ParentType.TYPE_REMOTE;
    }
}
