/*
 * Builds Retrofit service proxies. A Type picks one of three lazily created client singletons, and
 * that client's shared Retrofit instance creates the requested interface.
 */
package com.zaltanix.common.http

import com.zaltanix.common.http.client.FishingHttpClient
import com.zaltanix.common.http.client.NewHttpClient
import com.zaltanix.common.http.client.OldHttpClient
import retrofit2.Retrofit

object HttpClientFactory {

    private fun getHttpClient(type: Type): Retrofit {
        return when (type) {
            Type.OLD -> OldHttpClient.instance.getRetrofit()
            Type.NEW -> NewHttpClient.instance.getRetrofit()
            Type.FINISH -> FishingHttpClient.instance.getRetrofit()
        }
    }

    /**
     * Each call creates a new proxy from the cached Retrofit. Because the when is exhaustive, a
     * new Type constant must get a branch above.
     */
    fun <T> get(tClass: Class<T>, type: Type): T {
        return getHttpClient(type).create(tClass)
    }
}
