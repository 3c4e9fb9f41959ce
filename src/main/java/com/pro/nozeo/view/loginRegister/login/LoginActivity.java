/*
 * Lets a user sign in with a pseudo or email and password, ask for a forgotten password, or sign
 * in through Facebook, and passes the typed values or the Facebook token to UserController.
 * onCreate binds the views before it wires the listeners, because the listeners read those bound
 * fields. The Facebook result comes back through onActivityResult, which must be forwarded to the
 * CallbackManager built in initClickListerner. RegisterActivity reuses initFacebookLogin with its
 * own fields.
 */
package com.pro.nozeo.view.loginRegister.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.pro.nozeo.R;
import com.pro.nozeo.rest.controller.UserController;
import com.pro.nozeo.utils.Utils;

import java.util.Arrays;

/**
 * Login screen: pseudo or email and password, forgotten password, and Facebook sign-in.
 */
public class LoginActivity extends AppCompatActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();

    private EditText loginEditText;
    private EditText passwordEditText;
    private TextView btnLogin;
    private TextView btnMdpOublie;
    private TextView btnFacebook;
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.connexion);

        // initLayout must run first, because the listeners and initFacebookLogin use the fields it
        // sets, and those fields would still be null otherwise.
        initLayout();
        initClickListerner();
    }

    public void initLayout() {
        loginEditText = (EditText) findViewById(R.id.loginEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        btnLogin = (TextView) findViewById(R.id.btnLogin);
        btnMdpOublie = (TextView) findViewById(R.id.btnMdpOublie);
        btnFacebook = (TextView) findViewById(R.id.btnFacebook);
    }

    public void initClickListerner() {

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read when the button is clicked, not when the listener is set,
                // so the latest text is sent. No check is made here, so empty fields reach
                // UserController as empty strings.
                UserController.login(loginEditText.getText().toString(), passwordEditText.getText().toString(), LoginActivity.this);
            }
        });

        btnMdpOublie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forgotten password is sent to an email only, so a pseudo is refused on the field.
                if (Utils.isValidEmail(loginEditText.getText().toString()))
                    UserController.lostPassword(loginEditText.getText().toString(), LoginActivity.this);
                else
                    loginEditText.setError(getString(R.string.erreurEmail));
            }
        });

        // isLoginView true: an unlinked Facebook account opens the register screen.
        callbackManager = initFacebookLogin(this, btnFacebook, true, null, null);
    }

    /**
     * Facebook sign-in on the login and register screens: the button asks the SDK for a login, and
     * the token it hands back goes to UserController.connectWithFacebook with isLoginView and the
     * fields given. The screen forwards onActivityResult to the CallbackManager returned.
     */
    public static CallbackManager initFacebookLogin(final AppCompatActivity screen, View btnFacebook, final boolean isLoginView,
                                                    final EditText pseudo, final EditText email) {
        // Each call makes a new CallbackManager and registers it on the LoginManager instance. The
        // caller must keep the one returned and feed it from its onActivityResult.
        CallbackManager callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // pseudo and email are captured as final: they are null from the login screen and
                // the register screen's fields otherwise.
                UserController.connectWithFacebook(loginResult.getAccessToken().getToken(), screen, isLoginView, pseudo, email);
            }

            @Override
            public void onCancel() {
                // Cancel and error are only logged, so the user stays on this screen with nothing
                // shown.
                Log.v(TAG, "facebook login cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "facebook login error : " + error);
            }
        });

        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the public profile and email read permissions. The result returns
                // through the screen's onActivityResult, not to this listener.
                LoginManager.getInstance().logInWithReadPermissions(screen, Arrays.asList("public_profile", "email"));
            }
        });
        return callbackManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the FacebookCallback registered above never runs after the
        // SDK's login returns. callbackManager is set during onCreate, so it is non-null here.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow enabled in onCreate, acts as back and is
        // reported as handled.
        onBackPressed();
        return true;
    }
}
