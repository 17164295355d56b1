/*
 * Decodes the remote settings reply: the position and SOS intervals as unsigned shorts, then the
 * SOS enable and open switches. The class uses only @Setter and @ToString, so the four getters are
 * written out by hand. getType returns RESP_SOS_SETTING.
 */
package com.zaltanix.iot.protocol.vl250.remote.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;
import com.zaltanix.iot.protocol.vl250.local.enums.SwitchStatus;

import lombok.Setter;
import lombok.ToString;

/**
 * 说明：远程终端应答之 设置
 */
@Setter
@ToString
public class Vl250RemoteSettingResp extends BaseRemoteResponse {
    /**
     * 定位时间间隔
     */
    private int positionInterval;

    /**
     * SOS 间隔
     */
    private int sosInterval;

    /**
     * SOS 功能开启
     */
    private SwitchStatus sosEnable;

    /**
     * SOS 开启状态
     */
    private SwitchStatus sosOpenStatus;


    @Override
    public void read(Kryo kryo, Input input) {
        // Unsigned reads keep the intervals in 0..65535 (0xFFFF gives 65535), unlike the signed
        // reads in the local setting reply.
        positionInterval = input.readShortUnsigned();
        sosInterval = input.readShortUnsigned();
        // The two switches are read in wire order by the SwitchStatus serializer; swapping these
        // lines would swap the two fields.
        sosEnable = kryo.readObject(input, SwitchStatus.class);
        sosOpenStatus = kryo.readObject(input, SwitchStatus.class);
    }

    @Override
    public EnumByte getType() {
        // This type code is also returned by Vl250RemoteSosIntervalResp, so the code alone does
        // not tell the two apart.
        return Vl250RemoteType.RESP_SOS_SETTING;
    }

    public int getPositionInterval() {
        return positionInterval;
    }

    public int getSosInterval() {
        return sosInterval;
    }

    public SwitchStatus getSosEnable() {
        return sosEnable;
    }

    public SwitchStatus getSosOpenStatus() {
        return sosOpenStatus;
    }
}
