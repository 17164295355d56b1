/*
 * Codes for messages the device reports on its own, one wire byte each via value(); declaration
 * order differs from the codes, so AIS has ordinal 2 but value 5.
 */
package com.zaltanix.iot.protocol.vl250.code.reporttype;

import com.zaltanix.iot.protocol.EnumByte;

/**
 * 设备自动上报类型
 */
public enum Vl250AutoType implements EnumByte {

	/**
	 * 位置
	 */
	POSITION(1),
	/**
	 * 温湿度
	 */
	TEMP_WET(2),
	/**
	 * AIS
	 */
	AIS(5),
	/**
	 * 自检
	 */
	SELF_CHECK(3),
	/**
	 * SOS 报警
	 */
	SOS(4);

	private byte value;
	
	Vl250AutoType(int code) {
		value = (byte) (code & 0xFF);
	}

	Vl250AutoType(byte value) {
		this.value = value;
	}

	@Override
	public byte value() {
		return value;
	}

}
