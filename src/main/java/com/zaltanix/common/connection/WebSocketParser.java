/*
 * Decodes each text frame from the server into a BaseMsg and routes it by message type and then
 * content type. Message packages carrying voice, text, alarm or weather content become DbMessage
 * rows that are saved in one saveOrUpdate call, then posted as a NewMessageModel on EventBus when
 * anyone subscribes. Confirmations update the stored outgoing message whose flag equals the
 * confirmation tag. A logout message clears stored data and opens the logout screen. Every method
 * is static, keeps no state, and runs on the caller's thread.
 */
package com.zaltanix.common.connection;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltanix.common.base.BaseApplication;
import com.zaltanix.common.connection.model.BaseMsg;
import com.zaltanix.common.connection.model.mo.Communication;
import com.zaltanix.common.connection.model.mt.Confirmation;
import com.zaltanix.common.constant.ContentType;
import com.zaltanix.common.constant.GlobalInstance;
import com.zaltanix.common.constant.MsgStatus;
import com.zaltanix.common.constant.MsgType;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.constant.Roles;
import com.zaltanix.common.model.CommunicationReceipt;
import com.zaltanix.common.model.DbAreaModel;
import com.zaltanix.common.model.DbMessage;
import com.zaltanix.common.model.DbMsgWeather;
import com.zaltanix.common.model.DownloadVoiceReport;
import com.zaltanix.common.model.UserModel;
import com.zaltanix.common.utils.AndroidUtil;
import com.zaltanix.common.utils.DateUtil;
import com.zaltanix.common.utils.FishingDateUtils;
import com.zaltanix.common.utils.GsonUtil;
import com.zaltanix.common.utils.LocalLogUtil;
import com.zaltanix.common.utils.MMKVUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class WebSocketParser {

    /**
     * 将消息抛给各个消息接收者
     *
     * @param message 服务器发来的内容
     */
    public static void parseMessage(String message) {

        dispatch(message);
    }


    /***
     * 分发消息
     */
    private static void dispatch(String message) {
        // When getObject yields null the frame is dropped without any effect.
        BaseMsg baseMsg = GsonUtil.getObject(message, BaseMsg.class);
        if (baseMsg != null) {
            //根据消息类别分发
            switch (baseMsg.getMsgType()) {
                //聊天
                case 0:
                    // Types 0 and 1 are recognised but have no handler, so those frames are
                    // dropped.
                    break;
                //指令
                case 1:
                    break;
                //与服务器
                case MsgType.MESSAGE_PACKAGE:
                    // Content types other than these four are dropped.
                    if (baseMsg.getContentType() == ContentType.VOICE) {
                        dispatchChatVoice(baseMsg);
                    }else if (baseMsg.getContentType() == ContentType.TEXT) {
                        dispatchChatMsg(baseMsg);
                    }
                    else if(baseMsg.getContentType() == ContentType.ALARM){
                        //控制报警
                        dispatchAlert(baseMsg);
                    }else if (baseMsg.getContentType() == ContentType.WEATHER){
                        dispatchWeather(baseMsg);
                    }
                    break;
                //回执
                case MsgType.CONFIRMATION:
                    Confirmation confirmation = new Confirmation();
                    confirmation.setTag(baseMsg.getTag());
                    // The confirmation's status is taken from the frame's contentType field.
                    confirmation.setStatus(baseMsg.getContentType());
                    // The tag prefix picks the update: "01" rewrites the stored message with
                    // server data, while "02" only sets its is_update_read column.
                    if (confirmation.getTag().startsWith("01")) {
                        try {
                            // A non-numeric msgId leaves the stored message untouched and posts
                            // nothing.
                            if (AndroidUtil.isNumber(baseMsg.getMsgId())) {
                                confirmation.setMsgId(Long.valueOf(baseMsg.getMsgId()));

                                DbMessage dbMsg = DBHelper.getDbManager().selector(DbMessage.class)
                                        .where("flag", "=", confirmation.getTag())
                                        .findFirst();
                                if (dbMsg != null ){
                                    // The row is deleted and saved again with the server msgId and
                                    // a null flag, so a repeated confirmation with the same tag
                                    // finds no row and does nothing.
                                    DBHelper.getDbManager().delete(dbMsg);
                                    dbMsg.setMsgId(confirmation.getMsgId());
                                    dbMsg.setIsRead(1);
                                    dbMsg.setSendStatus(MsgStatus.INSTANCE.getSUCCESS());
                                    if (AndroidUtil.isNumber(baseMsg.getTime())) {
                                        dbMsg.setSendTime(Long.valueOf(baseMsg.getTime()));
                                    }
                                    dbMsg.setFlag(null);
                                    DBHelper.getDbManager().saveBindingId(dbMsg);

                                    // The event carries the rewritten row so subscribers can
                                    // refresh it in place.
                                    if (EventBus.getDefault().hasSubscriberForEvent(Confirmation.class)) {
                                        confirmation.setObject(dbMsg);
                                        EventBus.getDefault().post(confirmation);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    else if (confirmation.getTag().startsWith("02")){
                        try {
                            // Every row whose flag equals the tag gets the update, with no msgId
                            // check.
                            KeyValue update = new KeyValue("is_update_read", true);

                            DBHelper.getDbManager().update(DbMessage.class, WhereBuilder.b("flag", "=", confirmation.getTag()),
                                    update);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    break;
                case MsgType.LOGOUT:
                    // Same steps as the 401 failure path: write a log file, disconnect, clear the
                    // key-value store, then open the logout screen unless the login or logout
                    // screen is showing.
                    LocalLogUtil.setWrite("finish_log", AndroidUtil.getNowTime() + ".txt",
                            "\ntime:" + DateUtil.getStrDate_24() + "\nWebSocketConnection---onFailure--401--88");
                    ConnectionClient.disConnect();
                    MMKVUtils.clearAll();
                    //redirect login
                    if (!(
                            BaseApplication.activityName().contains("LogOutActivity") ||BaseApplication.activityName().contains("LoginActivity"))) {
                        ARouter.getInstance().build("/activity_logout/logout").navigation();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores one weather row per item in the frame's content list, choosing the entry that fits
     * this user.
     */
    private static void dispatchWeather(BaseMsg res){
        try{
            UserModel loginModel = GlobalInstance.getInstance().getUser();
            // Without a logged-in user nothing is parsed or saved.
            if (loginModel == null) {
                return;
            }
            //资讯列表
            List<Communication> wList = new Gson().fromJson(res.getContent(), new TypeToken<List<Communication>>() {}.getType());

            List<DbMessage> messageList = new ArrayList<>();
            for (Communication w : wList) {
                DbMessage msg = new DbMessage();

                // Every row shares the frame's msgId, so a non-numeric id skips every item.
                if (!AndroidUtil.isNumber(res.getMsgId())){
                    continue;
                }
                msg.setMsgId(Long.valueOf(res.getMsgId()));
                msg.setFromId(res.getFromId());
                msg.setToId(res.getToId());
                msg.setRead(0);
                msg.setContentType(res.getContentType());
                List<DbMsgWeather> weatherList = GsonUtil.parseString2List(w.getContent(), DbMsgWeather.class);
                if (weatherList == null || weatherList.size() == 0){
                    return;
                }
                DbMsgWeather weather = null;
                // The last stored coordinates, defaulting to 0.0, are mapped to an area key that
                // selects a ship's entry.
                Double lon = (Double) MMKVUtils.decode("lon", 0.0);
                Double lat = (Double) MMKVUtils.decode("lat", 0.0);
                String key = FishingDateUtils.INSTANCE.isInArea(lat, lon);
                //判断是不是海上或者岸上
                if (loginModel.getShipOrShore() == Roles.SHIP){
                    //只取本渔区
                    for(DbMsgWeather we : weatherList){
                        if (we.getKey().equals(key)){
                            weather = we;
                        }
                    }
                }else{
                    //取第一条
                    weather = weatherList.get(0);
                }
                // no weather for this ship's area
                if (weather == null){
                    // A ship with no entry for its area gets no row for that item.
                    continue;
                }
                // When the area is known locally, the key is replaced by the area's name before
                // the entry is stored as JSON content.
                DbAreaModel dbAreaModel = DBHelper.getDbManager().selector(DbAreaModel.class).where("key", "=", weather.getKey()).findFirst();
                if (dbAreaModel != null){
                    weather.setKey(dbAreaModel.getAreaName());
                }
                msg.setContent(GsonUtil.toJson(weather));
                // Rows whose time is not numeric are built but never added, so they are neither
                // saved nor posted.
                if (AndroidUtil.isNumber(res.getTime())) {
                    msg.setSendTime(Long.valueOf(res.getTime()));
                    msg.setUpdateTime(System.currentTimeMillis());
                    messageList.add(msg);
                }
            }

            // The whole batch is written in one call, and is posted even when empty.
            DBHelper.getDbManager().saveOrUpdate(messageList);

            if (EventBus.getDefault().hasSubscriberForEvent(NewMessageModel.class)) {
                NewMessageModel model = new NewMessageModel(messageList);
                EventBus.getDefault().post(model);
            }
        }catch (DbException e){
            e.printStackTrace();
        }
    }

    /**
     * 处理回执
     */
    private static void dispatchChatReceipt(BaseMsg res){
        //返回的回执消息列表
        List<CommunicationReceipt> cList = new Gson().fromJson(res.getContent(), new TypeToken<List<Communication>>() {}.getType());
        //需要设置成已读的消息
        List<Long> l = new ArrayList<>();
        // Collects the numeric msgIds from the receipt list; entries with non-numeric ids are
        // skipped.
        for (CommunicationReceipt r : cList){
            if (AndroidUtil.isNumber(r.getMsgId())) {
                l.add(Long.valueOf(r.getMsgId()));
            }
        }
        if (AndroidUtil.isNotEmpty(l)){
            try {
                //设置成已读
                KeyValue update = new KeyValue("is_read", true);
                // One update marks every listed message as read through an "in" clause, and it
                // runs only when at least one id was collected.
                WhereBuilder builder = WhereBuilder.b("msg_id", "in", l);
                DBHelper.getDbManager().update(DbMessage.class, builder,
                        update);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 分发控制报警消息
     */
    private static void dispatchAlert(BaseMsg res) {
        // 处理消息接收
        //来自服务端的消息列表
        List<Communication> messageList = new Gson().fromJson(res.getContent(), new TypeToken<List<Communication>>() {}.getType());
        //消息生成后，需要保存到数据库中
        List<DbMessage> msgList = new ArrayList<>();
        // Each alarm item becomes one row; its content is stored unchanged and it shares the
        // frame's msgId and time.
        for (Communication msg : messageList) {
            DbMessage m = new DbMessage();
            if (!AndroidUtil.isNumber(res.getMsgId())){
                continue;
            }
            m.setMsgId(Long.valueOf(res.getMsgId()));
            m.setFromId(res.getFromId());
            m.setToId(res.getToId());
            m.setRead(0);
            m.setContentType(res.getContentType());
            m.setContent(msg.getContent());

            // The time check gates the add, so a non-numeric time leaves the whole batch empty.
            if (AndroidUtil.isNumber(res.getTime())) {
                m.setSendTime(Long.valueOf(res.getTime()));
                m.setUpdateTime(System.currentTimeMillis());
                msgList.add(m);
            }
        }

        // An empty batch is still saved and posted; a DbException stops the post and is only
        // printed.
        try {
            // 将服务器发来的消息添加到数据库中
            DBHelper.getDbManager().saveOrUpdate(msgList);

            /**
             * 发送广播，让监听的类刷新ui
             */
            if (EventBus.getDefault().hasSubscriberForEvent(NewMessageModel.class)) {
                NewMessageModel model = new NewMessageModel(msgList);
                EventBus.getDefault().post(model);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Each voice item becomes one row whose content is the item's download URL.
     */
    private static void dispatchChatVoice(BaseMsg baseMsg) {
        List<DbMessage> messageList = new ArrayList<>();
        List<DownloadVoiceReport> result = new Gson()
                .fromJson(baseMsg.getContent(), new TypeToken<List<DownloadVoiceReport>>() {}.getType());
        // A null or empty list skips the save and the post altogether, unlike the text and alarm
        // paths.
        if (AndroidUtil.isNotEmpty(result)) {
            for (DownloadVoiceReport v : result) {
                DbMessage m = new DbMessage();
                if (!AndroidUtil.isNumber(baseMsg.getMsgId())){
                    continue;
                }
                m.setMsgId(Long.valueOf(baseMsg.getMsgId()));
                m.setFromId(baseMsg.getFromId());
                m.setToId(baseMsg.getToId());
                m.setRead(0);
                m.setContentType(baseMsg.getContentType());
                m.setContent(v.getUrl());

                // Rows without a numeric time are neither saved nor posted.
                if (AndroidUtil.isNumber(baseMsg.getTime())) {
                    m.setSendTime(Long.valueOf(baseMsg.getTime()));
                    m.setUpdateTime(System.currentTimeMillis());
                    messageList.add(m);
                }
            }

            try {

                DBHelper.getDbManager().saveOrUpdate(messageList);

                if (EventBus.getDefault().hasSubscriberForEvent(NewMessageModel.class)) {
                    NewMessageModel model = new NewMessageModel(messageList);
                    EventBus.getDefault().post(model);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each text item becomes one row holding its content, with the frame's msgId, sender, receiver
     * and time.
     */
    private static void dispatchChatMsg(BaseMsg baseMsg) {
        // 处理消息接收
        //来自服务端的消息列表
        List<Communication> messageList = new Gson().fromJson(baseMsg.getContent(), new TypeToken<List<Communication>>() {}.getType());
        //消息生成后，需要保存到数据库中
        List<DbMessage> msgList = new ArrayList<>();
        for (Communication msg : messageList) {
            DbMessage m = new DbMessage();

            if (!AndroidUtil.isNumber(baseMsg.getMsgId())){
                continue;
            }
            m.setMsgId(Long.valueOf(baseMsg.getMsgId()));
            m.setFromId(baseMsg.getFromId());
            m.setToId(baseMsg.getToId());
            m.setRead(0);
            m.setContentType(baseMsg.getContentType());
            m.setContent(msg.getContent());
            // The add depends on a numeric time, as in the other handlers.
            if (AndroidUtil.isNumber(baseMsg.getTime())) {
                m.setSendTime(Long.valueOf(baseMsg.getTime()));
                m.setUpdateTime(System.currentTimeMillis());
                msgList.add(m);
            }
        }
        try {

            // Saved and posted together as one batch; a DbException stops the post.
            DBHelper.getDbManager().saveOrUpdate(msgList);

            if (EventBus.getDefault().hasSubscriberForEvent(NewMessageModel.class)) {
                NewMessageModel model = new NewMessageModel(msgList);
                EventBus.getDefault().post(model);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
