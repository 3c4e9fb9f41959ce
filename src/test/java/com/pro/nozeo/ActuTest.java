/*
 * Checks the news screen, reached from the drawer of the signed-in main screen. A list row shows
 * title, date and summary; tapping it swaps in a detail view with a web view inside the same
 * activity, and Back returns to the list instead of finishing. The second test builds the screen
 * directly, recreates it and checks that the list loads again. Row and picture helpers come from
 * LotsTest.
 */
package com.pro.nozeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.pro.nozeo.view.actualites.ActuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ActuTest extends AppTest {

    @Test
    public void theNewsListOpensAnItemAndBackReturnsToTheList() {
        Activity home = AppDriver.signIn();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.actualites, 0);
        ActuActivity news = (ActuActivity) AppDriver.follow();
        RecyclerView list = news.findViewById(R.id.lastActusRecyclerView);

        View item = LotsTest.row(list, 1);
        assertEquals("Les gagnants du mois dernier", LotsTest.text(item, R.id.pseudo));
        // Only the shape of the date is pinned: a two-digit day and month and a four-digit year
        // after "le".
        assertTrue(LotsTest.text(item, R.id.nbPointsJoueur).matches("le \\d\\d/\\d\\d/\\d{4}"));
        assertEquals("Bravo à dupont, bob et alice, qui remportent les lots du mois dernier.", LotsTest.text(item, R.id.numClassement));
        LotsTest.picture(item, R.id.imgTemoignage);

        item.performClick();
        // The web view only exists after the tap, so the wait checks both that it is present and
        // that data has been loaded into it.
        AppDriver.idleUntil(() -> news.findViewById(R.id.actuWebView) != null
                && shadowOf((WebView) news.findViewById(R.id.actuWebView)).getLastLoadData() != null);
        assertEquals("Les gagnants du mois dernier", news.getSupportActionBar().getTitle().toString());
        assertEquals("<p>Bravo à dupont, bob et alice, qui remportent les lots du mois dernier.</p>",
                shadowOf((WebView) news.findViewById(R.id.actuWebView)).getLastLoadData().data);
        LotsTest.picture(news.findViewById(R.id.flActuSelected), R.id.actuImageView);

        news.onBackPressed();
        // A condition that already holds runs the main looper once, letting the work posted by
        // Back run.
        AppDriver.idleUntil(() -> true);
        assertNull(news.findViewById(R.id.actuWebView));
        assertTrue(list.isShown());
        assertFalse(news.isFinishing());
        assertEquals("Actualités", news.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aRecreatedNewsScreenShowsItsListAgain() {
        AppDriver.signIn();
        // Built directly rather than from the drawer; recreate() runs the destroy and create
        // cycle, as on a configuration change.
        ActivityController<ActuActivity> screen = Robolectric.buildActivity(ActuActivity.class).setup();
        screen.recreate();
        ActuActivity news = screen.get();
        assertEquals("Actualités", news.getSupportActionBar().getTitle().toString());
        RecyclerView list = news.findViewById(R.id.lastActusRecyclerView);
        AppDriver.idleUntil(() -> list.getChildCount() > 0);
    }
}
