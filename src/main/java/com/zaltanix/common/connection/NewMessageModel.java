/*
 * Event object carrying a list of messages. MessageParser posts it on the default EventBus with a
 * one-message list, but only when a subscriber for this type is registered.
 */
package com.zaltanix.common.connection;

import com.zaltanix.common.model.DbMessage;

import java.util.List;

public class NewMessageModel {
    private List<DbMessage> messages;

    public NewMessageModel() {
    }

    public NewMessageModel(List<DbMessage> messages) {
        this.messages = messages;
    }

    public List<DbMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<DbMessage> messages) {
        this.messages = messages;
    }

    @Override
    public String toString() {
        return "NewMessages{" +
                "messages=" + messages +
                '}';
    }
}
