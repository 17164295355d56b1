/*
 * Base for every firmware-update report, labelling each of them with the TYPE_UPDATE parent type.
 */
package com.zaltanix.iot.protocol.vl250.update;

import com.zaltanix.iot.protocol.vl250.code.BaseReport;
import com.zaltanix.iot.protocol.vl250.code.reporttype.ParentType;

public abstract class BaseUpdateReport extends BaseReport {
    @Override
    protected ParentType getParentType() {
        return ParentType.TYPE_UPDATE;
    }
}
