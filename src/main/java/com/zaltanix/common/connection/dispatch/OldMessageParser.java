/*
 * Decodes binary reports whose first byte picks the handler. Fragment reports are stored and later
 * reassembled, chat records are parsed from a pipe-separated text field and stored, and read
 * receipts mark stored messages as read. parseDataReport is the entry point. A reassembled buffer
 * goes back through parseReport, so its own first byte picks the next handler. Results are posted
 * on the default EventBus, and only when a subscriber for that event type is registered.
 */
package com.zaltanix.common.connection.dispatch;

import android.util.Log;

import com.zaltanix.common.connection.model.NewMessageModel;
import com.zaltanix.common.connection.model.mt.CommunicationDataReport;
import com.zaltanix.common.connection.model.mt.CommunicationReceiptDataReport;
import com.zaltanix.common.connection.uitls.ParseByteUtil;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.model.DbMessage;
import com.zaltanix.common.model.NewMsgReceipt;
import com.zaltanix.common.model.PackageReport;
import com.zaltanix.common.utils.AndroidUtil;
import com.zaltanix.common.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;

public class OldMessageParser {
    private static String TAG=OldMessageParser.class.getSimpleName();


    /**
     * A null array is ignored. Otherwise the whole array, flag byte included, is passed on as both
     * the data and the source.
     */
    public static void parseDataReport(byte[] data){
        if (data!=null){
            parseReport(data[0],data,data);
        }
    }

    private static void  parseReport(byte flag,byte[] data,byte[] source){
        // Only the flags 0xff (fragment), 0x02 (chat record) and 0x03 (read receipt) are handled;
        // any other first byte is dropped without a log entry.
        switch (flag){
            case (byte)0xff:
                parsePackageReport(data,source);
                break;
            case (byte) 0x02:
                parseCommunication(data);
                break;
            case (byte) 0x03:
                parseCommunicationReceipt(data);
                break;
        }
    }

    private static void parsePackageReport(byte[] data,byte[] source){
        PackageReport report=ParseByteUtil.getObject(data,PackageReport.class);
        if (report==null){
            return;
        }
        try {
            // Each fragment is stored before the query below, so the query counts it together with
            // the fragments from earlier reports.
            DBHelper.getDbManager().saveOrUpdate(report);
            // The fragments of one message are read back sorted ascending by their order column,
            // which fixes the order in which their payloads are joined.
            List<PackageReport> reports= DBHelper.getDbManager().selector(PackageReport.class)
                    .where("message_id","=",report.getMessageId())
                    .orderBy("order",false).findAll();
            // Reassembly runs only once the stored count equals the count this fragment announces.
            // With a count of 3, the first two calls just store and return, and the third joins
            // all three payloads.
            if (AndroidUtil.isNotEmpty(reports)&&reports.size()==report.getCount()){
                byte[] bytes=new byte[0];
                for (PackageReport r:reports){
                    bytes= ByteUtil.concat(bytes,r.getData());
                }
                if (AndroidUtil.isNotEmpty(bytes)){
                    // The joined buffer is dispatched again by its own first byte, so it can hold
                    // a chat record, a receipt or yet another fragment.
                    parseReport(bytes[0],bytes,source);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void parseCommunication(byte[] data){
        CommunicationDataReport report=ParseByteUtil.getObject(data,CommunicationDataReport.class);
        if (report==null){
            return;
        }
        DbMessage message=getMessage(report.getContent());
        if (message==null){
            return;
        }
        // A received message is stored with send status 0.
        message.setSendStatus(0);
        try {
            DBHelper.getDbManager().saveOrUpdate(message);
            // The event holds a one-element list with the stored message. It is built only when
            // something subscribes to NewMessageModel, and a failed save skips it.
            if (EventBus.getDefault().hasSubscriberForEvent(NewMessageModel.class)) {
                Log.d(TAG, "接收到新消息了");
                NewMessageModel model = new NewMessageModel();
                List<DbMessage> messages = new ArrayList<>();
                messages.add(message);
                model.setMessages(messages);
                EventBus.getDefault().post(model);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Needs at least seven pipe-separated fields: sender, receiver, content type, content, message
     * id, send time and read flag. Fields after the seventh are ignored. The limit of -1 keeps
     * trailing empty fields in the count. Every pipe splits, so content that contains a pipe
     * shifts each later field one slot right, and the id is then read from the rest of the
     * content. Any of the four numeric fields failing isNumber gives null.
     */
    private static DbMessage getMessage(String content){
        if (AndroidUtil.isNotEmpty(content)){
            String[] items=content.split("\\|",-1);
            if (items.length<7){
                return null;
            }

            DbMessage message=new DbMessage();
            message.setFromId(items[0]);
            message.setToId(items[1]);

            if (AndroidUtil.isNumber(items[2])){
                message.setContentType(Integer.valueOf(items[2]));
                message.setContent(items[3]);
            }else {
                Log.i(TAG, "getMessage: 不合法的消息类型");
                return null;
            }


            if (AndroidUtil.isNumber(items[4])){
                message.setMsgId(Long.valueOf(items[4]));
            }else {
                Log.i(TAG, "getMessage: 不合法的消息id");
                return null;
            }

            if (AndroidUtil.isNumber(items[5])){
                message.setSendTime(Long.valueOf(items[5]));
            }else {
                Log.i(TAG, "getMessage: 不合法的发送时间");
                return null;
            }

            if (AndroidUtil.isNumber(items[6])){
                message.setRead(Integer.valueOf(items[6]));
            }else {
                Log.i(TAG, "getMessage: 不合法的发送时间");
                return null;
            }

            // The read value comes from the seventh field, while the separate is-read flag always
            // starts at 0.
            message.setIsRead(0);
            return message;
        }
        Log.i(TAG, "getMessage: 消息内容为空");
        return null;
    }

    private static void parseCommunicationReceipt(byte[] data){
        CommunicationReceiptDataReport report=ParseByteUtil.getObject(data,CommunicationReceiptDataReport.class);
        // Receipt content is a pipe-separated list of message ids. split drops trailing empty
        // entries, and entries that are not numeric are skipped. The update and the event still
        // run when no id was collected.
        if (report!=null&&AndroidUtil.isNotEmpty(report.getContent())){
            String[] items=report.getContent().split("\\|");
            List<Long> ids=new ArrayList<>();
            for (String id:items){
                if(AndroidUtil.isNumber(id)){
                    ids.add(Long.valueOf(id));
                }
            }
            try {
                // Every stored message whose id is in the list gets is_read set to true, and the
                // posted receipt carries the same id list.
                KeyValue keyValue = new KeyValue("is_read", true);
                WhereBuilder whereBuilder=WhereBuilder.b("msg_id","in",ids);
                DBHelper.getDbManager().update(DbMessage.class,whereBuilder,keyValue);
                NewMsgReceipt receipt = new NewMsgReceipt(ids);
                if (EventBus.getDefault().hasSubscriberForEvent(NewMsgReceipt.class)) {
                    EventBus.getDefault().post(receipt);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }



}
