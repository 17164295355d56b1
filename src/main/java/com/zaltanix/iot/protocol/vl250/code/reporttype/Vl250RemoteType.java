/*
 * Remote request and response codes, most paired as a request followed by its response one code
 * higher, each exposed as a single wire byte by value() for the EnumByte contract; the codes run
 * from 0x01 to 0x1F, with 0x1D and 0x1E absent.
 */
package com.zaltanix.iot.protocol.vl250.code.reporttype;

import com.zaltanix.iot.protocol.EnumByte;

/**
 * VL250远程消息类型
 */
public enum Vl250RemoteType implements EnumByte {

	/**
	 * 查询当前数据上报
	 */
	REQ_SEND_DATA(0x01),

	/**
	 * 响应数据上报
	 */
	REPORT_DATA(0x02),

	/**
	 * 修改位置上报的间隔
	 */
	REQ_POSITION_INTERVAL(0x03),

	/**
	 * 响应修改位置上报间隔
	 */
	RESP_POSITION_INTERVAL(0x04),

	/**
	 * 打开、关闭或修改间隔SOS报警
	 */
	REQ_SOS_SETTING(0x05),

	/**
	 * 响应SOS修改
	 */
	RESP_SOS_SETTING(0x06),

	/**
	 * 生成GPS热点，提供给WIFI连接
	 */
	REQ_GENERATE_POSITION(0x07),

	/**
	 * 响应GPS热点
	 */
	RESP_GENERATE_POSITION(0x08),

	/**
	 * 生成高精度GPS热点，提供给WIFI连接
	 */
	REQ_GENERATE_HD_POSITION(0x09),

	/**
	 * 响应生成高精度GPS热点
	 */
	RESP_GENERATE_HD_POSITION(0x0A),

	/**
	 * 请求上报历史位置数据
	 */
	REQ_GENERATE_MULTI_POSITION(0x0B),

	/**
	 * 响应请求上报历史位置
	 */
	RESP_GENERATE_MULTI_POSITION(0x0C),

	/**
	 * 响应发送历史位置
	 */
	RESP_GENERATE_MULTI_POSITION_DATA(0x0D),

	/**
	 * 取消上传数据
	 */
	REQ_CANCEL_UPLOAD_DATA(0x0E),

	/**
	 * 取消下载数据
	 */
	REQ_CANCEL_DOWNLOAD_DATA(0x0F),

	/**
	 * 停止发送历史位置
	 */
	REQ_CANCEL_MULTI_POSITION(0x10),

	/**
	 * 设置温湿度上报间隔
	 */
	REQ_TEMP_WET_INTERVAL(0x11),

	/**
	 * 响应设置温湿度上报间隔
	 */
	RESP_TEMP_WET_INTERVAL(0x12),

	/**
	 * 设置上报、回传门限
	 */
	REQ_SETTING(0x13),

	/**
	 * 响应上报、回传门限
	 */
	RESP_SETTING(0x14),

	/**
	 * 重启、恢复出厂设置
	 */
	REQ_RESET(0x15),

	/**
	 * 响应重启、恢复出厂设置
	 */
	RESP_RESET(0x16),

	/**
	 * 发起设备自检
	 */
	REQ_SELF_CHECK(0x17),

	/**
	 * 响应设备自检
	 */
	RESP_SELF_CHECK(0x18),

	/**
	 * 批量上传
	 */
	REQ_MULTI_UPLOAD_DATA(0x19),

	/**
	 * 响应批量上传
	 */
	RESP_MULTI_UPLOAD_DATA(0x1A),

	/**
	 * 批量下载
	 */
	REQ_MULTI_DOWNLOAD_DATA(0x1B),

	/**
	 * 响应批量下载
	 */
	RESP_MULTI_DOWNLOAD_DATA(0x1C),

	/**
	 * 关机
	 */
	REQ_SHUTDOWN(0x1F);

	/**
	 * All constants here fall in 0x01..0x1F, so the stored byte equals the literal with no sign
	 * change.
	 */
	private byte value;

	/**
	 * The constants bind to this constructor because an int literal cannot narrow to byte in a
	 * constructor call; the mask keeps only the low eight bits.
	 */
	Vl250RemoteType(int code) {
		value = (byte) (code & 0xFF);
	}

	Vl250RemoteType(byte value) {
		this.value = value;
	}

	/**
	 * Returns the stored code, not the ordinal; the two differ, e.g. REQ_SHUTDOWN has ordinal 28
	 * but value 0x1F.
	 */
	@Override
	public byte value() {
		return value;
	}

}
