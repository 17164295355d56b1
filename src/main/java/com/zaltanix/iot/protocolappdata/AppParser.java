/*
 * Decodes incoming byte arrays into the report type of each connection family. Every method
 * borrows a Kryo from the shared pool, wraps the whole array in an Input and reads one object of
 * the target class. Decoding starts at byte zero and may leave trailing bytes unread.
 */
package com.zaltanix.iot.protocolappdata;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.pool.KryoCallback;
import com.zaltanix.iot.protocolappdata.at.AtConboxReport;
import com.zaltanix.iot.protocolappdata.at.AtReport;
import com.zaltanix.iot.protocolappdata.at.AtVl250Report;

public class AppParser {
    public static AtReport parseVl200(final byte[] data) {
        return ProtocolKryoPool.getPool().run(new KryoCallback<AtReport>() {
            @Override
            public AtReport execute(Kryo kryo) {
                // The Input wraps the caller's array directly, so the array must not change until
                // the read returns.
                return kryo.readObject(new Input(data), AtReport.class);
            }
        });
    }

    public static AtConboxReport parseConbox(final byte[] data) {
        return ProtocolKryoPool.getPool().run(new KryoCallback<AtConboxReport>() {
            @Override
            public AtConboxReport execute(Kryo kryo) {
                return kryo.readObject(new Input(data), AtConboxReport.class);
            }
        });
    }

   public static AtVl250Report parseVl250(final byte[] data) {
        return ProtocolKryoPool.getPool().run(new KryoCallback<AtVl250Report>() {
            @Override
            public AtVl250Report execute(Kryo kryo) {
                return kryo.readObject(new Input(data), AtVl250Report.class);
            }
        });
    }
}
