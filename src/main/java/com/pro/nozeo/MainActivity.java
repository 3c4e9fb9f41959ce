package com.pro.nozeo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.pro.nozeo.rest.controller.UserController;
import com.pro.nozeo.utils.Constent;
import com.pro.nozeo.view.loginRegister.LoginRegisterActivity;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Launcher: starts the services the screens rely on, then checks a stored token with the server
 * (UserController finishes this activity) or opens the welcome screen. Its statics hold the shared
 * interstitial ad and the objects stored in the app's private files.
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    private static MainActivity instance;
    private static Context appContext;
    private static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        appContext = getApplicationContext();

        Iconify.with(new FontAwesomeModule());
        FacebookSdk.sdkInitialize(getApplicationContext());

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        String token = (String) readObjectFromFile(this, Constent.TOKEN);
        if (token != null) {
            UserController.isConnect(token, this);
        } else {
            Intent i = new Intent(this, LoginRegisterActivity.class);
            startActivity(i);
            finish();
        }
    }

    public static MainActivity getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    /**
     * Reads the object serialized in the private file named by key; null when nothing is stored.
     */
    public static Object readObjectFromFile(Context context, String key) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(key))) {
            return in.readObject();
        } catch (Exception ex) {
            Log.v(TAG, "nothing read for " + key + " : " + ex);
            return null;
        }
    }

    /**
     * Serializes the object into the private file named by key; null deletes that file.
     */
    public static void writeObjectToFile(Context context, Object object, String key) {
        if (object == null) {
            context.deleteFile(key);
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(key, Context.MODE_PRIVATE))) {
            out.writeObject(object);
        } catch (Exception ex) {
            Log.e(TAG, "exception : " + ex);
        }
    }

    /**
     * No analytics library is used: the event is only logged.
     */
    public void trackEvent(String category, String action, String label) {
        Log.v(TAG, "event : " + category + " / " + action + " / " + label);
    }

    /**
     * No analytics library is used: the screen name is only logged.
     */
    public void trackScreenView(String name) {
        Log.v(TAG, "screen : " + name);
    }
}
