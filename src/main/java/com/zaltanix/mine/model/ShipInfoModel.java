/*
 * Holds the ship detail payload as a tree of beans: message, device, archive and group beans, a
 * list of picture beans and two untyped Object slots, each reached through plain getters and
 * setters with no checks. There are no @SerializedName keys, so under Gson's default naming each
 * field name must equal its JSON key, which is why some names keep underscores. Object fields take
 * whatever JSON shape arrives: with Gson a number becomes a Double, an object a Map and an array a
 * List. Primitive int and double fields cannot hold null and read as zero when a value is absent.
 */
package com.zaltanix.mine.model;

import java.util.List;

public class ShipInfoModel {

    /**
     * Null when the payload lacks this key, and each nested bean below follows the same rule, so
     * check before chaining calls such as getShipMessage().getName().
     */
    private ShipMessageBean shipMessage;
    /**
     * The device bean may be null like the others, and when present each of its own fields may
     * also be null.
     */
    private DeviceInfoBean deviceInfo;
    private ShipArchivesBean shipArchives;
    private ShipsGroupDTOBean shipsGroupDTO;
    /**
     * Untyped, so cast only after an instanceof check: a JSON object here arrives as a Map and a
     * JSON string as a String.
     */
    private Object shipOwnerInfo;
    private Object shipPicture;
    /**
     * Null, not an empty list, when the key is missing; an empty JSON array gives an empty list.
     */
    private List<ShipPicturesBean> shipPictures;

    public ShipMessageBean getShipMessage() {
        return shipMessage;
    }

    public void setShipMessage(ShipMessageBean shipMessage) {
        this.shipMessage = shipMessage;
    }

    public DeviceInfoBean getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoBean deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public ShipArchivesBean getShipArchives() {
        return shipArchives;
    }

    public void setShipArchives(ShipArchivesBean shipArchives) {
        this.shipArchives = shipArchives;
    }

    public ShipsGroupDTOBean getShipsGroupDTO() {
        return shipsGroupDTO;
    }

    public void setShipsGroupDTO(ShipsGroupDTOBean shipsGroupDTO) {
        this.shipsGroupDTO = shipsGroupDTO;
    }

    public Object getShipOwnerInfo() {
        return shipOwnerInfo;
    }

    public void setShipOwnerInfo(Object shipOwnerInfo) {
        this.shipOwnerInfo = shipOwnerInfo;
    }

    public Object getShipPicture() {
        return shipPicture;
    }

    public void setShipPicture(Object shipPicture) {
        this.shipPicture = shipPicture;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this model.
     */
    public List<ShipPicturesBean> getShipPictures() {
        return shipPictures;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getShipPictures.
     */
    public void setShipPictures(List<ShipPicturesBean> shipPictures) {
        this.shipPictures = shipPictures;
    }

    /**
     * Being a static nested class, it can be built without a ShipInfoModel instance; it mixes
     * typed String and int fields with untyped Object ones.
     */
    public static class ShipMessageBean {

        private String name;
        /**
         * A String here, while ShipArchivesBean and ShipPicturesBean keep mmsi as an int, so
         * matching across beans needs a conversion, for example String.valueOf(123456789) equals
         * "123456789".
         */
        private String mmsi;
        /**
         * The Object fields in this bean take the JSON value as it is: a number such as 90 arrives
         * as Double 90.0, so String.valueOf prints "90.0", not "90".
         */
        private Object callsign;
        private Object imo;
        private Object course;
        private Object heading;
        /**
         * Primitive: a missing or null value leaves 0, which can't be told apart from a real 0,
         * and a fractional JSON value such as 12.5 makes Gson throw instead of truncating.
         */
        private int length;
        private int breadth;
        private Object height;
        /**
         * Kept as text, so parse it before any arithmetic: Double.parseDouble("10.5") gives 10.5,
         * while a null or non-numeric value makes the parse throw.
         */
        private String speed;
        /**
         * Accepts whole or fractional JSON numbers, so 3 becomes 3.0; a missing or null value
         * leaves 0.0.
         */
        private double draught;
        /**
         * type and ship_type are separate Object fields and nothing here links them, so read the
         * one the caller needs.
         */
        private Object type;
        /**
         * ship_status is a String but nav_status is an Object, so the two need different handling.
         */
        private String ship_status;
        private Object nav_status;
        /**
         * lon and lat stay strings, so each must be parsed before any numeric use; a null or blank
         * value makes Double.parseDouble throw.
         */
        private String lon;
        private String lat;
        private Object eta;
        private String nationality;
        private Object ship_type;
        private String destination;
        /**
         * An int, so a value above 2147483647 makes Gson throw instead of wrapping, and a missing
         * value reads as 0.
         */
        private int pos_time;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMmsi() {
            return mmsi;
        }

        public void setMmsi(String mmsi) {
            this.mmsi = mmsi;
        }

        public Object getCallsign() {
            return callsign;
        }

        public void setCallsign(Object callsign) {
            this.callsign = callsign;
        }

        public Object getImo() {
            return imo;
        }

        public void setImo(Object imo) {
            this.imo = imo;
        }

        public Object getCourse() {
            return course;
        }

        public void setCourse(Object course) {
            this.course = course;
        }

        public Object getHeading() {
            return heading;
        }

        public void setHeading(Object heading) {
            this.heading = heading;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public int getBreadth() {
            return breadth;
        }

        public void setBreadth(int breadth) {
            this.breadth = breadth;
        }

        public Object getHeight() {
            return height;
        }

        public void setHeight(Object height) {
            this.height = height;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public double getDraught() {
            return draught;
        }

        public void setDraught(double draught) {
            this.draught = draught;
        }

        public Object getType() {
            return type;
        }

        public void setType(Object type) {
            this.type = type;
        }

        public String getShip_status() {
            return ship_status;
        }

        public void setShip_status(String ship_status) {
            this.ship_status = ship_status;
        }

        public Object getNav_status() {
            return nav_status;
        }

        public void setNav_status(Object nav_status) {
            this.nav_status = nav_status;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public Object getEta() {
            return eta;
        }

        public void setEta(Object eta) {
            this.eta = eta;
        }

        public String getNationality() {
            return nationality;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public Object getShip_type() {
            return ship_type;
        }

        public void setShip_type(Object ship_type) {
            this.ship_type = ship_type;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public int getPos_time() {
            return pos_time;
        }

        public void setPos_time(int pos_time) {
            this.pos_time = pos_time;
        }
    }

    /**
     * Every field is an Object, so an id of 42 in JSON comes back as Double 42.0, and
     * String.valueOf gives "42.0", not "42".
     */
    public static class DeviceInfoBean {

        private Object id;
        private Object companyId;
        private Object mmsi;
        /**
         * A large JSON number here becomes a Double, which keeps exact digits only up to 2 to the
         * 53rd, while a quoted value stays a String.
         */
        private Object deviceId;
        private Object deviceSn;
        private Object installTime;
        private Object loginName;
        private Object loginPwd;
        private Object sourceId;
        /**
         * isDelete is untyped here but a String in ShipPicturesBean, so the same field name needs
         * different handling in each bean.
         */
        private Object isDelete;

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public Object getCompanyId() {
            return companyId;
        }

        public void setCompanyId(Object companyId) {
            this.companyId = companyId;
        }

        public Object getMmsi() {
            return mmsi;
        }

        public void setMmsi(Object mmsi) {
            this.mmsi = mmsi;
        }

        public Object getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(Object deviceId) {
            this.deviceId = deviceId;
        }

        public Object getDeviceSn() {
            return deviceSn;
        }

        public void setDeviceSn(Object deviceSn) {
            this.deviceSn = deviceSn;
        }

        public Object getInstallTime() {
            return installTime;
        }

        public void setInstallTime(Object installTime) {
            this.installTime = installTime;
        }

        public Object getLoginName() {
            return loginName;
        }

        public void setLoginName(Object loginName) {
            this.loginName = loginName;
        }

        public Object getLoginPwd() {
            return loginPwd;
        }

        public void setLoginPwd(Object loginPwd) {
            this.loginPwd = loginPwd;
        }

        public Object getSourceId() {
            return sourceId;
        }

        public void setSourceId(Object sourceId) {
            this.sourceId = sourceId;
        }

        public Object getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(Object isDelete) {
            this.isDelete = isDelete;
        }
    }

    /**
     * Only mmsi is typed; the other twenty-one fields are Object and need the same instanceof care
     * as in DeviceInfoBean.
     */
    public static class ShipArchivesBean {

        private Object id;
        /**
         * An int here, so a quoted number such as "123456789" still parses, but a value past the
         * int range or a fraction makes Gson throw.
         */
        private int mmsi;
        private Object shipMaterialQuality;
        private Object tonnage;
        private Object shipCode;
        /**
         * shipLength and shipWide are untyped and separate from ShipMessageBean's int length and
         * breadth, and nothing here keeps the two pairs in step.
         */
        private Object shipLength;
        private Object shipWide;
        private Object shipPower;
        private Object buildTime;
        private Object buildAddress;
        private Object buildFactoryName;
        /**
         * shipPicture and shipPictures here are Object fields, separate from ShipInfoModel's own
         * shipPicture and its typed shipPictures list.
         */
        private Object shipPicture;
        private Object shipPictureBig;
        /**
         * createTime and updateTime are untyped here, unlike the String ones in ShipPicturesBean,
         * so check their runtime type before formatting them.
         */
        private Object createTime;
        private Object updateTime;
        private Object satellitePhone;
        private Object callSign;
        private Object shipOwner;
        private Object shipOwnerPhone;
        private Object shipPictures;
        /**
         * shipDepth and shipValue are untyped too, so convert them through Number after an
         * instanceof check before doing arithmetic.
         */
        private Object shipDepth;
        private Object shipValue;

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public int getMmsi() {
            return mmsi;
        }

        public void setMmsi(int mmsi) {
            this.mmsi = mmsi;
        }

        public Object getShipMaterialQuality() {
            return shipMaterialQuality;
        }

        public void setShipMaterialQuality(Object shipMaterialQuality) {
            this.shipMaterialQuality = shipMaterialQuality;
        }

        public Object getTonnage() {
            return tonnage;
        }

        public void setTonnage(Object tonnage) {
            this.tonnage = tonnage;
        }

        public Object getShipCode() {
            return shipCode;
        }

        public void setShipCode(Object shipCode) {
            this.shipCode = shipCode;
        }

        public Object getShipLength() {
            return shipLength;
        }

        public void setShipLength(Object shipLength) {
            this.shipLength = shipLength;
        }

        public Object getShipWide() {
            return shipWide;
        }

        public void setShipWide(Object shipWide) {
            this.shipWide = shipWide;
        }

        public Object getShipPower() {
            return shipPower;
        }

        public void setShipPower(Object shipPower) {
            this.shipPower = shipPower;
        }

        public Object getBuildTime() {
            return buildTime;
        }

        public void setBuildTime(Object buildTime) {
            this.buildTime = buildTime;
        }

        public Object getBuildAddress() {
            return buildAddress;
        }

        public void setBuildAddress(Object buildAddress) {
            this.buildAddress = buildAddress;
        }

        public Object getBuildFactoryName() {
            return buildFactoryName;
        }

        public void setBuildFactoryName(Object buildFactoryName) {
            this.buildFactoryName = buildFactoryName;
        }

        public Object getShipPicture() {
            return shipPicture;
        }

        public void setShipPicture(Object shipPicture) {
            this.shipPicture = shipPicture;
        }

        public Object getShipPictureBig() {
            return shipPictureBig;
        }

        public void setShipPictureBig(Object shipPictureBig) {
            this.shipPictureBig = shipPictureBig;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public Object getSatellitePhone() {
            return satellitePhone;
        }

        public void setSatellitePhone(Object satellitePhone) {
            this.satellitePhone = satellitePhone;
        }

        public Object getCallSign() {
            return callSign;
        }

        public void setCallSign(Object callSign) {
            this.callSign = callSign;
        }

        public Object getShipOwner() {
            return shipOwner;
        }

        public void setShipOwner(Object shipOwner) {
            this.shipOwner = shipOwner;
        }

        public Object getShipOwnerPhone() {
            return shipOwnerPhone;
        }

        public void setShipOwnerPhone(Object shipOwnerPhone) {
            this.shipOwnerPhone = shipOwnerPhone;
        }

        public Object getShipPictures() {
            return shipPictures;
        }

        public void setShipPictures(Object shipPictures) {
            this.shipPictures = shipPictures;
        }

        public Object getShipDepth() {
            return shipDepth;
        }

        public void setShipDepth(Object shipDepth) {
            this.shipDepth = shipDepth;
        }

        public Object getShipValue() {
            return shipValue;
        }

        public void setShipValue(Object shipValue) {
            this.shipValue = shipValue;
        }
    }

    /**
     * Three untyped fields, so callers cast id, groupName and colorValue themselves after checking
     * their runtime types.
     */
    public static class ShipsGroupDTOBean {

        /**
         * A JSON 7 reads here as Double 7.0, so use ((Number) id).intValue() after an instanceof
         * Number check to get 7.
         */
        private Object id;
        private Object groupName;
        private Object colorValue;

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public Object getGroupName() {
            return groupName;
        }

        public void setGroupName(Object groupName) {
            this.groupName = groupName;
        }

        public Object getColorValue() {
            return colorValue;
        }

        public void setColorValue(Object colorValue) {
            this.colorValue = colorValue;
        }
    }

    /**
     * Fields are mostly typed: id and mmsi are int, the text fields are String, and remark and the
     * two operator fields are Object.
     */
    public static class ShipPicturesBean {

        /**
         * id and mmsi are primitive ints, so a missing value reads as 0.
         */
        private int id;
        private int mmsi;
        private String type;
        /**
         * URLs stay as the strings given, and nothing here checks or resolves them.
         */
        private String originalUrl;
        private String thumbUrl;
        /**
         * headShow and isDelete are Strings, so compare them with a constant.equals(field) call,
         * which returns false instead of throwing when the field is null.
         */
        private String headShow;
        private Object remark;
        private String isDelete;
        /**
         * createTime and updateTime are kept as text, so any date parsing happens in the caller.
         */
        private String createTime;
        private String updateTime;
        private Object createOperator;
        private Object updateOperator;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMmsi() {
            return mmsi;
        }

        public void setMmsi(int mmsi) {
            this.mmsi = mmsi;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOriginalUrl() {
            return originalUrl;
        }

        public void setOriginalUrl(String originalUrl) {
            this.originalUrl = originalUrl;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public String getHeadShow() {
            return headShow;
        }

        public void setHeadShow(String headShow) {
            this.headShow = headShow;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public Object getCreateOperator() {
            return createOperator;
        }

        public void setCreateOperator(Object createOperator) {
            this.createOperator = createOperator;
        }

        public Object getUpdateOperator() {
            return updateOperator;
        }

        public void setUpdateOperator(Object updateOperator) {
            this.updateOperator = updateOperator;
        }
    }
}
