/*
 * Builds the update report of type REQ_DONE_UPDATE, whose body is a two-byte value that defaults
 * to 1.
 */
package com.zaltanix.iot.protocol.vl250.update.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250UpdateType;
import com.zaltanix.iot.protocol.vl250.update.BaseUpdateReport;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
public class Vl250UpdateDoneReport extends BaseUpdateReport {
    /**
     * The Lombok setter and getter let callers change the two-byte code before writing.
     */
    @Setter
    @Getter
    private short content = 0x0001;


    @Override
    public void write(Kryo kryo, Output output) {
        output.writeShort(this.content);
    }

    /**
     * Reads no bytes, so a decoded instance keeps its default content of 1.
     */
    @Override
    public void read(Kryo kryo, Input input) {

    }

    @Override
    protected EnumByte getType() {
        return Vl250UpdateType.REQ_DONE_UPDATE;
    }

    /**
     * Two bytes, matching the single writeShort in write.
     */
    @Override
    protected int getLength() {
        return 2;
    }
}
