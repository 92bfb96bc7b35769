/*
 * Application subclass that installs multidex while attaching its base context and initialises
 * Realm when the process starts.
 */
package com.dalvilio.majalisuramadan;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import io.realm.Realm;

public class MajalisuRamadan extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Realm.init(this);  // Initialize the Realm database.
    }
}
