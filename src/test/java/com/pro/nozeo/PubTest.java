/*
 * Tests the advert at the bottom of the values and partners pages and the banners on the drawer
 * screens. A signed-in home screen is made before each test and used as the context for intents.
 * `advertLink` waits until the advert has a click listener, taps it, and returns the address of
 * the view intent it starts. The reload test compares click-listener identities: a new listener
 * means a new advert arrived. It advances the looper clock by `Constent.timeReloadPub` and calls
 * `nextFrame`, since the request is made before a draw.
 */
package com.pro.nozeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.pro.nozeo.utils.Constent;
import com.pro.nozeo.view.Lots.LotsActivity;
import com.pro.nozeo.view.nosValeurs.NosValeursActivity;
import com.pro.nozeo.view.partenaire.PartenaireActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class PubTest extends AppTest {

    private Activity home;

    @Before
    public void setUp() {
        home = AppDriver.signIn();
    }

    @Test
    public void theAdvertPagesShowTheirPageAndTheServersAdvertWhichOpensItsLink() {
        // The server hands out its adverts in turn: the animated one first, then the still one.
        Activity values = AppDriver.open(new Intent(home, NosValeursActivity.class));
        assertEquals("http://app.example/nos-valeurs", shadowOf((WebView) values.findViewById(R.id.nosValeursWebView)).getLastLoadedUrl());
        assertEquals("http://partenaire.example/offre", advertLink(values));
        // `LotsTest.picture` is pointed at the decor view so it can find the advert image anywhere
        // on the page.
        LotsTest.picture(values.getWindow().getDecorView(), R.id.imgPubBottom);
        // The animated advert is decoded by Glide into a `GifDrawable`, while the still one below
        // ends up as a `BitmapDrawable`.
        assertTrue(((ImageView) values.findViewById(R.id.imgPubBottom)).getDrawable() instanceof GifDrawable);

        Activity partners = AppDriver.open(new Intent(home, PartenaireActivity.class));
        assertEquals("https://www.facebook.com/notes/example-page/nos-partenaires-qui-partagent-nos-valeurs-/0000000000000000",
                shadowOf((WebView) partners.findViewById(R.id.nosPartenairesWebView)).getLastLoadedUrl());
        assertEquals("http://partenaire.example/boutique", advertLink(partners));
        LotsTest.picture(partners.getWindow().getDecorView(), R.id.imgPubBottom);
        assertTrue(((ImageView) partners.findViewById(R.id.imgPubBottom)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void theAdvertIsAskedAgainEvery15SecondsUntilTheScreenStops() {
        for (Class<? extends Activity> page : new Class[] {NosValeursActivity.class, PartenaireActivity.class}) {
            // `setup()` carries the page through create, start and resume, and the controller is
            // kept so the test can later pause and stop it.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(page, new Intent(home, page)).setup();
            ImageView advert = screen.get().findViewById(R.id.imgPubBottom);
            // The page's simple name is the assertion message, so a failure shows which of the two
            // pages broke.
            assertEquals(page.getSimpleName(), "http://partenaire.example/offre", advertLink(screen.get()));

            // This listener is kept to spot a reload, because a newly received advert installs a
            // different listener object.
            View.OnClickListener first = shadowOf(advert).getOnClickListener();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constent.timeReloadPub));
            nextFrame(screen.get());
            // The wait lasts until the listener changes, which shows that the reload's answer has
            // been applied.
            AppDriver.idleUntil(() -> shadowOf(advert).getOnClickListener() != first);
            assertEquals(page.getSimpleName(), "http://partenaire.example/boutique", advertLink(screen.get()));

            View.OnClickListener second = shadowOf(advert).getOnClickListener();
            // Once stopped, the page must not ask again even after another full reload period and
            // a frame.
            screen.pause().stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constent.timeReloadPub));
            nextFrame(screen.get());
            // Fifty rounds of idling with 20 ms sleeps give about a second of real time for any
            // late answer to land.
            for (int i = 0; i < 50; i++) {
                AppDriver.idleUntil(() -> true);
                sleep(20);
            }
            // `assertSame` checks identity, so any newly installed listener, even an equal one,
            // fails the test.
            assertSame(page.getSimpleName(), second, shadowOf(advert).getOnClickListener());
        }
    }

    @Test
    public void aRecreatedAdvertPageKeepsItsDrawer() {
        for (Class<? extends Activity> page : new Class[] {NosValeursActivity.class, PartenaireActivity.class}) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(page, new Intent(home, page)).setup();
            // `recreate` destroys and rebuilds the activity, so the check below covers a drawer
            // set up again after recreation.
            screen.recreate();
            ((NavigationView) screen.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.lots, 0);
            Intent started = AppDriver.nextStarted();
            // The null check turns "nothing started" into a readable assertion failure instead of
            // a null pointer error.
            assertEquals(page.getSimpleName(), LotsActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
        }
    }

    @Test
    public void aRefusedAdvertShowsTheErrorDialog() {
        // alice signs in on another phone: the server no longer knows this one's session.
        AppDriver.post("users/connexion", "login=alice&mdp=secret1");

        Activity partners = AppDriver.open(new Intent(home, PartenaireActivity.class));
        // The wait lasts until the latest dialog is a showing `MaterialDialog` whose title is the
        // app's API-error string.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && home.getString(R.string.erreurApi).equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()));
        // A refused answer never installs the click listener, so the advert stays inert.
        assertFalse(partners.findViewById(R.id.imgPubBottom).hasOnClickListeners());
    }

    @Test
    public void theScreensWithABannerAskForItWhenTheyOpen() {
        // One child in the ad container means the banner was requested when the screen opened.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.adView)).getChildCount());
        // Each drawer item is followed in turn from the same home screen, and its screen must also
        // hold exactly one banner.
        for (int item : new int[] {R.id.classements, R.id.lots, R.id.actualites, R.id.infoCompte}) {
            ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
            Activity screen = AppDriver.follow();
            assertEquals(screen.getClass().getSimpleName(), 1, ((ViewGroup) screen.findViewById(R.id.adView)).getChildCount());
        }
    }

    /** Taps the advert once the server's answer has set it up, and returns the address it opens. */
    private static String advertLink(Activity screen) {
        ImageView advert = screen.findViewById(R.id.imgPubBottom);
        // The click listener is only set once the server's advert has been applied, so tapping
        // earlier would start nothing.
        AppDriver.idleUntil(advert::hasOnClickListeners);
        advert.performClick();
        // Robolectric's `getNextStartedActivity` takes the intent off the queue, so each call sees
        // the next one started.
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        return browser.getDataString();
    }

    /**
     * The frame the system draws next: PubController asks for the advert before a draw, and under
     * Robolectric an invalidated view that was never drawn schedules none.
     */
    private static void nextFrame(Activity screen) {
        screen.getWindow().getDecorView().requestLayout();
    }

    private static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
