/*
 * Encodes one or more reports into a single VL250 message byte array. Reports are added to a new
 * Vl250Message in argument order, then the message writes itself with a Kryo borrowed from
 * ProtocolKryoPool into a growing buffer whose written bytes are copied out.
 */
package com.zaltanix.iot.protocol.vl250;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.pool.KryoCallback;
import com.zaltanix.iot.protocol.vl250.code.BaseReport;
import com.zaltanix.iot.protocol.vl250.code.Vl250Message;

public class Vl250Generator {

    public static byte[] generate(BaseReport... reports) {
        Vl250Message message = new Vl250Message();
        for (BaseReport report : reports) {
            message.addReport(report);
        }
        // run gives the Kryo back to the pool once execute returns, so the Output is handed out of
        // the callback and converted to bytes there.
        return ProtocolKryoPool.getPool().run(new KryoCallback<Output>() {
            @Override
            public Output execute(Kryo kryo) {
                // Starts with a 4-byte buffer; a maximum of -1 lets it grow without limit as the
                // message is written.
                Output output = new Output(4, -1);
                message.write(kryo, output);
                return output;
            }
        }).toBytes();
    }

    /**
     * Builds a default report of the given class through its no-argument constructor and encodes
     * it alone; any exception, from construction or encoding, is printed and null is returned.
     */
    public static byte[] generate(Class<? extends BaseReport> reportClass) {
        try {
            return generate(reportClass.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
