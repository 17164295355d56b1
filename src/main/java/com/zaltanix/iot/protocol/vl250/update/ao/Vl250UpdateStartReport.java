/*
 * Builds the REQ_START_UPDATE report that announces the size of the firmware file. The body is a
 * flag byte 0x01 followed by two ints, fileLength and fileLength + 1. Lombok gives only the
 * all-arguments constructor, so each instance is created with its length.
 */
package com.zaltanix.iot.protocol.vl250.update.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250UpdateType;
import com.zaltanix.iot.protocol.vl250.update.BaseUpdateReport;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@AllArgsConstructor
public class Vl250UpdateStartReport extends BaseUpdateReport {

    @Setter
    @Getter
    private int fileLength;

    @Override
    protected EnumByte getType() {
        return Vl250UpdateType.REQ_START_UPDATE;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        // For fileLength 1024 the body is 0x01, then 1024, then 1025: nine bytes, the same as
        // getLength.
        output.writeByte(0x01);
        output.writeInt(fileLength);
        // When fileLength is Integer.MAX_VALUE, the addition wraps around to Integer.MIN_VALUE.
        output.writeInt(fileLength + 1);
    }

    @Override
    public void read(Kryo kryo, Input input) {
        // Skips the flag byte and reads only the first int, leaving the second int unread in the
        // input.
        input.skip(1);
        this.fileLength = input.readInt();
    }

    @Override
    protected int getLength() {
        return 4 + 4 + 1;
    }
}
