/*
 * Checks the prizes screen that a signed-in user opens from the drawer. The test reads rows from
 * the view pager's three pages, which hold the current prizes, the previous winners and the
 * testimonials, and checks each row's texts and picture. It then taps every tab and checks that
 * the action bar title follows. The static helpers `row`, `text` and `picture` wait for server
 * data and image loading before anything is read, and `PubTest` reuses `picture`.
 */
package com.pro.nozeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pro.nozeo.view.Lots.LotsActivity;

import org.junit.Test;

import java.time.Duration;

public class LotsTest extends AppTest {

    @Test
    public void thePrizesScreenShowsCurrentAndPreviousPrizesAndTestimonials() {
        Activity home = AppDriver.signIn();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.lots, 0);
        LotsActivity lots = (LotsActivity) AppDriver.follow();
        ViewPager pager = lots.findViewById(R.id.tabanim_viewpager);
        RecyclerView current = pager.getChildAt(0).findViewById(R.id.LotsActuelRecyclerView);
        // Both prize pages use the same list id, so each lookup is scoped to its own pager child
        // (index 0 or 1) to reach the right list.
        RecyclerView previous = pager.getChildAt(1).findViewById(R.id.LotsActuelRecyclerView);
        RecyclerView testimonials = pager.getChildAt(2).findViewById(R.id.TemoignageRecyclerView);

        View prize = row(current, 1);
        assertEquals("2", text(prize, R.id.numeroLot));
        assertEquals("Ballon officiel", text(prize, R.id.descriptionLot));
        assertEquals("Un ballon officiel du championnat pour le deuxième du mois.", text(prize, R.id.description));
        picture(prize, R.id.imgLots);

        View won = row(previous, 0);
        assertEquals("Maillot dédicacé", text(won, R.id.descriptionLot));
        assertEquals("10 pts - dupont", text(won, R.id.description));
        picture(won, R.id.imgLots);

        View said = row(testimonials, 1);
        assertEquals("bob", text(said, R.id.pseudo));
        // Only the shape is checked, "le " then two digits, slash, two digits, slash, four digits,
        // so the test does not depend on which day the server stamped.
        assertTrue(text(said, R.id.nbPointsJoueur).matches("le \\d\\d/\\d\\d/\\d{4}"));
        assertEquals("Le ballon est arrivé en deux jours. Je rejoue dès cette semaine.", text(said, R.id.numClassement));
        picture(said, R.id.imgTemoignage);

        TabLayout tabs = lots.findViewById(R.id.tabanim_tabs);
        String[] titles = {"Les lots", "Lots précédents", "Témoignages"};
        // From the last tab back to the first, so that each tap changes the page.
        for (int i = 2; i >= 0; i--) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            // An always-true condition just lets the queued main-thread work from the tab change
            // run before the title is read.
            AppDriver.idleUntil(() -> true);
            assertEquals(titles[i], lots.getSupportActionBar().getTitle().toString());
        }
    }

    /** The list's row at that position, once the server's answer has filled it. */
    static View row(RecyclerView list, int position) {
        // `findViewHolderForAdapterPosition` stays null until the adapter is set and that row is
        // laid out, so waiting on both keeps the next line from failing on null.
        AppDriver.idleUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for the picture: Picasso's dispatcher batches its answers 200 ms apart, on the looper clock. */
    static void picture(View row, int id) {
        ImageView image = row.findViewById(id);
        // The limit is ten seconds of real time. Each pass moves the looper clock 100 ms and then
        // sleeps 50 ms so work on other threads can finish.
        long end = System.currentTimeMillis() + 10000;
        while (image.getDrawable() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // If the wait ran out without a drawable, the test fails here.
        assertNotNull(image.getDrawable());
    }
}
