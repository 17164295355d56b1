/*
 * Declares a Retrofit service for account, feedback, update, ship and reminder endpoints. Each
 * method is a POST whose path is resolved against the client's base URL, and each reply comes back
 * as an RxJava Flowable. Form-encoded methods send plain string fields, many of them a single "v"
 * value. Multipart methods send each field as a RequestBody part, plus an optional file part.
 * Nothing is sent until the returned Flowable is subscribed.
 */
package com.zaltanix.mine.api

import com.zaltanix.common.base.BaseResponse
import com.zaltanix.common.base.NewBaseResponse
import com.zaltanix.common.model.UploadImageModel
import com.zaltanix.mine.model.FirmWareVersionBean
import com.zaltanix.mine.model.ShipInfoResponseModel
import com.zaltanix.mine.model.UpdateVersionModel
import com.zaltanix.mine.model.WeatherSettingModel

import io.reactivex.Flowable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface MineApiService {

    @FormUrlEncoded
    @POST("000014")
    fun logout(@Field("v") v: String): Flowable<BaseResponse>

    @FormUrlEncoded
    @POST("800307")
    fun resetPassword(@Field("v") v: String): Flowable<BaseResponse>

    /**
     * The file part is nullable, so feedback can be posted without an attachment; Retrofit leaves
     * a null part out of the body.
     */
    @Multipart
    @POST("800311")
    fun feedback(
        @Part("v") v: RequestBody, @Part("preset_problem") preset_problem: RequestBody,
        @Part("other_problem") other_problem: RequestBody, @Part file: MultipartBody.Part?
    ): Flowable<BaseResponse>

    /**
     * 获取固件版本信息
     */
    @FormUrlEncoded
    @POST("getFirmWareVersion")
    fun getFirmWareVersion(@Field("v") v: String): Flowable<FirmWareVersionBean>

    @FormUrlEncoded
    @POST("010009")
    fun checkForUpdate(@Field("v") v: String): Flowable<UpdateVersionModel>

    /**
     * 根据mmsi查询本船船舶信息
     * @param userId 用户 ID
     * @param mmsi 本船 MMSI
     * @return ShipInfoResponseModel
     */
    @FormUrlEncoded
    @POST("ship/queryShipDetails")
    fun getShipDetails(@Field("userId") userId: String, @Field("mmsi") mmsi: String): Flowable<ShipInfoResponseModel>

    /**
     * Kotlin callers may omit productType, which then defaults to "5"; setWeatherStatus uses the
     * same default.
     */
    @FormUrlEncoded
    @POST("getReminderSetUp")
    fun getWeatherStatus(@Field("userId") userId: String, @Field("productType") productType: String = "5"): Flowable<WeatherSettingModel>

    /**
     * id, isOpen and userId are all typed as strings, so callers must convert booleans or numbers
     * before calling.
     */
    @FormUrlEncoded
    @POST("reminderSetUp")
    fun setWeatherStatus(
        @Field("id") id: String,
        @Field("isOpen") isOpen: String, @Field("userId") userId: String,
        @Field("productType") productType: String= "5",
    ): Flowable<BaseResponse>

    /**
     * 更新船舶图片
     */
    @Multipart
    @POST("uploadImageFromShip")
    fun setShipImage(
        @Part("mmsi") mmsi: RequestBody,
        @Part("fileType") fileType: RequestBody,
        @Part("headShow") headShow: RequestBody,
        @Part file: MultipartBody.Part?
    ): Flowable<NewBaseResponse>

    /**
     * Unlike setShipImage, this returns UploadImageModel rather than a base response. userId is
     * sent as a multipart RequestBody part, not as a form field.
     */
    @Multipart
    @POST("uploadHeadImage")
    fun setHeadImage(@Part("userId")v: RequestBody, @Part file: MultipartBody.Part?): Flowable<UploadImageModel>

}
