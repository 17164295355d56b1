/*
 * Self-check request with the inherited one-byte payload, tagged with the REQ_SELF_CHECK local
 * code.
 */
package com.zaltanix.iot.protocol.vl250.local.ao;

import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250LocalType;

import lombok.ToString;

/**
 * LOCAL | 自检
 */
@ToString
public class Vl250SelfCheckReport extends BaseSimpleLocalReport {

	@Override
	protected EnumByte getType() {
		return Vl250LocalType.REQ_SELF_CHECK;
	}
}
