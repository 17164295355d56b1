/*
 * Splits one report into chunks small enough for the maximum MO message size. The report is first
 * serialized whole, then cut into consecutive byte ranges, each wrapped in a split report with the
 * total count, its one-based index and the shared message id.
 */
package com.zaltanix.iot.protocolappdata;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.pool.KryoCallback;
import com.zaltanix.iot.protocolappdata.ao.AoBaseReport;
import com.zaltanix.iot.protocolappdata.ao.AoSplitReport;
import com.zaltanix.iot.protocolappdata.constant.IridiumConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppSplitGenerator {
    /**
     * A zero-length encoding gives a count of zero and an empty list.
     */
    public static List<AoBaseReport> getSplitMsgList(AoBaseReport baseMoReport, long msgId) {
        /**
         * 根据最大传输长度对MO进行拆包操作
         */
        List<AoBaseReport> splitMoReportList = new ArrayList<>();
        byte[] exactByte = ProtocolKryoPool.getPool().run(new KryoCallback<Output>() {
            @Override
            public Output execute(Kryo kryo) {
                // getTotalLength only sizes the first buffer; with no maximum the Output still
                // grows if the report writes more.
                Output out = new Output(baseMoReport.getTotalLength(), -1);
                baseMoReport.write(kryo, out);
                return out;
            }
        }).toBytes();
        // Rounds up so a partial tail gets its own chunk: for 250 bytes and a maximum of 100, this
        // gives 3 chunks.
        int splitMoTotal = (int)Math.ceil(exactByte.length * 1.0 / IridiumConstant.MAX_MO_MESSAGE_SIZE);
        for (int i = 0; i < splitMoTotal; i++) {
            int endByte = (i + 1) * IridiumConstant.MAX_MO_MESSAGE_SIZE;
            // Only the last chunk ends at the array length, so in the 250-byte case it covers 200
            // to 250 instead of overrunning to 300.
            if (i == splitMoTotal - 1) {
                //如果是最后一包那么截取到最后一位
                endByte = exactByte.length;
            }
            // Index is one-based (1 to total) while offsets stay zero-based, so chunk i+1 starts
            // at byte i times the maximum size.
            AoSplitReport aoSplitReport = new AoSplitReport(splitMoTotal,
                i + 1, msgId,
                Arrays.copyOfRange(exactByte, i * IridiumConstant.MAX_MO_MESSAGE_SIZE, endByte));
            splitMoReportList.add(aoSplitReport);
        }
        return splitMoReportList;
    }
}
