/*
 * Contact record used both as a Gson model and as a row of ts_contact; each field has a JSON key
 * and a column name that differ. The primary key is userId, filled from JSON "userIdStr" and not
 * generated by the database, so a contact must arrive with it set.
 */
package com.zaltanix.common.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ts_contact")
public class DbContact {

    /**
     * Column user_id takes JSON "userIdStr", not "userId"; "userId" goes to source_id.
     */
    @Column(name = "user_id", isId = true, autoGen = false)
    @SerializedName("userIdStr")
    @Expose
    private String userId;

    @Column(name = "user_name")
    @SerializedName("userName")
    @Expose
    private String name;

    @Column(name = "head_image")
    @SerializedName("portrait")
    @Expose
    private String headImage;

    /**
     * JSON "userId" lands here, not in the userId field.
     */
    @Column(name = "source_id")
    @SerializedName("userId")
    @Expose
    private String sourceId;
    /**
     * Filled from the JSON key "mobile".
     */
    @Column(name = "phone")
    @SerializedName("mobile")
    @Expose
    private String phone;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getPhone() {
        return phone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
