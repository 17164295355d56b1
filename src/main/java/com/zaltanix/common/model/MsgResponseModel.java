/*
 * Gson response whose "r" object holds the message list under "single", so callers reach the items
 * through getMsgResponse().getDbMessageList(). Each item is the same DbMessage type stored in
 * ts_msg.
 */
package com.zaltanix.common.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaltanix.common.base.BaseResponse;

import java.util.List;

public class MsgResponseModel extends BaseResponse {


    @Expose
    @SerializedName("r")
    private MsgResponse msgResponse;

    public void setMsgResponse(MsgResponse msgResponse) {
        this.msgResponse = msgResponse;
    }

    public MsgResponse getMsgResponse() {
        return msgResponse;
    }

    /**
     * Non-static inner class; both msgResponse and its list are null when their keys are missing.
     */
    public class MsgResponse {
            @Expose
            @SerializedName("single")
        public List<DbMessage> dbMessageList;

        public List<DbMessage> getDbMessageList() {
            return dbMessageList;
        }

        public void setDbMessageList(List<DbMessage> dbMessageList) {
            this.dbMessageList = dbMessageList;
        }
    }

}
