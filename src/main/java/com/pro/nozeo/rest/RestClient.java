package com.pro.nozeo.rest;

import com.pro.nozeo.utils.Constent;

import retrofit.RestAdapter;

/**
 * Builds the Retrofit services. Constent.BASE_URL_API is read at each call, so a run can point the
 * app at another server.
 */
public class RestClient {

    public static <S> S createService(Class<S> serviceClass) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Constent.BASE_URL_API)
                .build();
        return restAdapter.create(serviceClass);
    }
}
