/*
 * Response type that extends NewBaseResponse with one result object carrying present and forecast
 * storm lists. Gson reads result from the JSON key result. presentdata and forecastdata are
 * Object, so their shape depends on the incoming JSON.
 */
package com.zaltanix.weather.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaltanix.common.base.NewBaseResponse;

import java.util.List;

public class StormListModel extends NewBaseResponse {

	@SerializedName("result")
	@Expose
	private Result result;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	/**
	 * Non-static inner class, so in Java each Result belongs to an enclosing StormListModel
	 * instance.
	 */
	public class Result {

		private Object presentdata;
		private Object forecastdata;
		/**
		 * Each forecast entry carries its own list of points; the list stays null when the key is
		 * absent.
		 */
		private List<ForecastdatalistBean> forecastdatalist;
		private List<PresentdatalistBean> presentdatalist;

		public Object getPresentdata() {
			return presentdata;
		}

		public void setPresentdata(Object presentdata) {
			this.presentdata = presentdata;
		}

		public Object getForecastdata() {
			return forecastdata;
		}

		public void setForecastdata(Object forecastdata) {
			this.forecastdata = forecastdata;
		}

		public List<ForecastdatalistBean> getForecastdatalist() {
			return forecastdatalist;
		}

		public void setForecastdatalist(List<ForecastdatalistBean> forecastdatalist) {
			this.forecastdatalist = forecastdatalist;
		}

		public List<PresentdatalistBean> getPresentdatalist() {
			return presentdatalist;
		}

		public void setPresentdatalist(List<PresentdatalistBean> presentdatalist) {
			this.presentdatalist = presentdatalist;
		}
	}
}
