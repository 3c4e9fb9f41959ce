/*
 * Tests the profile screen. Each test stores a session token and launches the app, and
 * `openProfile` then dismisses the start-up ad and opens the profile from the drawer. The token
 * decides which account the server returns: the first has a birth date and the second has none.
 * Tests then check the shown fields, the links, and the edit dialog's checks, update and refusal
 * paths. `openEdit` must come before `pickDate`, because the picker is opened from the dialog it
 * returns.
 */
package com.pro.nozeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.pro.nozeo.rest.controller.UserController;
import com.pro.nozeo.utils.Constent;
import com.pro.nozeo.view.profile.MonProfilActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ProfilTest extends AppTest {

    /** Signed in with this token, the drawer's profile item opens the profile screen. */
    private static MonProfilActivity openProfile(String token) {
        // The token has to be on file before launch, otherwise start-up opens the welcome screen
        // instead (see `StartTest`).
        MainActivity.writeObjectToFile(RuntimeEnvironment.getApplication(), token, Constent.TOKEN);
        // With a stored session, launch shows an ad first, and it must be closed to reach the
        // screen with the drawer.
        Activity grilles = AppDriver.closeAd(AppDriver.launch());
        NavigationView nav = (NavigationView) grilles.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.infoCompte, 0);
        return (MonProfilActivity) AppDriver.follow();
    }

    /** Taps "Modifier mes informations" and returns the edit dialog. */
    private static MaterialDialog openEdit(MonProfilActivity p) {
        p.findViewById(R.id.btnModifier).performClick();
        AppDriver.idleUntil(() -> true);
        // `getLatestDialog` returns the most recently created dialog, so it is read right after
        // the click, before anything else opens one.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the birth-date field, picks the day (month counted from 0, as the picker does) and confirms. */
    private static void pickDate(MonProfilActivity p, MaterialDialog edit, int year, int month, int day) {
        edit.findViewById(R.id.birthDayET).performClick();
        // The picker is added as a fragment under that tag, and the wait lasts until it is
        // attached so the next line does not get null.
        AppDriver.idleUntil(() -> p.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog picker = (DatePickerDialog) p.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Months run from 0, so 2001, 2, 7 fills the field with "2001-03-07".
        picker.onDayOfMonthSelected(year, month, day);
        // Only the OK button writes the chosen day into the birth-date field.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        AppDriver.idleUntil(() -> true);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static EditText field(MaterialDialog d, int id) {
        return (EditText) d.findViewById(id);
    }

    private static boolean updateEnabled(MaterialDialog d) {
        return d.getActionButton(DialogAction.POSITIVE).isEnabled();
    }

    private static String content(MaterialDialog d) {
        return d.getContentView().getText().toString();
    }

    @Test
    public void theProfileShowsTheAccount() {
        MonProfilActivity p = openProfile("tok-alice");
        assertEquals("alice", text(p, R.id.tvPseudo));
        assertEquals("alice@example.com", text(p, R.id.tvEmail));
        assertEquals("14/09/2024", text(p, R.id.tvDateInscription));
        assertEquals("4", text(p, R.id.tvnbGrilles));
        assertEquals("Femme", text(p, R.id.tvGender));
        assertEquals("1992-04-18", text(p, R.id.tvBirthDate));
        // Only the prefix is checked, so any text after the code does not fail the test.
        assertTrue(text(p, R.id.tvCodeParrain).startsWith("ALIC01"));
        assertEquals("v 1.0", text(p, R.id.appVersion));
        ArcProgress week = (ArcProgress) p.findViewById(R.id.score_grille);
        ArcProgress season = (ArcProgress) p.findViewById(R.id.score_annee);
        // Progress and bottom text are separate values: the arc's progress number differs from the
        // points shown beneath it.
        assertEquals(60, week.getProgress());
        assertEquals("9 pts", week.getBottomText());
        assertEquals(59, season.getProgress());
        assertEquals("16 pts", season.getBottomText());
    }

    @Test
    public void withoutBirthDateTheProfileAsksForAnUpdate() {
        MonProfilActivity p = openProfile("tok-bob");
        assertEquals("bob", text(p, R.id.tvPseudo));
        assertEquals("Homme", text(p, R.id.tvGender));
        assertEquals("Veuillez mettre à jour votre profil", text(p, R.id.tvBirthDate));
    }

    @Test
    public void theSponsorCodeOpensItsExplanation() {
        MonProfilActivity p = openProfile("tok-alice");
        p.findViewById(R.id.tvCodeParrain).performClick();
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Code parrain", d.getTitleView().getText().toString());
        // Comparing against the string resource keeps the test in step with whatever wording the
        // resource holds.
        assertEquals(p.getString(R.string.ContentCodeParrain), content(d));
    }

    @Test
    public void theSiteAndContactLinksOpenTheBrowserAndTheMail() {
        MonProfilActivity p = openProfile("tok-alice");
        p.findViewById(R.id.CKCLink).performClick();
        Intent site = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.studio.example/", site.getDataString());
        p.findViewById(R.id.MailContact).performClick();
        // The mail link is wrapped in a chooser, and the real `SENDTO` intent is carried in
        // `EXTRA_INTENT`.
        Intent chooser = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // For a mailto URI, the scheme-specific part is the bare address.
        assertEquals("contact@app.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void theEditDialogOpensFilledFromTheProfile() {
        MaterialDialog d = openEdit(openProfile("tok-alice"));
        assertEquals("alice", field(d, R.id.pseudoET).getText().toString());
        assertEquals("alice@example.com", field(d, R.id.emailET).getText().toString());
        // The password is not prefilled, and an empty one is accepted, as the enabled button on
        // the next lines shows.
        assertEquals("", field(d, R.id.passwordET).getText().toString());
        assertEquals("1992-04-18", field(d, R.id.birthDayET).getText().toString());
        assertTrue(((RadioButton) d.findViewById(R.id.womenBTN)).isChecked());
        assertTrue(updateEnabled(d));
    }

    @Test
    public void theEditChecksFlagBadFieldsAndTheButtonFollows() {
        MaterialDialog d = openEdit(openProfile("tok-alice"));
        // Each bad value sets an error on its field and disables the update button. Restoring the
        // value re-enables the button, so the button reflects all the fields together.
        field(d, R.id.emailET).setText("alice@");
        assertNotNull(field(d, R.id.emailET).getError());
        assertFalse(updateEnabled(d));
        field(d, R.id.emailET).setText("alice@example.com");
        assertTrue(updateEnabled(d));
        field(d, R.id.passwordET).setText("abc");
        assertNotNull(field(d, R.id.passwordET).getError());
        assertFalse(updateEnabled(d));
        // Clearing the password removes its error, so empty means "no change" rather than too
        // short.
        field(d, R.id.passwordET).setText("");
        assertNull(field(d, R.id.passwordET).getError());
        assertTrue(updateEnabled(d));
        field(d, R.id.pseudoET).setText("a");
        assertNotNull(field(d, R.id.pseudoET).getError());
        assertFalse(updateEnabled(d));
        field(d, R.id.pseudoET).setText("alice");
        assertNull(field(d, R.id.pseudoET).getError());
        assertTrue(updateEnabled(d));
    }

    @Test
    public void withoutBirthDateUpdatingWaitsForTheDatePicker() {
        MonProfilActivity p = openProfile("tok-bob");
        MaterialDialog d = openEdit(p);
        assertTrue(((RadioButton) d.findViewById(R.id.menBTN)).isChecked());
        // A missing birth date is flagged as soon as the dialog opens, so updating cannot start
        // until a date is picked.
        assertNotNull(field(d, R.id.birthDayET).getError());
        assertFalse(updateEnabled(d));
        field(d, R.id.pseudoET).setText("b");
        field(d, R.id.emailET).setText("bob@");
        field(d, R.id.passwordET).setText("abc");
        // All three other fields are made invalid first, so that picking a date alone is shown not
        // to enable the button.
        pickDate(p, d, 2001, 2, 7);
        assertEquals("2001-03-07", field(d, R.id.birthDayET).getText().toString());
        assertFalse(updateEnabled(d));
        field(d, R.id.pseudoET).setText("bob");
        field(d, R.id.emailET).setText("bob@example.com");
        field(d, R.id.passwordET).setText("");
        // The button comes back only once every field is valid and a date is set.
        assertTrue(updateEnabled(d));
    }

    @Test
    public void updatingSendsTheChangeAndShowsTheRefreshedProfile() {
        MonProfilActivity p = openProfile("tok-alice");
        MaterialDialog d = openEdit(p);
        field(d, R.id.pseudoET).setText("alicia");
        field(d, R.id.emailET).setText("alicia@example.com");
        // Month 11 counted from 0 is December, which gives "1993-12-24" on the refreshed profile.
        pickDate(p, d, 1993, 11, 24);
        d.getActionButton(DialogAction.POSITIVE).performClick();
        // The new pseudo appearing on screen marks the moment the server's refreshed profile has
        // been applied.
        AppDriver.idleUntil(() -> "alicia".equals(text(p, R.id.tvPseudo)));
        assertEquals("alicia@example.com", text(p, R.id.tvEmail));
        assertEquals("1993-12-24", text(p, R.id.tvBirthDate));
        assertEquals("Femme", text(p, R.id.tvGender));
        // The confirmation banner is the first child of that layout, and its message is the
        // banner's last child.
        ViewGroup banner = (ViewGroup) ((ViewGroup) p.findViewById(R.id.mLyout)).getChildAt(0);
        assertNotNull(banner);
        assertEquals("Votre profil à bien été mis à jour.", ((TextView) banner.getChildAt(banner.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void anUpdateReplyWithoutATokenKeepsTheSession() {
        MonProfilActivity p = openProfile("tok-alice");
        // An indeterminate progress dialog is handed to the handler so the test can see it
        // dismissed.
        MaterialDialog spinner = new MaterialDialog.Builder(p).progress(true, 0).show();
        // The reply handler is called directly with an answer that carries no token, skipping the
        // network.
        UserController.getJsonResponseUpdateUser(AppDriver.reply("{\"result\":\"y\"}"), p, spinner);
        AppDriver.idleUntil(() -> !spinner.isShowing());
        // The stored token and the shown pseudo are both unchanged, so a token-less reply neither
        // clears the session nor changes the profile.
        assertEquals("tok-alice", MainActivity.readObjectFromFile(p, Constent.TOKEN));
        assertEquals("alice", text(p, R.id.tvPseudo));
    }

    @Test
    public void aRefusedUpdateShowsTheServersMessage() {
        MonProfilActivity p = openProfile("tok-alice");
        MaterialDialog d = openEdit(p);
        field(d, R.id.emailET).setText("bob@example.com");
        d.getActionButton(DialogAction.POSITIVE).performClick();
        // The refusal appears as a dialog carrying the server's own message, and the wait lasts
        // until the latest dialog shows it.
        AppDriver.idleUntil(() -> "Cette adresse e-mail est déjà utilisée.".equals(content((MaterialDialog) ShadowDialog.getLatestDialog())));
        assertEquals("alice@example.com", text(p, R.id.tvEmail));
        // No banner is added on refusal, and the shown email keeps its old value.
        assertEquals(0, ((ViewGroup) p.findViewById(R.id.mLyout)).getChildCount());
    }
}
