/*
 * Runs the link to the VL250 device over a SocketConnection, turning outgoing queue messages into
 * VL250 frames and incoming frames into EventBus events. Received bytes are parsed into reports:
 * local responses are posted, stored or trigger a mark-read, and update responses are posted as
 * they are. Outgoing messages pass through writeData, which picks split mode (one large message
 * sent piece by piece) or splice mode (small messages sent together). send then transmits and arms
 * an 8-second timeout. currentMode, acceptNewMessage, the two pack holders and the timeout
 * runnable are shared by writeData, send, the RESP_SEND_DATA branch and the timeout, and they move
 * the connection from idle to busy and back to idle.
 */
package com.zaltanix.common.connection.client;

import android.os.Handler;
import android.util.Log;

import com.zaltanix.common.base.BaseConnection;
import com.zaltanix.common.constant.Constant;
import com.zaltanix.common.connection.SendStatus.WriteDataStatus;
import com.zaltanix.common.connection.dispatch.MessageParser;
import com.zaltanix.common.connection.dispatch.OldMessageParser;
import com.zaltanix.common.connection.model.mt.NoneUnreadReportResponse;
import com.zaltanix.common.connection.uitls.VL250Util;
import com.zaltanix.common.model.ConnectionStatus;
import com.zaltanix.common.model.QueueMessage;
import com.zaltanix.common.model.VlConnectionType;
import com.zaltanix.common.utils.AndroidUtil;
import com.zaltanix.common.utils.ByteUtil;
import com.zaltanix.common.utils.IdWorker;
import com.zaltanix.common.utils.LocalLogUtil;
import com.zaltanix.common.utils.MMKVUtils;
import com.zaltanix.iot.protocol.vl250.Vl250Generator;
import com.zaltanix.iot.protocol.vl250.Vl250Parser;
import com.zaltanix.iot.protocol.vl250.code.Vl250Message;
import com.zaltanix.iot.protocol.vl250.code.Vl250Report;
import com.zaltanix.iot.protocol.vl250.code.reporttype.ParentType;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250LocalType;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250UpdateType;
import com.zaltanix.iot.protocol.vl250.local.ao.Vl250DynamicReport;
import com.zaltanix.iot.protocol.vl250.local.ao.Vl250EquipStatusReport;
import com.zaltanix.iot.protocol.vl250.local.ao.Vl250FirmVersionReport;
import com.zaltanix.iot.protocol.vl250.local.ao.Vl250MarkDataReport;
import com.zaltanix.iot.protocol.vl250.local.ao.Vl250QueryDataReport;
import com.zaltanix.iot.protocol.vl250.local.ao.Vl250SendDataReport;
import com.zaltanix.iot.protocol.vl250.local.at.Vl250DataResp;
import com.zaltanix.iot.protocol.vl250.local.at.Vl250DynamicResp;
import com.zaltanix.iot.protocol.vl250.local.at.Vl250EquipStatusResp;
import com.zaltanix.iot.protocol.vl250.local.at.Vl250FirmVersionResp;
import com.zaltanix.iot.protocol.vl250.update.ao.Vl250UpdateModeReport;
import com.zaltanix.iot.protocol.vl250.update.at.Vl250UpdateDoneResp;
import com.zaltanix.iot.protocol.vl250.update.at.Vl250UpdateModeResp;
import com.zaltanix.iot.protocol.vl250.update.at.Vl250UpdateStartResp;
import com.zaltanix.iot.protocol.vl250.update.at.Vl250UpdateWriteDataResp;
import com.zaltanix.iot.protocol.vl250.update.at.Vl250UpdateWriteFlashResp;
import com.zaltanix.iot.protocol.vl250.update.at.Vl250UpdateWriteFlashSuccessResp;
import com.zaltanix.iot.protocol.vl250.update.at.Vl250UpdateWriteRamResp;
import com.zaltanix.iot.protocol.vl250.update.at.Vl250UpdateWriteRamSuccessResp;
import com.zaltanix.iot.protocol.vl250.update.enums.UpdateDownloadMode;
import com.zaltanix.iot.protocolappdata.AppGenerator;
import com.zaltanix.iot.protocolappdata.AppParser;
import com.zaltanix.iot.protocolappdata.AppSplitGenerator;
import com.zaltanix.iot.protocolappdata.ao.AoBaseReport;
import com.zaltanix.iot.protocolappdata.at.AtPayload;
import com.zaltanix.iot.protocolappdata.enums.ConnectionType;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class Vl250Connection extends BaseConnection {

    /**
     * How long a send waits for RESP_SEND_DATA before the timeout runnable in setDelay runs: 8 s,
     * which is 8000 ms.
     */
    private static final long MAX_TIME_OUT = TimeUnit.SECONDS.toMillis(8);
    private final String TAG = "Vl250Connection";
    /**
     * Returned by getType and never reassigned in this class.
     */
    private int connectionType = 4;
    /**
     * Null until connect and again after disConnect; getGps, getVersion, getEquipStatus,
     * setOutMode, setInMode and setUpgradeData use it without a null check, so they need connect
     * to have run first.
     */
    private SocketConnection connection;
    /**
     * The pending timeout task; non-null means a timer is armed, and setDelay will not arm a
     * second one.
     */
    private Runnable runnable = null;
    /**
     * A no-argument Handler is bound to the Looper of the thread that creates this object, so the
     * timeout runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * 0 is idle, 1 is split mode (one message in pieces) and 2 is splice mode (several messages in
     * one frame).
     */
    private int currentMode = 0;
    /**
     * Gate checked first in writeData; while false, every new message gets null back. It is
     * reopened only on completion or timeout.
     */
    private boolean acceptNewMessage = true;
    private SplitPackMessage splitPackMessage = null;
    private SplicePackMessage splicePackMessage = null;
    private Handler newMsgHandler;

    public Vl250Connection() {
    }

    @Override
    public void connect() {
        // set here: connect() runs before the field initialisers, and the link may be up first
        newMsgHandler = new Handler();
        // The address and port come from Constant; every socket event reaches this class through
        // the listener below.
        connection = new SocketConnection(Constant.getIP_ADDRESS_VL250(), Constant.getPORT_VL250(),
                new SocketConnection.SocketConnectionListener() {

                    @Override
                    public void connect() {
                        LocalLogUtil.setWrite("finish_log", AndroidUtil.getNowTime() + ".txt", "\nConnection ：" +
                                "type: VL250-connect  ");
                        Log.d(TAG, "VL250Connection >>>>>>  链接成功");
                        EventBus.getDefault().post(new ConnectionStatus(true, VlConnectionType.Vl250));
                        // 连接成功后延时查询几次新消息
                        Runnable r = () -> getNewMessage();
                        // The same query runnable is posted three times, at 3 s, 5 s and 9 s after
                        // connecting, so unread data is asked for repeatedly. getNewMessage's null
                        // check keeps these calls harmless if the link is dropped in between.
                        newMsgHandler.postDelayed(r, 3000);
                        newMsgHandler.postDelayed(r, 5000);
                        newMsgHandler.postDelayed(r, 9000);
                    }

                    @Override
                    public void disConnect() {
                        // A drop is reported with the same false status that connectFailed posts.
                        EventBus.getDefault().post(new ConnectionStatus(false, VlConnectionType.Vl250));
                        LocalLogUtil.setWrite("finish_log", AndroidUtil.getNowTime() + ".txt", "\nConnection ：" +
                                "type: VL250disConnect ");
                    }

                    @Override
                    public void connectFailed(Exception e) {
                        Log.d(TAG, "VL250Connection >>>>>>  链接失败");
                        // The exception is neither logged nor passed on; listeners see only the
                        // false status.
                        EventBus.getDefault().post(new ConnectionStatus(false, VlConnectionType.Vl250));
                    }

                    @Override
                    public void receiveData(byte[] bytes) {
                        // 解析消息，本地类消息与升级类消息分别处理
                        Vl250Message message = Vl250Parser.parse(bytes);
                        // Null or empty parses are ignored. Each payload is routed by its parent
                        // type: local reports go to parseReport and update reports to parseUpdate;
                        // remote and automatic reports are not taken here.
                        if (message != null && message.getPayloads() != null && message.getPayloads().size() > 0) {
                            for (Vl250Report vl250Report : message.getPayloads()) {
                                if (vl250Report.getHeader().getVl250ReportType().getParentType() == ParentType.TYPE_LOCAL) {
                                    parseReport(vl250Report);
                                } else if (vl250Report.getHeader().getVl250ReportType().getParentType() == ParentType.TYPE_UPDATE) {
                                    parseUpdate(vl250Report);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 实际执行发送
     */
    @Override
    public void send() {
        // In split mode only the head piece, index 0, goes out. The RESP_SEND_DATA branch removes
        // it and calls send again for the next piece. Splice mode packs every collected report
        // into one frame.
        if (currentMode == 1) {
            //sendSplit
            Vl250SendDataReport vl250SendDataReport = new Vl250SendDataReport(System.currentTimeMillis(),
                    AppGenerator.generate(ConnectionType.VL250, splitPackMessage.getValues().get(0)));
            byte[] bytes = Vl250Generator.generate(vl250SendDataReport);
            connection.sendData(bytes);
        } else if (currentMode == 2) {
            //sendSplice
            Vl250SendDataReport vl250SendDataReport = new Vl250SendDataReport(System.currentTimeMillis(),
                    AppGenerator.generate(ConnectionType.VL250, splicePackMessage.getAoBaseReports()));
            byte[] bytes = Vl250Generator.generate(vl250SendDataReport);
            connection.sendData(bytes);
        }
        // Armed after every send, even in mode 0 where nothing was sent; in that case the timeout
        // only clears itself.
        setDelay();
    }

    private void parseReport(Vl250Report vl250Report) {
        if (vl250Report == null) return;

        // The cast relies on receiveData passing only reports whose parent type is TYPE_LOCAL.
        Vl250LocalType vl250LocalType = (Vl250LocalType) vl250Report.getHeader().getVl250ReportType().getType();
        switch (vl250LocalType) {

            case RESP_EQUIP_STATUS:
                Vl250EquipStatusResp vl250EquipStatusResp = (Vl250EquipStatusResp) vl250Report.getReport();
                // Equipment status is posted only when someone subscribes to it; the other local
                // responses are posted unconditionally.
                if (EventBus.getDefault().hasSubscriberForEvent(Vl250EquipStatusResp.class)) {
                    EventBus.getDefault().post(vl250EquipStatusResp);
                }
                break;
            case RESP_DYNAMIC:
                Vl250DynamicResp vl250DynamicResp = (Vl250DynamicResp) vl250Report.getReport();
                EventBus.getDefault().post(vl250DynamicResp);
                break;
            case RESP_FIRM_VERSION:
                Vl250FirmVersionResp vl250FirmVersionResp = (Vl250FirmVersionResp) vl250Report.getReport();
                // The version name is stored under "local_250_door_version" before the event is
                // posted.
                MMKVUtils.encode("local_250_door_version", vl250FirmVersionResp.getVersionName());
                EventBus.getDefault().post(vl250FirmVersionResp);
                break;
            case RESP_QUERY_DATA:
                // 告诉别人没消息了
                EventBus.getDefault().post(new NoneUnreadReportResponse());
                Vl250DataResp vl250DataResp = (Vl250DataResp) vl250Report.getReport();
                // 标记为已读
                connection.sendData(
                        Vl250Generator.generate(new Vl250MarkDataReport(
                                vl250DataResp.getFlag()
                        ))
                );
                // 解析数据
                if (vl250DataResp.getBytes() != null && ByteUtil.bytesToHexString
                        (vl250DataResp.getBytes()).startsWith("80")) {
                    for (AtPayload vl250Payload : AppParser.parseVl250(vl250DataResp.getBytes()).getPayloads()) {
                        MessageParser.parseDataReport(vl250Payload, ConnectionType.VL250);
                    }
                } else {
                    // 按旧格式解析数据
                    OldMessageParser.parseDataReport(vl250DataResp.getBytes());
                }
                break;
            case RESP_SEND_DATA:
                // Each acknowledgement removes the piece just confirmed. Example: a message split
                // into 3 pieces sends piece 1, ack leaves 2, send; ack leaves 1, send; ack leaves
                // 0, so it is reported as succeeded and the connection goes idle. In mode 0 an
                // acknowledgement is ignored.
                if (currentMode == 1) {
                    splitPackMessage.values.remove(0);
                    if (splitPackMessage.values.size() == 0) {
                        // Cancelling the timer before the next send lets setDelay arm a fresh
                        // 8-second timeout, because setDelay returns early while runnable is set.
                        clearDelay();
                        currentMode = 0;
                        acceptNewMessage = true;
                        sendMsgSucceed(splitPackMessage.getQueueMessage());

                    } else {
                        // 继续发
                        clearDelay();
                        send();
                    }
                } else if (currentMode == 2) {
                    clearDelay();
                    currentMode = 0;
                    acceptNewMessage = true;
                    // One acknowledgement confirms the whole batch, so every message in it is
                    // reported as succeeded together.
                    sendMsgSucceed(splicePackMessage.getQueueMessages().toArray(new QueueMessage[0]));

                }
                break;
        }
    }

    /**
     * 添加消息 返回WriteDataStatus
     */
    @Override
    public WriteDataStatus writeData(QueueMessage queueMessage) {
        // A message with no report, or one arriving while the gate is closed, is not taken and
        // gets null back.
        if (queueMessage.getAoBaseReport() == null || !acceptNewMessage) return null;

        if (currentMode == 0) {
            // 摸式未知 空闲中
            if (VL250Util.needSplit(queueMessage.getAoBaseReport().getTotalLength())) {
                // 需要分拆的消息
                List<AoBaseReport> aoBaseReportList = AppSplitGenerator.getSplitMsgList(queueMessage.getAoBaseReport(), IdWorker.getId());

                currentMode = 1;
                splitPackMessage = new SplitPackMessage();
                splitPackMessage.setQueueMessage(queueMessage);
                splitPackMessage.setValues(new Vector<>(aoBaseReportList));
                acceptNewMessage = false;
                return WriteDataStatus.FULL;
            } else {
                // 进入拼包模式，多条消息拼一块发
                currentMode = 2;
                splicePackMessage = new SplicePackMessage();
                splicePackMessage.addAoBaseReports(queueMessage.getAoBaseReport());
                splicePackMessage.getQueueMessages().add(queueMessage);
                acceptNewMessage = true;
                return WriteDataStatus.FULL;
            }
        } else if (currentMode == 1) {
            // 拆包模式 , 不需要继续放
            acceptNewMessage = false;
            return WriteDataStatus.FAILED;
        } else if (currentMode == 2) {
            // 拼包摸式
            if (VL250Util.hasOutOfLength(splicePackMessage.getLength(), queueMessage.getAoBaseReport().getTotalLength())) {
                // 长度不够了
                acceptNewMessage = false;
                return WriteDataStatus.FULL;
            } else {
                splicePackMessage.addAoBaseReports(queueMessage.getAoBaseReport());
                splicePackMessage.getQueueMessages().add(queueMessage);
                acceptNewMessage = false;
                return WriteDataStatus.FULL;
            }
        }

        // Reached only for a mode other than 0, 1 or 2.
        return null;
    }

    @Override
    public void disConnect() {
        if (connection != null) {
            // Nulling the field makes isConnect report false and getNewMessage do nothing
            // afterwards.
            connection.disconnect();
            connection = null;
        }
    }

    @Override
    public void getGps() {
        // The answer arrives as RESP_DYNAMIC and is posted by parseReport.
        connection.sendData(Vl250Generator.generate(Vl250DynamicReport.class));
    }

    @Override
    public void getVersion() {
        Log.d(TAG, "vl250>>>getVersion");
        // The answer arrives as RESP_FIRM_VERSION, which stores the version and posts it.
        connection.sendData(Vl250Generator.generate(Vl250FirmVersionReport.class));
    }

    @Override
    public void getEquipStatus() {
        // The answer arrives as RESP_EQUIP_STATUS.
        connection.sendData(Vl250Generator.generate(Vl250EquipStatusReport.class));
    }

    @Override
    public void setOutMode() {
        // Asks for the OUTER download mode; the reply, RESP_DOWNLOAD_MODE, is posted by
        // parseUpdate.
        connection.sendData(Vl250Generator.generate(new Vl250UpdateModeReport(UpdateDownloadMode.OUTER)));
    }

    @Override
    public void getNewMessage() {
        if (connection != null) {
            // The reply, RESP_QUERY_DATA, starts the mark-read and data parsing in parseReport.
            connection.sendData(Vl250Generator.generate(Vl250QueryDataReport.class));
        }
    }

    @Override
    public void setUpgradeData(byte[] bytes) {
        // Upgrade bytes are sent as given, with no VL250 frame built around them here.
        connection.sendData(bytes);
    }

    @Override
    public void setInMode() {
        // Asks for the INNER download mode; the reply comes back through parseUpdate like the one
        // for setOutMode.
        connection.sendData(Vl250Generator.generate(new Vl250UpdateModeReport(UpdateDownloadMode.INNER)));
    }

    /**
     * 设置延迟任务
     */
    private void setDelay() {
        if (runnable != null) return;

        // On timeout in split mode, the head piece is dropped and the next one is sent. Failure is
        // reported for the original message only once the list is empty. In splice mode, every
        // collected message is failed at once and the connection goes back to idle.
        runnable = () -> {
            if (currentMode == 1) {
                splitPackMessage.values.remove(0);
                if (splitPackMessage.values.size() == 0) {
                    currentMode = 0;
                    acceptNewMessage = true;
                    sendMsgFailed(splitPackMessage.getQueueMessage());
                } else {
                    // 继续发
                    clearDelay();
                    // Returning here skips the clearDelay below. send has just armed a new timer,
                    // and clearing it would leave the next piece without a timeout.
                    send();
                    return;
                }
            } else if (currentMode == 2) {
                currentMode = 0;
                acceptNewMessage = true;
                sendMsgFailed(splicePackMessage.getQueueMessages().toArray(new QueueMessage[0]));
            }
            // Resetting runnable to null lets the next send arm a new timeout.
            clearDelay();
        };
        handler.postDelayed(runnable, MAX_TIME_OUT);
    }

    /***
     * 清除延迟任务
     */
    private void clearDelay() {
        // Cancels the pending timeout, and resetting runnable to null reopens setDelay.
        handler.removeCallbacks(runnable);
        runnable = null;
    }

    private void parseUpdate(Vl250Report vl250Report) {
        if (vl250Report == null) return;

        // The cast relies on receiveData passing only reports whose parent type is TYPE_UPDATE.
        // Types not listed below are dropped without an event.
        Vl250UpdateType vl250UpdateType = (Vl250UpdateType) vl250Report.getHeader().getVl250ReportType().getType();
        EventBus eventBus = EventBus.getDefault();
        switch (vl250UpdateType) {

            case RESP_DOWNLOAD_MODE:
                eventBus.post((Vl250UpdateModeResp) vl250Report.getReport());
                break;
            case RESP_START_UPDATE:
                eventBus.post((Vl250UpdateStartResp) vl250Report.getReport());
                break;
            case RESP_WRITE_DATA:
                eventBus.post((Vl250UpdateWriteDataResp) vl250Report.getReport());
                break;
            case RESP_WRITE_FLASH:
                eventBus.post((Vl250UpdateWriteFlashResp) vl250Report.getReport());
                break;
            case RESP_WRITE_FLASH_SUCCESS:
                eventBus.post((Vl250UpdateWriteFlashSuccessResp) vl250Report.getReport());
                break;
            case RESP_DONE_UPDATE:
                eventBus.post((Vl250UpdateDoneResp) vl250Report.getReport());
                break;
            case RESP_WRITE_RAM:
                eventBus.post((Vl250UpdateWriteRamResp) vl250Report.getReport());
                break;
            case RESP_WRITE_RAM_SUCCESS:
                eventBus.post((Vl250UpdateWriteRamSuccessResp) vl250Report.getReport());
                break;
        }
    }

    @Override
    public boolean isConnect() {
        // False both before connect and after disConnect, and also when the socket reports that it
        // is unavailable.
        return connection != null && connection.isConnectionAvailable();
    }

    @Override
    public int getType() {
        return connectionType;
    }

    /**
     * Holds one splice batch: the reports to send and, in the same order, the queue messages to
     * resolve when the batch succeeds or fails.
     */
    private class SplicePackMessage {

        private List<AoBaseReport> aoBaseReports = new ArrayList<>();
        private List<QueueMessage> queueMessages = new ArrayList<>();
        /**
         * Running total of the report lengths, checked by hasOutOfLength in writeData before a
         * further message is added.
         */
        private int length;

        public AoBaseReport[] getAoBaseReports() {

            // Copies the list into an array in insertion order for AppGenerator.generate.
            AoBaseReport[] reportArray = new AoBaseReport[aoBaseReports.size()];

            for (int i = 0; i < aoBaseReports.size(); i++) {
                reportArray[i] = aoBaseReports.get(i);
            }

            return reportArray;
        }

        public void addAoBaseReports(AoBaseReport aoBaseReport) {

            // Each report adds its total length; for example, reports of 40 and 25 leave length at
            // 65.
            length += aoBaseReport.getTotalLength();
            aoBaseReports.add(aoBaseReport);

        }

        public void setLength(int length) {
            this.length = length;
        }

        public int getLength() {
            return length;
        }

        List<QueueMessage> getQueueMessages() { return queueMessages; }

    }

    /**
     * Holds the pieces of one large message. values.get(0) is always the next piece to send, and
     * the outer class removes it directly through the field after an acknowledgement or a timeout.
     */
    private class SplitPackMessage {

        private QueueMessage queueMessage;
        private Vector<AoBaseReport> values;

        public QueueMessage getQueueMessage() { return queueMessage; }

        public void setQueueMessage(QueueMessage queueMessage) { this.queueMessage = queueMessage; }

        public Vector<AoBaseReport> getValues() { return values; }

        public void setValues(Vector<AoBaseReport> values) { this.values = values; }

    }

}
