package com.zaltanix.iot.protocol.vl250.code.reporttype;

import com.zaltanix.iot.protocol.EnumByte;

/**
 * VL250 本地消息类型
 */
public enum Vl250LocalType implements EnumByte {

	/**
	 * 请求设备状态
	 */
	REQ_EQUIP_STATUS(0x01),
	/**
	 * 响应设备状态
	 */
	RESP_EQUIP_STATUS(0x02),
	/**
	 * 手动请求数据上报
	 */
	REQ_DYNAMIC(0x03),
	/**
	 * 响应数据上报
	 */
	RESP_DYNAMIC(0x04),
	/**
	 * 查询固件版本
	 */
	REQ_FIRM_VERSION(0x05),
	/**
	 * 响应固件版本
	 */
	RESP_FIRM_VERSION(0x06),
	/**
	 * 查询手环、BLE数据
	 */
	REQ_QUERY_DATA(0x07),
	/**
	 * 响应手环、BLE数据
	 */
	RESP_QUERY_DATA(0x08),
	/**
	 * 标记数据上报
	 */
	REQ_MARK_DATA(0x09),
	/**
	 * 上传数据
	 */
	REQ_SEND_DATA(0x0A),
	/**
	 * 响应上传数据
	 */
	RESP_SEND_DATA(0x0B),
	/**
	 * 查询SOS开关
	 */
	REQ_SOS_SETTING(0x0C),
	/**
	 * 响应SOS开关
	 */
	RESP_SOS_SETTING(0x0D),
	/**
	 * 查询SOS上报间隔
	 */
	REQ_SOS_INTERVAL(0x0E),
	/**
	 * 响应SOS上报间隔
	 */
	RESP_SOS_INTERVAL(0x0F),
	/**
	 * 查询位置定时上报间隔
	 */
	REQ_POSITION_INTERVAL(0x10),
	/**
	 * 响应位置定时上报间隔
	 */
	RESP_POSITION_INTERVAL(0x11),
	/**
	 * 查询WIFI配置
	 */
	REQ_WIFI_SETTING(0x12),
	/**
	 * 响应WIFI配置
	 */
	RESP_WIFI_SETTING(0x13),
	/**
	 * 查询历史位置
	 */
	REQ_MULTI_POSITION(0x14),
	/**
	 * 响应历史位置
	 */
	RESP_MULTI_POSITION(0x15),
	/**
	 * 设置
	 */
	REQ_SETTING(0x16),
	/**
	 * 响应设置参数
	 */
	RESP_SETTING(0x17),
	/**
	 * 重启
	 */
	REQ_RESET(0x18),
	/**
	 * 响应重启
	 */
	RESP_RESET(0x19),
	/**
	 * 自检
	 */
	REQ_SELF_CHECK(0x21),
	/**
	 * 响应自检
	 */
	RESP_SELF_CHECK(0x22);

	/**
	 * Codes are not contiguous: 0x1A to 0x20 are skipped between RESP_RESET and REQ_SELF_CHECK.
	 */
	private byte value;

	/**
	 * Masking keeps the low byte only; all codes here are below 0x80, so none turn negative.
	 */
	Vl250LocalType(int code) {
		value = (byte) (code & 0xFF);
	}
	
	Vl250LocalType(byte value) {
		this.value = value;
	}

	/**
	 * This byte is what identifies the message inside the local parent type; the same numbers
	 * recur in the remote and update enums.
	 */
	@Override
	public byte value() {
		return value;
	}
}
