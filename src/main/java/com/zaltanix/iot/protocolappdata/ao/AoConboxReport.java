/*
 * Collects AO records into one frame. The frame is written as a 0xEB90 marker, a length, the byte
 * 0x85 and a version byte, followed by each record's own encoding. addReport keeps a running sum
 * of the records' total lengths, so records should be added only through it before write.
 * setLength overwrites that sum.
 */
package com.zaltanix.iot.protocolappdata.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.common.type.Payload;

import java.util.ArrayList;
import java.util.List;

/**
 * 队友位置（智能头盔）
 */
public class AoConboxReport implements Payload {
    /**
     * 长度
     */
    private int length = 0;
    /**
     * 版本号
     */
    private int version = 128;
    /**
     * 消息数据
     */
    private List<AoBaseReport> items = new ArrayList<>();

    /**
     * 添加消息数据
     * @param message 消息数据
     * @return 队友位置信息
     */
    public AoConboxReport addReport(AoBaseReport message) {
        // Example: records with total lengths 21 and 25 make length 46, and write then emits 52.
        this.length += message.getTotalLength();
        this.items.add(message);
        return this;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        output.writeShort(0xEB90);
        // The 6 matches the two shorts and two bytes this method writes itself, so the emitted
        // value counts the whole frame.
        output.writeShort(this.length + 6);
        output.writeByte(0x85);
        output.writeByte(this.version);
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                // 直接写入对象，不写类信息
                kryo.writeObject(output, this.items.get(i));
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
