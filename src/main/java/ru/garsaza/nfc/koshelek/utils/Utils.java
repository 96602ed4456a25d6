package ru.garsaza.nfc.koshelek.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class Utils {

    private static Gson gsonParser;

    private Utils() {
    }

    /**
     * One shared Gson for the network layer and the stored brand. It reads and writes only
     * fields marked with @Expose, so every model field meant for JSON needs that annotation.
     */
    public static synchronized Gson getGsonParser() {
        if (gsonParser == null) {
            gsonParser = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
        }
        return gsonParser;
    }
}
