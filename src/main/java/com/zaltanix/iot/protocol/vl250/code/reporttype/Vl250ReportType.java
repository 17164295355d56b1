/*
 * Pairs a top-level category with its specific message code and serializes both through Kryo.
 * write emits the category then the code; read decodes the category first and uses it to choose
 * which enum class the code is decoded as, so the two must stay in that order.
 */
package com.zaltanix.iot.protocol.vl250.code.reporttype;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.EnumByte;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * VL250消息类型
 */
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class Vl250ReportType implements KryoSerializable {

	/**
	 * 消息主类型
	 */
	@Setter
	@Getter
	private ParentType parentType;

	/**
	 * 消息具体类型
	 */
	@Setter
	private EnumByte type;

	public Vl250ReportType(ParentType parentType) {
		this.parentType = parentType;
	}
	
	@Override
	public void write(Kryo kryo, Output output) {
		kryo.writeObject(output, parentType);
		kryo.writeObject(output, type);
	}

	@Override
	public void read(Kryo kryo, Input input) {
		this.parentType = kryo.readObject(input, ParentType.class);
		this.type = getType(kryo, input, parentType);
	}

	/**
	 * Each category maps to exactly one code enum; a category added to ParentType without a case
	 * here leaves type null.
	 */
	private EnumByte getType(Kryo kryo, Input input, ParentType type) {
		switch (type) {
		case TYPE_LOCAL:
			return kryo.readObject(input, Vl250LocalType.class);
		case TYPE_REMOTE:
			return kryo.readObject(input, Vl250RemoteType.class);
		case TYPE_UPDATE:
			return kryo.readObject(input, Vl250UpdateType.class);
		case TYPE_AUTO:
			return kryo.readObject(input, Vl250AutoType.class);
		default:
			return null;
		}
	}

	/**
	 * Unchecked cast to the caller's expected enum; asking for the wrong class fails with
	 * ClassCastException where the result is assigned.
	 */
	@SuppressWarnings("unchecked")
	public <T extends EnumByte> T getType() {
		return (T) type;
	}
}
