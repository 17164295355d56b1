/*
 * Groups AO records behind a single version byte, then writes each record's encoding after it.
 * Unlike the other frame classes, it writes no marker and no length. addReport still sums the
 * records' total lengths, so the size can be read through getLength, but write never uses it.
 */
package com.zaltanix.iot.protocolappdata.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.common.type.Payload;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置报告（VS250-AO）
 */
public class AoVl250Report implements Payload {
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
     *
     * @param message 消息数据
     * @return VS250AO
     */
    public AoVl250Report addReport(AoBaseReport message) {
        // Example: records with total lengths 21 and 51 give a length of 72.
        this.length += message.getTotalLength();
        this.items.add(message);
        return this;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        // The version goes out as a single byte, with no marker or length before it.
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
     *
     * @param length 长度
     */
    public void setLength(int length) {
        this.length = length;
    }

    /**
     * 获取长度
     *
     * @return 长度
     */
    public int getLength() {
        return length;
    }
}
