/*
 * Local query of the SOS report interval, exchanged as an unsigned 16-bit value in two bytes.
 */
package com.zaltanix.iot.protocol.vl250.local.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250LocalType;
import com.zaltanix.iot.protocol.vl250.local.BaseLocalReport;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * LOCAL | 查询SOS间隔
 */
@Setter
@ToString
@AllArgsConstructor
public class Vl250SosIntervalReport extends BaseLocalReport {

	/**
	 * 间隔时间
	 */
	@Getter
    private int interval;


	/**
	 * Only the low 16 bits are sent; an interval of 65536 goes out as 0.
	 */
	@Override
	public void write(Kryo kryo, Output output) {
		// 间隔时间，16位
        output.writeShort(interval);
    }

	/**
	 * Yields 0..65535, never negative, even for a value written from a negative int.
	 */
	@Override
	public void read(Kryo kryo, Input input) {
		// 间隔时间
		interval = input.readShortUnsigned();
	}

	@Override
	protected EnumByte getType() {
		return Vl250LocalType.REQ_SOS_INTERVAL;
	}

	/**
	 * Two bytes, matching the single short written.
	 */
	@Override
	protected int getLength() {
		// 2
		return 2;
	}
}
