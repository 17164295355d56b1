/*
 * Stores a signed integer as three big-endian bytes in two's complement, using the Payload write
 * and read methods, so only values from -8388608 to 8388607 survive a round trip.
 */
package com.zaltanix.iot.protocolappdata.type;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.common.type.Payload;

/**
 * 有符号的三字节Int。
 * <pre>
 * 该类型的 Kryo 读写函数比较特殊，需要手写，不能直接当做字段
 * </pre>
 *
 */
public class SignTriByteInt implements Payload {

    private int value;

    public SignTriByteInt() {
    }

    public SignTriByteInt(int value) {
        this.value = value;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        // 0x00 FF FF FF
        int number = this.value & 0x00FFFFFF;
        // The shifts select the high, middle and low byte, and writeByte keeps only the low eight
        // bits of each.
        output.writeByte(number >> 16);
        output.writeByte(number >> 8);
        output.writeByte(number);
    }

    @Override
    public void read(Kryo kryo, Input input) {
        int sn = 0;
        sn = (sn | (input.readByteUnsigned() << 16));
        sn = sn | (input.readByteUnsigned() << 8);
        sn = (sn | input.readByteUnsigned());
        // Bit 23 is the sign bit; for example, -1 is written as 0xFFFFFF and read back as 0xFFFFFF
        // - 0x1000000 = -1.
        if ((sn >> 23) == 1) {
            this.value = sn - 0x1000000;
        } else {
            this.value = sn;
        }
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
