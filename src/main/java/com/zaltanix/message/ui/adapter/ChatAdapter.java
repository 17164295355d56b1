/*
 * Renders a chat conversation in a ListView and plays its voice and text messages aloud. getView
 * asks getItemViewType for a code based on the sender and content type, then hands the row to one
 * of five builders. Each builder reuses convertView only when its tag holds that builder's holder
 * type, then binds text, layout sizes and click listeners. Voice playback keeps its state in
 * mediaPlayer, playVideoTag and animation, and text-to-speech keeps its state in imageView and
 * textPlayAnimation. Starting one kind of playback stops any running playback of the other.
 * TtsPlayUtils reports speech progress back through the OnPlayListener callbacks at the end of the
 * class.
 */
package com.zaltanix.message.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltanix.common.constant.ContentType;
import com.zaltanix.common.constant.GlobalInstance;
import com.zaltanix.common.constant.MsgStatus;
import com.zaltanix.common.listener.OnDialogListener;
import com.zaltanix.common.listener.OnPlayListener;
import com.zaltanix.common.model.AlertModel;
import com.zaltanix.common.model.DbMessage;
import com.zaltanix.common.model.DbMsgWeather;
import com.zaltanix.common.model.LocationWeatherBean;
import com.zaltanix.common.model.UserModel;
import com.zaltanix.common.utils.AndroidUtil;
import com.zaltanix.common.utils.DateUtil;
import com.zaltanix.common.utils.DialogUtils;
import com.zaltanix.common.utils.FishingDateUtils;
import com.zaltanix.common.utils.GsonUtil;
import com.zaltanix.common.utils.NetWorkUtil;
import com.zaltanix.common.utils.PermissionUtils;
import com.zaltanix.common.utils.ToastUtils;
import com.zaltanix.common.utils.TtsPlayUtils;
import com.zaltanix.message.R;
import com.zaltanix.message.ui.adapter.holder.OtherAlertHolder;
import com.zaltanix.message.ui.adapter.holder.OtherStringHolder;
import com.zaltanix.message.ui.adapter.holder.OtherVoiceHolder;
import com.zaltanix.message.ui.adapter.holder.UserStringHolder;
import com.zaltanix.message.ui.adapter.holder.UserVoiceHolder;
import com.zaltanix.message.utils.MediaUtils;
import com.zaltanix.message.utils.SendMsgUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息详情adapter
 */
public class ChatAdapter extends BaseAdapter implements OnPlayListener {
    /**
     * Holds the caller's list by reference, so setList and addItem change that same list in place.
     */
    private List<DbMessage> dbMessageList;
    private LayoutInflater mInflater;
    /**
     * Non-null only between starting a clip in starPlayVoice and the stopPlayVoice call that
     * releases and nulls it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Frame animation on the voice icon of the row that is playing; stopPlayVoice resets it.
     */
    private AnimationDrawable animation = null;
    /**
     * Frame animation on the speaker icon of the row whose text is being spoken.
     */
    private AnimationDrawable textPlayAnimation = null;
    private Context context;
    /**
     * Read once at construction; getItemViewType compares each message's sender id against it to
     * pick the own-message layouts.
     */
    private UserModel userModel = GlobalInstance.getInstance().getUser();
    /**
     * Formats arc-minutes with three decimals; for example 0.25 degrees times 60 gives "15.000".
     */
    DecimalFormat data = new DecimalFormat("#0.000");
    /**
     * URL of the clip now playing, or empty when none; starPlayVoice compares it to the tapped URL
     * to decide between stopping and starting.
     */
    private String playVideoTag = "";
    /**
     * One rotation shared by every pending-send icon; the linear interpolator keeps the spin at a
     * constant speed.
     */
    private Animation sendingAnimation;

    /**
     * Registers this adapter as the TTS listener and loads the sending animation once, so rows do
     * not reload it.
     */
    public ChatAdapter(List<DbMessage> msgList, Context context) {
        dbMessageList = msgList;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        TtsPlayUtils.initTts(this);
        sendingAnimation= AnimationUtils.loadAnimation(context,R.anim.msg_sending_anim);
        sendingAnimation.setInterpolator(new LinearInterpolator());
    }


    /**
     * Replaces the contents of the shared list rather than the reference, then redraws.
     */
    public void setList(ArrayList<DbMessage> newDbMessageList) {
        dbMessageList.clear();
        dbMessageList.addAll(newDbMessageList);
        notifyDataSetChanged();
    }

    public List<DbMessage> getList() {
        return dbMessageList;
    }

    public void addItem(DbMessage item) {
        dbMessageList.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dbMessageList.size();
    }

    @Override
    public DbMessage getItem(int arg0) {
        return dbMessageList.get(arg0);
    }

    /**
     * The position doubles as the id, so ids are not stable when the list changes.
     */
    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Type 2, which covers text from others and weather messages, has no case of its own and falls
     * to the default branch, getOtherString.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DbMessage model = dbMessageList.get(position);
        switch (getItemViewType(position)) {
            case 0:
                convertView = getUserString(model, convertView);

                break;
            case 1:
                convertView = getUserVoice(model, convertView);

                break;
            case 3:
                convertView = getOtherVoice(model, convertView);

                break;
            case 4:
                convertView = getOtherAlert(model, convertView);

                break;
                default:
                convertView = getOtherString(model, convertView);
                        break;
        }
        return convertView;
    }

    /**
     * A fresh holder is made and every view is looked up again on each call; the holder tag only
     * lets the next call check the layout type.
     */
    private View getUserString(DbMessage model, View convertView) {
        if (convertView != null) {
            if (!(convertView.getTag() instanceof UserStringHolder))
                convertView = mInflater.inflate(R.layout.msg_chat_item_user_string, null);
        } else {
            convertView = mInflater.inflate(R.layout.msg_chat_item_user_string, null);
        }
        UserStringHolder holder = new UserStringHolder();
        convertView.setTag(holder);
        holder.content = convertView.findViewById(R.id.msg_chat_user_string);
        holder.time = convertView.findViewById(R.id.msg_chat_user_string_time);
        holder.status = convertView.findViewById(R.id.msg_user_string_sendStatus);
        holder.readStatus = convertView.findViewById(R.id.msg_chat_read_status);
        holder.content.setText(model.getContent());
        //设置是否显示发送时间
        holder.time.setText(DateUtil.getTime(model.getSendTime()));
        // Both branches set visibility, because a recycled row may still carry the state of the
        // message it showed before.
        if (model.getIsShow()){
            holder.time.setVisibility(View.VISIBLE);
        }else {
            holder.time.setVisibility(View.GONE);
        }
        // Sets the send-state icon and the read label together from the message's send status.
        setImageResource(model, holder.status, holder.readStatus);
        //消息重发监听
        holder.status.setOnClickListener(view -> sendMsg(model.getMsgId()));
        return convertView;
    }

    private View getUserVoice(DbMessage model, View convertView) {
        if (convertView != null) {
            if (!(convertView.getTag() instanceof UserVoiceHolder))
                convertView = mInflater.inflate(R.layout.msg_chat_item_user_voice, null);
        } else {
            convertView = mInflater.inflate(R.layout.msg_chat_item_user_voice, null);
        }
        UserVoiceHolder holder = new UserVoiceHolder();
        convertView.setTag(holder);
        // The content holds the audio URL before the first "~"; content without "~" is used whole
        // as the URL.
        String[] voiceString = model.getContent().split("~");
        String url = voiceString[0];
        int voiceLength = MediaUtils.INSTANCE.getVoiceLength(url);
        // The bubble width grows with the clip length (see getVoiceWidth), and the height is fixed
        // at 46dp.
        int width = getVoiceWidth(voiceLength);
        //根据语音长度动态设置语音条长度
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                width,
                AndroidUtil.dip2px(context, 46)
        );
        holder.length = convertView.findViewById(R.id.msg_chat_user_voice_title);
        holder.relativeLayout = convertView.findViewById(R.id.msg_user_voice_linear);
        holder.time = convertView.findViewById(R.id.msg_chat_user_voice_time);
        holder.status = convertView.findViewById(R.id.msg_user_string_sendStatus);
        holder.readStatus = convertView.findViewById(R.id.msg_chat_read_status);
        holder.playVoiceImg = convertView.findViewById(R.id.msg_play_voice_img);
        holder.relativeLayout.setLayoutParams(linearParams);
        holder.length.setText(voiceLength + "s");
        //播放语音监听
        holder.relativeLayout.setOnClickListener(view -> {
            starPlayVoice(model, holder.playVoiceImg);
        });
        //设置发送状态
        setImageResource(model, holder.status, holder.readStatus);
        //消息重发监听
        holder.status.setOnClickListener(view -> sendMsg(model.getMsgId()));
        //设置是否显示发送时间
        holder.time.setText(DateUtil.getTime(model.getSendTime()));
        if (model.getIsShow()){
            holder.time.setVisibility(View.VISIBLE);
        }else {
            holder.time.setVisibility(View.GONE);
        }
        return convertView;
    }

    private View getOtherString(DbMessage model, View convertView) {
        if (convertView != null) {
            if (!(convertView.getTag() instanceof OtherStringHolder))
                convertView = mInflater.inflate(R.layout.msg_chat_item_other_string, null);
        } else {
            convertView = mInflater.inflate(R.layout.msg_chat_item_other_string, null);
        }
        OtherStringHolder holder = new OtherStringHolder();
        convertView.setTag(holder);
        holder.content = convertView.findViewById(R.id.msg_chat_other_string);
        holder.playText =  convertView.findViewById(R.id.msg_chat_play_text);
        holder.time = convertView.findViewById(R.id.msg_chat_other_string_time);
        // Weather content is JSON. Only the first entry of its value list is shown, so that list
        // must hold at least one entry. Its sky condition plus temperature, wind direction, wind
        // grade and visibility fill the resource string together with the key.
        if (model.getContentType()==ContentType.WEATHER){

           DbMsgWeather weather = GsonUtil.getObject(model.getContent(),DbMsgWeather.class);
            LocationWeatherBean weatherBean = weather.getValue().get(0);
            String windInfo= FishingDateUtils.INSTANCE.getWindDirection(weatherBean.getDirection());
            String weatherInfo = FishingDateUtils.INSTANCE.initWeatherText(weatherBean.getSkycon())+ weatherBean.getTemperature()+"℃";
            String contentStr= context.getString(R.string.msg_weather_content, weather.getKey(), weatherInfo,windInfo, weatherBean.getWindGrade(), weatherBean.getVisibility() );
            holder.content.setText(contentStr);
        }else {
            holder.content.setText(model.getContent());
        }
        //播放语音监听
        holder.playText.setOnClickListener(view -> {
            startPlayText(holder.content.getText().toString().replace("-","至"), holder.playText);
        });
        //设置时间显示
        holder.time.setText(DateUtil.getTime(model.getSendTime()));
        if (model.getIsShow()){
            holder.time.setVisibility(View.VISIBLE);
        }else {
            holder.time.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Same layout rules as getUserVoice, but with no send or read status, because the message came
     * from someone else.
     */
    private View getOtherVoice(DbMessage model, View convertView) {
        if (convertView != null) {
            if (!(convertView.getTag() instanceof OtherVoiceHolder))
                convertView = mInflater.inflate(R.layout.msg_chat_item_other_voice, null);
        } else {
            convertView = mInflater.inflate(R.layout.msg_chat_item_other_voice, null);
        }
        OtherVoiceHolder holder = new OtherVoiceHolder();
        convertView.setTag(holder);
        String[] voiceString = model.getContent().split("~");
        String url = voiceString[0];
        int voiceLength = MediaUtils.INSTANCE.getVoiceLength(url);
        int width = getVoiceWidth(voiceLength);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                width,
                AndroidUtil.dip2px(context, 46)
        );
        holder.length = convertView.findViewById(R.id.msg_chat_other_voice_title);
        holder.linearLayout = convertView.findViewById(R.id.msg_other_voice_linear);
        holder.time = convertView.findViewById(R.id.msg_chat_other_voice_time);
        holder.playVoiceImg = convertView.findViewById(R.id.msg_play_voice_img);
        holder.linearLayout.setLayoutParams(linearParams);
        holder.length.setText(voiceLength + "s");
        //播放语音监听
        holder.linearLayout.setOnClickListener(view -> {
            starPlayVoice(model, holder.playVoiceImg);
        });
        //设置时间
        holder.time.setVisibility(View.GONE);
        holder.time.setText(DateUtil.getTime(model.getSendTime()));
        if (model.getIsShow()){
            holder.time.setVisibility(View.VISIBLE);
        }else {
            holder.time.setVisibility(View.GONE);
        }
        return convertView;
    }

    private View getOtherAlert(DbMessage model, View convertView){
        if (convertView != null) {
            if (!(convertView.getTag() instanceof OtherAlertHolder))
                convertView = mInflater.inflate(R.layout.msg_chat_item_other_alerm, null);
        } else {
            convertView = mInflater.inflate(R.layout.msg_chat_item_other_alerm, null);
        }
        OtherAlertHolder holder = new OtherAlertHolder();
        convertView.setTag(holder);
        holder.alertLocation =  convertView.findViewById(R.id.msg_chat_alert_location);
        holder.alertTime =  convertView.findViewById(R.id.msg_chat_alert_time);
        holder.alertType =  convertView.findViewById(R.id.msg_chat_alert_type);
        holder.shipName =  convertView.findViewById(R.id.msg_chat_alert_shipName);
        holder.playTextImg = convertView.findViewById(R.id.msg_chat_play_text);
        // The content is JSON for an alert. The integer part of a coordinate gives the degrees,
        // and the fractional part times 60 gives the minutes. For example, latitude 30.25 gives
        // "30°15.000'N", and -30.25 gives "30°15.000'S" after abs. A value of exactly 0 falls to
        // the S or W branch.
        AlertModel alertModel = GsonUtil.getObject(model.getContent(),AlertModel.class);
        String location=null;
        String locationToSpeak=null;
        String position=null;
        String positionToSpeak =null;
        if (Double.valueOf(alertModel.getLatitude())>0){
            location= Double.valueOf(alertModel.getLatitude()).intValue()+ "°"+ data.format(Double.valueOf(alertModel.getLatitude())%1*60) + "'N";
            locationToSpeak = "北纬"+Double.valueOf(alertModel.getLatitude()).intValue()+"度"+data.format(Double.valueOf(alertModel.getLatitude())%1*60)+"分";
        }else {
            location= Math.abs(Double.valueOf(alertModel.getLatitude()).intValue())+ "°"+ data.format(Math.abs(Double.valueOf(alertModel.getLatitude())%1*60)) + "'S";
            locationToSpeak ="南纬"+ Math.abs(Double.valueOf(alertModel.getLatitude()).intValue())+"度"+ data.format(Math.abs(Double.valueOf(alertModel.getLatitude())%1*60))+"分";
        }
        if (Double.valueOf(alertModel.getLongitude())>0){
            position= Double.valueOf(alertModel.getLongitude()).intValue()+ "°"+ data.format(Double.valueOf(alertModel.getLongitude())%1*60) + "'E";
            positionToSpeak = "东经"+Double.valueOf(alertModel.getLongitude()).intValue()+"度"+data.format(Double.valueOf(alertModel.getLongitude())%1*60)+"分";
        }else {
            position= Math.abs(Double.valueOf(alertModel.getLongitude()).intValue())+ "°"+ data.format(Math.abs(Double.valueOf(alertModel.getLongitude())%1*60)) + "'W";
            positionToSpeak ="西经"+Math.abs(Double.valueOf(alertModel.getLongitude()).intValue())+"度"+data.format(Math.abs(Double.valueOf(alertModel.getLongitude())%1*60))+"分";
        }
        // An absent ship name shows as an empty string inside the resource text.
        String shipNameStr= (alertModel!=null&&alertModel.getShipName()!=null)? alertModel.getShipName() : "";
        String locationTitle = context.getString(R.string.msg_alert_location,location+ ","+ position);
        String shipName = context.getString(R.string.msg_alert_shipname,shipNameStr);
        String locationSpeak = context.getString(R.string.msg_alert_location,locationToSpeak+ ","+ positionToSpeak);
        holder.shipName.setText(shipName);
        holder.alertLocation.setText(locationTitle);
        // Turns the alarm type code into readable text through FishingDateUtils.
        String alertTypeStr = context.getString(R.string.msg_alert_type,FishingDateUtils.INSTANCE.getAlertType(alertModel.getAlarmTypeCode()));
        if ( Integer.valueOf(alertModel.getAlarmTypeCode())!=null){
            holder.alertType.setText(alertTypeStr);
        }
        // sendTime is treated as seconds and multiplied by 1000 to get the milliseconds DateUtil
        // expects.
        String timeString = context.getString(R.string.msg_alert_time, DateUtil.getStrDate(alertModel.getSendTime()*1000L));
        holder.alertTime.setText(timeString);
        // The spoken alert joins the type, ship name, spoken position (with 北纬/东经 words, not
        // degree signs) and time in that order.
        String alertContent = alertTypeStr+shipName+locationSpeak+timeString;
        holder.playTextImg.setOnClickListener(view -> {
            startPlayText(alertContent, holder.playTextImg);
        });
        return convertView;
    }

    /**
     * Success shows the read or unread label and hides the icon. Error shows a still fail icon.
     * Any other status counts as pending and spins the wait icon. clearAnimation in the first two
     * branches stops a spin left over on a recycled row.
     */
    public void setImageResource(DbMessage model, ImageView imageView, TextView status) {
        if (model.getSendStatus()==MsgStatus.INSTANCE.getSUCCESS()) {
            if (model.isRead()==0) {
                status.setText(context.getString(R.string.msg_read_status_unread));
                status.setTextColor(context.getResources().getColor(R.color.msg_read_status_unread));
            } else {
                status.setText(context.getString(R.string.msg_read_status_read));
                status.setTextColor(context.getResources().getColor(R.color.msg_read_status_read));
            }
            status.setVisibility(View.VISIBLE);
            imageView.clearAnimation();
            imageView.setVisibility(View.GONE);

        } else if ( model.getSendStatus()== MsgStatus.INSTANCE.getERROR()){
            imageView.setVisibility(View.VISIBLE);
            imageView.clearAnimation();
            status.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.ic_send_message_fail);
        }else {
            imageView.setVisibility(View.VISIBLE);
            status.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.ic_send_message_wait);
            imageView.startAnimation(sendingAnimation);
        }
    }

    /**
     * With no network the user only sees a toast. Otherwise a confirm dialog resends the message
     * by id and refreshes the list, and cancel does nothing.
     */
    private void sendMsg(Long msgId) {
        // 判断当前的网络是否通
        if (!NetWorkUtil.isNetWorkAvailable(context)) {
            ToastUtils.INSTANCE.showToast(context, context.getString(R.string.network_none), Toast.LENGTH_LONG);
        } else {
            DialogUtils.showDialog(context, context.getString(R.string.resend_cancel), context.getString(R.string.resend_ok), context.getString(R.string.resend_content), new OnDialogListener() {
                @Override
                public void confirm() {
                    SendMsgUtils.INSTANCE.resendMsg(msgId);
                    notifyDataSetChanged();
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    /**
     * Own messages map TEXT to 0 and VOICE to 1; own messages of other types continue to the
     * checks below. Others map TEXT and WEATHER to 2, VOICE to 3 and ALARM to 4, and any other
     * type gives 0. fromId must be non-null.
     */
    @Override
    public int getItemViewType(int position) {
        DbMessage model = dbMessageList.get(position);
        if (model.getFromId().equals(userModel.getId())) {
            if(model.getContentType() == ContentType.TEXT){
                return 0;
            }
            if(model.getContentType() == ContentType.VOICE){
                return 1;
            }
        }

        if(model.getContentType()==ContentType.TEXT){
            return 2;
        }

        if(model.getContentType()==ContentType.VOICE){
            return 3;
        }
        if(model.getContentType()== ContentType.ALARM){
            return 4;
        }

        if (model.getContentType()== ContentType.WEATHER){
            return 2;
        }
        return 0;
    }

    /**
     * Piecewise width in dp. Under 15s it is 100 + 3.3 per second, so 10s gives 133. From 15 to
     * 39s it is 150 + 2 per second past 15, so 20s gives 160. From 40s on it is 200 + 1 per second
     * past 40, so 50s gives 210. Both formulas give 200 at 40s.
     */
    private int getVoiceWidth(int voiceLength) {
        int width;
        if (voiceLength < 15) {
            width = AndroidUtil.dip2px(context, (float) (100.0 + voiceLength * 3.3));
        } else if (voiceLength < 40) {
            width = AndroidUtil.dip2px(context, (float) 150.0 + (voiceLength - 15) * 2);
        } else {
            width = AndroidUtil.dip2px(context, (float) 200.0 + (voiceLength - 40));
        }
        return width;
    }

    // 播放语音
    private void starPlayVoice(DbMessage model, View view) {

        // Stops any speech in progress so that voice and TTS audio never overlap.
        if (TtsPlayUtils.TTS_PLAY_FLAGE) {
            TtsPlayUtils.stopPlay();
            stopPlayText();
        }
        // When offline, the notice is spoken through TTS instead of shown, and no player is
        // created.
        if (!NetWorkUtil.isNetworkNormal(context)) {
            TtsPlayUtils.ttsPlay(context.getString(R.string.network_none_play_voice));
            return;
        }
        try {
            String[] voiceString = model.getContent().split("~");
            String url = voiceString[0];
            // A non-empty voiceUrl field overrides the URL taken from the content.
            if (model.getVoiceUrl() != null && !"".equals(model.getVoiceUrl())) {
                url = model.getVoiceUrl();
            }
            // 正在播放，再次点击停止播放
            if (mediaPlayer != null && playVideoTag.equals(url)) {
                stopPlayVoice();
            } else {
                // Stops the current clip first, so only one player exists. It then starts the icon
                // animation and records the URL before async preparation, and onPrepared starts
                // the audio.
                stopPlayVoice();
                view.setBackgroundResource(R.drawable.msg_play_voice);
                animation = (AnimationDrawable) view.getBackground();
                animation.start();
                playVideoTag = url;
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                //监听语音播放完毕
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlayVoice();
                    }
                });
                //监听语音播放错误
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // After the release, the icon is set back to a still image.
                        stopPlayVoice();
                        view.setBackgroundResource(R.drawable.ic_record_play_v3);
                        return false;
                    }
                });
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 停止语音播放
    public void stopPlayVoice() {
        if (mediaPlayer != null) {
            playVideoTag = "";
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

            if (animation != null) {
                animation.selectDrawable(2);
                animation.stop();
                animation = null;
            }
        }
    }

    /**
     * Icon of the row whose text is queued for speech. startPlayText sets it, startPlayTextAnim
     * reads it when speech starts, and stopPlayText clears it.
     */
    private ImageView imageView;
    //文本转语音播放
    private void startPlayText(String text, ImageView textImageView) {
        PermissionUtils.getPermission(context);
        // 正在播放语音，文本播放停止语音即可，文本停止文本播放语音开启文本播放
        if (mediaPlayer != null) {
            stopPlayVoice();
        }
        stopPlayText();
        imageView = textImageView;
        TtsPlayUtils.initTts(this);
        TtsPlayUtils.ttsPlay(text);
    }

    /**
     * The background is swapped to the animated drawable before it is cast to AnimationDrawable.
     */
    private void startPlayTextAnim() {
        if (imageView != null) {
            imageView.setBackgroundResource(R.drawable.msg_play_gary);
            textPlayAnimation = (AnimationDrawable) imageView.getBackground();
            textPlayAnimation.start();
        }
    }

    //停止文本播放语音
    public void stopPlayText() {
        if (textPlayAnimation != null) {
            textPlayAnimation.selectDrawable(2);
            textPlayAnimation.stop();
            textPlayAnimation = null;
            imageView = null;
        }
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onStar() {
        startPlayTextAnim();
    }

    @Override
    public void onSuccess() {
        stopPlayText();
    }
}
