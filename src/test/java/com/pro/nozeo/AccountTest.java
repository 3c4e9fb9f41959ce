/*
 * Exercises sign-in, registration, password reset, Facebook linking and sign-out end to end. Each
 * test drives real screens through AppDriver against the backend that AppTest starts afresh, then
 * checks dialogs, field errors, the stored files and the push tag. fromWelcome launches the app
 * and taps a welcome button, logIn fills the login form, and assertSignedIn or assertSignedOut
 * inspect stored state afterwards.
 */
package com.pro.nozeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdActivity;
import com.onesignal.OneSignal;
import com.pro.nozeo.rest.controller.UserController;
import com.pro.nozeo.rest.entity.User;
import com.pro.nozeo.utils.Constent;
import com.pro.nozeo.view.loginRegister.LoginRegisterActivity;
import com.pro.nozeo.view.loginRegister.register.RegisterActivity;
import com.pro.nozeo.view.mesGrilles.MesGrillesActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


public class AccountTest extends AppTest {

    @Test
    public void logInWithAPseudo() {
        logIn("alice", "secret1");
        // A successful login first starts the interstitial ad screen, so follow() returns that ad,
        // and assertSignedIn checks the stored session before closing it.
        assertSignedIn(1, "alice", AppDriver.follow());
    }

    @Test
    public void logInWithAnEmail() {
        logIn("bob@example.com", "secret2");
        assertSignedIn(2, "bob", AppDriver.follow());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        logIn("alice", "wrong1");
        // The dialog body is the text the server sent, and no token may be written after a refused
        // login.
        assertEquals("Pseudo, e-mail ou mot de passe incorrect.", content(dialog(R.string.erreurLogin)));
        assertNull(stored(Constent.TOKEN));
    }

    @Test
    public void forgottenPasswordForAKnownAnUnknownAndAnInvalidEmail() {
        Activity login = fromWelcome(R.id.btnConnexion);
        EditText field = (EditText) login.findViewById(R.id.loginEditText);
        field.setText("alice@example.com");
        login.findViewById(R.id.btnMdpOublie).performClick();
        assertEquals("Un e-mail pour choisir un nouveau mot de passe a été envoyé à alice@example.com.",
                content(dialog(R.string.motDePassOublie)));
        field.setText("nobody@example.com");
        login.findViewById(R.id.btnMdpOublie).performClick();
        // An unknown address yields the generic API error dialog, which is kept to prove that the
        // next tap opens none.
        Dialog error = dialog(R.string.erreurApi);
        // A pseudo is not a valid e-mail, so the form sets an error on the field and calls
        // nothing: the latest dialog stays the same object.
        field.setText("alice");
        login.findViewById(R.id.btnMdpOublie).performClick();
        assertEquals(login.getString(R.string.erreurEmail), field.getError().toString());
        assertEquals(error, ShadowDialog.getLatestDialog());
    }

    @Test
    public void registerANewAccount() {
        RegisterActivity register = (RegisterActivity) fromWelcome(R.id.btnInscription);
        fill(register, "zoe", "zoe@example.com", "secret6");
        register.findViewById(R.id.radioWomen).performClick();
        register.findViewById(R.id.birthDateEditText).performClick();
        // Called directly instead of through the picker; the month is zero-based, so 5 is June and
        // the field shows 1995-06-01.
        register.onDateSet(null, 1995, 5, 1);
        assertEquals("1995-06-01", text(register, R.id.birthDateEditText));
        register.findViewById(R.id.btnRegister).performClick();
        assertSignedIn(6, "zoe", AppDriver.follow());
        User user = (User) stored(Constent.USERINFOS);
        assertEquals("zoe@example.com", user.getEmail());
        assertEquals("f", user.getGender());
        assertEquals("1995-06-01", user.getBirthdate());
    }

    @Test
    public void registerWithATakenPseudoOrEmailShowsTheServersRefusal() {
        Activity register = fromWelcome(R.id.btnInscription);
        ((EditText) register.findViewById(R.id.birthDateEditText)).setText("1995-06-01");
        // The birth date is typed in so that only the taken value can fail; the first reply
        // refuses the pseudo, and the second, after dismissing, the e-mail.
        fill(register, "alice", "zoe@example.com", "secret6");
        register.findViewById(R.id.btnRegister).performClick();
        MaterialDialog refusal = dialog(R.string.erreurInscription);
        assertEquals("Ce pseudo est déjà utilisé.", content(refusal));
        // Dismissed so that the next dialog() wait cannot return this same refusal, since it needs
        // a dialog that is showing.
        refusal.dismiss();
        fill(register, "zoe", "bob@example.com", "secret6");
        register.findViewById(R.id.btnRegister).performClick();
        assertEquals("Cette adresse e-mail est déjà utilisée.", content(dialog(R.string.erreurInscription)));
        assertNull(stored(Constent.TOKEN));
    }

    @Test
    public void theRegisterFormRefusesBadFields() {
        Activity register = fromWelcome(R.id.btnInscription);
        // A one-letter pseudo, an address with no dot after the @ and a five-character password
        // each fail the local checks; the pseudo and the password share the same length message.
        fill(register, "z", "zoe@example", "short");
        register.findViewById(R.id.btnRegister).performClick();
        String tooShort = register.getString(R.string.erreurPassword);
        assertEquals(tooShort, error(register, R.id.pseudoEditText));
        assertEquals(register.getString(R.string.erreurEmail), error(register, R.id.emailEditText));
        assertEquals(tooShort, error(register, R.id.passwordEditText));
        assertTrue(error(register, R.id.birthDateEditText) != null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aLinkedFacebookTokenSignsIn() {
        Activity login = fromWelcome(R.id.btnConnexion);
        // The token goes straight to the controller, skipping the Facebook SDK; with true and no
        // fields, a linked token signs in like a password login.
        UserController.connectWithFacebook("fb-alice", login, true, null, null);
        assertSignedIn(1, "alice", AppDriver.follow());
    }

    @Test
    public void anUnlinkedFacebookTokenOpensOrFillsTheRegisterForm() {
        Activity login = fromWelcome(R.id.btnConnexion);
        // For a token with no account, the same call with true starts the register screen,
        // prefilled with the Facebook name and e-mail.
        UserController.connectWithFacebook("fb-zoe", login, true, null, null);
        Activity filled = AppDriver.follow();
        assertTrue(filled instanceof RegisterActivity);
        assertEquals("Zoé Lambert", text(filled, R.id.pseudoEditText));
        assertEquals("zoe@example.com", text(filled, R.id.emailEditText));

        Activity register = fromWelcome(R.id.btnInscription);
        EditText pseudo = (EditText) register.findViewById(R.id.pseudoEditText);
        EditText email = (EditText) register.findViewById(R.id.emailEditText);
        // With false and the two fields passed in, no screen starts; the reply fills these fields
        // in place, so the test waits for the e-mail text instead of following.
        UserController.connectWithFacebook("fb-zoe", register, false, pseudo, email);
        AppDriver.idleUntil(() -> email.getText().length() > 0);
        assertEquals("Zoé Lambert", pseudo.getText().toString());
        assertEquals("zoe@example.com", email.getText().toString());
    }

    @Test
    public void logOutFromTheProfile() {
        Activity grilles = AppDriver.signIn();
        NavigationView drawer = (NavigationView) grilles.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.infoCompte, 0);
        Activity profile = AppDriver.follow();
        profile.findViewById(R.id.logout).performClick();
        assertTrue(AppDriver.follow() instanceof LoginRegisterActivity);
        // Logging out must also end the token on the server, not only clear local state.
        assertFalse(live("tok-alice"));
        assertSignedOut();
    }

    @Test
    public void aLoginElsewhereForcesALogOut() {
        Activity grilles = AppDriver.signIn();
        // A second login of the same account from outside the app replaces the session, so the
        // token the app stored goes stale.
        AppDriver.post("users/connexion", "login=alice&mdp=secret1");
        ((ViewPager) grilles.findViewById(R.id.tabanim_viewpager)).setCurrentItem(1);
        // Changing tab makes the app call the server with its old token; local state is already
        // cleared before the user confirms the dialog.
        MaterialDialog message = dialog(R.string.erreurApi);
        assertEquals("Votre compte vient d'être connecté sur un autre appareil. Vous avez été déconnecté.", content(message));
        assertSignedOut();
        message.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppDriver.follow() instanceof LoginRegisterActivity);
    }

    private static Activity fromWelcome(int button) {
        // Each call launches the app anew from its launcher and taps the button on the screen it
        // lands on.
        AppDriver.launch().findViewById(button).performClick();
        return AppDriver.follow();
    }

    private static void logIn(String login, String password) {
        Activity screen = fromWelcome(R.id.btnConnexion);
        ((EditText) screen.findViewById(R.id.loginEditText)).setText(login);
        ((EditText) screen.findViewById(R.id.passwordEditText)).setText(password);
        screen.findViewById(R.id.btnLogin).performClick();
    }

    private static void fill(Activity register, String pseudo, String email, String password) {
        ((EditText) register.findViewById(R.id.pseudoEditText)).setText(pseudo);
        ((EditText) register.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) register.findViewById(R.id.passwordEditText)).setText(password);
    }

    /** The ad shows with the session stored and the push tag set, then "Mes grilles" opens. */
    private static void assertSignedIn(int id, String pseudo, Activity ad) {
        assertTrue(ad instanceof AdActivity);
        assertTrue(live((String) stored(Constent.TOKEN)));
        User user = (User) stored(Constent.USERINFOS);
        assertEquals(id, user.getId());
        assertEquals(pseudo, user.getPseudo());
        // The push tag holds the user id as a string; assertSignedOut expects it gone.
        assertEquals(String.valueOf(id), OneSignal.getTags().get("currentUser"));
        assertTrue(AppDriver.closeAd(ad) instanceof MesGrillesActivity);
    }

    private static void assertSignedOut() {
        assertNull(stored(Constent.TOKEN));
        assertNull(stored(Constent.USERINFOS));
        assertNull(OneSignal.getTags().get("currentUser"));
    }

    /** Waits for the dialog with this title, past the loading one. */
    private static MaterialDialog dialog(int title) {
        // Resolved before waiting, so the lambda compares plain strings; a loading dialog shown
        // first fails the title check, and the loop keeps running the looper.
        String expected = RuntimeEnvironment.getApplication().getString(title);
        AppDriver.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof MaterialDialog && d.isShowing()
                    && expected.equals(((MaterialDialog) d).getTitleView().getText().toString());
        });
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static String content(MaterialDialog dialog) {
        return dialog.getContentView().getText().toString();
    }

    private static String text(Activity screen, int field) {
        return ((EditText) screen.findViewById(field)).getText().toString();
    }

    private static String error(Activity screen, int field) {
        CharSequence error = ((EditText) screen.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    private static Object stored(String key) {
        // Reads what the app serialised under this key through MainActivity's own file helper; the
        // tests treat null as nothing stored.
        return MainActivity.readObjectFromFile(RuntimeEnvironment.getApplication(), key);
    }

    /** Whether the backend still takes this token. */
    private static boolean live(String token) {
        // Checks the raw JSON text for a result of y instead of parsing it; any other reply counts
        // as not live.
        return AppDriver.post("users/is_connect", "token=" + token).contains("\"result\":\"y\"");
    }

}
