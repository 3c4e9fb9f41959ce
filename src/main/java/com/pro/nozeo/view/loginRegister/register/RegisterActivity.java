/*
 * Collects pseudo, email, password, parrainEditText, birth date and gender, checks them on the
 * device, and passes them with any current Facebook token to UserController.registerController.
 * The birth date field opens a picker, and onDateSet writes its text. Facebook sign-in reuses
 * LoginActivity.initFacebookLogin in its non-login mode, so, like the login screen, it depends on
 * onActivityResult forwarding to the CallbackManager.
 */
package com.pro.nozeo.view.loginRegister.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.pro.nozeo.R;
import com.pro.nozeo.rest.controller.UserController;
import com.pro.nozeo.utils.Utils;
import com.pro.nozeo.view.loginRegister.login.LoginActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;


/**
 * Register screen. Pseudo and email come from the "pseudo" and "email" extras when the login
 * screen's Facebook sign-in found no linked account. The checks are those of the profile's edit
 * dialog.
 */
public class RegisterActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    private EditText pseudoEditText;
    private EditText emailEditText;
    private EditText passwordEditText;
    private EditText parrainEditText;
    private EditText birthDateEditText;
    private RadioGroup genderRadioGroup;
    private RadioButton radioMen;
    private TextView btnRegister;
    private TextView btnFacebook;
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.inscription);

        // initLayout comes first, because initClickListerner and the extras below write into the
        // fields it binds.
        initLayout();
        initClickListerner();

        // Each extra is applied only when it is present. An intent carrying only "pseudo" leaves
        // the email field empty, and an intent with no extras at all skips this block.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("pseudo") != null)
                pseudoEditText.setText(getIntent().getExtras().getString("pseudo"));
            if (getIntent().getExtras().getString("email") != null)
                emailEditText.setText(getIntent().getExtras().getString("email"));
        }
    }

    public void initLayout() {
        pseudoEditText = (EditText) findViewById(R.id.pseudoEditText);
        emailEditText = (EditText) findViewById(R.id.emailEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        parrainEditText = (EditText) findViewById(R.id.parrainEditText);
        birthDateEditText = (EditText) findViewById(R.id.birthDateEditText);
        genderRadioGroup = (RadioGroup) findViewById(R.id.genderRadioGroup);
        radioMen = (RadioButton) findViewById(R.id.radioMen);
        btnRegister = (TextView) findViewById(R.id.btnRegister);
        btnFacebook = (TextView) findViewById(R.id.btnFacebook);
        // Like the profile's edit dialog, men is preselected so the group always has a choice.
        radioMen.setChecked(true);
    }

    public void initClickListerner() {

        birthDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is both the context and the OnDateSetListener, so the chosen date
                // comes back to onDateSet below.
                Utils.showBirthDatePicker(RegisterActivity.this, RegisterActivity.this);
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks and error texts as MonProfilActivity's edit dialog; every failing
                // field is flagged and nothing is sent.
                boolean valid = true;
                // Lengths count characters: "a" fails this check and "ab" passes. The password
                // below needs 6 or more, so "abc12" at 5 fails.
                if (pseudoEditText.getText().length() < 2) {
                    pseudoEditText.setError(getResources().getString(R.string.erreurPassword));
                    valid = false;
                }
                if (!Utils.isValidEmail(emailEditText.getText().toString())) {
                    emailEditText.setError(getResources().getString(R.string.erreurEmail));
                    valid = false;
                }
                if (passwordEditText.getText().length() < 6) {
                    passwordEditText.setError(getResources().getString(R.string.erreurPassword));
                    valid = false;
                }
                // The date is only checked for emptiness. Its format is whatever onDateSet wrote.
                if (birthDateEditText.getText().toString().isEmpty()) {
                    birthDateEditText.setError(getResources().getString(R.string.dateDeNaissance));
                    valid = false;
                }
                // All four checks run before this return, so every bad field shows its error at
                // once, not only the first one.
                if (!valid)
                    return;

                // Any checked id other than radioWomen, including radioMen preselected in
                // initLayout, sends "m".
                String sexe = "m";
                if (genderRadioGroup.getCheckedRadioButtonId() == R.id.radioWomen)
                    sexe = "f";

                // The Facebook token of a sign-in made on this screen links the new account;
                // without one an empty token is sent.
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                String facebookToken = accessToken != null ? accessToken.getToken() : "";

                // parrainEditText is not checked, so an empty field is sent as an empty string.
                // The birth date is sent as the text onDateSet wrote.
                UserController.registerController(pseudoEditText.getText().toString(), emailEditText.getText().toString(),
                        passwordEditText.getText().toString(), parrainEditText.getText().toString(), facebookToken,
                        RegisterActivity.this, sexe, birthDateEditText.getText().toString());
            }
        });

        // isLoginView false: an unlinked Facebook account fills the pseudo and email fields.
        callbackManager = LoginActivity.initFacebookLogin(this, btnFacebook, false, pseudoEditText, emailEditText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the SDK's result. Without this, the callback registered by initFacebookLogin
        // never fires after a Facebook sign-in from this screen.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The picker gives a zero-based month; month and day are zero-padded, as yyyy-MM-dd.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // For example, year 1990, monthOfYear 2 and dayOfMonth 5 give 1990-03-05 under the format
        // above.
        birthDateEditText.setText(Utils.birthDate(year, monthOfYear, dayOfMonth));
        // Clears any error the register check left on an empty date, now that a date is set.
        birthDateEditText.setError(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow enabled in onCreate, acts as back and is
        // reported as handled.
        onBackPressed();
        return true;
    }
}
