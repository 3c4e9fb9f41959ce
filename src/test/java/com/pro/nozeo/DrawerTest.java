/*
 * Checks the side drawer on each main screen reached after signing in: which menu item is checked,
 * the two score gauges in its header, what back does with the drawer open and closed, and which
 * screen or browser page each item starts. Every test gets its screens from screens(), the sign-in
 * screen first and then one per class of OTHERS, so screen s lines up with CHECKED[s]. ITEMS and
 * TARGETS are read by the same index, and screens() empties the queue of started intents so that
 * AppDriver.nextStarted() in the item test reflects only the item just tapped.
 */
package com.pro.nozeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.pro.nozeo.view.Lots.LotsActivity;
import com.pro.nozeo.view.actualites.ActuActivity;
import com.pro.nozeo.view.classements.LesClassementsActivity;
import com.pro.nozeo.view.mesGrilles.MesGrillesActivity;
import com.pro.nozeo.view.nosValeurs.NosValeursActivity;
import com.pro.nozeo.view.partenaire.PartenaireActivity;
import com.pro.nozeo.view.profile.MonProfilActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The side drawer of every main screen, signed in as alice. */
public class DrawerTest extends AppTest {

    /** The drawer's items, in menu order, and the screens they open. */
    private static final int[] ITEMS = {R.id.mesGrilles, R.id.classements, R.id.lots, R.id.actualites, R.id.infoCompte};
    /**
     * TARGETS[i] is the screen that ITEMS[i] should start, so an item added to one array needs its
     * screen at the same index in the other.
     */
    private static final Class<?>[] TARGETS = {MesGrillesActivity.class, LesClassementsActivity.class, LotsActivity.class,
            ActuActivity.class, MonProfilActivity.class};
    /** "Nos valeurs" and partners have no item of their own: they check the news item (index 3). */
    private static final Class<?>[] OTHERS = {LesClassementsActivity.class, LotsActivity.class, ActuActivity.class,
            MonProfilActivity.class, NosValeursActivity.class, PartenaireActivity.class};
    /**
     * Indexed like the list screens() returns: entry 0 for the sign-in screen, then one entry per
     * OTHERS class, so it needs OTHERS.length + 1 entries; the last two are the news item for "Nos
     * valeurs" and partners.
     */
    private static final int[] CHECKED = {R.id.mesGrilles, R.id.classements, R.id.lots, R.id.actualites, R.id.infoCompte,
            R.id.actualites, R.id.actualites};

    @Test
    public void everyScreenChecksItsItemShowsBothGaugesAndClosesItsDrawerOnBack() {
        List<Activity> screens = screens();
        for (int s = 0; s < screens.size(); s++) {
            Activity screen = screens.get(s);
            String name = screen.getClass().getSimpleName();
            NavigationView nav = (NavigationView) screen.findViewById(R.id.nav_view);
            assertTrue(name, nav.getMenu().findItem(CHECKED[s]).isChecked());
            // alice: 9 of 15 points on this week's finished grid, 16 of 27 in the season.
            ArcProgress week = (ArcProgress) nav.findViewById(R.id.score_grille);
            ArcProgress season = (ArcProgress) nav.findViewById(R.id.score_annee);
            // The gauge progress is a percentage of the points: 9 of 15 gives 60, and 16 of 27,
            // about 59.3, gives 59.
            assertEquals(name, "60 9 pts", week.getProgress() + " " + week.getBottomText());
            assertEquals(name, "59 16 pts", season.getProgress() + " " + season.getBottomText());

            DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawer_layout);
            // Opened without animation, so the drawer is already open when back is pressed and
            // back has to close it rather than finish the screen.
            drawer.openDrawer(GravityCompat.START, false);
            screen.onBackPressed();
            // Closing is animated; each pass moves the main looper on by 16 ms, about one frame,
            // and calls computeScroll to step the drawer. The loop stops once the drawer is closed
            // or after 100 frames (1.6 s), so a drawer that never closes fails the assert below
            // instead of hanging the test.
            for (int frame = 0; frame < 100 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                drawer.computeScroll();
            }
            assertFalse(name, drawer.isDrawerOpen(GravityCompat.START));
            // Back was spent closing the drawer, so the screen must stay open.
            assertFalse(name, screen.isFinishing());
        }
    }

    @Test
    public void everyScreenIsLeftWithBackWhenItsDrawerIsClosed() {
        for (Activity screen : screens()) {
            // With the drawer closed, the same back press has nothing to close and finishes the
            // screen.
            screen.onBackPressed();
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void everyItemOpensItsScreenAndPartnersOpensTheBrowser() {
        for (Activity screen : screens()) {
            String name = screen.getClass().getSimpleName();
            Menu menu = ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu();
            for (int i = 0; i < ITEMS.length; i++) {
                menu.performIdentifierAction(ITEMS[i], 0);
                Intent started = AppDriver.nextStarted();
                // An item for the screen already shown starts nothing, so null is expected instead
                // of an intent.
                if (TARGETS[i] == screen.getClass()) {
                    assertNull(name, started);
                } else {
                    assertEquals(name, TARGETS[i].getName(), started.getComponent().getClassName());
                }
            }
            menu.performIdentifierAction(R.id.partenaires, 0);
            Intent browser = AppDriver.nextStarted();
            if (screen instanceof PartenaireActivity) {
                // Already the partners page: the item only closes the drawer.
                assertNull(name, browser);
            } else {
                // Partners is not a screen of the app: it starts a view intent whose data path
                // must be "/partenaires".
                assertEquals(name, Intent.ACTION_VIEW, browser.getAction());
                assertEquals(name, "/partenaires", browser.getData().getPath());
            }
        }
    }

    /** "Mes grilles" after signing in, then each other main screen started by intent. */
    private static List<Activity> screens() {
        List<Activity> screens = new ArrayList<>();
        // Signing in lands on "Mes grilles", the screen that CHECKED[0] describes.
        screens.add(AppDriver.signIn());
        for (Class<?> screen : OTHERS) {
            screens.add(AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), screen)));
        }
        // Drained until null here so that the first nextStarted() in a test sees only intents
        // started by the taps that follow.
        while (AppDriver.nextStarted() != null) {
            // Screens started on their own are not this test's concern.
        }
        return screens;
    }
}
