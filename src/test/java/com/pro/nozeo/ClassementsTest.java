/*
 * Checks the rankings screen: four tabs of ranked lists, a name search, a dialog for rows with a
 * public name, and a favourite icon toggled through the server. openRankings signs in, opens the
 * screen from the drawer, and keeps the screen and its pager in fields that the helpers read,
 * waiting until each tab's list shows one row per adapter item. Rows are read as "rank name
 * points" strings, and icons as the drawable resource they were built from. Lists reload
 * asynchronously, so checks wait through AppDriver.idleUntil.
 */
package com.pro.nozeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pro.nozeo.utils.Constent;
import com.pro.nozeo.view.classements.LesClassementsActivity;
import com.pro.nozeo.view.loginRegister.LoginRegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rankings (LesClassementsActivity), reached from "Mes grilles" through the side drawer. */
public class ClassementsTest extends AppTest {

    private static final int LAST_MONTH = 0, MONTH = 1, SEASON = 2, FAVOURITES = 3;

    /**
     * Set by openRankings; any test that uses page, list or the screen must call it first.
     */
    private LesClassementsActivity screen;
    private ViewPager pager;

    @Test
    public void theFourTabsListTheirRankingWithRankNameAndPoints() {
        openRankings();
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabanim_tabs);
        assertEquals(Arrays.asList("Mois dernier", "Ce mois-ci", "Saison", "Favoris"), Arrays.asList(
                tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString(),
                tabs.getTabAt(2).getText().toString(), tabs.getTabAt(3).getText().toString()));
        // The screen opens on the current month, not on the first tab.
        assertEquals(MONTH, pager.getCurrentItem());
        // Grid 1 ended last month; grid 2 two days ago, which is last month too on the 1st and 2nd.
        List<String> grid1 = Arrays.asList("1 dupont 10 pts", "2 bob 8 pts", "3 alice 7 pts", "4 carole 1 pts", "5 emma 0 pts");
        // Tied players share a rank, so there are two rows at 4 and none at 5.
        List<String> grid2 = Arrays.asList("1 carole 13 pts", "2 alice 9 pts", "3 bob 4 pts", "4 dupont 0 pts", "4 emma 0 pts");
        List<String> season = Arrays.asList("1 alice 16 pts", "2 carole 14 pts", "3 bob 12 pts", "4 dupont 10 pts", "5 emma 0 pts");
        List<String> none = Arrays.asList("1 alice 0 pts", "1 bob 0 pts", "1 carole 0 pts", "1 dupont 0 pts", "1 emma 0 pts");
        // True only on the 1st and 2nd of a month, when the grid that closed two days ago falls in
        // last month; last month then totals both grids and equals the season (7 + 9 = 16 for the
        // top row), and this month has nothing.
        boolean grid2LastMonth = LocalDate.now().minusDays(2).getMonth() != LocalDate.now().getMonth();
        assertEquals(grid2LastMonth ? season : grid1, rows(list(LAST_MONTH)));
        assertEquals(grid2LastMonth ? none : grid2, rows(list(MONTH)));
        assertEquals(season, rows(list(SEASON)));
        // Only one favourite exists at the start: ranked 1 among favourites, with their season
        // points.
        assertEquals(Arrays.asList("1 bob 12 pts"), rows(list(FAVOURITES)));
    }

    @Test
    public void theSearchBoxFiltersTheListByName() {
        openRankings();
        RecyclerView list = list(SEASON);
        EditText search = (EditText) page(SEASON).findViewById(R.id.searchFriends);
        // The filter ignores case: a capital O keeps the three names containing an o, and the rows
        // keep their season ranks instead of renumbering.
        search.setText("O");
        AppDriver.idleUntil(() -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("2 carole 14 pts", "3 bob 12 pts", "4 dupont 10 pts"), rows(list));
        search.setText("");
        AppDriver.idleUntil(() -> list.getChildCount() == 5);
    }

    @Test
    public void aSearchMatchingNobodyShowsNoRow() {
        openRankings();
        RecyclerView list = list(SEASON);
        ((EditText) page(SEASON).findViewById(R.id.searchFriends)).setText("zz");
        AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aKnownPersonsRowOpensTheDialogWithTheirPublicName() {
        openRankings();
        RecyclerView list = list(SEASON);
        // Counts the dialogs shown so far, so a tap that opens none leaves the count unchanged.
        int shown = ShadowDialog.getShownDialogs().size();
        row(list, "bob").performClick();
        // A condition that already holds runs the main looper once, so the effects of the click
        // settle.
        AppDriver.idleUntil(() -> true);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        row(list, "dupont").performClick();
        AppDriver.idleUntil(() -> true);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Only a row whose player has a public name opens a dialog, and its body is that name.
        assertEquals("Jean Dupont, consultant football", dialog.getContentView().getText().toString());
    }

    @Test
    public void theFavouriteIconFollowsTheServersAnswer() {
        openRankings();
        RecyclerView list = list(SEASON);
        // icon_amis2_1 marks a favourite and icon_amis a non-favourite, compared through the
        // resource that each background was created from.
        assertEquals(R.drawable.icon_amis2_1, icon(row(list, "bob")));
        View carole = row(list, "carole");
        assertEquals(R.drawable.icon_amis, icon(carole));
        carole.findViewById(R.id.icnFavorite).performClick();
        // Each toggle is awaited because the icon follows the server's answer.
        AppDriver.idleUntil(() -> icon(carole) == R.drawable.icon_amis2_1);
        carole.findViewById(R.id.icnFavorite).performClick();
        AppDriver.idleUntil(() -> icon(carole) == R.drawable.icon_amis);
    }

    @Test
    public void onTheFavouritesTabTheRemovedRowGoes() {
        openRankings();
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabanim_tabs);
        // Selecting the tab makes its page fetch again; reloaded waits for the new adapter.
        tabs.getTabAt(FAVOURITES).select();
        RecyclerView list = reloaded(list(FAVOURITES));
        View bob = row(list, "bob");
        bob.findViewById(R.id.icnFavorite).performClick();
        // On this tab the row leaves the list, while the detached row view still switches to the
        // non-favourite icon.
        AppDriver.idleUntil(() -> list.getChildCount() == 0 && icon(bob) == R.drawable.icon_amis);
        // Coming back to the tab asks the server again: bob is no longer a favourite there.
        tabs.getTabAt(SEASON).select();
        tabs.getTabAt(FAVOURITES).select();
        assertEquals(0, reloaded(list).getAdapter().getItemCount());
    }

    @Test
    public void aFavouriteRemovedWhileSearchingStaysRemovedOnceTheSearchIsCleared() {
        openRankings();
        View carole = row(list(SEASON), "carole");
        // Adds a second favourite first, so that the cleared search later has a row to show.
        carole.findViewById(R.id.icnFavorite).performClick();
        AppDriver.idleUntil(() -> icon(carole) == R.drawable.icon_amis2_1);
        ((TabLayout) screen.findViewById(R.id.tabanim_tabs)).getTabAt(FAVOURITES).select();
        RecyclerView list = reloaded(list(FAVOURITES));
        EditText search = (EditText) page(FAVOURITES).findViewById(R.id.searchFriends);
        search.setText("bob");
        AppDriver.idleUntil(() -> list.getChildCount() == 1);
        row(list, "bob").findViewById(R.id.icnFavorite).performClick();
        AppDriver.idleUntil(() -> list.getChildCount() == 0);
        search.setText("");
        AppDriver.idleUntil(() -> list.getChildCount() > 0);
        // The removal reached the full list, not only the filtered one, so only the other
        // favourite comes back.
        assertEquals(Arrays.asList("carole"), names(list));
    }

    @Test
    public void theOwnRowCannotBeAFavouriteAndTheRefusalShowsTheErrorDialog() {
        openRankings();
        View alice = row(list(SEASON), "alice");
        // Marking one's own row is refused; the error dialog is matched by its title, and the icon
        // must stay unchanged.
        alice.findViewById(R.id.icnFavorite).performClick();
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && "Une erreur est survenue".equals(title(ShadowDialog.getLatestDialog())));
        assertEquals(R.drawable.icon_amis, icon(alice));
    }

    @Test
    public void aSessionOpenedElsewhereEndsThisOneFromTheRankings() {
        Activity grilles = AppDriver.signIn();
        // Logging the same account in elsewhere makes the stored token stale before the rankings
        // load.
        AppDriver.post("users/connexion", "login=alice&mdp=secret1");
        ((NavigationView) grilles.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.classements, 0);
        AppDriver.follow();
        // The rankings' requests meet the stale token; the wait needs both the stored token
        // cleared and a dialog showing.
        AppDriver.idleUntil(() -> MainActivity.readObjectFromFile(RuntimeEnvironment.getApplication(), Constent.TOKEN) == null
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Votre compte vient d'être connecté sur un autre appareil. Vous avez été déconnecté.",
                dialog.getContentView().getText().toString());
        assertNull(MainActivity.readObjectFromFile(RuntimeEnvironment.getApplication(), Constent.USERINFOS));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppDriver.follow() instanceof LoginRegisterActivity);
    }

    /** Signs in, opens the rankings from the drawer of "Mes grilles" and waits for the four lists. */
    private void openRankings() {
        Activity grilles = AppDriver.signIn();
        ((NavigationView) grilles.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.classements, 0);
        screen = (LesClassementsActivity) AppDriver.follow();
        pager = (ViewPager) screen.findViewById(R.id.tabanim_viewpager);
        // Each of the four pages loads on its own; a list is ready when it has an adapter and one
        // child per item.
        for (int tab = 0; tab < 4; tab++) {
            RecyclerView list = list(tab);
            AppDriver.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        }
    }

    /** Waits for the list to get a new adapter from the server's answer. */
    private static RecyclerView reloaded(RecyclerView list) {
        // Captured so the wait can tell a new adapter from the one already set; a list that keeps
        // its adapter times out.
        RecyclerView.Adapter<?> before = list.getAdapter();
        AppDriver.idleUntil(() -> list.getAdapter() != before && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    private View page(int tab) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    private RecyclerView list(int tab) {
        return (RecyclerView) page(tab).findViewById(R.id.lastActusRecyclerView);
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Joins rank, name and points with spaces, e.g. "1 alice 16 pts".
            rows.add(text(row, R.id.numClassement) + " " + text(row, R.id.pseudo) + " " + text(row, R.id.nbPointsJoueur));
        }
        return rows;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.pseudo));
        }
        return names;
    }

    /**
     * Only laid-out children are searched, so a name that is not laid out fails like a missing
     * one.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.pseudo).equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + name);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // Robolectric records which resource a drawable was inflated from, so icons compare as
        // resource ids.
        return shadowOf(row.findViewById(R.id.icnFavorite).getBackground()).getCreatedFromResId();
    }

    private static String title(Dialog dialog) {
        return ((MaterialDialog) dialog).getTitleView().getText().toString();
    }

}
