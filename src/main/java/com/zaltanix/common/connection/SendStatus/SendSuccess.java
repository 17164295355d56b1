/*
 * Event carrying the response strings of messages that were sent; BaseConnection.sendMsgSucceed
 * posts it.
 */
package com.zaltanix.common.connection.SendStatus;

import java.util.List;

/**
 * 发送数据成功 消息
 */
public class SendSuccess implements SendStatus {

    private List<String> tag;

    public SendSuccess(List<String> tag) {
        this.tag = tag;
    }

    @Override
    public List<String> getTag() {
        return tag;
    }
}
