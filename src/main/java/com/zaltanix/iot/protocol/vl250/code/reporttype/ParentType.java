/*
 * Top-level message categories, each carrying one wire byte from value(); the int constructor
 * keeps the low eight bits, so TYPE_UPDATE's 0x86 is stored as byte -122.
 */
package com.zaltanix.iot.protocol.vl250.code.reporttype;

import com.zaltanix.iot.protocol.EnumByte;

/**
 * 主类型
 */
public enum ParentType implements EnumByte {

	/**
	 * 本地请求类型
	 */
	TYPE_LOCAL(0),
	/**
	 * 远程请求类型
	 */
	TYPE_REMOTE(1),
	/**
	 * 自动上报类型
	 */
	TYPE_AUTO(2),
	/**
	 * 更新请求类型
	 */
	TYPE_UPDATE(0x86);

	private byte value;

	ParentType(byte value) {
		this.value = value;
	}
	
	ParentType(int code) {
		this((byte) (code & 0xFF));
	}

	@Override
	public byte value() {
		return value;
	}

}
