/*
 * Builds the outgoing byte payload for one connection type. The type picks a wrapper report, every
 * given report is added to it in argument order, and the wrapper is then serialized with a Kryo
 * borrowed from the shared pool. The three cases differ only in the wrapper class, so a change to
 * the encoding steps must be made in all three.
 */
package com.zaltanix.iot.protocolappdata;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.pool.KryoCallback;
import com.zaltanix.iot.protocolappdata.ao.AoBaseReport;
import com.zaltanix.iot.protocolappdata.ao.AoConboxReport;
import com.zaltanix.iot.protocolappdata.ao.AoReport;
import com.zaltanix.iot.protocolappdata.ao.AoVl250Report;
import com.zaltanix.iot.protocolappdata.enums.ConnectionType;

public class AppGenerator {
    /**
     * With no reports the wrapper is still written, just empty; a null type throws
     * NullPointerException from the switch itself.
     */
    public static byte[] generate(ConnectionType type, AoBaseReport... reports) {
        switch (type) {
            case VL200: {
                final AoReport aoReport = new AoReport();
                for (AoBaseReport report : reports) {
                    aoReport.addReport(report);
                }
                // The callback runs while a pooled Kryo is held, and the Kryo goes back to the
                // pool once execute returns; only the Output escapes the callback.
                Output output = ProtocolKryoPool.getPool().run(new KryoCallback<Output>() {
                    @Override
                    public Output execute(Kryo kryo) {
                        // Starts with a four-byte buffer and a maximum of -1, meaning no upper
                        // bound, so the buffer grows to any report size instead of overflowing.
                        Output out = new Output(4, -1);
                        aoReport.write(kryo, out);
                        return out;
                    }
                });
                // toBytes copies only the bytes actually written, not the spare capacity of the
                // grown buffer.
                return output.toBytes();
            }
            case CONBOX: {
                final AoConboxReport aoConboxReport = new AoConboxReport();
                for (AoBaseReport report : reports) {
                    aoConboxReport.addReport(report);
                }
                Output output = ProtocolKryoPool.getPool().run(new KryoCallback<Output>() {
                    @Override
                    public Output execute(Kryo kryo) {
                        Output out = new Output(4, -1);
                        aoConboxReport.write(kryo, out);
                        return out;
                    }
                });
                return output.toBytes();
            }
            case VL250: {
                final AoVl250Report aoVl250Report = new AoVl250Report();
                for (AoBaseReport report : reports) {
                    aoVl250Report.addReport(report);
                }
                Output output = ProtocolKryoPool.getPool().run(new KryoCallback<Output>() {
                    @Override
                    public Output execute(Kryo kryo) {
                        Output out = new Output(4, -1);
                        aoVl250Report.write(kryo, out);
                        return out;
                    }
                });
                return output.toBytes();
            }
            // Any other connection type yields null rather than an exception, so callers must
            // check for it.
            default:
                return null;
        }
    }


}
