/*
 * Manual data-report request: a one-byte payload from the simple base, tagged with the REQ_DYNAMIC
 * local code.
 */
package com.zaltanix.iot.protocol.vl250.local.ao;

import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250LocalType;

import lombok.ToString;

/**
 * LOCAL | 手动请求数据上报
 */
@ToString
public class Vl250DynamicReport extends BaseSimpleLocalReport {

	@Override
	protected EnumByte getType() {
		return Vl250LocalType.REQ_DYNAMIC;
	}
}
