/*
 * Response type that extends NewBaseResponse with a list of storm summaries under the JSON key
 * result. Each summary is a StormBean holding identifiers, names, a position, status strings and
 * several loosely typed fields. Values are stored and returned as given; no field is parsed or
 * checked here. This StormBean is a different class from ForecastdatalistBean.StormBean despite
 * the shared simple name, so imports decide which one a caller gets.
 */
package com.zaltanix.weather.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaltanix.common.base.NewBaseResponse;

import java.util.List;

public class StormModel extends NewBaseResponse {


	@SerializedName("result")
	@Expose
	private List<StormBean> result;

	/**
	 * Returns the held list itself, not a copy, so a caller that modifies it changes this model;
	 * it is null until set.
	 */
	public List<StormBean> getResult() {
		return result;
	}

	public void setResult(List<StormBean> result) {
		this.result = result;
	}

	/**
	 * Non-static inner class: in Java every StormBean is bound to an outer StormModel, so code
	 * outside must create one through an existing StormModel instance.
	 */
	public class StormBean {
		/**
		 * id is an int while tfid is a String, so the two identifiers are handled differently; an
		 * absent id reads as 0.
		 */
		private int id;
		private String tfid;
		private String stormEnname;
		private String stormCnname;
		/**
		 * lon comes before lat here, the reverse of the other beans; with name-based mapping the
		 * field order has no effect.
		 */
		private double lon;
		private double lat;
		/**
		 * A String rather than a boolean, so callers compare its text; nothing here restricts
		 * which values it may hold.
		 */
		private String isactive;
		/**
		 * Object fields such as warnlevel take whatever Gson builds from the JSON value (String,
		 * Boolean, Double for any number, List or Map), so check the type before casting.
		 */
		private Object warnlevel;
		/**
		 * starttime is a String while endtime is an Object, so the two can arrive in different
		 * shapes and need separate handling.
		 */
		private String starttime;
		private Object endtime;
		private Object landaddress;
		private Object landtime;
		private Object strong;
		private Object landLon;
		private Object landLat;
		private Object landInfo;
		private String dataSources;
		private Object insertTime;
		private Object newstatus;
		private Object prestrong;
		private String updateTime;
		private Object shipCount;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTfid() {
			return tfid;
		}

		public void setTfid(String tfid) {
			this.tfid = tfid;
		}

		public String getStormEnname() {
			return stormEnname;
		}

		public void setStormEnname(String stormEnname) {
			this.stormEnname = stormEnname;
		}

		public String getStormCnname() {
			return stormCnname;
		}

		public void setStormCnname(String stormCnname) {
			this.stormCnname = stormCnname;
		}

		public double getLon() {
			return lon;
		}

		public void setLon(double lon) {
			this.lon = lon;
		}

		public double getLat() {
			return lat;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public String getIsactive() {
			return isactive;
		}

		public void setIsactive(String isactive) {
			this.isactive = isactive;
		}

		public Object getWarnlevel() {
			return warnlevel;
		}

		public void setWarnlevel(Object warnlevel) {
			this.warnlevel = warnlevel;
		}

		public String getStarttime() {
			return starttime;
		}

		public void setStarttime(String starttime) {
			this.starttime = starttime;
		}

		public Object getEndtime() {
			return endtime;
		}

		public void setEndtime(Object endtime) {
			this.endtime = endtime;
		}

		public Object getLandaddress() {
			return landaddress;
		}

		public void setLandaddress(Object landaddress) {
			this.landaddress = landaddress;
		}

		public Object getLandtime() {
			return landtime;
		}

		public void setLandtime(Object landtime) {
			this.landtime = landtime;
		}

		public Object getStrong() {
			return strong;
		}

		public void setStrong(Object strong) {
			this.strong = strong;
		}

		public Object getLandLon() {
			return landLon;
		}

		public void setLandLon(Object landLon) {
			this.landLon = landLon;
		}

		public Object getLandLat() {
			return landLat;
		}

		public void setLandLat(Object landLat) {
			this.landLat = landLat;
		}

		public Object getLandInfo() {
			return landInfo;
		}

		public void setLandInfo(Object landInfo) {
			this.landInfo = landInfo;
		}

		public String getDataSources() {
			return dataSources;
		}

		public void setDataSources(String dataSources) {
			this.dataSources = dataSources;
		}

		public Object getInsertTime() {
			return insertTime;
		}

		public void setInsertTime(Object insertTime) {
			this.insertTime = insertTime;
		}

		public Object getNewstatus() {
			return newstatus;
		}

		public void setNewstatus(Object newstatus) {
			this.newstatus = newstatus;
		}

		public Object getPrestrong() {
			return prestrong;
		}

		public void setPrestrong(Object prestrong) {
			this.prestrong = prestrong;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}

		public Object getShipCount() {
			return shipCount;
		}

		public void setShipCount(Object shipCount) {
			this.shipCount = shipCount;
		}
	}
}
