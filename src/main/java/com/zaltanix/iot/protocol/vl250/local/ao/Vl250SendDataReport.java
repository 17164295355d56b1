/*
 * Local upload request carrying a 32-bit unsigned mark time followed by a raw data block whose
 * size sets the reported length.
 */
package com.zaltanix.iot.protocol.vl250.local.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.type.Bytes;
import com.zaltanix.iot.protocol.type.UnsignedInt;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250LocalType;
import com.zaltanix.iot.protocol.vl250.local.BaseLocalReport;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * LOCAL | 上传数据（安全走模式）
 */
@ToString
public class Vl250SendDataReport extends BaseLocalReport {

	/**
	 * 标记时间
	 */
	@Setter
	@Getter
	private long flag;

	/**
	 * 数据
	 */
	@Getter
	@Setter
	private byte[] bytes;

	/**
	 * Rejects an empty array with a RuntimeException; a null array throws NullPointerException at
	 * the length check.
	 */
	public Vl250SendDataReport(long flag, byte[] bytes) {
		if (bytes.length == 0) {
			throw new RuntimeException("Vl250SendDataReport bytes data can not be null.");
		}
		this.flag = flag;
		this.bytes = bytes;
	}

	/**
	 * The mark time is written before the raw bytes, and output.write adds no length prefix of its
	 * own.
	 */
	@Override
	public void write(Kryo kryo, Output output) {
		// flag
        kryo.writeObject(output, new UnsignedInt(flag));
		
		// 数据
		output.write(bytes);
	}

	@Override
	public void read(Kryo kryo, Input input) {
		// flag
		flag = kryo.readObject(input, UnsignedInt.class).getValue();
		
		// bytes
		bytes = kryo.readObject(input, Bytes.class).getValue();
	}

	@Override
	protected EnumByte getType() {
		return Vl250LocalType.REQ_SEND_DATA;
	}

	/**
	 * Four bytes of mark time plus the data, so a 10-byte block gives 14; a null array set later
	 * throws here.
	 */
	@Override
	protected int getLength() {
		// bytes.length + 4
		return bytes.length + 4;
	}
}
