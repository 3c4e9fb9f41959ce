/*
 * Shows the signed-in user's profile screen. onCreate reads the user and token through
 * MainActivity.readObjectFromFile, then runs initDrawerLeft, initLayout, setLayout and setOnClick
 * in that order, and finally loads a banner ad. setLayout and setOnClick rely on the view fields
 * that initLayout looks up. The edit dialog's fields are kept in instance fields so that the text
 * watchers, enableOkButton and the date-picker callback onDateSet can all reach them. The picked
 * birth date is kept in birthdayDate and sent with the other values to UserController.updateUser
 * when the dialog's positive button is pressed.
 */
package com.pro.nozeo.view.profile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.joanzapata.iconify.widget.IconTextView;
import com.pro.nozeo.MainActivity;
import com.pro.nozeo.R;
import com.pro.nozeo.rest.controller.UserController;
import com.pro.nozeo.rest.entity.User;
import com.pro.nozeo.utils.Constent;
import com.pro.nozeo.utils.Utils;
import com.pro.nozeo.view.Lots.LotsActivity;
import com.pro.nozeo.view.actualites.ActuActivity;
import com.pro.nozeo.view.classements.LesClassementsActivity;
import com.pro.nozeo.view.mesGrilles.MesGrillesActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;


public class MonProfilActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener{
    /**
     * Log tag for every Log.v call in this activity.
     */
    private static final String TAG = MonProfilActivity.class.getSimpleName();
    /**
     * Set to this in onCreate before initDrawerLeft runs, because initDrawerLeft reads the user
     * through it and the drawer's intents are built from it.
     */
    private Context context;
    /**
     * Filled by initLayout from the activity layout and drawn by setLayout. initDrawerLeft uses
     * its own local gauges of the same names, found inside the navigation view.
     */
    private ArcProgress scoreAnnee;
    private ArcProgress scoreSemaine;
    private TextView CKCLink;
    private TextView mailContact;
    private TextView dateInscription;
    private IconTextView codeParrain;
    private Button modifier;
    /**
     * Holds the birth date sent by onPositive. It is reset in setOnClick and set only by
     * onDateSet, so it stays empty until the picker delivers a date.
     */
    private String birthdayDate;

    /**
     * Token read in onCreate, used only when the logout link is tapped.
     */
    private String token;
    private RadioGroup radioSexGroup;
    /**
     * Set in onPositive to whichever sex button is checked in the dialog; its tag decides the
     * value sent.
     */
    private RadioButton radioSexButton;
    private TextView logout;
    /**
     * The most recently opened edit dialog. onDateSet and the text watchers pass it to
     * enableOkButton.
     */
    private MaterialDialog modifierProfilDialog;
    private static final String FRAG_TAG_DATE_PICKER = "fragment_date_picker_name";
    /*EditText*/
    EditText pseudoET;
    /**
     * Together with pseudoET above, these fields point at the views of the latest edit dialog and
     * are assigned right after it is shown. enableOkButton and onDateSet read them, so they must
     * not be used before the dialog has been opened once.
     */
    EditText emailET;
    EditText passwordET;
    EditText birthDayET;
    /**
     * Banner ad view, loaded at the end of onCreate.
     */
    AdView imgPubBottom;
    /*TextView*/
    private TextView pseudo;
    private TextView email;
    private TextView tvNbGrilles;
    private TextView tvBirthDate;
    private TextView tvGender;
    private TextView appVersion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mon_profil);
        setTitle(R.string.monProfil);
        // Both stored objects are read before any view is set up, so the same user instance feeds
        // setLayout and setOnClick.
        User user = (User)MainActivity.readObjectFromFile(this, Constent.USERINFOS);
        token = (String)MainActivity.readObjectFromFile(this, Constent.TOKEN);

        // Must come before initDrawerLeft, which passes context to readObjectFromFile.
        context = this;
        initDrawerLeft();

        // initLayout has to run first: setLayout and setOnClick dereference the fields it assigns.
        initLayout();
        setLayout(user);
        setOnClick(user);

        /* pub initialization */
        imgPubBottom = (AdView)findViewById(R.id.adView);
        // A default request with no targeting is built and loaded into the bottom banner.
        AdRequest adRequest = new AdRequest.Builder().build();
        imgPubBottom.loadAd(adRequest);

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Back first closes an open drawer; only when the drawer is already closed does the normal
     * back behaviour finish the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything displays a menu with no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Each drawer item opens its own screen. A "partenaires" tap opens an external web page in
        // the browser instead.
        int id = item.getItemId();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();


        /* Mes grilles */
        if (id == R.id.mesGrilles) {
            Intent i = new Intent(context, MesGrillesActivity.class);
            startActivity(i);
            invalidateOptionsMenu();
        }
        /* Les classements */
        else if (id == R.id.classements) {
            Intent i = new Intent(context, LesClassementsActivity.class);
            startActivity(i);
            invalidateOptionsMenu();
        }
        /* Les lots */
        else if (id == R.id.lots){
            Intent i = new Intent(context, LotsActivity.class);
            startActivity(i);
        }
        /* Les actualités */
        else if (id == R.id.actualites) {
            Intent i = new Intent(context, ActuActivity.class);
            startActivity(i);
            invalidateOptionsMenu();
        }

        // Written as a separate if rather than else-if. Since the ids differ, at most one branch
        // runs per tap.
        if (id == R.id.partenaires){

            Uri uriUrl = Uri.parse("http://app.example/partenaires");
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(launchBrowser);
        }

        transaction.commit();
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);

        // Returning true tells NavigationView to show the item as selected.
        return true;
    }

    /**
     * Sets the toolbar as the action bar, links the hamburger toggle to the drawer, marks the
     * current screen in the menu, and fills the two score gauges in the drawer header from the
     * stored user.
     */
    public void initDrawerLeft()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Aligns the toggle icon with the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Index 4 is the fifth menu entry, checked to mark this screen as the current one.
        navigationView.getMenu().getItem(4).setChecked(true);

        // The user is read again here rather than passed in, which is why context must already be
        // set.
        User user = (User)MainActivity.readObjectFromFile(context, Constent.USERINFOS);
        // Any exception in this block is only logged, for example one thrown when the read gives
        // null and a getter is called. In that case the header gauges keep whatever their layout
        // defines.
        try {
            float pointSemaines = user.getPointsSemaine();
            float pointMaxSemaines = user.getPointsSemaineMax();
            float pointAnnees = user.getPointsTotal();
            float pointMaxAnnee = user.getPointsTotalMax();

            Log.v(TAG, "mes points du mois : " +pointSemaines + " points max : " + pointMaxSemaines);
            Log.v(TAG, "mes points du mois : " +pointAnnees + " points max : " + pointMaxAnnee);

            /* scoresAnnees */
            ArcProgress scoreSemaine = (ArcProgress) navigationView.findViewById(R.id.score_grille);
            ArcProgress scoreAnnee = (ArcProgress) navigationView.findViewById(R.id.score_annee);
            // Percent of the maximum. For example, 30 of 120 points gives 25.0 and progress 25,
            // while 29.9 is truncated to 29 by the int cast. Float division by zero does not
            // throw: 0/0 gives NaN, which casts to 0, and a positive value over 0 gives Infinity,
            // which casts to Integer.MAX_VALUE.
            float percentScoreSemaine = (100f * pointSemaines) / pointMaxSemaines;
            float percentScoreAnnee = (100f * pointAnnees) / pointMaxAnnee;

            Log.v(TAG, "percent : " +percentScoreSemaine);

            scoreSemaine.setProgress((int)percentScoreSemaine);
            scoreAnnee.setProgress((int)percentScoreAnnee);

            scoreSemaine.setFinishedStrokeColor(Utils.getColor(R.color.pink));
            scoreAnnee.setFinishedStrokeColor(Utils.getColor(R.color.pink));

            scoreSemaine.setUnfinishedStrokeColor(Utils.getColor(R.color.lightGrey));
            scoreAnnee.setUnfinishedStrokeColor(Utils.getColor(R.color.lightGrey));

            scoreSemaine.setBottomText(user.getPointsSemaine()+" pts");
            scoreAnnee.setBottomText(user.getPointsTotal()+" pts");
            scoreSemaine.setTextColor(Utils.getColor(R.color.blue));
            scoreAnnee.setTextColor(Utils.getColor(R.color.blue));

        }catch (Exception e){
            Log.v(TAG, e.toString());
        }
    }

    /**
     * Permet d'initialiser tous les éléments du layout de cette activité.
     */
    public void initLayout(){

        pseudo = (TextView)findViewById(R.id.tvPseudo);
        CKCLink = (TextView)findViewById(R.id.CKCLink);
        mailContact = (TextView)findViewById(R.id.MailContact);
        email = (TextView)findViewById(R.id.tvEmail);
        tvNbGrilles = (TextView)findViewById(R.id.tvnbGrilles);
        tvBirthDate = (TextView)findViewById(R.id.tvBirthDate);
        tvGender = (TextView)findViewById(R.id.tvGender);
        appVersion = (TextView)findViewById(R.id.appVersion);
        dateInscription = (TextView)findViewById(R.id.tvDateInscription);
        codeParrain = (IconTextView)findViewById(R.id.tvCodeParrain);
        logout = (TextView)findViewById(R.id.logout);
        modifier = (Button)findViewById(R.id.btnModifier);
        scoreSemaine = (ArcProgress) findViewById(R.id.score_grille);
        scoreAnnee =(ArcProgress) findViewById(R.id.score_annee);


    }

    /**
     * Copies the user's fields into the profile views, wires the website, contact-mail and
     * sponsor-code taps, draws the two gauges and shows the app version.
     */
    public void setLayout(User user) {
        Log.v(TAG, "update userInfo 1");
        Log.v(TAG, "user pseudo : "+user.getPseudo());
        pseudo.setText(user.getPseudo());
        email.setText(user.getEmail());
        dateInscription.setText(user.getDate());
        // Concatenating with "" passes a String. setText(int) would instead look the number up as
        // a string resource id.
        tvNbGrilles.setText("" + user.getNbGrilles());

        // "m" shows the men label and any other non-null value shows the women label. A null
        // gender shows a prompt to complete the profile.
        if (user.getGender() != null) {
            if (user.getGender().equals("m"))
                tvGender.setText(getResources().getString(R.string.men));
            else
                tvGender.setText(getResources().getString(R.string.women));
        } else {
            tvGender.setText(getResources().getString(R.string.updateProfilePlease));
        }

        // Only null triggers the prompt; an empty string is displayed as an empty date.
        if (user.getBirthdate() != null) {
            tvBirthDate.setText(user.getBirthdate());
        } else {
            tvBirthDate.setText(getResources().getString(R.string.updateProfilePlease));
        }

        //lien cliquable vers le site web
        CKCLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Uri uriUrl = Uri.parse("http://www.studio.example/");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });

        //lien cliquable e-mail de contact
        mailContact.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // ACTION_SENDTO with a mailto Uri limits the chooser to apps that handle email
                // addresses.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@app.example", null));
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        });

        // "{fa-info-circle}" is Iconify markup that IconTextView draws as an info icon after the
        // code.
        codeParrain.setText( user.getParrain() + " {fa-info-circle}" );
        codeParrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the code opens an informational dialog with only a dismiss button.
                new MaterialDialog.Builder(MonProfilActivity.this)
                        .titleGravity(GravityEnum.CENTER)
                        .title(R.string.TitleCodeParrain)
                        .titleColor(Utils.getColor(R.color.pink))
                        .content(R.string.ContentCodeParrain)
                        .negativeText(R.string.jeComprends)
                        .negativeColor(Utils.getColor(R.color.blue))
                        .show();
            }
        });

        //score
        float pointSemaines = user.getPointsSemaine();
        // Same percentage formulas as in initDrawerLeft, applied to the activity's own gauges.
        // Here there is no try block, so an exception from these getters propagates into onCreate.
        float pointMaxSemaines = user.getPointsSemaineMax();
        float pointAnnees = user.getPointsTotal();
        float pointMaxAnnee = user.getPointsTotalMax();
        /* scoresAnnees */

        float percentScoreSemaine = (100f * pointSemaines) / pointMaxSemaines;
        float percentScoreAnnee = (100f * pointAnnees) / pointMaxAnnee;

        Log.v(TAG, "percent : " +percentScoreSemaine);

        scoreSemaine.setProgress((int)percentScoreSemaine);
        scoreAnnee.setProgress((int)percentScoreAnnee);

        scoreSemaine.setFinishedStrokeColor(Utils.getColor(R.color.pink));
        scoreAnnee.setFinishedStrokeColor(Utils.getColor(R.color.pink));

        scoreSemaine.setUnfinishedStrokeColor(Utils.getColor(R.color.lightGrey));
        scoreAnnee.setUnfinishedStrokeColor(Utils.getColor(R.color.lightGrey));

        scoreSemaine.setBottomText(user.getPointsSemaine()+" pts");
        scoreAnnee.setBottomText(user.getPointsTotal()+" pts");
        scoreSemaine.setTextColor(Utils.getColor(R.color.blue));
        scoreAnnee.setTextColor(Utils.getColor(R.color.blue));

        /*App version*/
        PackageInfo pInfo = null;
        // Reads this app's own package info to show its versionName. The checked
        // NameNotFoundException must be caught; when it is thrown, the version text is left
        // unchanged.
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion.setText("v " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Permet de déclarer tout les evenement et les variable en rapport avec les
     * fonctionnalité du profil.
     * @param user l'utilisateur dont le profil est affiché
     */
    public void setOnClick(final User user){

        // Reset only when setOnClick runs, not each time the dialog opens, so a date picked in an
        // earlier dialog is still sent from a later one.
        birthdayDate = "";
        /**
         * Evenement sur le bouton modifie
         * Modification des informations utilisateur
         */
        modifier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps the custom layout in a scroll view so the form can scroll on small
                // screens.
                boolean wrapInScrollView = true;
                // Kept in a field so that callbacks outside this listener can reach the dialog.
                modifierProfilDialog = new MaterialDialog.Builder(MonProfilActivity.this)
                        .titleGravity(GravityEnum.CENTER)
                        .title(R.string.modifierMesInformations)
                        .customView(R.layout.modifier_profil, wrapInScrollView)
                        .positiveText(R.string.mettreAJourVosInfos)
                        .negativeText(R.string.annuler)
                        .negativeColor(Utils.getColor(R.color.blue))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {


                                // These locals shadow the instance fields and are looked up from
                                // the dialog passed to the callback.
                                EditText pseudoET = (EditText)dialog.findViewById(R.id.pseudoET);
                                EditText emailET = (EditText)dialog.findViewById(R.id.emailET);
                                EditText passwordET = (EditText)dialog.findViewById(R.id.passwordET);
                                EditText birthDayET =(EditText)dialog.findViewById(R.id.birthDayET);

                                radioSexGroup = (RadioGroup)dialog.findViewById(R.id.radioSex);
                                // getCheckedRadioButtonId returns -1 when nothing is checked. The
                                // dialog always checks one button on opening, so a button is
                                // normally found here.
                                int selectedId = radioSexGroup.getCheckedRadioButtonId();
                                radioSexButton = (RadioButton) dialog.findViewById(selectedId);

                                Log.v(TAG, "radioSexButton "+radioSexButton.getTag().toString());

                                // Any tag other than "women" is sent as "m".
                                String sexe =  "m";
                                if (radioSexButton.getTag().toString().equals("women"))
                                    sexe = "f";

                                Log.v(TAG, birthdayDate);

                                // The password text may be empty, because enableOkButton does not
                                // require it. pseudo and email come from the fields, and the birth
                                // date comes from birthdayDate.
                                super.onPositive(dialog);
                                UserController.updateUser(pseudoET.getText().toString(), emailET.getText().toString(),
                                        passwordET.getText().toString(), MonProfilActivity.this, sexe, birthdayDate);
                            }

                        })
                        .show();

                // Looked up from the dialog returned by show(), so the fields now belong to this
                // dialog instance.
                pseudoET = (EditText)modifierProfilDialog.findViewById(R.id.pseudoET);
                emailET = (EditText)modifierProfilDialog.findViewById(R.id.emailET);
                passwordET = (EditText)modifierProfilDialog.findViewById(R.id.passwordET);
                birthDayET = (EditText)modifierProfilDialog.findViewById(R.id.birthDayET);

                // Tapping the birthday field opens the date picker with this activity as listener,
                // so the result arrives in onDateSet.
                birthDayET.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.showBirthDatePicker(MonProfilActivity.this, MonProfilActivity.this);
                    }
                });

                // Prefilling happens before the watchers below are attached, so these setText
                // calls trigger no validation.
                pseudoET.setText(user.getPseudo());
                emailET.setText(user.getEmail());
                birthDayET.setText(user.getBirthdate());

                RadioButton menBtn = (RadioButton) modifierProfilDialog.findViewById(R.id.menBTN);
                RadioButton womenBtn = (RadioButton) modifierProfilDialog.findViewById(R.id.womenBTN);

                // Without a stored birthdate, the positive button starts disabled and the field
                // shows an error. onDateSet later clears the error and re-evaluates the button.
                if (user.getBirthdate() == null || user.getBirthdate().isEmpty()) {
                    modifierProfilDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                    birthDayET.setError(getResources().getString(R.string.dateDeNaissance));
                } else {
                    modifierProfilDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                    birthDayET.setError(null);
                }

                // A null gender defaults to the men button, so one button is always checked.
                if (user.getGender() == null)
                    menBtn.setChecked(true);
                else {
                    if (user.getGender().equals("m"))
                        menBtn.setChecked(true);
                    else
                        womenBtn.setChecked(true);
                }

                emailET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each edit re-validates the email and then recomputes the button state.
                        if(!Utils.isValidEmail(s.toString()))
                            emailET.setError(getResources().getString(R.string.erreurEmail));
                        else
                            emailET.setError(null);
                        enableOkButton(modifierProfilDialog);
                    }
                });

                passwordET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                        // An empty password shows no error, so the password can be left unchanged.
                        // One to five characters, such as "abc", shows an error; six or more
                        // clears it.
                        if( s.length()<6 ) {
                            if(s.length() == 0)
                                passwordET.setError(null);
                            else
                                passwordET.setError(getResources().getString(R.string.erreurPassword));
                        } else {
                            passwordET.setError(null);
                        }
                        enableOkButton(modifierProfilDialog);


                    }
                });

                pseudoET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                        // A pseudo shorter than two characters, such as "a", gets an error and
                        // blocks the positive button.
                        if( s.length()<2 ) {
                            pseudoET.setError(getResources().getString(R.string.erreurPassword));
                        } else {
                            pseudoET.setError(null);
                        }
                        enableOkButton(modifierProfilDialog);

                    }
                });
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the stored token and this activity to UserController.logout.
                UserController.logout(token, MonProfilActivity.this);
            }
        });
    }

    /**
     * The positive button is disabled when any field carries an error. Otherwise it is enabled
     * exactly when pseudo, email and birthday are non-empty, so the password may stay empty.
     */
    public void enableOkButton(MaterialDialog dialog) {
        // Reads the instance EditText fields rather than the dialog's own views, which works
        // because the click handler assigns them before any watcher or picker callback can fire.
        if(pseudoET.getError() != null || emailET.getError() != null || passwordET.getError() != null || birthDayET.getError() != null) {
            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        } else if(!pseudoET.getText().toString().isEmpty() && !emailET.getText().toString().isEmpty() && !birthDayET.getText().toString().isEmpty()) {
            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        } else {
            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        }
    }

    /**
     * Required by TimePickerDialog.OnTimeSetListener; nothing on this screen reacts to it.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The formatted date is kept both for sending and for display. The error is cleared and
        // the button re-evaluated, which uses birthDayET and modifierProfilDialog, so an edit
        // dialog must already be open.
        birthdayDate = Utils.birthDate(year, monthOfYear, dayOfMonth);
        birthDayET.setText(birthdayDate);
        birthDayET.setError(null);
        enableOkButton(modifierProfilDialog);
    }
}
