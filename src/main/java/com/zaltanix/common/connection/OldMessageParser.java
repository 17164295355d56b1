/*
 * Decodes incoming report frames into models and applies them, with the first byte choosing the
 * handler. Type -1 fragments are stored in the database until every part of a message has arrived,
 * then joined in order and decoded again from the joined bytes. Type 2 carries a pipe-separated
 * chat message that is saved and posted on EventBus as a NewMessageModel. Type 3 carries
 * pipe-separated message ids whose rows are marked read. Byte-to-model conversion goes through
 * ParseByteUtil, and storage goes through DBHelper's xUtils manager.
 */
package com.zaltanix.common.connection;

import android.util.Log;

import com.zaltanix.common.connection.model.mt.CommunicationDataReport;
import com.zaltanix.common.connection.model.mt.CommunicationReceiptDataReport;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.model.DbMessage;
import com.zaltanix.common.model.PackageReport;
import com.zaltanix.common.utils.AndroidUtil;
import com.zaltanix.common.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * <p>
 * 解析字节码成模型
 * </p>
 *
 */
public class OldMessageParser {

    private static String TAG = "OldMessageParser";

    /**
     * A null array is ignored, but a zero-length array throws ArrayIndexOutOfBoundsException at
     * data[0].
     */
    public static void parseDataReport(byte[] data) {
        if (data != null) {
            parseReport(data[0], data, data);
        }
    }

    /**
     * dataReport is only handed on to parsePackageReport, and the other handlers never read it;
     * unknown type bytes are dropped silently.
     */
    private static void parseReport(byte type, byte[] data, byte[] dataReport) {
        switch (type) {
            // 分包数据
            case -1:
                parsePackageReport(data, dataReport);
                break;
            // 通信消息
            case 2:
                parseCommunication(data);
                break;
            // 通信回执
            case 3:
                parseCommunicationReceipt(data);
                break;
            default:
                break;
        }
    }

    private static void parsePackageReport(byte[] data, byte[] dataReport) {
        PackageReport packageReport = ParseByteUtil.getObject(data, PackageReport.class);

        if (packageReport != null) {
            try {
                // The fragment is saved before the query so that the count below includes it.
                DBHelper.getDbManager().saveOrUpdate(packageReport);
                // Fragments of one message share message_id and are sorted by their order column,
                // so they are concatenated in sequence.
                List<PackageReport> packageReportList = DBHelper.getDbManager()
                        .selector(PackageReport.class).where("message_id", "=", packageReport.getMessageId())
                        .orderBy("order", false).findAll();
                // Reassembly waits until the stored fragment count equals the total this fragment
                // declares: with a count of 3, the first two arrivals are only stored and the
                // third triggers the join.
                if (AndroidUtil.isNotEmpty(packageReportList) && packageReportList.size() == packageReport.getCount()) {
                    byte[] dataAll = new byte[0];

                    for (PackageReport report : packageReportList) {
                        dataAll = ByteUtil.concat(dataAll, report.getData());
                    }

                    if (AndroidUtil.isNotEmpty(dataAll)) {
                        // The joined payload is dispatched again on its own first byte, so it may
                        // itself be a message, a receipt, or another fragment.
                        parseReport(dataAll[0], dataAll, dataReport);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void parseCommunication(byte[] data) {
        CommunicationDataReport communication = ParseByteUtil.getObject(data, CommunicationDataReport.class);
        if (communication == null) {
            return;
        }
        // A null result means the content did not pass the field checks in getMessage, and nothing
        // is stored.
        DbMessage message = getMessage(communication.getContent());

        if (message != null) {
            message.setSendStatus(0);

            try {
                DBHelper.getDbManager().saveOrUpdate(message);
                // The row is saved whether or not anyone listens; the event is built only when a
                // subscriber exists.
                if (EventBus.getDefault().hasSubscriberForEvent(NewMessageModel.class)) {
                    Log.d(TAG, "接收到新消息了");
                    NewMessageModel newMessageModel = new NewMessageModel();

                    List<DbMessage> messages = new ArrayList<>();
                    messages.add(message);
                    newMessageModel.setMessages(messages);

                    EventBus.getDefault().post(newMessageModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a message from seven pipe-separated fields: from, to, content type, content, message
     * id, send time and read flag. For example, "a|b|1|hi|100|200|0" gives type 1, id 100, time
     * 200 and read 0. Fewer than seven fields return null, fields after the seventh are ignored,
     * and any non-numeric number field returns null.
     */
    private static DbMessage getMessage(String content) {
        DbMessage message = null;

        if (AndroidUtil.isNotEmpty(content)) {
            // The limit of -1 keeps trailing empty fields, so "a|b|1|hi|100|200|" still yields
            // seven entries and fails only on the empty read flag. A '|' inside the content would
            // shift every later field.
            String[] msg = content.split("\\|", -1);

            if (msg.length >= 7) {
                message = new DbMessage();
                message.setFromId(msg[0]);
                message.setToId(msg[1]);
                if (AndroidUtil.isNumber(msg[2])) {
                    message.setContentType(Integer.valueOf(msg[2]));

                    message.setContent(msg[3]);
                    if (AndroidUtil.isNumber(msg[4])) {
                        message.setMsgId(Long.valueOf(msg[4]));
                    } else {
                        Log.i(TAG, "getMessage: 不合法的消息id");
                        return null;
                    }

                    if (AndroidUtil.isNumber(msg[5])) {
                        message.setSendTime(Long.valueOf(msg[5]));
                    } else {
                        Log.i(TAG, "getMessage: 不合法的发送时间");
                        return null;
                    }

                    if (AndroidUtil.isNumber(msg[6])) {
                        message.setRead(Integer.valueOf(msg[6]));
                    } else {
                        Log.i(TAG, "getMessage: 不合法的发送时间");
                        return null;
                    }
                    // is_read always starts at 0 here, independent of the read value taken from
                    // the wire.
                    message.setIsRead(0);
                } else {
                    Log.i(TAG, "getMessage: 不合法的消息类型");
                    return null;
                }
            }
        } else {
            Log.i(TAG, "getMessage: 消息内容为空");
            return null;
        }

        return message;

    }

    private static void parseCommunicationReceipt(byte[] data) {
        CommunicationReceiptDataReport communicationReceiptDataReport = ParseByteUtil.getObject(data, CommunicationReceiptDataReport.class);

        if (communicationReceiptDataReport != null && AndroidUtil.isNotEmpty(communicationReceiptDataReport.getContent())) {
            // Without a limit, split drops trailing empty entries. Non-numeric ids are skipped
            // rather than rejecting the whole receipt, so "5|x|7" marks messages 5 and 7.
            String[] ids = communicationReceiptDataReport.getContent().split("\\|");

            List<Long> msgIds = new ArrayList<>();

            for (String id : ids) {
                if (AndroidUtil.isNumber(id)) {
                    msgIds.add(Long.valueOf(id));
                }
            }

            try {
                KeyValue keyValue = new KeyValue("is_read", true);
                WhereBuilder whereBuilder = WhereBuilder.b("msg_id", "in", msgIds);
                DBHelper.getDbManager().update(DbMessage.class, whereBuilder, keyValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
