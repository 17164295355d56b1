/*
 * Gson response whose "r" object wraps a list of DbContact under "op", so callers reach the
 * contacts through getResponse().getContacts().
 */
package com.zaltanix.common.model;

import com.google.gson.annotations.SerializedName;
import com.zaltanix.common.base.BaseResponse;

import java.util.List;

/**
 * 联系人相关Bean
 */

public class ContactModel extends BaseResponse {

    @SerializedName("r")
    private ContactsResponse response;

    public void setResponse(ContactsResponse response) {
        this.response = response;
    }

    public ContactsResponse getResponse() {
        return response;
    }
    /**
     * Non-static inner class, so creating one outside Gson needs an enclosing ContactModel
     * instance.
     */
    public class ContactsResponse {
        @SerializedName("op")
        public List<DbContact> contacts;

        public List<DbContact> getContacts() {
            return contacts;
        }

        public void setContacts(List<DbContact> contacts) {
            this.contacts = contacts;
        }
    }
}
