/*
 * Sets the fixed header flag bytes shared by the query and receipt reports.
 */
package com.zaltanix.common.connection.model;

abstract class BaseMoControlReport extends BaseIridiumReport {

    BaseMoControlReport() {
        setMessageFlag1((byte) 0xEB);
        setMessageFlag2((byte) 0x90);
        setHeadIEI((byte) 0x86);
    }


}
