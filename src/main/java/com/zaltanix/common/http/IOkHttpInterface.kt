/*
 * Contract for a client singleton that exposes its configured Retrofit instance.
 */
package com.zaltanix.common.http

import retrofit2.Retrofit

interface IOkHttpInterface {
    fun getRetrofit(): Retrofit
}
