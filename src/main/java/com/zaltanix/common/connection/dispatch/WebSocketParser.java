/*
 * Turns JSON text received over the socket into stored messages, send confirmations and a forced
 * logout. dispatch reads the BaseMsg envelope and picks a path by message type, and for message
 * packages also by content type. The package handlers parse the envelope content as a JSON array
 * and build one DbMessage per element, taking id, sender, receiver, content type and time from the
 * envelope. They store the batch with saveOrUpdate and post a NewMessageModel. Events go over the
 * default EventBus and are posted only when a subscriber for that type is registered.
 */
package com.zaltanix.common.connection.dispatch;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltanix.common.base.BaseApplication;
import com.zaltanix.common.connection.client.ConnectionClient;
import com.zaltanix.common.connection.model.BaseMsg;
import com.zaltanix.common.connection.model.NewMessageModel;
import com.zaltanix.common.connection.model.mo.Communication;
import com.zaltanix.common.connection.model.mt.Confirmation;
import com.zaltanix.common.constant.ContentType;
import com.zaltanix.common.constant.GlobalInstance;
import com.zaltanix.common.constant.MsgStatus;
import com.zaltanix.common.constant.MsgType;
import com.zaltanix.common.constant.Roles;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.model.CommunicationReceipt;
import com.zaltanix.common.model.DbAreaModel;
import com.zaltanix.common.model.DbMessage;
import com.zaltanix.common.model.DbMsgWeather;
import com.zaltanix.common.model.DownloadVoiceReport;
import com.zaltanix.common.model.NewMsgReceipt;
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

/**
 * websocket连接新消息解析部分
 */
public class WebSocketParser {

    /**
     * Public entry point; it only forwards to dispatch.
     */
    public static void parseMessage(String message){
        dispatch(message);
    }


    private static void dispatch(String message){
        // Text that does not parse to an envelope yields null and is dropped.
        BaseMsg baseMsg=GsonUtil.getObject(message,BaseMsg.class);
        if(baseMsg==null){
            return;
        }
        switch (baseMsg.getMsgType()){
            case  MsgType.MESSAGE_PACKAGE://收到消息
                // Content types other than the five checked here are ignored, and message types
                // other than the three cases fall through the switch.
                if(baseMsg.getContentType()==ContentType.VOICE){
                    //收到对方语音数据
                    dispatchChatVoice(baseMsg);
                }else if (baseMsg.getContentType()==ContentType.TEXT){
                    //文本消息
                    dispatchChatMsg(baseMsg);
                }else if (baseMsg.getContentType()==ContentType.ALARM){
                    //报警消息
                    dispatchAlert(baseMsg);
                }else if (baseMsg.getContentType()==ContentType.WEATHER){
                    //气象服务
                    dispatchWeather(baseMsg);
                }else if (baseMsg.getContentType()==ContentType.CHAT_RECEIPT){
                    dispatchReceipt(baseMsg);
                }
                break;
            case  MsgType.CONFIRMATION://消息发出确认回执
                // A confirmation reuses the envelope's content type as its status, and its tag is
                // used to find the local message.
                Confirmation confirmation=new Confirmation();
                confirmation.setTag(baseMsg.getTag());
                confirmation.setStatus(baseMsg.getContentType());
                // A tag starting with "01" confirms a sent message. The local row whose flag
                // equals the tag is replaced by one carrying the server message id, success status
                // and, when numeric, the server time. A non-numeric message id or no matching row
                // leaves storage unchanged and posts nothing.
                if (confirmation.getTag().startsWith("01")){
                    try {
                        if (AndroidUtil.isNumber(baseMsg.getMsgId())){
                            confirmation.setMsgId(Long.valueOf(baseMsg.getMsgId()));
                            DbMessage dbMessage=DBHelper.getDbManager().selector(DbMessage.class).where("flag","=",confirmation.getTag()).findFirst();
                            if (dbMessage!=null){
                                // The row is deleted before its id changes and then saved again
                                // with saveBindingId, so the stored copy carries the server id.
                                // The flag is cleared, so a repeated confirmation with the same
                                // tag finds no row.
                                DBHelper.getDbManager().delete(dbMessage);
                                dbMessage.setMsgId(confirmation.getMsgId());
                                dbMessage.setSendStatus(MsgStatus.INSTANCE.getSUCCESS());
                                if (AndroidUtil.isNumber(baseMsg.getTime()))
                                    dbMessage.setSendTime(Long.valueOf(baseMsg.getTime()));
                                dbMessage.setFlag(null);
                                DBHelper.getDbManager().saveBindingId(dbMessage);
                                if (EventBus.getDefault().hasSubscriberForEvent(Confirmation.class)){
                                    // The confirmation event carries the re-saved message.
                                    confirmation.setObject(dbMessage);
                                    EventBus.getDefault().post(confirmation);
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if (confirmation.getTag().startsWith("02")){
                    //修改自动已读消息
                    try {
                        // Rows whose flag equals the tag get is_update_read set to true; this path
                        // posts no event.
                        DBHelper.getDbManager().update(DbMessage.class,
                                WhereBuilder.b("flag","=",confirmation.getTag()),
                                new KeyValue("is_update_read",true));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            case  MsgType.LOGOUT://服务端要求退出登录
                // Logout first appends a line to a local log file named after the current time,
                // then disconnects the client and clears all MMKV storage.
                LocalLogUtil.setWrite("finish_log", AndroidUtil.getNowTime() + ".txt",
                        "\ntime:" + DateUtil.getStrDate_24() + "\nWebSocketConnection---onFailure--401--88");
                ConnectionClient.getInstance().disConnect();
                MMKVUtils.clearAll();
                // Storage is cleared before this check, so on the login or logout screen the data
                // is gone even though no navigation follows.
                if (BaseApplication.activityName().contains("LogOutActivity")
                        || BaseApplication.activityName().contains("LoginActivity")){
                    return;
                }
                // On any other screen the app routes to the logout screen by its ARouter path.
                ARouter.getInstance().build("/activity_logout/logout").navigation();
                break;
        }
    }

    /**
     * 收到新消息回执
     */
    private static void dispatchReceipt(BaseMsg baseMsg){
        // Content is a JSON array of receipts, and only entries with a numeric message id are
        // kept. When none remain, nothing is written or posted. For example, receipts with ids
        // "7", "x" and "9" mark messages 7 and 9 as read and post a NewMsgReceipt for [7, 9].
        List<CommunicationReceipt> communicationReceipts= new Gson().fromJson(baseMsg.getContent(),
                new TypeToken<List<CommunicationReceipt>>(){}.getType());
        if (AndroidUtil.isNotEmpty(communicationReceipts)){
            List<Long> ids=new ArrayList<>();
            for (CommunicationReceipt receipt:communicationReceipts){
                if (AndroidUtil.isNumber(receipt.getMsgId())){
                    ids.add(Long.valueOf(receipt.getMsgId()));
                }
            }
            if (AndroidUtil.isNotEmpty(ids)){
                try {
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

    /**
     * 收到区域天气数据
     */
    private static void dispatchWeather(BaseMsg baseMsg){
        // Only DbException is caught; a JSON error or a null list will throw to the caller.
        try {
            // Without a logged-in user the whole weather message is ignored.
            UserModel userModel = GlobalInstance.getInstance().getUser();
            if (userModel == null)return;

            List<Communication> communications= new Gson().fromJson(baseMsg.getContent(),
                    new TypeToken<List<Communication>>(){}.getType());
            List<DbMessage> messages=new ArrayList<>();
            // Every entry takes the same message id, sender, receiver and time from the envelope,
            // so a non-numeric envelope id skips all entries.
            for (Communication communication:communications){

                DbMessage message=new DbMessage();
                //消息id
                if (!AndroidUtil.isNumber(baseMsg.getMsgId()))continue;
                message.setMsgId(Long.valueOf(baseMsg.getMsgId()));

                message.setFromId(baseMsg.getFromId());
                message.setToId(baseMsg.getToId());

                message.setRead(0);
                message.setContentType(baseMsg.getContentType());


                // Each entry's content is itself a JSON array of weather records, one per area
                // key.
                List<DbMsgWeather> msgWeathers=GsonUtil.parseString2List(communication.getContent(),DbMsgWeather.class);
                // An empty or unparseable record list returns from the whole method, so messages
                // built from earlier entries are neither stored nor posted.
                if (msgWeathers==null||msgWeathers.size()==0)return;
                DbMsgWeather resultMsg=null;
                // The position comes from stored longitude and latitude, which are 0.0 when unset.
                // isInArea turns it into the area code that each record key is compared against.
                Double lon= (Double) MMKVUtils.decode("lon",0.0d);
                Double lat= (Double) MMKVUtils.decode("lat",0.0d);
                String areaCode= FishingDateUtils.INSTANCE.isInArea(lat,lon);
                // A ship user keeps the last entry whose key matches its current area, and gets
                // nothing from this entry if none match. Other roles take the first entry.
                if (userModel.getShipOrShore()== Roles.SHIP){
                    for (DbMsgWeather msgWeather:msgWeathers){
                        if (msgWeather.getKey().equals(areaCode))
                            resultMsg=msgWeather;
                    }
                }else {
                    resultMsg=msgWeathers.get(0);
                }
                // An entry for which no record was chosen adds no message.
                if (resultMsg==null)continue;
                DbAreaModel areaModel=DBHelper.getDbManager().selector(DbAreaModel.class).where("key","=",resultMsg.getKey()).findFirst();
                // The area key is replaced with the area name before the message is stored; an area
                // not stored here keeps its key.
                if (areaModel!=null)resultMsg.setKey(areaModel.getAreaName());
                // The chosen record, possibly with its key renamed, is stored as the message
                // content in JSON.
                message.setContent(GsonUtil.toJson(resultMsg));

                // An entry is kept only when the envelope time is numeric; the update time is the
                // local clock at parse time.
                if (AndroidUtil.isNumber(baseMsg.getTime())){
                    message.setSendTime(Long.valueOf(baseMsg.getTime()));
                    message.setUpdateTime(System.currentTimeMillis());
                    messages.add(message);
                }
            }
            // Storing and posting run even when no entry was kept, so the event can carry an empty
            // list.
            DBHelper.getDbManager().saveOrUpdate(messages);
            if (EventBus.getDefault().hasSubscriberForEvent(NewMessageModel.class)){
                EventBus.getDefault().post(new NewMessageModel(messages));
            }
        }catch (DbException e){
            e.printStackTrace();
        }
    }

    /**
     * 消息已读回执
     */
    private static void dispatchChatReceipt(BaseMsg baseMsg){
        // Marks the listed message ids as read in the same way as dispatchReceipt, but posts no
        // event.
        List<CommunicationReceipt> communications= new Gson().fromJson(baseMsg.getContent(),
                new TypeToken<List<Communication>>(){}.getType());
        List<Long> ids=new ArrayList<>();
        for (CommunicationReceipt receipt:communications){
            if (AndroidUtil.isNumber(receipt.getMsgId())){
                ids.add(Long.valueOf(receipt.getMsgId()));
            }
        }

        if (AndroidUtil.isNotEmpty(ids)){
            try {
                KeyValue keyValue = new KeyValue("is_read", true);
                WhereBuilder whereBuilder=WhereBuilder.b("msg_id","in",ids);
                DBHelper.getDbManager().update(DbMessage.class,whereBuilder,keyValue);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 收到报警消息
     */
    private static void dispatchAlert(BaseMsg baseMsg){
        // Each element's content is stored unchanged. An element is dropped when the envelope id
        // or time is not numeric; both come from the envelope, so either every element is kept or
        // none is.
        List<Communication> communications= new Gson().fromJson(baseMsg.getContent(),
                new TypeToken<List<Communication>>(){}.getType());
        List<DbMessage> messages=new ArrayList<>();
        for (Communication communication:communications){
            DbMessage message=new DbMessage();

            //消息id
            if (!AndroidUtil.isNumber(baseMsg.getMsgId()))continue;
            message.setMsgId(Long.valueOf(baseMsg.getMsgId()));

            message.setFromId(baseMsg.getFromId());
            message.setToId(baseMsg.getToId());

            message.setRead(0);
            message.setContentType(baseMsg.getContentType());
            message.setContent(communication.getContent());

            if (AndroidUtil.isNumber(baseMsg.getTime())){
                message.setSendTime(Long.valueOf(baseMsg.getTime()));
                message.setUpdateTime(System.currentTimeMillis());
                messages.add(message);
            }
        }
        try {
            // The save and the event run even when the list is empty.
            DBHelper.getDbManager().saveOrUpdate(messages);

            if (EventBus.getDefault().hasSubscriberForEvent(NewMessageModel.class)){
                EventBus.getDefault().post(new NewMessageModel(messages));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到对方语音数据
     */
    private static void dispatchChatVoice(BaseMsg baseMsg){
        List<DbMessage> messages=new ArrayList<>();
        // For voice, the content stored is each report's download URL, not the audio itself.
        List<DownloadVoiceReport> downloadVoiceReports= new Gson().fromJson(baseMsg.getContent(),
                new TypeToken<List<DownloadVoiceReport>>(){}.getType());
        // An empty report list skips both storing and posting.
        if (AndroidUtil.isNotEmpty(downloadVoiceReports)){
            for (DownloadVoiceReport downloadVoiceReport:downloadVoiceReports){
                DbMessage message=new DbMessage();

                //消息id
                if (!AndroidUtil.isNumber(baseMsg.getMsgId()))continue;
                message.setMsgId(Long.valueOf(baseMsg.getMsgId()));

                message.setFromId(baseMsg.getFromId());
                message.setToId(baseMsg.getToId());

                message.setRead(0);
                message.setContentType(baseMsg.getContentType());
                message.setContent(downloadVoiceReport.getUrl());

                if (AndroidUtil.isNumber(baseMsg.getTime())){
                    message.setSendTime(Long.valueOf(baseMsg.getTime()));
                    message.setUpdateTime(System.currentTimeMillis());
                    messages.add(message);
                }
            }
            try {
                DBHelper.getDbManager().saveOrUpdate(messages);
                if (EventBus.getDefault().hasSubscriberForEvent(NewMessageModel.class)){
                    EventBus.getDefault().post(new NewMessageModel(messages));
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    private static void dispatchChatMsg(BaseMsg baseMsg){
        // Text messages store each element's content unchanged. As with alerts, the envelope id
        // and time decide for all elements at once.
        List<Communication> communications= new Gson().fromJson(baseMsg.getContent(),
                new TypeToken<List<Communication>>(){}.getType());
        List<DbMessage> messages=new ArrayList<>();
        for (Communication communication:communications){
            DbMessage message=new DbMessage();

            //消息id
            if (!AndroidUtil.isNumber(baseMsg.getMsgId()))continue;
            message.setMsgId(Long.valueOf(baseMsg.getMsgId()));

            message.setFromId(baseMsg.getFromId());
            message.setToId(baseMsg.getToId());


            message.setRead(0);
            message.setContentType(baseMsg.getContentType());
            message.setContent(communication.getContent());

            if (AndroidUtil.isNumber(baseMsg.getTime())){
                message.setSendTime(Long.valueOf(baseMsg.getTime()));
                message.setUpdateTime(System.currentTimeMillis());
                messages.add(message);
            }
        }
        try {
            // A batch left empty by the checks above is still saved and posted.
            DBHelper.getDbManager().saveOrUpdate(messages);
            if (EventBus.getDefault().hasSubscriberForEvent(NewMessageModel.class)){
                EventBus.getDefault().post(new NewMessageModel(messages));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
