package ru.garsaza.nfc.koshelek.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import ru.garsaza.nfc.koshelek.api.Backend;
import ru.garsaza.nfc.koshelek.utils.Const;
import ru.garsaza.nfc.koshelek.utils.Utils;

/**
 * Builds the Retrofit Backend service. It is built once per base URL: the service is reused
 * until Const.BASE_URL changes, and then rebuilt on the next call.
 */
public class NetworkModule {

    private static Backend backendService;

    private static String backendBaseUrl;

    private NetworkModule() {
    }

    /**
     * Const.BASE_URL must be a host URL or end with "/", otherwise Retrofit rejects it. The
     * scalars converter comes before Gson, so Single<String> calls get the raw body text.
     */
    public static synchronized Backend getBackEndService() {
        if (backendService == null || !Const.BASE_URL.equals(backendBaseUrl)) {
            backendBaseUrl = Const.BASE_URL;
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(backendBaseUrl)
                    .client(UnsafeOkHttpClient.getUnsafeOkHttpClient())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(Utils.getGsonParser()))
                    .build();
            backendService = retrofit.create(Backend.class);
        }
        return backendService;
    }
}
