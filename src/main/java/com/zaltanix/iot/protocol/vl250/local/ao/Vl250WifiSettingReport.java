/*
 * Builds a fixed-size request that changes a WiFi name and password. The constructor turns four
 * strings into fixed-width byte fields: 24 bytes for each name and 16 for each password. write
 * sends them as old name, old password, new name, new password, and read takes them back in that
 * same order and with the same widths.
 */
package com.zaltanix.iot.protocol.vl250.local.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250LocalType;
import com.zaltanix.iot.protocol.vl250.local.BaseLocalReport;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Arrays;

@ToString
public class Vl250WifiSettingReport extends BaseLocalReport {
    @Getter
    @Setter
    private byte[] oldName;

    @Getter
    @Setter
    private byte[] newName;

    @Getter
    @Setter
    private byte[] oldPwd;

    @Getter
    @Setter
    private byte[] newPwd;

    @Override
    protected EnumByte getType() {
        return Vl250LocalType.REQ_WIFI_SETTING;
    }

    @Override
    protected int getLength() {
        // The body length is the sum of the four fields: 24 + 16 + 24 + 16 = 80 bytes, which is
        // exactly what write emits.
        return 80;
    }

    /**
     * The arguments come in the order old name, new name, old password, new password, which is not
     * the order they go on the wire. A null argument throws NullPointerException inside getBytes.
     */
    public Vl250WifiSettingReport(String oldName, String newName, String oldPwd, String newPwd) {
        this.oldName = getBytes(oldName, 24);
        this.newName = getBytes(newName, 24);
        this.oldPwd = getBytes(oldPwd, 16);
        this.newPwd = getBytes(newPwd, 16);
    }

    // Encodes the string into a fixed-length field padded with spaces
    private byte[] getBytes(String str, int len) {
        // String.getBytes() with no argument uses the platform default charset, so the byte count
        // of a non-ASCII string can differ between platforms.
        byte[] bytes = str.getBytes();

        // A string exactly len bytes long passes with no padding, while len + 1 bytes throws.
        if (bytes.length > len) {
            throw new RuntimeException("Vl250WifiSettingReport data has out of length!");
        }

        byte[] newBytes = new byte[len];
        // Padding uses byte 0x20. For example, "ab" with len 16 gives 'a', 'b' and then 14 space
        // bytes.
        Arrays.fill(newBytes, (byte) 0x20);

        System.arraycopy(bytes, 0, newBytes, 0, bytes.length);

        return newBytes;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        output.writeBytes(oldName);
        output.writeBytes(oldPwd);
        output.writeBytes(newName);
        output.writeBytes(newPwd);
    }

    @Override
    public void read(Kryo kryo, Input input) {
        // The bytes are read back raw, so the trailing space padding stays in the arrays.
        oldName = input.readBytes(24);
        oldPwd = input.readBytes(16);
        newName = input.readBytes(24);
        newPwd = input.readBytes(16);
    }
}
