/*
 * Routes decoded AT payloads by report type to handlers for chat messages, read receipts,
 * split-message parts and weather lists, which store their results through the xUtils DbManager
 * and post EventBus events. Split parts are saved as they arrive. When every part of a message id
 * is present, the parts are joined, the stored parts are deleted, and the result is parsed as
 * VL200 data and fed back through parseDataReport, so a joined message can contain any of the
 * other report types. Each handler catches its own exceptions and prints them, so a bad payload
 * stops only its own handling.
 */
package com.zaltanix.common.connection.dispatch;

import android.util.Log;

import com.zaltanix.common.connection.model.NewMessageModel;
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
import com.zaltanix.common.model.NewMsgReceipt;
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

public class MessageParser {
    private static final String TAG = "MessageParser";

    /**
     * Casts the payload to the class that matches its report type, and any other type is ignored;
     * the connection type is only passed on for split messages, where it decides whether the
     * joined bytes are parsed.
     */
    public static void parseDataReport(AtPayload data, ConnectionType type) {
        switch (data.getReportType()) {
            case COMMUNICATION: {
                AtChatResponse chatResponse = (AtChatResponse) data;
                parseCommunication(chatResponse);
                break;
            }
            case COMMUNICATION_REPORT: {
                parseCommunicationReceipt((AtChatReceiptResponse) data);
                break;
            }
            case SPLIT_MESSAGE: {
                parsePackageReport((AtSplitResponse) data, type);
                break;
            }
            case WEATHER: {
                parseWeather((AtWeatherListResponse) data);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Writes one type-1 WeatherModel and one area icon per list entry, and builds a weather
     * message only for the area that contains the last saved position.
     */
    private static void parseWeather(AtWeatherListResponse p) {
        try {
            // Reads the last saved position, which defaults to 0.0 when none is stored, and looks
            // up the id of the area that contains it.
            Double lng = (Double) MMKVUtils.decode("lon", 0.0);
            Double lat = (Double) MMKVUtils.decode("lat", 0.0);

            String id = FishingDateUtils.INSTANCE.isInArea(lat, lng);
            long msgId = p.getMsgId();
            long time = p.getSendTime();
            UserModel userModel = GlobalInstance.getInstance().getUser();

            List<AreaIconWeatherModel>iconWeatherModels = new ArrayList<>();

            List<WeatherModel> weatherModels = new ArrayList<>();
            DbMessage message = new DbMessage();
            if (p.getList() != null && p.getList().size() > 0) {
                for (int i = 0; i < p.getList().size(); i++) {
                    // Area ids come from the list index without padding: index 0 gives HN001 and
                    // index 9 gives HN0010.
                    String areaId = "HN00" + (i + 1);
                    AtWeatherResponse response = p.getList().get(i);
                    //先天气台站
                    WeatherModel weatherModel = new WeatherModel();
                    weatherModel.setAreaId("HN00" + (i + 1));
                    weatherModel.setSkycon(getWeatherStr(response.getSkycon()));
                    weatherModel.setType(1);
                    weatherModel.setReceiveTime(DateUtil.getDateShort(time));
                    weatherModel.setDirection(response.getDirection());
                    weatherModel.setSpeed("0");
                    // Each range field becomes one value when its bounds are equal and "min-max"
                    // otherwise, for example a wind grade of 3 to 5 gives "3-5" and 4 to 4 gives
                    // "4".
                    if (response.getMinWindGrade() == response.getMaxWindGrade()) {
                        weatherModel.setWindGrade(response.getMinWindGrade() + "");
                    } else {
                        weatherModel.setWindGrade(response.getMinWindGrade() + "-" + response.getMaxWindGrade());
                    }
                    if (response.getMinvisibility() == response.getMaxvisibility()) {
                        weatherModel.setVisibility(response.getMinvisibility() + "");
                    } else {
                        weatherModel.setVisibility(response.getMinvisibility() + "-" + response.getMaxvisibility());
                    }
                    if (response.getMintemperature() == response.getMaxtemperature()) {
                        weatherModel.setTemperature(response.getMintemperature() + "");
                    } else {
                        weatherModel.setTemperature(response.getMintemperature() + "-" + response.getMaxtemperature());
                    }
                    if (response.getMinwaveheight() == response.getMaxwaveheight()) {
                        weatherModel.setWaveheight(response.getMinwaveheight() + "");
                    } else {
                        weatherModel.setWaveheight(response.getMinwaveheight() + "-" + response.getMaxwaveheight());
                    }
                    weatherModels.add(weatherModel);


                    //全渔区天气
                    AreaIconWeatherModel iconWeatherModel = new AreaIconWeatherModel();
                    iconWeatherModel.setAreaId(areaId);
                    iconWeatherModel.setSkycon(getWeatherStr(response.getSkycon()));
                    iconWeatherModel.setUpdateTime(System.currentTimeMillis());
                    iconWeatherModel.setUpdateTime(System.currentTimeMillis());
                    iconWeatherModels.add(iconWeatherModel);


                    //先清理旧天气
                    DBHelper.getDbManager().delete(WeatherModel.class,
                            WhereBuilder.b("areaId", "=", "HN00" + (i + 1)).and("type", "=", "1"));

                    //位置弹窗天气
                    if (areaId.equals(id)) {
                        DbMsgWeather dbMsgWeather = new DbMsgWeather();

                        // The area's display name comes from the DbAreaModel row keyed by the same
                        // id.
                        DbAreaModel areaModel = DBHelper.getDbManager().selector(DbAreaModel.class)
                                .where("key", "=", "HN00" + (i + 1)).findFirst();

                        dbMsgWeather.setKey(areaModel.getAreaName());

                        LocationWeatherBean bean = new LocationWeatherBean();
                        bean.setSkycon(getWeatherStr(response.getSkycon()));
                        weatherModel.setType(1);
                        bean.setDirection(response.getDirection());
                        bean.setSpeed("0");
                        if (response.getMinWindGrade() == response.getMaxWindGrade()) {
                            bean.setWindGrade(response.getMinWindGrade() + "");
                        } else {
                            bean.setWindGrade(response.getMinWindGrade() + "-" + response.getMaxWindGrade());
                        }
                        if (response.getMinvisibility() == response.getMaxvisibility()) {
                            bean.setVisibility(response.getMinvisibility() + "");
                        } else {
                            bean.setVisibility(response.getMinvisibility() + "-" + response.getMaxvisibility());
                        }
                        if (response.getMintemperature() == response.getMaxtemperature()) {
                            bean.setTemperature(response.getMintemperature() + "");
                        } else {
                            bean.setTemperature(response.getMintemperature() + "-" + response.getMaxtemperature());
                        }
                        if (response.getMinwaveheight() == response.getMaxwaveheight()) {
                            bean.setWaveheight(response.getMinwaveheight() + "");
                        } else {
                            bean.setWaveheight(response.getMinwaveheight() + "-" + response.getMaxwaveheight());
                        }
                        List<LocationWeatherBean> list = new ArrayList<>();
                        list.add(bean);
                        dbMsgWeather.setValue(list);

                        message.setFromId(Constant.ADMINUSERID);
                        message.setToId(userModel.getId());
                        message.setContent(GsonUtil.toJson(dbMsgWeather));
                        message.setContentType(ContentType.WEATHER);
                        message.setIsRead(0);
                        message.setMsgId(msgId);
                        message.setSendTime(time);
                        message.setUpdateTime(System.currentTimeMillis());
                    }
                }

                // the message is made only when the ship's position lies in one of the areas
                boolean hasMessage = message.getContent() != null;
                if (hasMessage) DBHelper.getDbManager().saveOrUpdate(message);
                //存天气信息
                DBHelper.getDbManager().saveOrUpdate(weatherModels);
                //保存渔区icon
                DBHelper.getDbManager().saveOrUpdate(iconWeatherModels);
                //通知新消息
                if (hasMessage && EventBus.getDefault().hasSubscriberForEvent(NewMessageModel.class)) {
                    NewMessageModel m = new NewMessageModel();
                    List<DbMessage> list = new ArrayList<>();
                    list.add(message);
                    m.setMessages(list);
                    EventBus.getDefault().post(m);
                } else if (hasMessage) {
                    DBHelper.getDbManager().saveOrUpdate(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the receipt event first, then marks every stored message whose msg_id is in the
     * receipt's list as read.
     */
    private static void parseCommunicationReceipt(AtChatReceiptResponse r) {
        try {

            NewMsgReceipt receipt = new NewMsgReceipt(r.getMsgIds());
            if (EventBus.getDefault().hasSubscriberForEvent(NewMsgReceipt.class)) {
                EventBus.getDefault().post(receipt);
            }

            KeyValue kv_1 = new KeyValue("is_read", true);
            WhereBuilder builder = WhereBuilder.b("msg_id", "in", r.getMsgIds());
            DBHelper.getDbManager().update(DbMessage.class, builder, kv_1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves the part, then reads every stored part with the same message id in ascending order;
     * for example, with a count of 3 and parts 0 and 2 stored, size 2 waits, and part 1 completes
     * the set and joins the parts as 0, 1, 2.
     */
    private static void parsePackageReport(AtSplitResponse p, ConnectionType type) {
        try {
            PackageReport report = new PackageReport();
            report.setCount(p.getMsgCount());
            report.setOrder(p.getMsgIndex());
            report.setMessageId(p.getMsgId());
            report.setData(p.getData());
            DBHelper.getDbManager().saveOrUpdate(report);
            List<PackageReport> reportList = DBHelper.getDbManager().selector(PackageReport.class).where("message_id", "=", report.getMessageId())
                    .orderBy("order", false).findAll();
            // all parts received: join them, drop the stored parts and parse the whole message
            if (AndroidUtil.isNotEmpty(reportList) && (reportList.size() == report.getCount())) {
                byte[] bytes = new byte[0];
                for (PackageReport pr : reportList) {
                    bytes = ByteUtil.concat(bytes, pr.getData());
                }
                DBHelper.getDbManager().delete(PackageReport.class, WhereBuilder.b("message_id", "=", report.getMessageId()));
                // The stored parts are deleted for any connection type, but the joined bytes are
                // parsed only for VL200.
                if (AndroidUtil.isNotEmpty(bytes) && type == ConnectionType.VL200) {
                    for (AtPayload o : AppParser.parseVl200(bytes).getPayloads()) {
                        parseDataReport(o, type);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Keeps a chat message only when its target equals the user's numeric source id. A non-numeric
     * source id throws NumberFormatException, which this catch, limited to DbException, does not
     * take.
     */
    private static void parseCommunication(AtChatResponse p) {
        Log.d("chen", p.getFromId() + "====" + "from");
        Log.d("chen", p.getToId() + "===" + "to");
        DbMessage message = new DbMessage();
        try {
            UserModel userModel = GlobalInstance.getInstance().getUser();
            if (userModel != null) {
                int sourceId = Integer.valueOf(userModel.getSourceId());
                if (sourceId == p.getToId()) {
                    // Maps the sender's source id to a contact's user id so the message is stored
                    // under that contact.
                    DbContact dbContact = DBHelper.getDbManager().selector(DbContact.class).where("source_id", "=", p.getFromId()).findFirst();
                    // a sender with no contact row has no conversation to show the message in
                    if (dbContact == null) return;
                    message.setFromId(dbContact.getUserId());
                    message.setToId(userModel.getId());
                    message.setContent(p.getContent());
                    message.setContentType(ContentType.TEXT);
                    message.setIsRead(0);
                    message.setMsgId(p.getMsgId());
                    message.setSendTime(p.getSendTime());
                    message.setUpdateTime(System.currentTimeMillis());
                    DBHelper.getDbManager().saveOrUpdate(message);
                    if (EventBus.getDefault().hasSubscriberForEvent(NewMessageModel.class)) {
                        NewMessageModel m = new NewMessageModel();
                        List<DbMessage> list = new ArrayList<>();
                        list.add(message);
                        m.setMessages(list);
                        EventBus.getDefault().post(m);
                    }

                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns the weather code 1 to 9 into a sky-condition name; any other code falls back to
     * CLEAR_DAY.
     */
    private static String getWeatherStr(int type) {
        String skycon = "";
        switch (type) {
            case 1:
                skycon = "CLEAR_DAY";
                break;
            case 2:
                skycon = "CLEAR_NIGHT";
                break;
            case 3:
                skycon = "PARTLY_CLOUDY_DAY";
                break;
            case 4:
                skycon = "PARTLY_CLOUDY_NIGHT";
                break;
            case 5:
                skycon = "CLOUDY";
                break;
            case 6:
                skycon = "WIND";
                break;
            case 7:
                skycon = "HAZE";
                break;
            case 8:
                skycon = "RAIN";
                break;
            case 9:
                skycon = "SNOW";
                break;
            default:
                skycon = "CLEAR_DAY";
                break;
        }
        return skycon;
    }


}
