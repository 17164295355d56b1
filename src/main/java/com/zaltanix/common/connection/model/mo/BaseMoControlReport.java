/*
 * Sets both message flags and headIEI for its same-package subclasses; the cast turns 134 into
 * -122.
 */
package com.zaltanix.common.connection.model.mo;

import com.zaltanix.common.connection.model.BaseIridiumReport;

abstract class BaseMoControlReport extends BaseIridiumReport {

    BaseMoControlReport() {
        setMessageFlag1((byte) -21);
        setMessageFlag2((byte) -112);
        setHeadIEI((byte) 134);
    }

}
