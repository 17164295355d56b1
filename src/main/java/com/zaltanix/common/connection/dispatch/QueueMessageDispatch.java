/*
 * Applies server results for queued outgoing messages to the stored messages, then reposts each
 * result on the default EventBus. dispatch sends text and voice results to a send-status update
 * and chat-receipt results to a read-flag update; other types are ignored.
 */
package com.zaltanix.common.connection.dispatch;

import com.zaltanix.common.connection.model.QueueMessageResp;
import com.zaltanix.common.constant.ContentType;
import com.zaltanix.common.constant.MsgStatus;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.model.DbMessage;
import com.zaltanix.common.utils.AndroidUtil;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;

public class QueueMessageDispatch {
    public static void dispatch(QueueMessageResp message){
        // The response is dereferenced here, so the handlers' null checks never see null when
        // called through dispatch.
        switch (message.getType()){
            case  ContentType.TEXT:
            case  ContentType.VOICE:
                message(message);
                break;
            case  ContentType.CHAT_RECEIPT:
                messageReceipt(message);
                break;
        }
    }


    /**
     * 发送消息结果做逻辑处理
     */
    private static void message(QueueMessageResp message){
        try {
            if (message!=null){
               // getV holds the message id. That row's send status becomes SUCCESS or ERROR
               // according to isSuccess.
               DBHelper.getDbManager()
                       .update(DbMessage.class,
                               WhereBuilder.b("msg_id","=",message.getV()),
                               new KeyValue("send_status",message.isSuccess()? MsgStatus.INSTANCE.getSUCCESS():MsgStatus.INSTANCE.getERROR()));
            }
            // The post shares the try with the update, so a failed update also skips the event.
            if (EventBus.getDefault().hasSubscriberForEvent(QueueMessageResp.class)){
                EventBus.getDefault().post(message);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 消息已读回执做逻辑处理
     */
    private static void messageReceipt(QueueMessageResp response){
        try {
            if (response!=null&& AndroidUtil.isNotEmpty(response.getV())){
                // Here getV is a pipe-separated list of ids, passed to the in clause as strings
                // without conversion.
                String[] ids=response.getV().split("\\|");
                if (AndroidUtil.isNotEmpty(ids)){
                    DBHelper.getDbManager().update(DbMessage.class,
                            WhereBuilder.b("msg_id","in",ids),
                            new KeyValue("is_read",true));
                }
            }
            if (EventBus.getDefault().hasSubscriberForEvent(QueueMessageResp.class)){
                EventBus.getDefault().post(response);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
