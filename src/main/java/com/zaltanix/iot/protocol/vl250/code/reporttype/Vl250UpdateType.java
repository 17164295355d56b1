/*
 * Firmware update message codes, local and remote, each returned as one wire byte by value();
 * codes run 0x32 to 0x45 with gaps at 0x34, 0x35, 0x3F and 0x44.
 */
package com.zaltanix.iot.protocol.vl250.code.reporttype;

import com.zaltanix.iot.protocol.EnumByte;

/**
 * VL250更新消息类型
 */
public enum Vl250UpdateType implements EnumByte {

	/**
	 * 查询下载模式(本地)
	 */
	REQ_DOWNLOAD_MODE(0x32),

	/**
	 * 响应下载模式(本地)
	 */
	RESP_DOWNLOAD_MODE(0x33),

	/**
	 * 写入文件数据(本地)
	 */
	REQ_WRITE_DATA(0x36),

	/**
	 * 响应写入文件数据(本地)
	 */
	RESP_WRITE_DATA(0x37),

	/**
	 * 开始更新(本地)
	 */
	REQ_START_UPDATE(0x38),

	/**
	 * 响应开始更新(本地)
	 */
	RESP_START_UPDATE(0x39),

	/**
	 * 写入Flash数据(远程)
	 */
	REQ_WRITE_FLASH(0x3A),

	/**
	 * 响应写入Flash(远程)
	 */
	RESP_WRITE_FLASH(0x3B),

	/**
	 * 通知完成写入成功(远程)
	 */
	RESP_WRITE_FLASH_SUCCESS(0x3C),

	/**
	 * 完成更新,并重启(远程)
	 */
	REQ_DONE_UPDATE(0x3D),

	/**
	 * 响应完成更新并重启(远程)
	 */
	RESP_DONE_UPDATE(0x3E),

	/**
	 * 请求写入RAM(远程)
	 */
	REQ_WRITE_RAM(0x40),

	/**
	 * 响应写入RAM(远程)
	 */
	RESP_WRITE_RAM(0x41),

	/**
	 * 通知完成(远程)
	 */
	RESP_WRITE_RAM_SUCCESS(0x42),

	/**
	 * 查询RAM
	 */
	REQ_QUERY_RAM(0x43),

	/**
	 * 查询Flash(远程)
	 */
	REQ_QUERY_FLASH(0x45);

	/**
	 * Every code here is below 0x80, so the stored byte keeps the same positive value as the
	 * literal.
	 */
	private byte value;

	Vl250UpdateType(int code) {
		value = (byte) (code & 0xFF);
	}

	Vl250UpdateType(byte value) {
		this.value = value;
	}

	/**
	 * Wire code, independent of the constant's ordinal.
	 */
	@Override
	public byte value() {
		return value;
	}

}
