/*
 * Provides a reusable RxJava transformer that moves a Single's work onto the IO scheduler and
 * delivers its results on the Android main thread.
 */
package ru.garsaza.nfc.koshelek.utils;

import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    private RxUtils() {
    }

    /**
     * Apply with compose(); subscribeOn places the upstream work on IO, and observeOn moves
     * emissions to the main thread.
     */
    public static <T> SingleTransformer<T, T> ioToMainTransformerSingle(){
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
