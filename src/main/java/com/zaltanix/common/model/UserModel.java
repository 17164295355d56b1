/*
 * Plain holder of the signed-in user's identity, contact and session fields, with getters and
 * setters. It also has a role that stays Roles.OTHER until it is set.
 */
package com.zaltanix.common.model;

import com.zaltanix.common.constant.Roles;

/**
 * The signed-in user, as the sign-in answer gives it and MMKV stores it.
 */
public class UserModel {
    private String id;
    private String name;
    private String mobile;
    private String portrait;
    private String mmsi;
    private String sourceId;
    /**
     * The session token. toString leaves it out, along with portrait and companyName.
     */
    private String tokenId;
    private String companyName;
    /**
     * Public, and also reachable through a getter and setter. It starts as Roles.OTHER, so a model
     * built without a role still has a value here.
     */
    public Roles shipOrShore = Roles.OTHER;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getMobile() { return mobile; }

    public void setMobile(String mobile) { this.mobile = mobile; }

    public String getPortrait() { return portrait; }

    public void setPortrait(String portrait) { this.portrait = portrait; }

    public String getMmsi() { return mmsi; }

    public void setMmsi(String mmsi) { this.mmsi = mmsi; }

    public String getSourceId() { return sourceId; }

    public void setSourceId(String sourceId) { this.sourceId = sourceId; }

    public String getTokenId() { return tokenId; }

    public void setTokenId(String tokenId) { this.tokenId = tokenId; }

    public String getCompanyName() { return companyName; }

    public void setCompanyName(String companyName) { this.companyName = companyName; }

    public Roles getShipOrShore() { return shipOrShore; }

    public void setShipOrShore(Roles shipOrShore) { this.shipOrShore = shipOrShore; }

    @Override
    public String toString() {
        return "UserModel{id=" + id + ", name=" + name + ", mobile=" + mobile + ", mmsi=" + mmsi
                + ", sourceId=" + sourceId + ", shipOrShore=" + shipOrShore + "}";
    }
}
