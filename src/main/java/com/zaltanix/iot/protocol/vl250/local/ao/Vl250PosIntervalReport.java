/*
 * Local query of the timed position-report interval, a 16-bit value exchanged as two bytes.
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
 * LOCAL | 查询位置定时上报间隔
 */
@Setter
@ToString
@AllArgsConstructor
public class Vl250PosIntervalReport extends BaseLocalReport {

	/**
	 * 间隔时间
	 */
	@Getter
    private int interval;


	/**
	 * writeShort keeps the low 16 bits, so 70000 goes out as 4464 and -1 as 0xFFFF.
	 */
	@Override
	public void write(Kryo kryo, Output output) {
		// 间隔时间，16位
        output.writeShort(interval);
    }

	/**
	 * readShortUnsigned yields 0..65535, so a written -1 reads back as 65535.
	 */
	@Override
	public void read(Kryo kryo, Input input) {
		// 间隔时间
		interval = input.readShortUnsigned();
	}

	@Override
	protected EnumByte getType() {
		return Vl250LocalType.REQ_POSITION_INTERVAL;
	}

	@Override
	protected int getLength() {
		// 2
		return 2;
	}
}
