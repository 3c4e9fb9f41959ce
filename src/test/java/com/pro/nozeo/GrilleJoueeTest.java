/*
 * Checks the second tab of "Mes grilles", the played grids: the list items of active and finished
 * grids with their points and colours, a finished grid opened with its predictions, per-match
 * results and score arc, and an active grid opened, whose Rejouer button brings back a playable
 * grid. The helpers chain together: myPredictions selects the tab and waits for a filled list,
 * item scrolls one position into view, and openPlayed taps it and waits for the fragment in
 * showGrillePronoFragment to have a match list with an adapter. Expected dates are built from
 * today's date with GrillesTest.DATE. openPlayed and myPredictions are package-visible for
 * GrillesTest.
 */
package com.pro.nozeo;

import static com.pro.nozeo.GrillesTest.DATE;
import static com.pro.nozeo.GrillesTest.assertFramed;
import static com.pro.nozeo.GrillesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.Test;

import java.time.LocalDate;

/** "Mes grilles", my predictions: the played grids, and one played grid opened. */
public class GrilleJoueeTest extends AppTest {

    @Test
    public void myPredictionsShowEachPlayedGridActiveAndFinishedApartWithTheirPoints() {
        RecyclerView list = myPredictions(AppDriver.signIn());
        // Four played grids: the active one at position 0, the three finished ones after it.
        assertEquals(4, list.getAdapter().getItemCount());
        LocalDate today = LocalDate.now();
        View active = item(list, 0);
        assertEquals("Grille du " + today.minusDays(1).format(DATE), text(active, R.id.dateGrille).trim());
        // Only the end of the text is compared (match count and closing time), so whatever comes
        // before the count is not checked.
        assertTrue(text(active, R.id.icnBall).endsWith("5 - cloture " + today.plusDays(4).format(DATE) + " à 20h00"));
        assertEquals("0 pts", text(active, R.id.tvNbPoints));
        assertEquals(color(R.color.pink), ((TextView) active.findViewById(R.id.dateGrille)).getCurrentTextColor());
        // The active item keeps a non-colour background and a pink date, the reverse of the
        // finished items checked below, which have a pink fill and a white date.
        assertFalse(active.getBackground() instanceof ColorDrawable);

        // points[i - 1] is the score expected for list position i, since position 0 is the active
        // grid.
        String[] points = {"8 pts", "9 pts", "7 pts"};
        for (int i = 1; i < 4; i++) {
            View finished = item(list, i);
            assertEquals(points[i - 1], text(finished, R.id.tvNbPoints));
            assertTrue(text(finished, R.id.icnBall).endsWith(" - TERMINÉE"));
            assertEquals(color(R.color.pink), ((ColorDrawable) finished.getBackground()).getColor());
            assertEquals(color(R.color.white), ((TextView) finished.findViewById(R.id.dateGrille)).getCurrentTextColor());
        }
        assertEquals("Grille du " + today.minusDays(5).format(DATE), text(item(list, 1), R.id.dateGrille).trim());
    }

    @Test
    public void aFinishedPlayedGridShowsItsPredictionsResultsTicksPointsAndScoreArc() {
        Activity screen = AppDriver.signIn();
        View grid = openPlayed(screen, 1);
        // The validation time comes from the played grid itself, three days before today for this
        // finished one.
        assertEquals("Grille validée le " + LocalDate.now().minusDays(3).format(DATE) + " à 21h05", text(grid, R.id.dateValidation));
        assertEquals("8 pts", text(grid, R.id.nbPointsGrille));
        assertEquals(53, ((ArcProgress) grid.findViewById(R.id.score_grille)).getProgress());
        // A finished grid cannot be played again, so Rejouer is hidden.
        assertEquals(View.GONE, grid.findViewById(R.id.btnRejouer).getVisibility());

        // Paris - Monaco: 2-0 predicted, 3-1 played: the outcome is right, the score is not.
        View row = row(grid, 0);
        // The opened played grid shows the predicted score in disabled fields.
        assertReadOnly(row, "2", "0");
        assertFramed(row, R.id.rlScore1);
        assertEquals("Score 3 - 1\n1 pts", text(row, R.id.scoreResult));
        // Pink on the score icon marks the wrong score; green on the outcome icon marks the right
        // outcome.
        assertEquals(color(R.color.pink), ((TextView) row.findViewById(R.id.icnMatchScore)).getCurrentTextColor());
        assertEquals(color(R.color.green), ((TextView) row.findViewById(R.id.icnMatchScore1)).getCurrentTextColor());
        // Lens - Brest, the gold match: 1-0 predicted and played, doubled.
        row = row(grid, 1);
        assertEquals("Score 1 - 0\n6 pts", text(row, R.id.scoreResult));
        assertEquals(color(R.color.green), ((TextView) row.findViewById(R.id.icnMatchScore)).getCurrentTextColor());
    }

    @Test
    public void anActivePlayedGridShowsItsPredictionsOnlyAndRejouerOpensItToPlayAgain() {
        Activity screen = AppDriver.signIn();
        View grid = openPlayed(screen, 0);
        assertEquals("Grille validée le " + LocalDate.now().minusDays(1).format(DATE) + " à 10h00", text(grid, R.id.dateValidation));
        // An active grid has no result yet, so neither the score arc nor the points are shown.
        assertEquals(View.GONE, grid.findViewById(R.id.score_grille).getVisibility());
        assertEquals(View.GONE, grid.findViewById(R.id.nbPointsGrille).getVisibility());
        View row = row(grid, 0);
        assertReadOnly(row, "1", "1");
        assertFramed(row, R.id.rlNul);
        // No match result exists yet, so the result text under the row is hidden as well.
        assertEquals(View.GONE, row.findViewById(R.id.scoreResult).getVisibility());

        // Rejouer swaps in the playable grid: five editable match rows in llGrilles and a validate
        // item in the toolbar menu.
        grid.findViewById(R.id.btnRejouer).performClick();
        AppDriver.idleUntil(() -> shown(screen).findViewById(R.id.llGrilles) != null
                && ((ViewGroup) shown(screen).findViewById(R.id.llGrilles)).getChildCount() == 5);
        assertNotNull(GrillesTest.menu(screen).findItem(R.id.valider));
    }

    /**
     * Both goal fields must hold the predicted scores and be disabled, so a played grid cannot be
     * edited from this view.
     */
    private static void assertReadOnly(View row, String score1, String score2) {
        assertEquals(score1, text(row, R.id.nbButEquipe1));
        assertEquals(score2, text(row, R.id.nbButEquipe2));
        assertFalse(row.findViewById(R.id.nbButEquipe1).isEnabled());
        assertFalse(row.findViewById(R.id.nbButEquipe2).isEnabled());
    }

    private static int color(int id) {
        return MainActivity.getAppContext().getColor(id);
    }

    /** The grid opened over my predictions. */
    private static View shown(Activity screen) {
        Fragment shown = ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentById(R.id.showGrillePronoFragment);
        // Until the fragment and its view exist, an empty detached View is returned, so
        // findViewById in the waiting conditions yields null instead of throwing.
        return shown == null || shown.getView() == null ? new View(screen) : shown.getView();
    }

    /** Match row i of the opened played grid. */
    private static View row(View grid, int i) {
        return item((RecyclerView) grid.findViewById(R.id.validerUneGrilleRecyclerView), i);
    }

    /** Item i of a list, scrolled into view: asked again on each pass, as a reload that sets the adapter again lays the list out from the top. */
    private static View item(RecyclerView list, int i) {
        // Each pass returns true once a holder is bound at position i; otherwise it asks the list
        // to scroll there, and the next idle pass lays it out.
        AppDriver.idleUntil(() -> {
            if (list.findViewHolderForAdapterPosition(i) != null) {
                return true;
            }
            list.scrollToPosition(i);
            return false;
        });
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps my played grid at position i: the grid once loaded. */
    static View openPlayed(Activity screen, int i) {
        // The tap is made only after the item is on screen, since an unbound position has no view
        // to click.
        item(myPredictions(screen), i).performClick();
        // The list view existing is not enough: the grid counts as loaded once its adapter is set.
        AppDriver.idleUntil(() -> shown(screen).findViewById(R.id.validerUneGrilleRecyclerView) != null
                && ((RecyclerView) shown(screen).findViewById(R.id.validerUneGrilleRecyclerView)).getAdapter() != null);
        return shown(screen);
    }

    /** Taps the second tab: my played grids once loaded. */
    static RecyclerView myPredictions(Activity screen) {
        ((TabLayout) screen.findViewById(R.id.tabanim_tabs)).getTabAt(1).select();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.mesPronoListRecyclerView);
        // Waits for at least one item, not just an adapter, since an empty adapter would give
        // item() no position to scroll to.
        AppDriver.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }
}
