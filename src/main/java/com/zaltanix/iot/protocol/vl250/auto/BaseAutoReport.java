package com.zaltanix.iot.protocol.vl250.auto;

import com.zaltanix.iot.protocol.vl250.code.BaseReport;
import com.zaltanix.iot.protocol.vl250.code.reporttype.ParentType;

/**
 * @desc Auto report
 * auto report only need to inherent and implements read method
 */
public abstract class BaseAutoReport extends BaseReport {


    /**
     * Every subclass reports under the auto parent type, so only its own type, fields and length
     * differ.
     */
    @Override
    protected ParentType getParentType() {
        return ParentType.TYPE_AUTO;
    }

}
