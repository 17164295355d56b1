/*
 * Pairs a header with its decoded body and maps the header's parent type and sub-type to the
 * concrete report class to read. Bodies are written with Kryo writeObject, which stores no class
 * tag, so read must pick the class from the header. It reads the header, slices out exactly the
 * declared number of body bytes, then branches on the parent type and again on the sub-type. A
 * type pair with no matching case decodes to a null body.
 */
package com.zaltanix.iot.protocol.vl250.code;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.Payload;
import com.zaltanix.iot.protocol.vl250.auto.Vl250AutoPosReport;
import com.zaltanix.iot.protocol.vl250.auto.Vl250AutoSelfCheckReport;
import com.zaltanix.iot.protocol.vl250.auto.Vl250AutoSosReport;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250AutoType;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250LocalType;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250UpdateType;
import com.zaltanix.iot.protocol.vl250.local.at.Vl250DataResp;
import com.zaltanix.iot.protocol.vl250.local.at.Vl250DynamicResp;
import com.zaltanix.iot.protocol.vl250.local.at.Vl250EquipStatusResp;
import com.zaltanix.iot.protocol.vl250.local.at.Vl250FirmVersionResp;
import com.zaltanix.iot.protocol.vl250.local.at.Vl250PosIntervalResp;
import com.zaltanix.iot.protocol.vl250.local.at.Vl250ResetResp;
import com.zaltanix.iot.protocol.vl250.local.at.Vl250SelfCheckResp;
import com.zaltanix.iot.protocol.vl250.local.at.Vl250SendDataResp;
import com.zaltanix.iot.protocol.vl250.local.at.Vl250SettingResp;
import com.zaltanix.iot.protocol.vl250.local.at.Vl250SosIntervalResp;
import com.zaltanix.iot.protocol.vl250.local.at.Vl250SosSettingResp;
import com.zaltanix.iot.protocol.vl250.local.at.Vl250WifiSettingResp;
import com.zaltanix.iot.protocol.vl250.remote.ao.Vl250RemoteCheckResp;
import com.zaltanix.iot.protocol.vl250.remote.ao.Vl250RemoteData;
import com.zaltanix.iot.protocol.vl250.remote.ao.Vl250RemoteDownloadResp;
import com.zaltanix.iot.protocol.vl250.remote.ao.Vl250RemoteHdPosResp;
import com.zaltanix.iot.protocol.vl250.remote.ao.Vl250RemoteMultiPosDataResp;
import com.zaltanix.iot.protocol.vl250.remote.ao.Vl250RemoteMultiPosResp;
import com.zaltanix.iot.protocol.vl250.remote.ao.Vl250RemotePosIntervalResp;
import com.zaltanix.iot.protocol.vl250.remote.ao.Vl250RemotePosResp;
import com.zaltanix.iot.protocol.vl250.remote.ao.Vl250RemoteResetResp;
import com.zaltanix.iot.protocol.vl250.remote.ao.Vl250RemoteSettingResp;
import com.zaltanix.iot.protocol.vl250.remote.ao.Vl250RemoteSosSettingResp;
import com.zaltanix.iot.protocol.vl250.remote.ao.Vl250RemoteTempWetSettingResp;
import com.zaltanix.iot.protocol.vl250.remote.ao.Vl250RemoteUploadResp;
import com.zaltanix.iot.protocol.vl250.update.at.Vl250UpdateDoneResp;
import com.zaltanix.iot.protocol.vl250.update.at.Vl250UpdateModeResp;
import com.zaltanix.iot.protocol.vl250.update.at.Vl250UpdateStartResp;
import com.zaltanix.iot.protocol.vl250.update.at.Vl250UpdateWriteDataResp;
import com.zaltanix.iot.protocol.vl250.update.at.Vl250UpdateWriteFlashResp;
import com.zaltanix.iot.protocol.vl250.update.at.Vl250UpdateWriteFlashSuccessResp;
import com.zaltanix.iot.protocol.vl250.update.at.Vl250UpdateWriteRamResp;
import com.zaltanix.iot.protocol.vl250.update.at.Vl250UpdateWriteRamSuccessResp;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * description: vl250协议信息组合内容
 */
@ToString
public class Vl250Report implements Payload {

    /**
     * Set first on read; its length decides how many bytes the body gets.
     */
    @Setter
    @Getter
    private Header header;

    /**
     * Null when the header's type has no matching case in the dispatch tables.
     */
    @Setter
    @Getter
    private BaseReport report;

    /**
     * Used by Kryo to create the object before read fills both fields.
     */
    public Vl250Report() {
    }

    /**
     * Vl250Message.addReport passes a header built from this same report, so the two agree on type
     * and length.
     */
    public Vl250Report(Header header, BaseReport report) {
        this.header = header;
        this.report = report;
    }

    /**
     * 获取报文总长度（头部加内容）
     */
    public int getLength() {
        // Counts from the header, not the body: the declared content length plus the four header
        // bytes, e.g. 10 gives 14. If either part is missing the result is 0, so an incomplete
        // pair adds nothing to a message total.
        if (this.header != null && this.report != null) {
            return this.header.getLength() + Header.HEADER_LENGTH;
        }
        return 0;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        // The header must come before the body, because read relies on it to choose the body
        // class.
        kryo.writeObject(output, this.header);
        kryo.writeObject(output, this.report);
    }

    @Override
    public void read(Kryo kryo, Input input) {
        // 1.读取头内容
        this.header = kryo.readObject(input, Header.class);
        // 2.根据头部内容进行分发
        if (this.header != null) {
            // A missing header leaves report null and consumes no body bytes.
            this.report = dispatch(kryo, this.header, input);
        }
    }

    /**
     * 按头部中的长度截取报文内容，并根据父类型分发
     */
    private BaseReport dispatch(Kryo kryo, Header header, Input input) {
        // Taking the whole declared span from the outer stream moves it past exactly that many
        // bytes, even if the chosen class reads fewer. This keeps Vl250Message's byte count
        // aligned, and the body reader cannot run into the next report.
        byte[] bytes = input.readBytes(header.getLength());
        // Wrapping the copy in its own Input starts body reads at offset 0 and limits them to the
        // slice.
        Input reportInput = new Input(bytes);

        // Switching on a null parent type would throw NullPointerException; an unlisted parent
        // type falls through to return null.
        switch (header.getVl250ReportType().getParentType()) {


            case TYPE_LOCAL:
                // Each branch gets the sliced input, never the outer one, so sub-readers see only
                // this report's bytes.
                return getLocal(kryo, header, reportInput);

            case TYPE_REMOTE:
                return getRemote(kryo, header, reportInput);

            case TYPE_UPDATE:
                return getUpdate(kryo, header, reportInput);

            case TYPE_AUTO:
                return getAuto(kryo, header, reportInput);

        }
        return null;
    }

    private BaseReport getLocal(Kryo kryo, Header header, Input reportInput) {
        // The cast assumes a local parent always carries a Vl250LocalType sub-type; any other type
        // would throw ClassCastException before the switch runs.
        switch ((Vl250LocalType) header.getVl250ReportType().getType()) {
            case RESP_EQUIP_STATUS:
                return kryo.readObject(reportInput, Vl250EquipStatusResp.class);
            case RESP_DYNAMIC:
                return kryo.readObject(reportInput, Vl250DynamicResp.class);
            case RESP_FIRM_VERSION:
                return kryo.readObject(reportInput, Vl250FirmVersionResp.class);
            case RESP_QUERY_DATA:
                // A zero-length query reply becomes a default Vl250DataResp without touching the
                // empty slice; any other length is decoded normally.
                if (header.getLength() == 0) {
                    return new Vl250DataResp();
                } else {
                    return kryo.readObject(reportInput, Vl250DataResp.class);
                }
            case RESP_SEND_DATA:
                return kryo.readObject(reportInput, Vl250SendDataResp.class);
            case RESP_SOS_SETTING:
                return kryo.readObject(reportInput, Vl250SosSettingResp.class);
            case RESP_SOS_INTERVAL:
                return kryo.readObject(reportInput, Vl250SosIntervalResp.class);
            case RESP_POSITION_INTERVAL:
                return kryo.readObject(reportInput, Vl250PosIntervalResp.class);
            case RESP_WIFI_SETTING:
                return kryo.readObject(reportInput, Vl250WifiSettingResp.class);
            case RESP_MULTI_POSITION:
                return kryo.readObject(reportInput, Vl250DynamicResp.class);
            case RESP_SETTING:
                return kryo.readObject(reportInput, Vl250SettingResp.class);
            case RESP_RESET:
                return kryo.readObject(reportInput, Vl250ResetResp.class);
            case RESP_SELF_CHECK:
                return kryo.readObject(reportInput, Vl250SelfCheckResp.class);
        }
        // Reached for sub-types without a case; the caller uses this null as the body.
        return null;
    }

    private BaseReport getRemote(Kryo kryo, Header header, Input reportInput) {
        // Same casting rule as the local table, here for Vl250RemoteType; each sub-type reads its
        // own class from the sliced body.
        switch ((Vl250RemoteType) header.getVl250ReportType().getType()) {
            case REPORT_DATA:
                return kryo.readObject(reportInput, Vl250RemoteData.class);
            case RESP_POSITION_INTERVAL:
                return kryo.readObject(reportInput, Vl250RemotePosIntervalResp.class);
            case RESP_SOS_SETTING:
                return kryo.readObject(reportInput, Vl250RemoteSosSettingResp.class);
            case RESP_GENERATE_POSITION:
                return kryo.readObject(reportInput, Vl250RemotePosResp.class);
            case RESP_GENERATE_HD_POSITION:
                return kryo.readObject(reportInput, Vl250RemoteHdPosResp.class);
            case RESP_GENERATE_MULTI_POSITION:
                return kryo.readObject(reportInput, Vl250RemoteMultiPosResp.class);
            case RESP_GENERATE_MULTI_POSITION_DATA:
                return kryo.readObject(reportInput, Vl250RemoteMultiPosDataResp.class);
            case RESP_TEMP_WET_INTERVAL:
                return kryo.readObject(reportInput, Vl250RemoteTempWetSettingResp.class);
            case RESP_SETTING:
                return kryo.readObject(reportInput, Vl250RemoteSettingResp.class);
            case RESP_RESET:
                return kryo.readObject(reportInput, Vl250RemoteResetResp.class);
            case RESP_SELF_CHECK:
                return kryo.readObject(reportInput, Vl250RemoteCheckResp.class);
            case RESP_MULTI_UPLOAD_DATA:
                return kryo.readObject(reportInput, Vl250RemoteUploadResp.class);
            case RESP_MULTI_DOWNLOAD_DATA:
                return kryo.readObject(reportInput, Vl250RemoteDownloadResp.class);
        }
        return null;
    }

    private BaseReport getUpdate(Kryo kryo, Header header, Input reportInput) {
        // The cast expects Vl250UpdateType, and each update reply sub-type maps to one class read
        // from the slice.
        switch ((Vl250UpdateType) header.getVl250ReportType().getType()) {
            case RESP_DOWNLOAD_MODE:
                return kryo.readObject(reportInput, Vl250UpdateModeResp.class);
            case RESP_START_UPDATE:
                return kryo.readObject(reportInput, Vl250UpdateStartResp.class);
            case RESP_WRITE_DATA:
                return kryo.readObject(reportInput, Vl250UpdateWriteDataResp.class);
            case RESP_WRITE_FLASH:
                return kryo.readObject(reportInput, Vl250UpdateWriteFlashResp.class);
            case RESP_WRITE_FLASH_SUCCESS:
                return kryo.readObject(reportInput, Vl250UpdateWriteFlashSuccessResp.class);
            case RESP_DONE_UPDATE:
                return kryo.readObject(reportInput, Vl250UpdateDoneResp.class);
            case RESP_WRITE_RAM:
                return kryo.readObject(reportInput, Vl250UpdateWriteRamResp.class);
            case RESP_WRITE_RAM_SUCCESS:
                return kryo.readObject(reportInput, Vl250UpdateWriteRamSuccessResp.class);
        }
        // An unmatched update sub-type yields a null body. The outer stream is already past its
        // bytes, so the message read goes on with the next report.
        return null;
    }

    private BaseReport getAuto(Kryo kryo, Header header, Input reportInput) {
        // Only POSITION, SOS and SELF_CHECK have a class here; any other Vl250AutoType sub-type
        // returns null as the body.
        switch ((Vl250AutoType) header.getVl250ReportType().getType()) {
            case POSITION:
                return kryo.readObject(reportInput, Vl250AutoPosReport.class);
            case SOS:
                return kryo.readObject(reportInput, Vl250AutoSosReport.class);
            case SELF_CHECK:
                return kryo.readObject(reportInput, Vl250AutoSelfCheckReport.class);

        }
        return null;
    }

}
