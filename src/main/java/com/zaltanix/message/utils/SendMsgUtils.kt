/*
 * Builds outgoing chat traffic (text messages, voice uploads and read receipts), saves message
 * rows through the xUtils database manager and hands each item to the shared SendMessageQueue as a
 * QueueMessage. Text and receipt items carry two encodings: a JSON string built from BaseMsg, and
 * a protocol report object holding the user's numeric sourceId. Voice items carry a serialized
 * byte payload instead. Text sending and receipts do nothing when GlobalInstance.instance.user is
 * null. Resending reloads a stored row and goes back through the text path.
 */
package com.zaltanix.message.utils

import com.google.common.collect.Lists
import com.zaltanix.common.connection.model.BaseMsg
import com.zaltanix.common.connection.model.mo.Communication
import com.zaltanix.common.connection.model.mo.UpLoadVoiceReport
import com.zaltanix.common.constant.ContentType
import com.zaltanix.common.constant.GlobalInstance
import com.zaltanix.common.constant.MsgStatus
import com.zaltanix.common.constant.MsgType
import com.zaltanix.common.db.DBHelper
import com.zaltanix.common.model.CommunicationReceipt
import com.zaltanix.common.model.DbContact
import com.zaltanix.common.model.DbMessage
import com.zaltanix.common.model.QueueMessage
import com.zaltanix.common.queue.SendMessageQueue
import com.zaltanix.common.utils.AndroidUtil
import com.zaltanix.common.utils.GenerateByteUtil
import com.zaltanix.common.utils.GsonUtil
import com.zaltanix.common.utils.IdWorker
import com.zaltanix.iot.protocolappdata.ao.AoChatReceiptReport
import com.zaltanix.iot.protocolappdata.ao.AoChatReport

import java.io.File

import org.xutils.common.util.KeyValue
import org.xutils.db.sqlite.WhereBuilder
import org.xutils.ex.DbException

object SendMsgUtils {

    /**
     * 发送单个消息
     * @param message 消息
     * @param otherSourceId 对方 sourceId
     */
    fun sendMsg(message: DbMessage, otherSourceId: Int) {
        // Without a logged-in user the message is neither saved nor queued.
        val user = GlobalInstance.instance.user
        if (user != null) {
            // The message's msgId, as a string, and its sendTime are reused for the queue item, so
            // the queue entry and the stored row share the same id.
            val queueMessage = QueueMessage(0, message.sendTime, ContentType.TEXT, message.msgId.toString())
            // The report takes the numeric sourceIds of both sides and the content as UTF-8 bytes,
            // which is the Kotlin default for toByteArray.
            queueMessage.aoBaseReport = AoChatReport(
                user.sourceId.toInt(),
                otherSourceId,
                message.msgId, message.sendTime,
                message.content.toByteArray()

            )
            val communication = Communication()
            communication.content = message.content
            // The JSON is nested: Communication is serialized into baseMsg.content, and then the
            // whole BaseMsg is serialized into queueMessage.str.
            val baseMsg = BaseMsg()
            baseMsg.fromId = message.fromId
            baseMsg.toId = message.toId
            baseMsg.msgType = MsgType.MESSAGE_PACKAGE
            baseMsg.contentType = ContentType.TEXT
            baseMsg.tag = message.flag
            baseMsg.content = GsonUtil.toJson(communication, true)
            queueMessage.str = GsonUtil.toJson(baseMsg, true)
            // A failed save is only printed. The message is still queued, so it can go out without
            // a stored row.
            try {
                DBHelper.getDbManager().saveOrUpdate(message)
            } catch (e: DbException) {
                e.printStackTrace()
            }
            SendMessageQueue.getInstance().addMessage(queueMessage)
        }
    }

    /**
     * 发送语音消息
     */
    fun sendVoiceMsg(message: DbMessage, file: File) {
        // Only DbException is caught. Because addMessage comes after saveOrUpdate, a failed save
        // means the upload is never queued.
        try {
            val data = UpLoadVoiceReport(
                message.fromId, message.toId,
                "", message.flag, file.name, message.contentType.toString(),
                AndroidUtil.fileToBytes(file)
            )
            val queueMessage = QueueMessage(0, message.sendTime, ContentType.VOICE, message.msgId.toString())
            // The file bytes are packed into UpLoadVoiceReport, so this queue item carries a
            // binary payload and no JSON string or report object.
            queueMessage.bytes = GenerateByteUtil.getBytes(data)
            DBHelper.getDbManager().saveOrUpdate(message)
            SendMessageQueue.getInstance().addMessage(queueMessage)
        } catch (e: DbException) {
            e.printStackTrace()
        }

    }

    /**
     * 发送已读回执
     * @param fromId
     */
    fun sendMsgReceipt(fromId: String) {
        val user = GlobalInstance.instance.user
        if (user != null) {
            // Unread rows are read before the update below. Reversing the order would find none
            // and send no receipts.
            val messages = DBHelper.getDbManager().selector(DbMessage::class.java)
                .where("from_id", "=", fromId)
                .and("to_id", "=", user.id)
                .and("is_read", "=", false)
                .findAll()
            // This marks every message from fromId to the user as read, not just the rows fetched
            // above.
            DBHelper.getDbManager().update(
                DbMessage::class.java,
                WhereBuilder.b("from_id", "=", fromId).and("to_id", "=", user.id),
                KeyValue("is_read", true)
            )
            // The return comes after the update, so an empty result still leaves the conversation
            // marked read.
            if (messages.isNullOrEmpty()) return
            // 每 10 条消息发送一次回执
            val lists = Lists.partition(messages, 10)
            for (messageList in lists) {
                val receiptList = ArrayList<CommunicationReceipt>()
                val idList = ArrayList<Long>()
                // Each chunk gets its own generated id, used both as the queue id and as
                // baseMsg.msgId.
                val id = IdWorker.getId()
                for (message in messageList) {
                    receiptList.add(CommunicationReceipt(message.msgId.toString()))
                    idList.add(message.msgId)
                }
                val queueMessage = QueueMessage(
                    0, System.currentTimeMillis(), ContentType.CHAT_RECEIPT,
                    id.toString()
                )
                val baseMsg = BaseMsg()
                baseMsg.fromId = user.id
                baseMsg.msgId = id.toString()
                baseMsg.msgType = MsgType.MESSAGE_PACKAGE
                baseMsg.contentType = ContentType.CHAT_RECEIPT
                baseMsg.tag = "01${AndroidUtil.getUUID()}"
                baseMsg.content = GsonUtil.toJson(receiptList)
                queueMessage.str = GsonUtil.toJson(baseMsg, true)
                queueMessage.aoBaseReport = AoChatReceiptReport(user.sourceId.toInt(), idList)
                queueMessage.time = System.currentTimeMillis()
                queueMessage.priorityType = 2
                SendMessageQueue.getInstance().addMessage(queueMessage)
            }
        }
    }

    /**
     * 消息重发
     * @param msgId
     */
    fun resendMsg(msgId: Long) {
        val message = DBHelper.getDbManager().selector(DbMessage::class.java)
            .where("msg_id", "=", msgId)
            .findFirst()
        // An unknown msgId makes this a no-op.
        message?.let {
            message.sendTime = System.currentTimeMillis()
            message.sendStatus = MsgStatus.SENDING
            // A DbContact whose user_id equals message.toId must exist; otherwise the !! assertion
            // throws NullPointerException.
            val contact = DBHelper.getDbManager().selector(DbContact::class.java)
                .where("user_id", "=", message.toId)
                .findFirst()!!
            // The new sendTime and SENDING status are written by saveOrUpdate inside sendMsg, but
            // only when a user is logged in.
            sendMsg(message, contact.sourceId.toInt())
        }
    }

}
