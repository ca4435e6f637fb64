/*
 * Sets up app-wide services when the process starts: it installs MultiDex while the base context
 * is attached, then in onCreate gets the shared Firebase database, enables its offline disk cache
 * and starts Crashlytics.
 */
package teltano.newstand.com.chromplexnewstand.manage;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.database.FirebaseDatabase;

import io.fabric.sdk.android.Fabric;

public final class AppConfig extends MultiDexApplication {
    public static FirebaseDatabase firebaseDatabase;



    Runnable init = new Runnable() {
        @Override
        public void run() {
            firebaseDatabase = FirebaseDatabase.getInstance();
            // Firebase accepts this only before any other use of the database instance.
            firebaseDatabase.setPersistenceEnabled(true);
            Fabric.with(getApplicationContext(), new Crashlytics());

        }
    };
    @Override
    public void onCreate() {
        super.onCreate();
        init.run();

    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here makes the extra dex files loadable before onCreate runs.
        MultiDex.install(this);
    }



}
