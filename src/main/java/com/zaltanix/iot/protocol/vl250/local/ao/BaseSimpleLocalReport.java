/*
 * Local requests whose whole payload is one byte, defaulting to 1; subclasses supply only their
 * type code.
 */
package com.zaltanix.iot.protocol.vl250.local.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.vl250.local.BaseLocalReport;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 简单上报
 */
@NoArgsConstructor
@AllArgsConstructor
abstract class BaseSimpleLocalReport extends BaseLocalReport {

    /**
     * 内容，统一：1
     */
    @Setter
    private int content = 1;

    @Override
    public void write(Kryo kryo, Output output) {
        // writeByte keeps only the low eight bits of content.
        output.writeByte(content);
    }

    @Override
    public void read(Kryo kryo, Input input) {
        // readByte is signed, so a received 0xFF is stored as -1.
        this.content = input.readByte();
    }

    @Override
    protected int getLength() {
        return 1;
    }

	public int getContent() {
		return content;
	}
}
