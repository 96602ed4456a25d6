/*
 * Application subclass whose onCreate only defers to the superclass and adds no start-up work.
 */
package ru.garsaza.nfc.koshelek;

import android.app.Application;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
