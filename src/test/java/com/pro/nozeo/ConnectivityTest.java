package com.pro.nozeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pro.nozeo.rest.controller.UserController;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The controllers' failure paths with the backend stand-in stopped, under Robolectric's network
 * state: offline, a dialog offering the Wi-Fi and mobile settings, each of which sends the call
 * again; on a slow link, a retry; on a fast link, nothing shown. "Annuler" and back only close the
 * dialog. Two offline shapes: the news and prizes one (content "connexion", mobile button opening
 * the wireless settings) and the one of the other controllers (content "connexionDisable", mobile
 * button opening the data roaming settings); the slow-link dialog is the same everywhere.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    @Test
    public void newsListOfflineOpensTheSettingsThenASlowLinkRetryLoadsIt() {
        Activity news = failingScreen(false, null);
        MaterialDialog offline = errorDialog(R.string.connexion, R.string.enableWifi, R.string.annuler, R.string.enable3g);
        assertSettings(offline, DialogAction.POSITIVE, Settings.ACTION_WIFI_SETTINGS);
        // The settings button sends the call again, which fails again while offline.
        offline = errorDialog(R.string.connexion, R.string.enableWifi, R.string.annuler, R.string.enable3g);
        network(slow());
        assertSettings(offline, DialogAction.NEUTRAL, Settings.ACTION_WIRELESS_SETTINGS);
        retryLoads(news);

        // Prizes offline: the current prizes and the testimonials each show that dialog, and
        // "annuler" sends neither call again; the previous prizes show an error whose retry does.
        AppDriver.stopBackend();
        network(null);
        ViewPager pages = drawer(news, R.id.lots).findViewById(R.id.tabanim_viewpager);
        AppDriver.idleUntil(() -> shown(R.string.enableWifi).size() == 2 && shown(R.string.retry).size() == 1);
        AppDriver.startBackend();
        button(shown(R.string.retry).get(0), DialogAction.POSITIVE).performClick();
        AppDriver.idleUntil(() -> lotsList(pages, 1).getAdapter() != null);
        closeWithoutRetry(2, true);
        assertNull(lotsList(pages, 0).getAdapter());
        assertNull(((RecyclerView) pages.getChildAt(2).findViewById(R.id.TemoignageRecyclerView)).getAdapter());
    }

    private static RecyclerView lotsList(ViewPager pages, int page) {
        return pages.getChildAt(page).findViewById(R.id.LotsActuelRecyclerView);
    }

    @Test
    public void gridsOfflineOpensTheSettingsThenASlowLinkRetryLoadsThem() {
        Activity grids = failingScreen(true, null);
        MaterialDialog offline = errorDialog(R.string.connexionDisable, R.string.enableWifi, R.string.enable3g, R.string.annuler);
        assertSettings(offline, DialogAction.POSITIVE, Settings.ACTION_WIFI_SETTINGS);
        offline = errorDialog(R.string.connexionDisable, R.string.enableWifi, R.string.enable3g, R.string.annuler);
        network(slow());
        assertSettings(offline, DialogAction.NEGATIVE, Settings.ACTION_DATA_ROAMING_SETTINGS);
        retryLoads(grids);
    }

    @Test
    public void forgottenPasswordRetryEndsWithTheServersMessageAndNoSpinnerLeft() {
        AppDriver.startBackend();
        AppDriver.stopBackend();
        network(slow());
        AppDriver.launch().findViewById(R.id.btnConnexion).performClick();
        Activity login = AppDriver.follow();
        ((EditText) login.findViewById(R.id.loginEditText)).setText("alice@example.com");
        login.findViewById(R.id.btnMdpOublie).performClick();
        closeWithoutRetry(1, true);
        login.findViewById(R.id.btnMdpOublie).performClick();
        MaterialDialog retry = errorDialog(R.string.connexion, R.string.retry, R.string.annuler, 0);
        AppDriver.startBackend();
        button(retry, DialogAction.POSITIVE).performClick();
        AppDriver.idleUntil(() -> messages(login) > 0 && !spinnerShown());
        // The retry sends the call once: one answer, and no spinner left behind.
        assertEquals(1, messages(login));
    }

    private static int messages(Activity login) {
        int shown = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (login.getString(R.string.motDePassOublie).equals(((MaterialDialog) d).getTitleView().getText().toString())) {
                shown++;
            }
        }
        return shown;
    }

    private static boolean spinnerShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && ((MaterialDialog) d).getProgressBar() != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void rankingsRetryReloadsEachTabWithItsOwnRanking() {
        AppDriver.startBackend();
        Activity grids = AppDriver.signIn();
        AppDriver.stopBackend();
        network(slow());
        Activity rankings = drawer(grids, R.id.classements);
        // The month and favourites tabs each show their retry dialog.
        AppDriver.idleUntil(() -> shown(R.string.retry).size() == 2);
        AppDriver.startBackend();
        for (Dialog d : shown(R.string.retry)) {
            button(d, DialogAction.POSITIVE).performClick();
        }
        AppDriver.idleUntil(() -> rows(rankings, "month") == 5 && rows(rankings, "favorite") == 1);
    }

    @Test
    public void annulerOrBackClosesAFailureDialogWithoutSendingTheCallAgain() {
        AppDriver.startBackend();
        Activity screen = AppDriver.signIn();
        ViewGroup rows = GrillesTest.openGrid(screen, 1);
        for (int i = 0; i < rows.getChildCount(); i++) {
            GrillesTest.type(rows.getChildAt(i), "2", "1");
        }
        AppDriver.stopBackend();
        // The grid is not sent again, and no screen loads again.
        for (boolean offline : new boolean[] {true, false}) {
            network(offline ? null : slow());
            GrillesTest.menu(screen).performIdentifierAction(R.id.valider, 0);
            closeWithoutRetry(1, offline);
        }
        for (boolean offline : new boolean[] {true, false}) {
            network(offline ? null : slow());
            for (int item : new int[] {R.id.actualites, R.id.classements, R.id.mesGrilles}) {
                screen = drawer(screen, item);
                closeWithoutRetry(item == R.id.classements ? 2 : 1, offline);
            }
        }
    }

    /**
     * Waits for that many failure dialogs, then closes each with "annuler", or else back: no call
     * is sent again, so no dialog follows.
     */
    private static void closeWithoutRetry(int dialogs, boolean annuler) {
        AppDriver.idleUntil(() -> failures().size() == dialogs);
        int shown = ShadowDialog.getShownDialogs().size();
        for (Dialog d : failures()) {
            if (annuler) {
                for (DialogAction which : DialogAction.values()) {
                    if (button(d, which).getText().toString().equals(d.getContext().getString(R.string.annuler))) {
                        button(d, which).performClick();
                    }
                }
            } else {
                d.cancel();
            }
        }
        AppDriver.idleUntil(() -> true);
        assertEquals(0, failures().size());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    private static List<Dialog> failures() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getContext().getString(R.string.erreurApi).equals(((MaterialDialog) d).getTitleView().getText().toString())) {
                shown.add(d);
            }
        }
        return shown;
    }

    @Test
    public void onAFastLinkAFailureShowsNoDialog() {
        Activity screen = null;
        for (boolean grids : new boolean[] {false, true}) {
            screen = failingScreen(grids, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            Dialog progress = ShadowDialog.getLatestDialog();
            AppDriver.idleUntil(() -> !progress.isShowing());
            assertSame(progress, ShadowDialog.getLatestDialog());
            assertNull(list(screen).getAdapter());
        }
        // The profile fetch that ends a sign-in closes the sign-in's spinner when it fails.
        MaterialDialog spinner = new MaterialDialog.Builder(screen).progress(true, 0).show();
        UserController.getUserInfos("tok-alice", screen, false, spinner);
        AppDriver.idleUntil(() -> !spinner.isShowing());
    }

    /**
     * Signed in with the backend up, opens the news screen (or, from it, "Mes grilles") from the
     * drawer once the backend is stopped and the network set.
     */
    private static Activity failingScreen(boolean grids, NetworkInfo net) {
        AppDriver.startBackend();
        Activity screen = AppDriver.signIn();
        if (grids) {
            screen = drawer(screen, R.id.actualites);
            Activity news = screen;
            AppDriver.idleUntil(() -> list(news).getAdapter() != null);
        }
        AppDriver.stopBackend();
        network(net);
        return drawer(screen, grids ? R.id.mesGrilles : R.id.actualites);
    }

    private static Activity drawer(Activity from, int item) {
        ((NavigationView) from.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return AppDriver.follow();
    }

    private static RecyclerView list(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.lastActusRecyclerView);
    }

    /** The failure dialogs on screen whose positive button reads that text. */
    private static List<Dialog> shown(int positive) {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && button(d, DialogAction.POSITIVE).getText().toString().equals(d.getContext().getString(positive))) {
                shown.add(d);
            }
        }
        return shown;
    }

    /** The rows the rankings tab named by its "classement" argument lists. */
    private static int rows(Activity rankings, String tab) {
        for (Fragment f : ((AppCompatActivity) rankings).getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && tab.equals(f.getArguments().getString("classement"))) {
                RecyclerView.Adapter<?> list = ((RecyclerView) f.getView().findViewById(R.id.lastActusRecyclerView)).getAdapter();
                return list == null ? 0 : list.getItemCount();
            }
        }
        return -1;
    }

    private static void network(NetworkInfo info) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private static NetworkInfo slow() {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED);
    }

    /** Waits for the failure dialog, then checks its texts: content and positive, negative, neutral buttons. */
    private static MaterialDialog errorDialog(int content, int positive, int negative, int neutral) {
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getContext().getString(R.string.erreurApi).equals(
                        ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        Context c = dialog.getContext();
        assertEquals(c.getString(R.string.erreurApi), dialog.getTitleView().getText().toString());
        assertEquals(c.getString(content), dialog.getContentView().getText().toString());
        assertEquals(c.getString(positive), button(dialog, DialogAction.POSITIVE).getText().toString());
        assertEquals(c.getString(negative), button(dialog, DialogAction.NEGATIVE).getText().toString());
        assertEquals(neutral == 0 ? "" : c.getString(neutral), button(dialog, DialogAction.NEUTRAL).getText().toString());
        return dialog;
    }

    private static TextView button(Dialog dialog, DialogAction which) {
        return ((MaterialDialog) dialog).getActionButton(which);
    }

    private static void assertSettings(MaterialDialog dialog, DialogAction which, String action) {
        button(dialog, which).performClick();
        assertEquals(action, AppDriver.nextStarted().getAction());
    }

    /** On a slow link: the retry dialog; with the backend back, its retry button fills the list. */
    private static void retryLoads(Activity screen) {
        MaterialDialog retry = errorDialog(R.string.connexion, R.string.retry, R.string.annuler, 0);
        AppDriver.startBackend();
        button(retry, DialogAction.POSITIVE).performClick();
        AppDriver.idleUntil(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getItemCount() > 0);
    }
}
