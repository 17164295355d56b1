/*
 * Decodes the body of a local AT#SETTING reply into two intervals and two switch states. read must
 * consume the fields in wire order: two shorts, then two SwitchStatus values. getType tags the
 * result as Vl250LocalType.RESP_SETTING.
 */
package com.zaltanix.iot.protocol.vl250.local.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250LocalType;
import com.zaltanix.iot.protocol.vl250.local.enums.SwitchStatus;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 说明：本地应答之 AT#SETTING
 */
@Setter
@Getter
@ToString
public class Vl250SettingResp extends BaseLocalResponse {

    /**
     * 定位间隔
     */
    private int positionInterval;

    /**
     * SOS间隔
     */
    private int sosInterval;

    /**
     * SOS禁用
     */
    private SwitchStatus sosForbiddenStatus;

    /**
     * SOS开启
     */
    private SwitchStatus sosOpenStatus;

    @Override
    public void read(Kryo kryo, Input input) {
        // readShort is signed, so a wire value above 32767 comes out negative (0xFFFF gives -1),
        // unlike the unsigned reads in the remote setting reply.
        positionInterval = input.readShort();
        sosInterval = input.readShort();
        // Both statuses are decoded by the serializer Kryo has for SwitchStatus, in this order, so
        // swapping these lines swaps the two fields.
        sosForbiddenStatus = kryo.readObject(input, SwitchStatus.class);
        sosOpenStatus = kryo.readObject(input, SwitchStatus.class);
    }

    @Override
    public EnumByte getType() {
        return Vl250LocalType.RESP_SETTING;
    }
}
