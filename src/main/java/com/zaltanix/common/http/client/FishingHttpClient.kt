/*
 * Builds the single Retrofit instance that HttpClientFactory uses for Type.FINISH. It is wired to
 * the shared OkHttp client, Gson conversion and RxJava 2 call adapters.
 */
package com.zaltanix.common.http.client

import com.zaltanix.common.http.IOkHttpInterface
import com.zaltanix.common.http.helper.OkHttpHelper
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class FishingHttpClient private constructor() : IOkHttpInterface {

    private val retrofit: Retrofit

    init {
        val okHttpClient = OkHttpHelper.getOkHttpClient()
        // The base URL ends with a slash, which Retrofit requires when endpoint paths are
        // relative; without it, the builder throws.
        val baseUrl = "http://backend.harbor.example:8888/FishingBoatManage/"
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * The holder object is initialized once by the JVM, and the private constructor keeps other
     * code from making a second client.
     */
    private object Holder {
        val instance = FishingHttpClient()
    }

    companion object {
        @JvmStatic
        val instance: FishingHttpClient by lazy { Holder.instance }
    }


    override fun getRetrofit(): Retrofit {
        return retrofit
    }
}
