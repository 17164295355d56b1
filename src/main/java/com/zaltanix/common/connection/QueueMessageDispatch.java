/*
 * Applies server responses by type. Text and voice responses set send_status on the matching
 * message row to success or error, and receipt responses mark the listed message ids read. Both
 * handlers then repost the response on EventBus when it has a subscriber, while any other type is
 * ignored.
 */
package com.zaltanix.common.connection;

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

    /**
     * resp must be non-null, because getType is called here before the handlers' own null checks.
     */
    public static void dispatch(QueueMessageResp resp) {
        switch (resp.getType()) {
            case ContentType.TEXT:
            case ContentType.VOICE:
                message(resp);
                break;
            case ContentType.CHAT_RECEIPT:
                messageReceipt(resp);
            default:
                break;
        }
    }

    private static void message(QueueMessageResp resp) {
        try {
            if (resp != null) {
                // The row is matched by msg_id against the response's value, which holds the
                // message id.
                DBHelper.getDbManager().update(DbMessage.class,
                        WhereBuilder.b("msg_id", "=", resp.getV()),
                        new KeyValue("send_status", resp.isSuccess() ? MsgStatus.INSTANCE.getSUCCESS() : MsgStatus.INSTANCE.getERROR()));
            }

            if (EventBus.getDefault().hasSubscriberForEvent(QueueMessageResp.class)) {
                EventBus.getDefault().post(resp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void messageReceipt(QueueMessageResp resp) {
        try {
            if (resp != null && AndroidUtil.isNotEmpty(resp.getV())) {
                // Ids go into the "in" clause as strings split on '|', with no numeric check.
                String[] ids = resp.getV().split("\\|");

                if (AndroidUtil.isNotEmpty(ids)) {
                    DBHelper.getDbManager().update(DbMessage.class,
                            WhereBuilder.b("msg_id", "in", ids),
                            new KeyValue("is_read", true));
                }
            }

            // The response is posted even when no row was updated, so subscribers also see empty
            // receipts.
            if (EventBus.getDefault().hasSubscriberForEvent(QueueMessageResp.class)) {
                EventBus.getDefault().post(resp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
