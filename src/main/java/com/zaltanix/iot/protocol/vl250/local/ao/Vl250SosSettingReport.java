/*
 * Local SOS switch request whose payload is a single status value serialized by Kryo.
 */
package com.zaltanix.iot.protocol.vl250.local.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250LocalType;
import com.zaltanix.iot.protocol.vl250.local.BaseLocalReport;
import com.zaltanix.iot.protocol.vl250.local.enums.SwitchStatus;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * LOCAL | 特殊状态设置
 */
@Setter
@ToString
@AllArgsConstructor
public class Vl250SosSettingReport extends BaseLocalReport {

	/**
	 * 状态
	 */
	@Getter 
    private SwitchStatus status;


	/**
	 * Delegates the encoding of status to the serializer Kryo holds for SwitchStatus; getLength
	 * assumes this produces exactly one byte.
	 */
	@Override
	public void write(Kryo kryo, Output output) {
		// 状态，8位
        kryo.writeObject(output, status);
        
    }

	/**
	 * Decodes status as a SwitchStatus through Kryo, mirroring write.
	 */
	@Override
	public void read(Kryo kryo, Input input) {
		// 状态
		status = kryo.readObject(input, SwitchStatus.class);
	}

	@Override
	protected EnumByte getType() {
		return Vl250LocalType.REQ_SOS_SETTING;
	}

	/**
	 * Must stay 1 only as long as the status encoding is one byte.
	 */
	@Override
	protected int getLength() {
		// 1
		return 1;
	}
}
