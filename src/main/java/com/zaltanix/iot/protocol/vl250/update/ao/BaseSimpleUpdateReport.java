/*
 * Base for update reports whose body is a single byte kept in an int field. Subclasses supply only
 * getType.
 */
package com.zaltanix.iot.protocol.vl250.update.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.vl250.update.BaseUpdateReport;

public abstract class BaseSimpleUpdateReport extends BaseUpdateReport {

    /**
     * Starts at 1, so a report sent without calling setContent carries the byte 0x01.
     */
    private int content = 0x00000001;

    public void setContent(int content) {
        this.content = content;
    }

    public int getContent() {
        return content;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        // writeByte keeps only the low eight bits, so 0x101 goes out as 0x01.
        output.writeByte(content);
    }

    @Override
    public void read(Kryo kryo, Input input) {
        // readByte is signed, so a received 0xFF is stored as -1, not 255.
        this.content = input.readByte();
    }

    @Override
    protected int getLength() {
        return 1;
    }
}
