package com.pro.nozeo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pro.nozeo.utils.Constent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Drives the app as a user does, under Robolectric: the backend stand-in on this machine, the
 * launcher, and each screen the app starts in turn.
 */
public final class AppDriver {

    public static BackendServer backend;

    private AppDriver() {
    }

    /** Starts the backend stand-in with fresh data, points the app at it, and sets the host up as a phone. */
    public static void startBackend() {
        // Android grants the manifest's normal permissions at install; Robolectric grants none.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        // No Google Play services here: binding to its advertising-id service fails, as on such a phone.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        try {
            backend = BackendServer.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Constent.BASE_URL_API = backend.baseUrl();
    }

    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /** Posts a form to the backend stand-in, as another phone would, and returns its reply. */
    public static String post(String route, String form) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(backend.baseUrl() + route).openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A reply of the backend with this body, as Retrofit hands it to a controller's parser. */
    public static Response reply(String json) {
        return new Response(backend.baseUrl(), 200, "OK", new ArrayList<Header>(), new TypedString(json));
    }

    /** Runs the main looper until the condition holds: Retrofit answers from its own thread. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds and shows the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to start a screen, then opens it. */
    public static Activity follow() {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null);
        return open(next[0]);
    }

    /** Closes the interstitial ad screen as a user does, and returns the screen the app moves on to. */
    public static Activity closeAd(Activity ad) {
        ad.onBackPressed();
        return follow();
    }

    /** Starts the app with alice's stored session: past the interstitial, on "Mes grilles". */
    public static Activity signIn() {
        MainActivity.writeObjectToFile(RuntimeEnvironment.getApplication(), "tok-alice", Constent.TOKEN);
        return closeAd(launch());
    }

    /** Starts the app from its launcher and returns the screen it moves on to. */
    public static Activity launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
        return follow();
    }
}
