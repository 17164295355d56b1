/*
 * Carries queued messages to a VL200 device over a socket and turns its replies into events.
 * writeData stages a message: a long report is cut into packets sent one at a time (mode 1), while
 * short ones are combined into one frame (mode 2). send transmits the staged data and arms an
 * 8-second timeout. A 13-byte acknowledgement or the timeout then advances or ends the exchange
 * and reports success or failure. Incoming reports are acknowledged and parsed, and each carries a
 * message number that triggers a query for the next unread message.
 */
package com.zaltanix.common.connection.client;

import android.os.Handler;
import android.util.Log;

import com.zaltanix.common.base.BaseConnection;
import com.zaltanix.common.constant.Constant;
import com.zaltanix.common.connection.SendStatus.WriteDataStatus;
import com.zaltanix.common.connection.dispatch.MessageParser;
import com.zaltanix.common.connection.dispatch.OldMessageParser;
import com.zaltanix.common.connection.model.mo.ReceiptReport;
import com.zaltanix.common.connection.model.mo.UnReadConfirmReport;
import com.zaltanix.common.connection.model.mo.UnReadReport;
import com.zaltanix.common.connection.model.mt.BaseMtControlResponse;
import com.zaltanix.common.connection.model.mt.DownloadModeResponse;
import com.zaltanix.common.connection.model.mt.EquipFreeResponse;
import com.zaltanix.common.connection.model.mt.EquipStatusResponse;
import com.zaltanix.common.connection.model.mt.EquipVersionResponse;
import com.zaltanix.common.connection.model.mt.GpsStatusResponse;
import com.zaltanix.common.connection.model.mt.MtDataReport;
import com.zaltanix.common.connection.model.mt.NoneUnreadReportResponse;
import com.zaltanix.common.connection.model.mt.UnreadReportResponse;
import com.zaltanix.common.connection.model.mt.UpdateReportResponse;
import com.zaltanix.common.connection.uitls.ParseByteUtil;
import com.zaltanix.common.connection.uitls.VL200Util;
import com.zaltanix.common.model.ConnectionStatus;
import com.zaltanix.common.model.QueueMessage;
import com.zaltanix.common.model.VlConnectionType;
import com.zaltanix.common.utils.AndroidUtil;
import com.zaltanix.common.utils.ByteUtil;
import com.zaltanix.common.utils.DateUtil;
import com.zaltanix.common.utils.GenerateByteUtil;
import com.zaltanix.common.utils.IdWorker;
import com.zaltanix.common.utils.LocalLogUtil;
import com.zaltanix.common.utils.MMKVUtils;
import com.zaltanix.iot.protocolappdata.AppGenerator;
import com.zaltanix.iot.protocolappdata.AppParser;
import com.zaltanix.iot.protocolappdata.AppSplitGenerator;
import com.zaltanix.iot.protocolappdata.ao.AoBaseReport;
import com.zaltanix.iot.protocolappdata.at.AtPayload;
import com.zaltanix.iot.protocolappdata.at.AtReport;
import com.zaltanix.iot.protocolappdata.enums.ConnectionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;

public class VL200Connection extends BaseConnection {
    /**
     * How long send waits for a 13-byte acknowledgement before the timeout runnable treats the
     * packet or frame as lost.
     */
    private static final long MAX_TIME_OUT = TimeUnit.SECONDS.toMillis(8);
    /**
     * Null until connect runs and again after disConnect, which is why most commands check it
     * first.
     */
    private SocketConnection connection;
    private static final String TAG = "VL200Connection";

    /**
     * Holds one message being sent in pieces: values is the queue of packets, its head is the
     * packet in flight, and it is removed on acknowledgement or timeout.
     */
    private class SplitPackMessage{
        private QueueMessage queueMessage;

        public QueueMessage getQueueMessage() {
            return queueMessage;
        }

        public void setQueueMessage(QueueMessage queueMessage) {
            this.queueMessage = queueMessage;
        }

        //拆分的包数据
        private Vector<AoBaseReport> values;

        public Vector<AoBaseReport> getValues() {
            return values;
        }

        public void setValues(Vector<AoBaseReport> values) {
            this.values = values;
        }
    }

    /**
     * Holds the messages combined into one frame, together with their reports and the running byte
     * total that writeData checks against the size limit.
     */
    private class SplicePackMessage{
        private int length;
        //拼合的包数据
        private List<AoBaseReport> aoBaseReports = new ArrayList<>();
        private List<QueueMessage> queueMessages = new ArrayList<>();

        List<QueueMessage> getQueueMessages() {
            return queueMessages;
        }

        /**
         * Copies the reports into an array in the order they were added, which is the order
         * AppGenerator packs them into the frame.
         */
        public AoBaseReport[] getAoBaseReports(){
            AoBaseReport[] out = new AoBaseReport[aoBaseReports.size()];
            for(int i = 0;i < aoBaseReports.size(); i++){
                out[i] = aoBaseReports.get(i);
            }
            return out;
        }

        public void addAoBaseReports(AoBaseReport aoBaseReport) {
            // Keeps length equal to the sum of the added reports' total lengths, so hasOutOfLength
            // can test whether one more report would fit.
            length += aoBaseReport.getTotalLength();
            aoBaseReports.add(aoBaseReport);
        }

        public void setLength(int length) {
            this.length = length;
        }

        public int getLength() {
            return length;
        }
    }

    private SplitPackMessage splitPackMessage = null;
    private SplicePackMessage splicePackMessage = null;
    /**
     * Gate for writeData; while false every new message is refused with FAILED until an
     * acknowledgement or timeout resets the mode.
     */
    private boolean acceptNewMessage = true;

    private int connectionType = 2;
    //发送消息的模式， 0初始态，1单包发送，2合包发送
    private int currentMode = 0;
    /**
     * Time of the last unread-message query, updated by every query including chained ones, and
     * read by the throttle in getNewMessage.
     */
    private long lastQueryNewTime = 0;

    @Override
    public void connect() {
        // set here: connect() runs before the field initialisers, and the link may be up first
        newMsgHandler = new Handler();
        connection = new SocketConnection(Constant.getIP_ADDRESS_VL200(), Constant.getPORT_VL200(), new SocketConnection.SocketConnectionListener() {
            @Override
            public void connect() {
                EventBus.getDefault().post(new ConnectionStatus(true, VlConnectionType.VL200));
                LocalLogUtil.setWrite("finish_log", AndroidUtil.getNowTime() + ".txt", "\ntime:" + DateUtil.getStrDate_24() + "\n" + "VL200Connection--connect");
                // Three staggered polls after the link comes up; any that lands within 2 s of an
                // earlier query is dropped by getNewMessage.
                newMsgHandler.postDelayed(() -> getNewMessage(),  3000);
                newMsgHandler.postDelayed(() -> getNewMessage(),  5000);
                newMsgHandler.postDelayed(() -> getNewMessage(),  9000);
            }

            @Override
            public void disConnect() {
                LocalLogUtil.setWrite("finish_log", AndroidUtil.getNowTime() + ".txt", "\ntime:" + DateUtil.getStrDate_24() + "\n" + "VL200Connection---close");
                EventBus.getDefault().post(new ConnectionStatus(false, VlConnectionType.VL200));
            }

            @Override
            public void connectFailed(Exception e) {
                EventBus.getDefault().post(new ConnectionStatus(false, VlConnectionType.VL200));
            }

            @Override
            public void receiveData(byte[] bytes) {
                // Byte 4 holds the message type, so anything shorter than five bytes cannot be
                // classified and is dropped.
                if (bytes == null || bytes.length < 5) {
                    return;
                }
                // An acknowledgement is exactly 13 bytes with type 0x06; when the mode is 0
                // nothing is pending and it is ignored.
                if(bytes[4] == (byte) 0X06 && bytes.length == 13){
                    //反馈消息
                    if (currentMode == 1){
                        // The head packet is confirmed, so it is dropped; the next packet, if any,
                        // becomes the new head that send transmits.
                        splitPackMessage.values.remove(0);
                        if(splitPackMessage.values.size() == 0){
                            clearDelay();
                            currentMode = 0;
                            acceptNewMessage = true;
                            sendMsgSucceed(splitPackMessage.getQueueMessage());
                        }else{
                            clearDelay();
                            send();
                        }
                    } else if(currentMode == 2) {
                        // One acknowledgement covers the whole combined frame, so every message in
                        // it is reported as sent.
                        clearDelay();
                        currentMode = 0;
                        acceptNewMessage = true;
                        sendMsgSucceed(splicePackMessage.getQueueMessages().toArray(new QueueMessage[0]));
                    }
                //设备升级
                } else if(bytes[0] == -2 && bytes.length > 8){
                    UpdateReportResponse updateReportResponse = new UpdateReportResponse();
                    updateReportResponse.setResult(bytes[8]);
                    EventBus.getDefault().post(updateReportResponse);
                }
                else if(bytes[4] == (byte) 0X05 && bytes.length > 11 && bytes[11] == (byte) 0X80){
                    //信息汇报
                    ReceiptReport receiptReport = new ReceiptReport(5);
                    // The receipt is sent before parsing, so the device gets it even if parsing
                    // later throws.
                    connection.sendData(GenerateByteUtil.getBytes(receiptReport));
                    AtReport atReport = AppParser.parseVl200(bytes);
                    //获取原始数据
                    for (AtPayload atPayload:atReport.getPayloads()) {
                        MessageParser.parseDataReport(atPayload, ConnectionType.VL200);
                    }

                    // A nonzero number asks for the following message, wrapping after 192: number
                    // 192 becomes 193, which is over 192, so 1 is queried.
                    int no = atReport.getMsgNo();
                    if(no != 0){
                        //获取信息
                        no ++;
                        if(no > 192){
                            no = 1;
                        }
                        queryNewMessage(no);
                    }
                } else {
                    //粘包处理
                    List<byte[]> bytesArray = splitMessage(bytes);
                    if(AndroidUtil.isNotEmpty(bytesArray)) {
                        for (byte[] temp : bytesArray) {
                            parseReport(temp);
                        }
                    }
                }
            }

            @Override
            public void sendFail(byte[] bytes) {
                // Resends the current head packet or frame; because setDelay keeps an already
                // armed timer, the original deadline still applies.
                send();
            }

            @Override
            public void sendSuccess(byte[] bytes) {
            }
        });
    }

    @Override
    public WriteDataStatus writeData(QueueMessage message) {
        // With no report, or while a frame is full or packets are in flight, the message is
        // refused.
        if (message.getAoBaseReport() == null || !acceptNewMessage) {
            return WriteDataStatus.FAILED;
        } else if (currentMode == 0) {
            if (VL200Util.needSplit(message.getAoBaseReport().getTotalLength())) {
                // Too long for one send, so the report is cut into packets, tagged with a fresh id
                // from IdWorker; all of them must be acknowledged before new messages are
                // accepted.
                List<AoBaseReport> aoBaseReports = AppSplitGenerator.getSplitMsgList(message.getAoBaseReport(), IdWorker.getId());
                currentMode = 1;
                splitPackMessage = new SplitPackMessage();
                splitPackMessage.setQueueMessage(message);
                splitPackMessage.setValues(new Vector<>(aoBaseReports));
                acceptNewMessage = false;
                return WriteDataStatus.FULL;
            } else {
                // Starts a combined frame and leaves acceptNewMessage true, so exactly one more
                // message can be offered before the frame is closed.
                currentMode = 2;
                splicePackMessage = new SplicePackMessage();
                splicePackMessage.addAoBaseReports(message.getAoBaseReport());
                splicePackMessage.getQueueMessages().add(message);
                acceptNewMessage = true;
                return WriteDataStatus.FULL;
            }
        } else if (currentMode == 1) {
            acceptNewMessage = false;
            return WriteDataStatus.FAILED;
        } else if (currentMode == 2) {
            // On the second message the gate closes whether or not it fits, so a combined frame
            // holds at most two messages; when it does not fit, the frame is left unchanged.
            if(VL200Util.hasOutOfLength(splicePackMessage.getLength(), message.getAoBaseReport().getTotalLength())){
                //超出最大发送字节，等待发送反馈
                acceptNewMessage = false;
                return WriteDataStatus.FULL;
            } else {
                splicePackMessage.addAoBaseReports(message.getAoBaseReport());
                splicePackMessage.getQueueMessages().add(message);
                acceptNewMessage = false;
                return WriteDataStatus.FULL;
            }
        }
        return WriteDataStatus.FAILED;
    }

    @Override
    public void send() {
        if (currentMode == 1) {
            // Only the head packet is transmitted; the next one goes out after its acknowledgement
            // or timeout.
            byte[] bytes = AppGenerator.generate(ConnectionType.VL200, splitPackMessage.values.get(0));
            connection.sendData(bytes);
        } else if (currentMode == 2) {
            byte[] bytes = AppGenerator.generate(ConnectionType.VL200, splicePackMessage.getAoBaseReports());
            connection.sendData(bytes);
        }

        // Armed in every mode; in mode 0 the runnable only clears itself.
        setDelay();
    }

    @Override
    public int getType() {
        return connectionType;
    }

    @Override
    public void getEquipStatus() {
        if(connection != null && connection.isConnectionAvailable()) {
            Log.d(TAG, "-查询设备状态");
            connection.sendData(VL200Util.getEquipStatus());
        } else {
            LogUtil.d(TAG + "-获取设备信息：连接不可用");
        }
    }

    private void parseReport(byte[] bytes) {
        // Any failure, including a frame too short to index, is caught here and only logged with a
        // hex dump of the frame.
        try {
            if(bytes[4] == (byte) 0X05){

                ReceiptReport receiptReport = new ReceiptReport(5);
                connection.sendData(GenerateByteUtil.getBytes(receiptReport));

                // Older report format: the payload is copied before being handed to
                // OldMessageParser.
                MtDataReport mtDataReport = ParseByteUtil.getObject(bytes, MtDataReport.class);
                if(AndroidUtil.isNotEmpty(mtDataReport.getData())){
                    byte[] data = Arrays.copyOf(mtDataReport.getData(), mtDataReport.getData().length);
                    OldMessageParser.parseDataReport(data);
                }
                // Same chaining as the newer format: nonzero numbers query the next message,
                // wrapping 192 to 1, while zero means nothing is unread and an event says so.
                int no = mtDataReport.getMsgNo();
                if (no != 0) {
                    //获取信息
                    no ++;
                    if(no > 192){
                        no = 1;
                    }
                    queryNewMessage(no);
                } else {
                    NoneUnreadReportResponse noneUnreadReportResponse = new NoneUnreadReportResponse();
                    EventBus.getDefault().post(noneUnreadReportResponse);
                }

            } else if(bytes[4] == (byte) 0X06){
                BaseMtControlResponse baseMtControlResponse = ParseByteUtil.getObject(bytes, BaseMtControlResponse.class);
                // Every control reply except type 0x17 is acknowledged, and only while the link is
                // up; the reply is parsed either way.
                if(baseMtControlResponse.getMessageType() != 0X17 && connection.isConnectionAvailable()){
                    ReceiptReport receiptReport = new ReceiptReport(baseMtControlResponse.getMessageType());
                    connection.sendData(GenerateByteUtil.getBytes(receiptReport));
                }
                //响应数据
                parseControlReport(bytes);
            }
        } catch (Exception e){
            e.printStackTrace();
            LogUtil.d("parseMessage: error" + ByteUtil.bytesToHexString(bytes));
        }
    }

    private void parseControlReport(byte[] bytes){
        // The sub-type sits at byte 5, so shorter frames carry none and are ignored.
        if(bytes.length < 6){
            return;
        }

            //控制数据
            byte secondType = bytes[5];
            switch (secondType) {
                case (byte) 0X08:
                    EquipStatusResponse equipStatusResponse = ParseByteUtil.getObject(bytes, EquipStatusResponse.class);
                    // Posted only when something subscribes to this event, though the signal
                    // strength is logged regardless.
                    if (EventBus.getDefault().hasSubscriberForEvent(EquipStatusResponse.class)) {
                        EventBus.getDefault().post(equipStatusResponse);
                    }
                    if (equipStatusResponse != null) {
                        LogUtil.d("当前信号强度：" + equipStatusResponse.getSignalIntensity());
                    }
                    break;
                case (byte) 0X09:
                    GpsStatusResponse gpsStatusResponse = ParseByteUtil.getObject(bytes, GpsStatusResponse.class);
                    EventBus.getDefault().post(gpsStatusResponse);
                    break;
                case (byte) 0X18:
                    NoneUnreadReportResponse noneUnreadReportResponse = ParseByteUtil.getObject(bytes, NoneUnreadReportResponse.class);
                    EventBus.getDefault().post(noneUnreadReportResponse);
                    break;
                case (byte) 0X11:
                    UnreadReportResponse unreadReportResponse = ParseByteUtil.getObject(bytes, UnreadReportResponse.class);
                    // The unread message is confirmed by its own number; when the link is down
                    // neither the confirmation nor the event is sent.
                    UnReadConfirmReport unReadConfirmReport = new UnReadConfirmReport(unreadReportResponse.getMessageNo());
                    if (connection.isConnectionAvailable()) {
                        connection.sendData(GenerateByteUtil.getBytes(unReadConfirmReport));
                        EventBus.getDefault().post(unreadReportResponse);
                    }
                    break;
                case (byte) 0X24:
                    EquipFreeResponse equipFreeResponse = ParseByteUtil.getObject(bytes, EquipFreeResponse.class);
                    EventBus.getDefault().post(equipFreeResponse);
                    break;
                case (byte) 0X33:
                    DownloadModeResponse downloadModeResponse = ParseByteUtil.getObject(bytes, DownloadModeResponse.class);
                    EventBus.getDefault().post(downloadModeResponse);
                    break;
                case (byte) 0X35:
                    EquipVersionResponse equipVersionResponse = ParseByteUtil.getObject(bytes, EquipVersionResponse.class);
                    EventBus.getDefault().post(equipVersionResponse);
                    if(equipVersionResponse != null){
                        // Type 0 is stored as the inner-door version and any other type as the
                        // outer-door version, so the two replies requested by getVersion fill both
                        // keys.
                        if(equipVersionResponse.getType() == 0){
                            //内门
                            MMKVUtils.encode("local_inner_door_version", new String(equipVersionResponse.getAppVersion()));
                        } else {
                            //外门
                            MMKVUtils.encode("local_outer_door_version", new String(equipVersionResponse.getAppVersion()));
                        }
                    }
                    break;
                case (byte) 0X39:
                    // Goes through the same 2-second throttle as the connect-time polls.
                    getNewMessage();
                    break;
                default:
                    break;
            }

    }

    /**
     * Created when the object is built; it runs the timeout runnable posted by setDelay.
     */
    private Handler handler = new Handler();
    private Handler newMsgHandler;
    /**
     * The single pending timeout; null means none is armed, and setDelay will not arm a second
     * one.
     */
    private Runnable runnable = null;
    private void setDelay() {

        if(runnable != null)
            return;
        // On timeout, mode 1 drops the head packet and sends the next one, reporting failure
        // only when no packets remain. Mode 2 fails every message in the frame.
        runnable = () -> {
            if (currentMode == 1){
                // The unacknowledged head packet is abandoned; if packets remain, the next is sent
                // and a new timer armed, so only the last timeout reports failure.
                splitPackMessage.values.remove(0);
                if(splitPackMessage.values.size() == 0){
                    currentMode = 0;
                    acceptNewMessage = true;
                    sendMsgFailed(splitPackMessage.getQueueMessage());
                } else {
                    clearDelay();
                    send();
                    return;
                }
            } else if(currentMode == 2){
                currentMode = 0;
                acceptNewMessage = true;
                sendMsgFailed(splicePackMessage.getQueueMessages().toArray(new QueueMessage[0]));
            }
            clearDelay();
        };
        handler.postDelayed(runnable, MAX_TIME_OUT);
    }

    private void clearDelay(){
        // Both steps are needed: removing the callback stops a pending timeout, and nulling it
        // lets setDelay arm a new one.
        handler.removeCallbacks(runnable);
        runnable = null;
    }

    @Override
    public void setOutMode() {
        connection.sendData(VL200Util.setOutMode());
    }

    @Override
    public void setInMode() {
        connection.sendData(VL200Util.setInMode());
    }

    @Override
    public void getVersion() {
        try {
            if (connection != null && connection.isConnectionAvailable()) {
                LogUtil.d(TAG + "-获取设备版本号");
                connection.sendData(VL200Util.getOutVersion());
                // Pauses the calling thread 100 ms between the outer and inner version requests.
                Thread.sleep(100);
                connection.sendData(VL200Util.getInVersion());
            } else {
                LogUtil.d(TAG + "-获取设备版本号：连接不可用");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUpgradeData(byte[] bytes) {
        if (connection != null && connection.isConnectionAvailable()) {
            LogUtil.d(TAG + "-发送升级固件包数据");
            connection.sendData(bytes);
        } else {
            LogUtil.d(TAG + "-获取设备版本号：连接不可用");
        }
    }

    @Override
    public void getNewMessage() {
        // Example: a query at 10 000 ms blocks calls until after 12 000 ms; a call at 12 500 ms
        // sends a query for message 0.
        if(System.currentTimeMillis() - lastQueryNewTime > 2000){
            queryNewMessage(0);
        }
    }

    private void queryNewMessage(int no){
        // Recorded before sending, so even a query that is not sent counts toward the throttle.
        lastQueryNewTime = System.currentTimeMillis();
        byte[] bytes = GenerateByteUtil.getBytes(new UnReadReport(no));
        if (bytes != null && connection != null) {
            connection.sendData(bytes);
        }
    }

    @Override
    public void disConnect() {
        // Clearing the field makes isConnect return false and the guarded commands log instead of
        // sending.
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    @Override
    public boolean isConnect() {
        if (connection != null) {
            return connection.isConnectionAvailable();
        }
        return false;
    }

    @Override
    public void getGps() {
        if(connection != null && connection.isConnectionAvailable()) {
            LogUtil.d(TAG + "-查询GPS");
            connection.sendData(VL200Util.getGps());
        } else {
            LogUtil.d(TAG + "-获取设备信息：连接不可用");
        }
    }

    private List<byte[]> splitMessage(byte[] bytes){
        List<byte[]> out = new ArrayList<>();
        int first = 0;
        // The length field is in bytes 2 and 3, so at least four bytes are needed to read it.
        if (bytes == null || bytes.length < 4) {
            return out;
        }

        //获取当前数据长度
        byte[] lengthBytes = new byte[]{bytes[first + 2], bytes[first + 3]};
        int length = ByteUtil.getInt(lengthBytes);

        while (true) {
            // Stops on a zero or negative length, or one that runs past the end; the partial frame
            // is dropped.
            if (length <= 0 || length > bytes.length - first) {
                break;
            }

            // Example: a 20-byte buffer whose first length field reads 12 yields bytes 0–11, then
            // first is 12, and if the next field reads 8 it yields bytes 12–19.
            byte[] temp = Arrays.copyOfRange(bytes, first, first + length);
            first += length;
            out.add(temp);

            //防止最后几位溢出
            if(first + 3 >= bytes.length){
                break;
            }

            lengthBytes = new byte[]{bytes[first + 2], bytes[first + 3]};
            length = ByteUtil.getInt(lengthBytes);
        }
        return out;
    }
}
