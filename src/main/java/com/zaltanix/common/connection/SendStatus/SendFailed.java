/*
 * Event carrying the response strings of messages that failed to send;
 * BaseConnection.sendMsgFailed posts it.
 */
package com.zaltanix.common.connection.SendStatus;

import java.util.List;

/**
 * 发送数据失败 消息
 */
public class SendFailed implements SendStatus {

    private List<String> tag;

    public SendFailed(List<String> tag) {
        this.tag = tag;
    }

    @Override
    public List<String> getTag() {
        return tag;
    }
}
