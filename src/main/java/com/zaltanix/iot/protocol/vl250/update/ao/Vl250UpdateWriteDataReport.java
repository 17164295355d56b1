/*
 * Builds the REQ_WRITE_DATA report that carries one chunk of firmware. The caller gives the offset
 * already sent and the chunk bytes. write first computes a CRC16 over a separate buffer and then
 * emits crc, sentSize, dataLength and the data. In that CRC buffer the bytes of sentSize and
 * dataLength are reversed compared with how the frame writes them.
 */
package com.zaltanix.iot.protocol.vl250.update.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.CrcCheck;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250UpdateType;
import com.zaltanix.iot.protocol.vl250.update.BaseUpdateReport;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class Vl250UpdateWriteDataReport extends BaseUpdateReport {

    /**
     * Filled in only during write, so reading it through the getter before write returns 0.
     */
    private short crc;

    //当前已发送的大小
    private int sentSize;

    /**
     * Set from data.length in the constructor; the generated setters change data and dataLength
     * separately, so both must be updated together.
     */
    private int dataLength;

    private byte[] data;

    /**
     * A null data array throws NullPointerException at data.length.
     */
    public Vl250UpdateWriteDataReport(int sentSize, byte[] data) {
        this.sentSize = sentSize;
        this.dataLength = data.length;
        this.data = data;
    }

    @Override
    protected EnumByte getType() {
        return Vl250UpdateType.REQ_WRITE_DATA;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        // The buffer holds exactly 6 + data.length bytes, so getBuffer returns only the four
        // sentSize bytes, the two dataLength bytes and the chunk, with no spare capacity in the
        // CRC input.
        this.crc = CrcCheck.crc16((getCrcBytes(new Output(data.length + 6)).getBuffer()));
        output.writeShort(this.crc);
        output.writeInt(sentSize);
        output.writeShort(dataLength);
        output.write(data);
    }

    @Override
    public void read(Kryo kryo, Input input) {

    }

    private Output getCrcBytes(Output output) {
        // Writes sentSize with its bytes reversed; 256 (bytes 00 00 01 00) becomes 0x00010000
        // (bytes 00 01 00 00).
        output.writeInt(toLittle(sentSize));
        // For dataLength 258 (0x0102), toLittle returns 0x10201, and writeShort keeps the low
        // sixteen bits 0x0201, so the bytes 02 01 are written.
        output.writeShort(toLittle((short) dataLength));
        output.write(data);

        return output;
    }

    /**
     * Moves each of the four bytes to the mirrored position by masking it and shifting it by 24 or
     * 8 bits.
     */
    private int toLittle(int bigInt) {
        return (bigInt & 255) << 24
                | (bigInt & ~16777215) >> 24
                | (bigInt & 16711680) >> 8
                | (bigInt & 65280) << 8;
    }

    /**
     * The short is widened to int before shifting, and the caller's writeShort keeps only the low
     * sixteen bits of the result.
     */
    private int toLittle(short number) {
        return number << 8 | number >> 8;
    }

    @Override
    protected int getLength() {
        // Two bytes of crc, four of sentSize and two of dataLength come before the chunk; a
        // 512-byte chunk gives 520.
        return 2 + 4 + 2 + data.length;
    }
}
