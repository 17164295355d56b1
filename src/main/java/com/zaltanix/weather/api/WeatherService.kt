/*
 * Declares Retrofit endpoints for storm track data, one storm's present data by id, a user's area
 * selection center and current area weather. Each call returns an RxJava Flowable that emits the
 * parsed response model.
 */
package com.zaltanix.weather.api

import com.zaltanix.common.model.AreaweatherResponse
import com.zaltanix.weather.model.AreaCheckCenter
import com.zaltanix.weather.model.StormModel
import com.zaltanix.weather.model.StormListModel

import io.reactivex.Flowable

import retrofit2.http.GET
import retrofit2.http.Query

interface WeatherService {
    /**
     * 获取台风路径
     */
    @GET("typhoon/storm/selectStormData")
    fun getStormData(): Flowable<StormModel>

    /**
     * Sends the storm id as the stormId query parameter and returns the list model for that storm.
     */
    @GET("typhoon/storm/selectStormPresentNew")
    fun getStormListData(@Query("stormId") stormId: String): Flowable<StormListModel>


    /**
     * 获取风区与覆盖区域选择框
     */
    @GET("getCenterLonAndLat")
    fun getCenterLonAndLat(@Query("userId") userId: String): Flowable<AreaCheckCenter>

    /**
     * 获取当前的天气预报
     */
    @GET("getSixAreaCurrentWeather")
    fun getSixAreaCurrentWeather(): Flowable<AreaweatherResponse>

}
