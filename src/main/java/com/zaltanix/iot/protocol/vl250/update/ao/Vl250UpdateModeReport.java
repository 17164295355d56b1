/*
 * Builds the REQ_DOWNLOAD_MODE update report, whose body is one UpdateDownloadMode value. The
 * value goes through kryo.writeObject, so its bytes come from whichever serializer the Kryo
 * instance has for UpdateDownloadMode. getLength reports one byte for it. Lombok gives a
 * no-argument constructor that keeps the OUTER default and a constructor that takes the mode.
 */
package com.zaltanix.iot.protocol.vl250.update.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250UpdateType;
import com.zaltanix.iot.protocol.vl250.update.BaseUpdateReport;
import com.zaltanix.iot.protocol.vl250.update.enums.UpdateDownloadMode;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@NoArgsConstructor
@AllArgsConstructor
@ToString
public class Vl250UpdateModeReport extends BaseUpdateReport {

    /**
     * Defaults to OUTER when built with the no-argument constructor.
     */
    @Setter
    @Getter
    private UpdateDownloadMode mode = UpdateDownloadMode.OUTER;

    @Override
    public void write(Kryo kryo, Output output) {
        kryo.writeObject(output, mode);
    }

    @Override
    public void read(Kryo kryo, Input input) {
        kryo.readObject(input, UpdateDownloadMode.class);
    }

    @Override
    protected EnumByte getType() {
        return Vl250UpdateType.REQ_DOWNLOAD_MODE;
    }

    /**
     * Declares one byte for the mode, so the serializer used in write must produce exactly one
     * byte.
     */
    @Override
    protected int getLength() {
        return 1;
    }
}
