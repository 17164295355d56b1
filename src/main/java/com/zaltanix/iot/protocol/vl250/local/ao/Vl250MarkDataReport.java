/*
 * Local mark-data request carrying one 32-bit unsigned mark time, held in a long so values above
 * the int range fit.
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
 * LOCAL | 标记数据（安全走模式）段上报
 */
@ToString
@AllArgsConstructor
public class Vl250MarkDataReport extends BaseLocalReport {

	/**
	 * 标记时间
	 */
	@Setter
	@Getter
	private long flag;

	/**
	 * Produces the four bytes that getLength reports; changing this encoding means updating
	 * getLength too.
	 */
	@Override
	public void write(Kryo kryo, Output output) {
		// 标记时间，32位
        kryo.writeObject(output, new UnsignedInt(flag));
    }

	@Override
	public void read(Kryo kryo, Input input) {
		// 标记时间，32位
		flag = kryo.readObject(input, UnsignedInt.class).getValue();
	}

	@Override
	protected EnumByte getType() {
		return Vl250LocalType.REQ_MARK_DATA;
	}

	/**
	 * Must equal the byte count write produces for its one 32-bit value.
	 */
	@Override
	protected int getLength() {
		// 4
		return 4;
	}
}
