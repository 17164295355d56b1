/*
 * Retrofit declaration of backend endpoints, each returning an RxJava 2 Flowable that emits the
 * Gson-parsed response body. Most calls post a form with a single string field v. The message and
 * contact list calls post userId instead, the weather call uses query parameters, and the download
 * call takes a full URL.
 */
package com.zaltanix.common.http.api

import com.zaltanix.common.base.BaseResponse
import com.zaltanix.common.model.AreaListResponse
import com.zaltanix.common.model.ContactModel
import com.zaltanix.common.model.LocationWeatherModel
import com.zaltanix.common.model.LoginModel
import com.zaltanix.common.model.MsgResponseModel
import io.reactivex.Flowable
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Endpoint paths have no leading slash, so Retrofit resolves them against the base URL of
 * whichever client created the proxy. The same interface therefore reaches a different backend
 * depending on the Type passed to HttpClientFactory.
 */
interface ApiService {

    /**
     * Emits one LoginModel per subscription, or an error if the request or parsing fails.
     */
    @FormUrlEncoded
    @POST("800306")
    fun login(@Field("v") v: String): Flowable<LoginModel>

    /**
     * 更换IMEI 手机号
     */
    @FormUrlEncoded
    @POST("000013")
    fun setPhoneInfo(@Field("v") v: String): Flowable<BaseResponse>

    /**
     *  获取验证码
     */
    @FormUrlEncoded
    @POST("80030B")
    fun getCode(@Field("v") v: String): Flowable<BaseResponse>


    /**
     *  下载文件
     */
    @GET
    fun downloadFile(@Url fileUrl: String): Flowable<ResponseBody>

    /**
     *  效验验证码
     */
    @FormUrlEncoded
    @POST("800308")
    fun checkCode(@Field("v") v: String): Flowable<BaseResponse>

    /**
     * 设置密码
     */
    @FormUrlEncoded
    @POST("800309")
    fun setPassword(@Field("v") v: String): Flowable<BaseResponse>


    /**
     * 获取渔船消息列表
     */
    @FormUrlEncoded
    @POST("getFishingBoatMessageList")
    fun getMsg(@Field("userId") userId: String, @Field(value = "startTime", encoded = false) startTime: String): Flowable<MsgResponseModel>

    /**
     * 获取联系渔船联系人列表
     */
    @FormUrlEncoded
    @POST("getFishingBoatUserContactList")
    fun getContacts(@Field("userId") userId: String): Flowable<ContactModel>

    /**
     * The Kotlin parameter is named userId, but it is sent as form field v.
     */
    @FormUrlEncoded
    @POST("area/getHaiNanArea")
    fun getHaiNanArea(@Field("v") userId: String): Flowable<AreaListResponse>

    /**
     * Posts the alert payload as field v, and the reply is parsed into ContactModel.
     */
    @FormUrlEncoded
    @POST("00006f")
    fun setAlert(@Field("v") userId: String): Flowable<ContactModel>


    /**
     * A GET request with longitude and latitude appended as query parameters, both passed as
     * strings in the order lon, lat.
     */
    @GET("getNowAndPresentWeather")
    fun getNowAndPresentWeather(@Query("lon") lon: String, @Query("lat") lat: String): Flowable<LocationWeatherModel>

}
