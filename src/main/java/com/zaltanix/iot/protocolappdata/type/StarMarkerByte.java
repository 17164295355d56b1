/*
 * Packs a split-packet marker into one byte, with the top bit flagging a following packet and the
 * low seven bits holding the packet index, using the Payload write and read methods.
 */
package com.zaltanix.iot.protocolappdata.type;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.common.type.Payload;

/**
 * 分包标记字节：最高位表示是否有下一包，低7位为序号。
 */
public class StarMarkerByte implements Payload {

    /**
     * 是否有下一包
     */
    private int hasNext = 0;

    /**
     * 包序号
     */
    private int index = 1;

    public StarMarkerByte() {
    }

    public StarMarkerByte(int hasNext, int index) {
        this.hasNext = hasNext;
        this.index = index;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        // 0x80
        int number = this.index;
        // Only a hasNext of exactly 1 sets the flag; for example, hasNext 1 with index 3 gives
        // 0x83.
        if (this.hasNext == 1) {
            number = number | 0x80;
        }
        output.writeByte(number);
    }

    @Override
    public void read(Kryo kryo, Input input) {
        // 0x80
        byte readByte = input.readByte();
        // Masking after the shift gives 0 or 1 despite sign extension.
        hasNext = (readByte >> 7) & 0x01;
        if (hasNext == 1) {
            this.index = (readByte & 0x7F);
        } else {
            // With the top bit clear, the signed byte is already 0 to 127, so it needs no mask.
            this.index = readByte;
        }
    }

    public int getHasNext() {
        return hasNext;
    }

    public int getIndex() {
        return index;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
