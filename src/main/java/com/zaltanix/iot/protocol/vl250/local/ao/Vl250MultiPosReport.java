/*
 * Local request for stored positions between a start and an end time, each sent as a 32-bit
 * unsigned value held in a long.
 */
package com.zaltanix.iot.protocol.vl250.local.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.type.UnsignedInt;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250LocalType;
import com.zaltanix.iot.protocol.vl250.local.BaseLocalReport;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * LOCAL | 请求历史位置值
 */
@Setter
@ToString
@AllArgsConstructor
public class Vl250MultiPosReport extends BaseLocalReport {

	/**
	 * 开始时间
	 */
	@Getter
    private long start;
	
	/**
	 * 结束时间
	 */
	@Getter
	private long end;
	

	/**
	 * Order matters: start is written before end, and read takes them back in that same sequence.
	 */
	@Override
	public void write(Kryo kryo, Output output) {
		// 开始时间，32位
        kryo.writeObject(output, new UnsignedInt(start));
        // 结束时间，32位
        kryo.writeObject(output, new UnsignedInt(end));
	}

	@Override
	public void read(Kryo kryo, Input input) {
		// 开始时间
		start = kryo.readObject(input, UnsignedInt.class).getValue();
		
		// 结束时间
		end = kryo.readObject(input, UnsignedInt.class).getValue();
	}

	@Override
	protected EnumByte getType() {
		return Vl250LocalType.REQ_MULTI_POSITION;
	}

	/**
	 * Two four-byte values, start and end, give 8; this must track what write emits.
	 */
	@Override
	protected int getLength() {
		// 2 * 4
		return 8;
	}
}
