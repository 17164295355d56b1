/*
 * Sets whether SOS is enabled, a two-state switch. The SwitchStatus value is written and read
 * through whatever Kryo serializer is registered for that type, and getLength declares the payload
 * as one byte.
 */
package com.zaltanix.iot.protocol.vl250.remote.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;
import com.zaltanix.iot.protocol.vl250.local.enums.SwitchStatus;
import com.zaltanix.iot.protocol.vl250.remote.BaseRemoteReport;

/**
 * 远程下载，设置SOS启用，请求
 * 是一个简单的二值开关
 */
public class Vl250RemoteSosSettingReport extends BaseRemoteReport {
    private static final Vl250RemoteType TYPE = Vl250RemoteType.REQ_SOS_SETTING;
    private SwitchStatus switchStatus;

    public Vl250RemoteSosSettingReport(SwitchStatus switchStatus) {
        this.switchStatus = switchStatus;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        // Because getLength returns 1, the serializer registered for SwitchStatus has to emit
        // exactly one byte here.
        kryo.writeObject(output, switchStatus);
    }

    @Override
    public void read(Kryo kryo, Input input) {
        switchStatus = kryo.readObject(input, SwitchStatus.class);
    }

    @Override
    protected EnumByte getType() {
        return Vl250RemoteType.REQ_SOS_SETTING;
    }

    @Override
    protected int getLength() {
        return 1;
    }
}
