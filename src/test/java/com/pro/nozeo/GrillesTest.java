/*
 * Exercises the first tab of "Mes grilles": this week's open grid cards, opening a grid into
 * editable match rows, the outcome box framed by the typed score, refusal of an incomplete grid,
 * validation of a complete grid through an interstitial ad into the played-grids tab, and the
 * server's refusal when the grid's plays ran out meanwhile. Two tests drive
 * AfficherUneGrilleAdapter directly to check that typed scores survive a row being rebound. The
 * static helpers (DATE, text, type, assertFramed, menu, thisWeek, openGrid) are shared with
 * GrilleJoueeTest and ConnectivityTest; thisWeek, and so openGrid, waits for exactly two grid
 * cards.
 */
package com.pro.nozeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookActivity;
import com.google.android.gms.ads.AdActivity;
import com.pro.nozeo.rest.RestClient;
import com.pro.nozeo.rest.controller.MesGrillesController;
import com.pro.nozeo.rest.entity.Grille;
import com.pro.nozeo.rest.service.GrillesService;
import com.pro.nozeo.utils.Constent;
import com.pro.nozeo.view.mesGrilles.MesGrillesActivity;
import com.pro.nozeo.view.mesGrilles.afficherUneGrille.AfficherUneGrilleFragment;
import com.pro.nozeo.view.mesGrilles.afficherUneGrille.adapter.AfficherUneGrilleAdapter;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** "Mes grilles" this week, playing a grid and validating it. */
public class GrillesTest extends AppTest {

    /**
     * The day-month-year form the screens print, used to build expected dates from today's date.
     */
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    @Test
    public void thisWeekListsTheOpenGridsWithTheirPlaysLeftAndClosing() {
        Activity screen = AppDriver.signIn();
        RecyclerView list = thisWeek(screen);
        LocalDate today = LocalDate.now();
        // Card 0 is yesterday's grid with 2 plays left and 5 matches closing four days ahead at
        // 20h00; card 1 below has 3 matches and uses the singular for one play left.
        assertCard(list.getChildAt(0), "Grille du " + today.minusDays(1).format(DATE), "2 grilles restantes",
                "5 - cloture " + today.plusDays(4).format(DATE) + " à 20h00");
        assertCard(list.getChildAt(1), "Grille du " + today.minusDays(1).format(DATE), "1 grille restante",
                "3 - cloture " + today.plusDays(5).format(DATE) + " à 18h00");
        // A week with no grid open empties the list.
        MesGrillesController.getJsonResponseGetGrillesActuelles(AppDriver.reply("{\"result\":\"y\",\"msg\":[]}"), screen, null, list);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aGridOpensWithItsMatchesFramesTypedOutcomesAndRefusesAnIncompleteGrid() {
        Activity screen = AppDriver.signIn();
        ViewGroup rows = openGrid(screen, 0);
        // Five match rows, the first of which is the gold match with its title shown.
        assertEquals(5, rows.getChildCount());
        assertEquals("Il vous reste 2 grilles à jouer", text(screen, R.id.nbGrilleRestantes));
        assertEquals(View.GONE, screen.findViewById(R.id.btnRejouer).getVisibility());
        View gold = rows.getChildAt(0);
        assertEquals("Marseille", text(gold, R.id.equipe1));
        assertEquals("Paris", text(gold, R.id.equipe2));
        assertEquals("3.1", text(gold, R.id.coteEquipe1));
        assertEquals("3.4", text(gold, R.id.coteNul));
        assertEquals("2.15", text(gold, R.id.coteEquipe2));
        assertEquals(View.VISIBLE, gold.findViewById(R.id.rlTitleMatchEnOr).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.rlTitleMatchEnOr).getVisibility());

        // The typed score picks the framed box: 2-1 is a home win (rlScore1), 1-1 a draw (rlNul),
        // 0-3 an away win (rlScore2).
        type(gold, "2", "1");
        assertFramed(gold, R.id.rlScore1);
        type(gold, "1", "1");
        assertFramed(gold, R.id.rlNul);
        type(gold, "0", "3");
        assertFramed(gold, R.id.rlScore2);

        // Only the first row holds scores, so validating is refused with a dialog and starts no
        // screen.
        menu(screen).performIdentifierAction(R.id.valider, 0);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("Grille incomplète", String.valueOf(((MaterialDialog) refused).getTitleView().getText()));
        assertEquals(screen.getString(R.string.grilleNonComplete), content(refused));
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void aCompleteGridIsSentThenMesGrillesReopensOnMyPredictionsWithBannerAndShareOffer() {
        Activity screen = validateGrid4(AppDriver.signIn());
        // Position 1 of the pager is the played-grids tab.
        assertEquals(1, ((MesGrillesActivity) screen).viewPager.getCurrentItem());
        ViewGroup bannerParent = (ViewGroup) screen.findViewById(R.id.mLyout);
        // texts() gathers every nested text of the banner, so the message is found whichever child
        // view holds it.
        assertTrue(String.valueOf(texts(bannerParent.getChildAt(0))).contains("Votre grille à bien était validée."));
        Intent share = AppDriver.nextStarted();
        // The share offer is the next intent after the banner, a FacebookActivity.
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());

        // That was grid 4's only play: it shows none left, and opens with no validate item.
        RecyclerView list = thisWeek(screen);
        // The card is re-read on each pass until the reloaded list shows no plays left for grid 4.
        AppDriver.idleUntil(() -> text(list.getChildAt(1), R.id.labelNbGrillesRestantes).equals("Aucune grille restante"));
        openGrid(screen, 1);
        // Without plays left the grid opens with a close item instead of the validate item.
        assertNull(menu(screen).findItem(R.id.valider));
        assertNotNull(menu(screen).findItem(R.id.fermerValider));
    }

    @Test
    public void withoutFacebookNoShareIsOfferedAndAPlayedOutGridOffersNoRejouer() {
        // Another account's token is written before launch, so the app starts signed in as that
        // account; its first screen shows an ad, closed before validating.
        MainActivity.writeObjectToFile(RuntimeEnvironment.getApplication(), "tok-bob", Constent.TOKEN);
        Activity screen = validateGrid4(AppDriver.closeAd(AppDriver.launch()));
        assertTrue(screen instanceof MesGrillesActivity);
        assertEquals(1, ((MesGrillesActivity) screen).viewPager.getCurrentItem());
        // The grid just validated is active: no score arc, and no Rejouer because its only play is
        // used.
        View played = GrilleJoueeTest.openPlayed(screen, 0);
        assertEquals(View.GONE, played.findViewById(R.id.score_grille).getVisibility());
        assertEquals(View.GONE, played.findViewById(R.id.btnRejouer).getVisibility());
        // After closing the ad, this account gets no share intent.
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void aGridPlayedOutMeanwhileIsRefusedWithTheServersMessage() throws Exception {
        Activity screen = AppDriver.signIn();
        ViewGroup rows = openGrid(screen, 1);
        for (int i = 0; i < rows.getChildCount(); i++) {
            type(rows.getChildAt(i), "1", "0");
        }
        // Meanwhile the same account plays grid 4's only play from another phone.
        final boolean[] done = new boolean[1];
        // The same token validates grid 4 directly through the REST service, using up its only
        // play while the app still shows the grid as playable. failure rethrows the RetrofitError
        // instead of leaving done unset.
        RestClient.createService(GrillesService.class).postValidateGrille(4, new JSONArray(
                "[{'id_match':401,'score1':0,'score2':0},{'id_match':402,'score1':0,'score2':0},{'id_match':403,'score1':0,'score2':0}]"),
                "tok-alice", new Callback<Response>() {
                    public void success(Response r, Response response) { done[0] = true; }
                    public void failure(RetrofitError error) { throw error; }
                });
        // The app validates only after that post has been answered, so its own request is the one
        // refused.
        AppDriver.idleUntil(() -> done[0]);

        menu(screen).performIdentifierAction(R.id.valider, 0);
        // The server's refusal text becomes the dialog content; content() returns null when no
        // dialog exists yet, so the wait keeps polling instead of throwing.
        AppDriver.idleUntil(() -> "Vous avez déjà joué cette grille autant de fois que possible."
                .equals(content(ShadowDialog.getLatestDialog())));
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void aGridShownWithoutItsModeStillBuildsItsMenu() {
        MesGrillesActivity screen = (MesGrillesActivity) AppDriver.signIn();
        AfficherUneGrilleFragment grid = new AfficherUneGrilleFragment();
        // Empty arguments give the fragment no mode at all; it must still build a menu with the
        // close item.
        grid.setArguments(new Bundle());
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.showGrillesFragment, grid).commit();
        assertNotNull(menu(screen).findItem(R.id.fermer));
    }

    @Test
    public void anEditableMatchListKeepsEachRowsTeam1ScoreWhenItsRowIsReused() {
        AfficherUneGrilleAdapter.ValiderUneGrilleViewHolder row = reusedRow(AppDriver.signIn(), "3", null);
        assertEquals("3", text(row.itemView, R.id.nbButEquipe1));
    }

    @Test
    public void anEditableMatchListKeepsEachRowsTeam2ScoreWhenItsRowIsReused() {
        AfficherUneGrilleAdapter.ValiderUneGrilleViewHolder row = reusedRow(AppDriver.signIn(), null, "1");
        assertEquals("1", text(row.itemView, R.id.nbButEquipe2));
    }

    /** Types scores in an editable match list's row for match 0, binds that row to match 1, then back to match 0. */
    private static AfficherUneGrilleAdapter.ValiderUneGrilleViewHolder reusedRow(Activity screen, String score1, String score2) {
        // Two matches with the same teams and odds, so only the typed scores tell the bound rows
        // apart.
        List<Grille> matches = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Grille match = new Grille();
            match.setIdEq1("Lens");
            match.setIdEq2("Brest");
            match.setCote1(2.0);
            match.setCote0(3.0);
            match.setCote2(4.0);
            match.setOr("n");
            matches.add(match);
        }
        AfficherUneGrilleAdapter adapter = new AfficherUneGrilleAdapter(matches, screen, false, true);
        // A FrameLayout stands as the parent the list would give, so the holder is created without
        // any RecyclerView.
        AfficherUneGrilleAdapter.ValiderUneGrilleViewHolder row = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        adapter.onBindViewHolder(row, 0);
        // A null score is set as empty text, so each test types only the side it checks.
        type(row.itemView, score1, score2);
        // Binding the holder to match 1 and then back to match 0 is what a scrolling list does on
        // reuse; the typed score must come back from what the adapter kept for match 0.
        adapter.onBindViewHolder(row, 1);
        adapter.onBindViewHolder(row, 0);
        return row;
    }

    /** Fills grid 4 (this week's second), validates it, closes the interstitial: the screen that follows. */
    private static Activity validateGrid4(Activity screen) {
        ViewGroup rows = openGrid(screen, 1);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Row i gets 2 - i goals: 2-0 and 2-1 are home wins, 2-2 a draw, so the boxes framed
            // differ from row to row.
            type(rows.getChildAt(i), "2", String.valueOf(i));
        }
        menu(screen).performIdentifierAction(R.id.valider, 0);
        // A validated grid first starts an interstitial AdActivity; closeAd returns the screen
        // that follows it.
        Activity ad = AppDriver.follow();
        assertTrue(ad instanceof AdActivity);
        return AppDriver.closeAd(ad);
    }

    private static void assertCard(View card, String date, String playsLeft, String matchesAndClosing) {
        assertEquals(date, text(card, R.id.dateGrille).trim());
        assertEquals(playsLeft, text(card, R.id.labelNbGrillesRestantes));
        assertTrue(text(card, R.id.icnBall).endsWith(matchesAndClosing));
    }

    /** The outcome box framed in red, the other two plain white. */
    static void assertFramed(View row, int framed) {
        for (int box : new int[] {R.id.rlScore1, R.id.rlNul, R.id.rlScore2}) {
            // The shadow records which resource the drawable came from, so the red border is
            // recognised by its resource id.
            boolean red = shadowOf(row.findViewById(box).getBackground()).getCreatedFromResId() == R.drawable.border_red;
            // Exactly one box, the one named, has the red border; the other two must be plain
            // colour fills.
            assertEquals(box == framed, red);
            assertEquals(box != framed, row.findViewById(box).getBackground() instanceof ColorDrawable);
        }
    }

    static void type(View row, String score1, String score2) {
        ((EditText) row.findViewById(R.id.nbButEquipe1)).setText(score1);
        ((EditText) row.findViewById(R.id.nbButEquipe2)).setText(score2);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String content(Dialog dialog) {
        // A null dialog gives null rather than an exception, so the result can be compared in
        // waiting conditions.
        return dialog == null ? null : String.valueOf(((MaterialDialog) dialog).getContentView().getText());
    }

    /** Every text a view holds. */
    static StringBuilder texts(View view) {
        // Depth first: each TextView adds its text and a newline, and any ViewGroup adds its
        // children's texts in child order.
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all;
    }

    static Menu menu(Activity screen) {
        // Queued main-thread work runs first, so menu items added or removed by the last action
        // are in place when the menu is read.
        AppDriver.idleUntil(() -> true);
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
    }

    /** This week's grids once loaded. */
    static RecyclerView thisWeek(Activity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.lastActusRecyclerView);
        // Waits for exactly two cards, so every caller, openGrid included, expects this week to
        // hold two open grids.
        AppDriver.idleUntil(() -> list.getChildCount() == 2);
        return list;
    }

    /** Taps this week's grid at position i: its match rows once loaded. */
    static ViewGroup openGrid(Activity screen, int i) {
        thisWeek(screen).getChildAt(i).performClick();
        // The rows view existing is not enough: the grid counts as loaded once it holds at least
        // one match row.
        AppDriver.idleUntil(() -> screen.findViewById(R.id.llGrilles) != null
                && ((ViewGroup) screen.findViewById(R.id.llGrilles)).getChildCount() > 0);
        return (ViewGroup) screen.findViewById(R.id.llGrilles);
    }
}
