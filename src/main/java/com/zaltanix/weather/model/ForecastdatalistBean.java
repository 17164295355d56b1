/*
 * Holds one entry of a storm forecast list: a few descriptive strings plus a list of forecast
 * points, each a StormBean. The classes only store and return values; nothing here computes,
 * checks or converts anything, so parsing, defaulting and validation belong to whatever code fills
 * or reads them. StormListModel.Result keeps a list of these entries inside a response whose
 * fields carry Gson annotations. None of these fields has @SerializedName, so under Gson's default
 * naming each JSON key must match the field name exactly, and renaming a field changes which key
 * is read.
 */
package com.zaltanix.weather.model;

import java.util.List;

public class ForecastdatalistBean {

	private String colourLine;
	private String foreOrgName;
	/**
	 * getStorm and setStorm pass the same List reference in and out, so changes a caller makes to
	 * the returned list show up in this bean; the field stays null until something sets it.
	 */
	private List<StormBean> storm;
	private String foretype;
	
	public String getForetype() {
		return foretype;
	}

	public void setForetype(String foretype) {
		this.foretype = foretype;
	}

	public String getColourLine() {
		return colourLine;
	}

	public void setColourLine(String colourLine) {
		this.colourLine = colourLine;
	}

	public String getForeOrgName() {
		return foreOrgName;
	}

	public void setForeOrgName(String foreOrgName) {
		this.foreOrgName = foreOrgName;
	}

	public List<StormBean> getStorm() {
		return storm;
	}

	public void setStorm(List<StormBean> storm) {
		this.storm = storm;
	}

	/**
	 * Static, so a StormBean can be instantiated on its own without an enclosing
	 * ForecastdatalistBean instance.
	 */
	public static class StormBean {
		/**
		 * A primitive int, so an absent id reads as 0 and cannot be told apart from a real id of
		 * 0.
		 */
		private int stormId;
		/**
		 * presentTime, forecastTime and updateTime stay unparsed strings; no date handling happens
		 * here, so their format is whatever the source supplies.
		 */
		private String presentTime;
		private String forecastTime;
		private String dataSources;
		/**
		 * lat and lon are primitive doubles, so a missing coordinate reads as 0.0 rather than
		 * null, and 0.0 may mean either a real value or an absent one.
		 */
		private double lat;
		private double lon;
		private String strong;
		private String power;
		/**
		 * Primitive int: when Gson parses a fractional number such as 12.5 here, it fails rather
		 * than rounding.
		 */
		private int maxWindGust;
		/**
		 * The Object fields from here to warningNumber take whatever Gson builds for the JSON
		 * value: a String, a Boolean, a Double for any number, a List or a Map. Code reading them
		 * must check the runtime type before casting.
		 */
		private Object moveDirection;
		private Object moveDrectionEn;
		private Object moveSpeed;
		private Object pressure;
		/**
		 * The sixteen rad fields form four groups by suffix (30kt, 34kt, 50kt, 64kt), four fields
		 * per group that differ only in their middle letters; every one of them is Object in this
		 * class.
		 */
		private Object radNeq30kt;
		private Object radSeq30kt;
		private Object radSwq30kt;
		private Object radNwq30kt;
		private Object radNeq34kt;
		private Object radSeq34kt;
		private Object radSwq34kt;
		private Object radNwq34kt;
		private Object radNeq50kt;
		private Object radSeq50kt;
		private Object radSwq50kt;
		private Object radNwq50kt;
		private Object radNeq64kt;
		private Object radSeq64kt;
		private Object radSwq64kt;
		private Object radNwq64kt;
		private Object oceanBasin;
		private Object warningNumber;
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

		public String getForecastTime() {
			return forecastTime;
		}

		public void setForecastTime(String forecastTime) {
			this.forecastTime = forecastTime;
		}

		public String getDataSources() {
			return dataSources;
		}

		public void setDataSources(String dataSources) {
			this.dataSources = dataSources;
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

		public Object getMoveSpeed() {
			return moveSpeed;
		}

		public void setMoveSpeed(Object moveSpeed) {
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

		public Object getRadNeq34kt() {
			return radNeq34kt;
		}

		public void setRadNeq34kt(Object radNeq34kt) {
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

		public Object getRadNeq50kt() {
			return radNeq50kt;
		}

		public void setRadNeq50kt(Object radNeq50kt) {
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
}
