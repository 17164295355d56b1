/*
 * Holds the device-idle flag that ParseByteUtil fills from offset 8 of a received control
 * response.
 */
package com.zaltanix.common.connection.model.mt;

import com.zaltanix.common.connection.model.ParseByte;

//是否空闲
public class EquipFreeResponse extends BaseMtControlResponse {
//状态   0表示空闲  1表示不空闲
    @ParseByte(start = 8)
    private int free;

    /**
     * Returns the raw parsed integer; no other value is checked or mapped here.
     */
    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }
}
