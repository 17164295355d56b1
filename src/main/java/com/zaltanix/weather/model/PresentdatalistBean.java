/*
 * Holds one present-position record of a storm with the same field names as
 * ForecastdatalistBean.StormBean, minus forecastTime and dataSources and plus presenttimeStr,
 * stored and returned without any conversion. StormListModel.Result gathers these in its
 * presentdatalist. A few fields here are int where the forecast bean uses Object, so values moved
 * between the two classes may need a cast or a type check.
 */
package com.zaltanix.weather.model;

public class PresentdatalistBean {

	/**
	 * Primitive, so an absent id reads as 0.
	 */
	private int stormId;

	private String presentTime;
	/**
	 * A second time string kept beside presentTime; nothing in this class derives one from the
	 * other or keeps the two in step.
	 */
	private String presenttimeStr;
	/**
	 * lat and lon are primitive doubles; an absent coordinate reads as 0.0.
	 */
	private double lat;
	private double lon;
	private String strong;
	private String power;
	private int maxWindGust;
	/**
	 * Object fields hold whatever Gson builds for the JSON value (String, Boolean, Double for any
	 * number, List or Map), so readers check the type before casting.
	 */
	private Object moveDirection;
	private Object moveDrectionEn;
	/**
	 * An int here, while the forecast StormBean keeps moveSpeed as Object; under Gson a fractional
	 * or non-numeric value fails the parse rather than being stored.
	 */
	private int moveSpeed;
	private Object pressure;
	private Object radNeq30kt;
	private Object radSeq30kt;
	private Object radSwq30kt;
	private Object radNwq30kt;
	/**
	 * Unlike radSeq34kt, radSwq34kt and radNwq34kt beside it, this field is an int, so it reads as
	 * 0 when absent and under Gson must hold a whole number; radNeq50kt follows the same pattern.
	 */
	private int radNeq34kt;
	private Object radSeq34kt;
	private Object radSwq34kt;
	private Object radNwq34kt;
	private int radNeq50kt;
	private Object radSeq50kt;
	private Object radSwq50kt;
	private Object radNwq50kt;
	private Object radNeq64kt;
	private Object radSeq64kt;
	private Object radSwq64kt;
	private Object radNwq64kt;
	private Object oceanBasin;
	private Object warningNumber;
	/**
	 * Stored as an unparsed string, like presentTime.
	 */
	private String updateTime;

	public int getStormId() {
		return stormId;
	}

	public void setStormId(int stormId) {
		this.stormId = stormId;
	}

	public String getPresentTime() {
		return presentTime;
	}

	public void setPresentTime(String presentTime) {
		this.presentTime = presentTime;
	}

	public String getPresenttimeStr() {
		return presenttimeStr;
	}

	public void setPresenttimeStr(String presenttimeStr) {
		this.presenttimeStr = presenttimeStr;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getStrong() {
		return strong;
	}

	public void setStrong(String strong) {
		this.strong = strong;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public int getMaxWindGust() {
		return maxWindGust;
	}

	public void setMaxWindGust(int maxWindGust) {
		this.maxWindGust = maxWindGust;
	}

	public Object getMoveDirection() {
		return moveDirection;
	}

	public void setMoveDirection(Object moveDirection) {
		this.moveDirection = moveDirection;
	}

	public Object getMoveDrectionEn() {
		return moveDrectionEn;
	}

	public void setMoveDrectionEn(Object moveDrectionEn) {
		this.moveDrectionEn = moveDrectionEn;
	}

	/**
	 * Returns 0 both for a zero speed and for a record that had no speed value.
	 */
	public int getMoveSpeed() {
		return moveSpeed;
	}

	public void setMoveSpeed(int moveSpeed) {
		this.moveSpeed = moveSpeed;
	}

	public Object getPressure() {
		return pressure;
	}

	public void setPressure(Object pressure) {
		this.pressure = pressure;
	}

	public Object getRadNeq30kt() {
		return radNeq30kt;
	}

	public void setRadNeq30kt(Object radNeq30kt) {
		this.radNeq30kt = radNeq30kt;
	}

	public Object getRadSeq30kt() {
		return radSeq30kt;
	}

	public void setRadSeq30kt(Object radSeq30kt) {
		this.radSeq30kt = radSeq30kt;
	}

	public Object getRadSwq30kt() {
		return radSwq30kt;
	}

	public void setRadSwq30kt(Object radSwq30kt) {
		this.radSwq30kt = radSwq30kt;
	}

	public Object getRadNwq30kt() {
		return radNwq30kt;
	}

	public void setRadNwq30kt(Object radNwq30kt) {
		this.radNwq30kt = radNwq30kt;
	}

	public int getRadNeq34kt() {
		return radNeq34kt;
	}

	public void setRadNeq34kt(int radNeq34kt) {
		this.radNeq34kt = radNeq34kt;
	}

	public Object getRadSeq34kt() {
		return radSeq34kt;
	}

	public void setRadSeq34kt(Object radSeq34kt) {
		this.radSeq34kt = radSeq34kt;
	}

	public Object getRadSwq34kt() {
		return radSwq34kt;
	}

	public void setRadSwq34kt(Object radSwq34kt) {
		this.radSwq34kt = radSwq34kt;
	}

	public Object getRadNwq34kt() {
		return radNwq34kt;
	}

	public void setRadNwq34kt(Object radNwq34kt) {
		this.radNwq34kt = radNwq34kt;
	}

	public int getRadNeq50kt() {
		return radNeq50kt;
	}

	public void setRadNeq50kt(int radNeq50kt) {
		this.radNeq50kt = radNeq50kt;
	}

	public Object getRadSeq50kt() {
		return radSeq50kt;
	}

	public void setRadSeq50kt(Object radSeq50kt) {
		this.radSeq50kt = radSeq50kt;
	}

	public Object getRadSwq50kt() {
		return radSwq50kt;
	}

	public void setRadSwq50kt(Object radSwq50kt) {
		this.radSwq50kt = radSwq50kt;
	}

	public Object getRadNwq50kt() {
		return radNwq50kt;
	}

	public void setRadNwq50kt(Object radNwq50kt) {
		this.radNwq50kt = radNwq50kt;
	}

	public Object getRadNeq64kt() {
		return radNeq64kt;
	}

	public void setRadNeq64kt(Object radNeq64kt) {
		this.radNeq64kt = radNeq64kt;
	}

	public Object getRadSeq64kt() {
		return radSeq64kt;
	}

	public void setRadSeq64kt(Object radSeq64kt) {
		this.radSeq64kt = radSeq64kt;
	}

	public Object getRadSwq64kt() {
		return radSwq64kt;
	}

	public void setRadSwq64kt(Object radSwq64kt) {
		this.radSwq64kt = radSwq64kt;
	}

	public Object getRadNwq64kt() {
		return radNwq64kt;
	}

	public void setRadNwq64kt(Object radNwq64kt) {
		this.radNwq64kt = radNwq64kt;
	}

	public Object getOceanBasin() {
		return oceanBasin;
	}

	public void setOceanBasin(Object oceanBasin) {
		this.oceanBasin = oceanBasin;
	}

	public Object getWarningNumber() {
		return warningNumber;
	}

	public void setWarningNumber(Object warningNumber) {
		this.warningNumber = warningNumber;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
