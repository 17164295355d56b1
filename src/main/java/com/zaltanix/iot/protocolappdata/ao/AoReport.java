/*
 * Frames AO records for upload. addReport appends a record, adds its total length to a running sum
 * and restamps the send id. write emits a 0xEB90 marker, a length, the byte 0x85, the send id and
 * a version byte, followed by each record's encoding. sendId stays null until the first addReport,
 * so at least one record must be added before write.
 */
package com.zaltanix.iot.protocolappdata.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.common.type.Payload;
import com.zaltanix.iot.common.type.UnsignedInt;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报队友位置（手机）到北斗
 */
public class AoReport implements Payload {
    /**
     * 发送ID
     */
    private UnsignedInt sendId;
    /**
     * 长度
     */
    private int length = 0;
    /**
     * 版本号
     */
    private int version = 128;
    /**
     * 位置上报
     */
    private List<AoBaseReport> items = new ArrayList<>();

    /**
     * 新增一条位置上报信息（对AoBaseReport的子类进行继续扩展进行上报）
     * @param message 位置上报信息
     * @return 上报下联设备的位置信息
     */
    public AoReport addReport(AoBaseReport message) {
        this.length += message.getTotalLength();
        this.items.add(message);

        //以当前时间（秒）作为发送ID
        this.sendId = new UnsignedInt(System.currentTimeMillis() / 1000);
        return this;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        output.writeShort(0xEB90);
        // Adding 10 puts this frame's own header bytes into the length alongside the records.
        // Example: one record with total length 25 gives 35.
        output.writeShort(this.length + 10);
        output.writeByte(0x85);
        kryo.writeObject(output, this.sendId);
        output.writeByte(this.version);
        if (this.items != null) {
            for (AoBaseReport item : this.items) {
                // 直接写入对象，不写类信息
                kryo.writeObject(output, item);
            }
        }
    }

    @Override
    public void read(Kryo kryo, Input input) {
    }

    /**
     * 设置长度
     * @param length 长度
     */
    public void setLength(int length) {
        this.length = length;
    }

    /**
     * 获取长度
     * @return 长度
     */
    public int getLength() {
        return length;
    }
}
