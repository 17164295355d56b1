/*
 * Builds the REQ_WRITE_FLASH update report, which has no fields and always sends the same two
 * bytes, 0x00 then 0x01.
 */
package com.zaltanix.iot.protocol.vl250.update.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250UpdateType;
import com.zaltanix.iot.protocol.vl250.update.BaseUpdateReport;
import lombok.ToString;

@ToString
public class Vl250UpdateWriteFlashReport extends BaseUpdateReport {


    @Override
    protected EnumByte getType() {
        return Vl250UpdateType.REQ_WRITE_FLASH;
    }

    /**
     * The two fixed bytes are the whole body, which is the two bytes getLength reports.
     */
    @Override
    public void write(Kryo kryo, Output output) {
        output.writeByte(0x00);
        output.writeByte(0x01);
    }

    /**
     * The body is constant, so decoding has no value to keep.
     */
    @Override
    public void read(Kryo kryo, Input input) {

    }

    @Override
    protected int getLength() {
        return 2;
    }
}
