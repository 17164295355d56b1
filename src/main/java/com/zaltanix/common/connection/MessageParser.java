/*
 * Turns decoded AT payloads into database rows and app events. parseDataReport dispatches on the
 * report type. Chat messages become DbMessage rows or events, and receipts mark stored messages
 * read. Split fragments are kept in the PackageReport table until complete, then joined and fed
 * back through the dispatcher. Weather lists replace the stored per-area forecasts and may add one
 * weather message for the area holding the saved position. A chat message is posted to
 * NewMessageModel subscribers when any exist and saved otherwise; the weather message is always
 * saved and also posted when a subscriber exists. The handlers print and swallow their exceptions,
 * the chat handler only DbException.
 */
package com.zaltanix.common.connection;

import com.zaltanix.common.constant.Constant;
import com.zaltanix.common.constant.ContentType;
import com.zaltanix.common.constant.GlobalInstance;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.model.AreaIconWeatherModel;
import com.zaltanix.common.model.DbAreaModel;
import com.zaltanix.common.model.DbContact;
import com.zaltanix.common.model.DbMessage;
import com.zaltanix.common.model.DbMsgWeather;
import com.zaltanix.common.model.LocationWeatherBean;
import com.zaltanix.common.model.PackageReport;
import com.zaltanix.common.model.UserModel;
import com.zaltanix.common.model.WeatherModel;
import com.zaltanix.common.utils.AndroidUtil;
import com.zaltanix.common.utils.ByteUtil;
import com.zaltanix.common.utils.DateUtil;
import com.zaltanix.common.utils.FishingDateUtils;
import com.zaltanix.common.utils.GsonUtil;
import com.zaltanix.common.utils.MMKVUtils;
import com.zaltanix.iot.protocolappdata.AppParser;
import com.zaltanix.iot.protocolappdata.at.AtChatReceiptResponse;
import com.zaltanix.iot.protocolappdata.at.AtChatResponse;
import com.zaltanix.iot.protocolappdata.at.AtPayload;
import com.zaltanix.iot.protocolappdata.at.AtSplitResponse;
import com.zaltanix.iot.protocolappdata.at.AtWeatherListResponse;
import com.zaltanix.iot.protocolappdata.at.AtWeatherResponse;
import com.zaltanix.iot.protocolappdata.enums.ConnectionType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 数据报解析类
 */
public class MessageParser {
    private static final String TAG = "MessageParser";

    /**
     * 解析AT协议数据
     *
     * @param payload 数据
     */
    public static void parseDataReport(AtPayload payload, ConnectionType type) {
        // Each case casts the payload to the response class of its type; any other report type
        // falls out of the switch and is ignored. The connection type only matters for split
        // messages.
        switch (payload.getReportType()) {
            case COMMUNICATION:
                parseCommunication((AtChatResponse) payload);
                break;
            case COMMUNICATION_REPORT:
                parseCommunicationReceipt((AtChatReceiptResponse) payload);
                break;
            case SPLIT_MESSAGE:
                parsePackageReport((AtSplitResponse) payload, type);
                break;
            case WEATHER:
                parseWeather((AtWeatherListResponse) payload);
                break;
        }
    }

    private static void parseWeather(AtWeatherListResponse response) {
        try {
            // Position saved earlier under "lon" and "lat", 0.0 when never stored; isInArea gives
            // the area id used below to pick the user's own area.
            Double lon = (Double) MMKVUtils.decode("lon", 0.0);
            Double lat = (Double) MMKVUtils.decode("lat", 0.0);
            String myAreaId = FishingDateUtils.INSTANCE.isInArea(lat, lon);

            // One msgId and sendTime cover the whole list, so they apply to every area and to the
            // single weather message.
            long msgId = response.getMsgId();
            long sendTime = response.getSendTime();
            UserModel user = GlobalInstance.getInstance().getUser();

            List<AreaIconWeatherModel> areaIconWeatherModels = new ArrayList<>();
            List<WeatherModel> weatherModels = new ArrayList<>();
            // One message object serves the whole loop and is filled only when an area matches the
            // saved position.
            DbMessage message = new DbMessage();

            //更新天气数据到最新
            if (response.getList() != null && response.getList().size() > 0) {
                for (int index = 0; index < response.getList().size(); index++) {
                    AtWeatherResponse bean = (AtWeatherResponse) response.getList().get(index);
                    WeatherModel weatherModel = new WeatherModel();
                    // Area ids come from list position: index 0 gives "HN001", index 4 "HN005",
                    // index 9 "HN0010". The list order must therefore follow the stored area keys.
                    String areaId = "HN00" + (index + 1);
                    weatherModel.setAreaId("HN00" + (index + 1));
                    weatherModel.setSkycon(getWeatherStr(bean.getSkycon()));
                    weatherModel.setType(1);
                    // The receive time is the sender's sendTime, not the local arrival time.
                    weatherModel.setReceiveTime(DateUtil.getDateShort(sendTime));
                    weatherModel.setDirection(bean.getDirection());
                    weatherModel.setSpeed("0");
                    //风力
                    if (bean.getMinWindGrade() == bean.getMaxWindGrade()) {
                        weatherModel.setWindGrade("" + bean.getMinWindGrade());
                    } else {
                        weatherModel.setWindGrade(bean.getMinWindGrade() + "-" + bean.getMaxWindGrade());
                    }
                    //能见度
                    if (bean.getMinvisibility() == bean.getMaxvisibility()) {
                        weatherModel.setVisibility("" + bean.getMinvisibility());
                    } else {
                        weatherModel.setVisibility(bean.getMinvisibility() + "-" + bean.getMaxvisibility());
                    }
                    //温度
                    if (bean.getMintemperature() == bean.getMaxtemperature()) {
                        weatherModel.setTemperature("" + bean.getMintemperature());
                    } else {
                        weatherModel.setTemperature(bean.getMintemperature() + "-" + bean.getMaxtemperature());
                    }

                    //海面浪高
                    if (bean.getMinwaveheight() == bean.getMaxwaveheight()) {
                        weatherModel.setWaveheight("" + bean.getMinwaveheight());
                    } else {
                        weatherModel.setWaveheight(bean.getMinwaveheight() + "-" + bean.getMaxwaveheight());
                    }

                    weatherModels.add(weatherModel);

                    //图标
                    AreaIconWeatherModel iconWeatherModel = new AreaIconWeatherModel();
                    iconWeatherModel.setAreaId(areaId);
                    iconWeatherModel.setSkycon(getWeatherStr(bean.getSkycon()));
                    iconWeatherModel.setUpdateTime(System.currentTimeMillis());
                    iconWeatherModel.setUpdateTime(System.currentTimeMillis());
                    areaIconWeatherModels.add(iconWeatherModel);

                    //删除历史数据
                    DBHelper.getDbManager().delete(WeatherModel.class, WhereBuilder.b("areaId", "=", "HN00" + (index + 1)).and("type", "=", "1"));

                    //更新我的位置
                    if (areaId.equals(myAreaId)) {
                        // The message is keyed by the area's display name from the DbAreaModel row
                        // whose key equals the area id.
                        DbAreaModel dbAreaModel = DBHelper.getDbManager().selector(DbAreaModel.class).where("key", "=", "HN00" + (index + 1)).findFirst();
                        DbMsgWeather dbMsgWeather = new DbMsgWeather();
                        dbMsgWeather.setKey(dbAreaModel.getAreaName());
                        LocationWeatherBean locationWeatherBean = new LocationWeatherBean();
                        locationWeatherBean.setSkycon(getWeatherStr(bean.getSkycon()));
                        weatherModel.setType(1);
                        locationWeatherBean.setDirection(bean.getDirection());
                        locationWeatherBean.setSpeed("0");
                        //风力
                        if (bean.getMinWindGrade() == bean.getMaxWindGrade()) {
                            locationWeatherBean.setWindGrade("" + bean.getMinWindGrade());
                        } else {
                            locationWeatherBean.setWindGrade(bean.getMinWindGrade() + "-" + bean.getMaxWindGrade());
                        }
                        //能见度
                        if (bean.getMinvisibility() == bean.getMaxvisibility()) {
                            locationWeatherBean.setVisibility("" + bean.getMinvisibility());
                        } else {
                            locationWeatherBean.setVisibility(bean.getMinvisibility() + "-" + bean.getMaxvisibility());
                        }
                        //温度
                        if (bean.getMintemperature() == bean.getMaxtemperature()) {
                            locationWeatherBean.setTemperature("" + bean.getMintemperature());
                        } else {
                            locationWeatherBean.setTemperature(bean.getMintemperature() + "-" + bean.getMaxtemperature());
                        }
                        //海面浪高
                        if (bean.getMinwaveheight() == bean.getMaxwaveheight()) {
                            locationWeatherBean.setWaveheight("" + bean.getMinwaveheight());
                        } else {
                            locationWeatherBean.setWaveheight(bean.getMinwaveheight() + "-" + bean.getMaxwaveheight());
                        }

                        List<LocationWeatherBean> locationWeatherBeanList = new ArrayList<>();
                        locationWeatherBeanList.add(locationWeatherBean);
                        dbMsgWeather.setValue(locationWeatherBeanList);

                        // Sent from the admin id to the current user as unread, with the
                        // DbMsgWeather serialized to JSON as content.
                        message.setFromId(Constant.ADMINUSERID);
                        message.setToId(user.getId());
                        message.setContent(GsonUtil.toJson(dbMsgWeather));
                        message.setContentType(ContentType.WEATHER);
                        message.setIsRead(0);
                        message.setMsgId(msgId);
                        message.setSendTime(sendTime);
                        message.setUpdateTime(System.currentTimeMillis());
                    }
                }

                // The message is made only when the stored position lies in one of the areas. It is
                // saved here and, when nobody listens, saved again below; saveOrUpdate keeps this to
                // one row.
                boolean hasMessage = message.getContent() != null;
                if (hasMessage) DBHelper.getDbManager().saveOrUpdate(message);

                // Forecasts and icons are written in one batch each, after every area has been
                // processed.
                DBHelper.getDbManager().saveOrUpdate(weatherModels);
                DBHelper.getDbManager().saveOrUpdate(areaIconWeatherModels);

                if (hasMessage && EventBus.getDefault().hasSubscriberForEvent(NewMessageModel.class)) {
                    NewMessageModel messages = new NewMessageModel();
                    List<DbMessage> messageList = new ArrayList<>();
                    messageList.add(message);
                    messages.setMessages(messageList);
                    EventBus.getDefault().post(messages);
                } else if (hasMessage) {
                    DBHelper.getDbManager().saveOrUpdate(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新收执状态信息
     *
     * @param response 收执数据
     */
    private static void parseCommunicationReceipt(AtChatReceiptResponse response) {
        try {
            // One update marks every stored message whose msg_id is in the receipt's id list as
            // read; ids with no stored row match nothing.
            KeyValue values = new KeyValue("is_read", true);
            WhereBuilder builder = WhereBuilder.b("msg_id", "in", response.getMsgIds());
            DBHelper.getDbManager().update(DbMessage.class, builder, values);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stores each fragment, then checks whether the message is complete. With a count of 3, the
     * first two calls only store; the call that brings the stored rows for that message id to 3
     * joins them.
     */
    private static void parsePackageReport(AtSplitResponse response, ConnectionType type) {
        try {
            PackageReport report = new PackageReport();
            report.setCount(response.getMsgCount());
            report.setOrder(response.getMsgIndex());
            report.setMessageId(response.getMsgId());
            report.setData(response.getData());
            DBHelper.getDbManager().saveOrUpdate(report);

            //查询同一消息的所有分包
            List<PackageReport> reports = DBHelper.getDbManager()
                    .selector(PackageReport.class)
                    .where("message_id", "=", report.getMessageId())
                    .orderBy("order", false)
                    .findAll();

            // Completeness is judged by the number of stored rows for the message id against the
            // count carried by the fragment just received.
            if (AndroidUtil.isNotEmpty(reports) && reports.size() == report.getCount()) {
                byte[] data = new byte[0];
                // Fragments are joined in ascending order, then dropped from the table.
                for (PackageReport packageReport : reports) {
                    data = ByteUtil.concat(data, packageReport.getData());
                }
                // The fragments are removed before the joined data is parsed, so a later message
                // with the same id starts from an empty set.
                DBHelper.getDbManager().delete(PackageReport.class, WhereBuilder.b("message_id", "=", report.getMessageId()));
                // Joined data is parsed only for VL200 connections and is otherwise dropped. Each
                // parsed payload goes back through parseDataReport, so a split message can carry
                // chat, receipts, weather or further fragments.
                if (AndroidUtil.isNotEmpty(data) && type == ConnectionType.VL200) {
                    List<AtPayload> payloads = AppParser.parseVl200(data).getPayloads();
                    for (AtPayload payload : payloads) {
                        parseDataReport(payload, type);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 添加数据库信息
     *
     * @param response 聊天数据
     */
    private static void parseCommunication(AtChatResponse response) {
        DbMessage model = new DbMessage();
        try {
            UserModel user = GlobalInstance.getInstance().getUser();
            // Only messages addressed to the logged-in user's source id (read as an integer) are
            // handled; with no user, nothing happens.
            if (user != null && Integer.valueOf(user.getSourceId()) == response.getToId()) {
                DbContact contact = DBHelper.getDbManager().selector(DbContact.class)
                        .where("source_id", "=", response.getFromId())
                        .findFirst();

                // A sender with no contact row has no conversation to show the message in.
                if (contact == null) {
                    return;
                }
                // The sender is recorded by the contact's local user id, not by the protocol's
                // source id.
                model.setFromId(contact.getUserId());
                model.setToId(user.getId());
                model.setContent(response.getContent());
                model.setContentType(ContentType.TEXT);
                model.setIsRead(0);
                model.setMsgId(response.getMsgId());
                model.setSendTime(response.getSendTime());
                model.setUpdateTime(System.currentTimeMillis());

                // When a subscriber exists, the message is posted in a one-item NewMessageModel
                // and not saved here; otherwise it is saved directly.
                if (EventBus.getDefault().hasSubscriberForEvent(NewMessageModel.class)) {
                    NewMessageModel messages = new NewMessageModel();
                    List<DbMessage> messageList = new ArrayList<>();
                    messageList.add(model);
                    messages.setMessages(messageList);
                    EventBus.getDefault().post(messages);
                } else {
                    DBHelper.getDbManager().saveOrUpdate(model);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes 1 to 9 map to sky condition names; any other value, including 0, falls back to
     * CLEAR_DAY, the same as 1.
     */
    private static String getWeatherStr(int value) {
        switch (value) {
            case 1:
                return "CLEAR_DAY";
            case 2:
                return "CLEAR_NIGHT";
            case 3:
                return "PARTLY_CLOUDY_DAY";
            case 4:
                return "PARTLY_CLOUDY_NIGHT";
            case 5:
                return "CLOUDY";
            case 6:
                return "WIND";
            case 7:
                return "HAZE";
            case 8:
                return "RAIN";
            case 9:
                return "SNOW";
            default:
                return "CLEAR_DAY";
        }
    }
}
