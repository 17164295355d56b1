/*
 * Reset request with the inherited one-byte payload, tagged with the REQ_RESET local code.
 */
package com.zaltanix.iot.protocol.vl250.local.ao;

import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250LocalType;

import lombok.ToString;

/**
 * LOCAL | 重启、恢复出厂设置
 */
@ToString
public class Vl250ResetReport extends BaseSimpleLocalReport {

	@Override
	protected EnumByte getType() {
		return Vl250LocalType.REQ_RESET;
	}
}
