/*
 * Builds the REQ_QUERY_FLASH update report with a fixed two-byte body of 0x0001.
 */
package com.zaltanix.iot.protocol.vl250.update.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250UpdateType;
import com.zaltanix.iot.protocol.vl250.update.BaseUpdateReport;

public class Vl250UpdateQueryFlashReport extends BaseUpdateReport {

    /**
     * No accessor touches this field and read leaves it alone, so every instance writes 0x0001.
     */
    private short content = 0x0001;

    @Override
    protected EnumByte getType() {
        return Vl250UpdateType.REQ_QUERY_FLASH;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        output.writeShort(content);
    }

    /**
     * Two bytes, the size of the short written by write.
     */
    @Override
    protected int getLength() {
        return 2;
    }

    @Override
    public void read(Kryo kryo, Input input) {

    }
}
