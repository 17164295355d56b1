/*
 * Wraps a list of DbMessage values, storing and returning the caller's list as the same reference;
 * it stays null after the no-argument constructor.
 */
package com.zaltanix.common.connection.model;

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
        // A null list prints as messages=null.
        return "NewMessages{" +
                "messages=" + messages +
                '}';
    }

}
