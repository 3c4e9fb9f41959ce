/*
 * Runs the app's account flows against the REST backend: sign-up, sign-in by password or by
 * Facebook token, session check, profile fetch and update, password reset, and logout. Each
 * network entry point builds a fresh UserService, usually shows an indeterminate spinner, and
 * passes the Retrofit reply body to a matching getJsonResponse method that maps the JSON with
 * Gson. Sign-up, both sign-ins and a valid session check all end in getUserInfos. That call stores
 * the profile under Constent.USERINFOS and, outside update mode, opens MesGrillesActivity through
 * the shared interstitial ad. The token and profile persist through
 * MainActivity.writeObjectToFile, and logout and forceLogout clear both, together with the
 * OneSignal tag and the Facebook session.
 */
package com.pro.nozeo.rest.controller;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.login.LoginManager;
import com.gitonway.lee.niftynotification.lib.Configuration;
import com.gitonway.lee.niftynotification.lib.Effects;
import com.gitonway.lee.niftynotification.lib.NiftyNotificationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.onesignal.OneSignal;
import com.pro.nozeo.MainActivity;
import com.pro.nozeo.R;
import com.pro.nozeo.rest.RestClient;
import com.pro.nozeo.rest.entity.API;
import com.pro.nozeo.rest.entity.User;
import com.pro.nozeo.rest.entity.facebook.FacebookEntity;
import com.pro.nozeo.rest.service.UserService;
import com.pro.nozeo.rest.utils.GetResponseBody;
import com.pro.nozeo.utils.Connectivity;
import com.pro.nozeo.utils.Constent;
import com.pro.nozeo.view.loginRegister.LoginRegisterActivity;
import com.pro.nozeo.view.loginRegister.register.RegisterActivity;
import com.pro.nozeo.view.mesGrilles.MesGrillesActivity;
import com.pro.nozeo.view.profile.MonProfilActivity;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserController {
    /**
     * Log tag shared by every static method here, including the anonymous callbacks.
     */
    private static final String TAG = UserController.class.getSimpleName();


    /**
     * Sends a sign-up request with the form values and a location, then hands the reply to
     * getJsonResponseToRegister. On a network failure the spinner closes and a dialog may offer to
     * retry. A retry calls this method again with the same arguments, so the location is read
     * again and a new spinner is shown.
     */
    public static void registerController(final String pseudo, final String email, final String password, final String codeParrain, final String facebookId, final Context context, final String gender, final String birthdate)
    {
        // Both coordinates start at 0 and are sent as 0 when no permission is granted or no fix is
        // cached, so the server always receives a number.
        double longitude = 0;
        double latitude = 0;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // VERSION_CODES.M is API 23, the first release with runtime permissions, and
        // Context.checkSelfPermission exists only from there; below it the GPS provider is read
        // with no check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // getLastKnownLocation returns a cached fix without waiting for a new one and can
            // return null, which the next test handles.
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                Log.v(TAG, "other : longitude" + longitude + " latitude : " + latitude);
            }
        } else {
            // Both results are kept because the provider choice below depends on which one was
            // granted, not only on whether any was.
            int hasPermissionLoc = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            int hasCoarsePermission = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            // Either fine or coarse permission is enough here: the fix is read from the GPS
            // provider with fine permission, else from the network provider, which coarse opens.
            if (hasPermissionLoc == PackageManager.PERMISSION_GRANTED || hasCoarsePermission == PackageManager.PERMISSION_GRANTED) {
                Location location = lm.getLastKnownLocation(hasPermissionLoc == PackageManager.PERMISSION_GRANTED
                        ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    Log.v(TAG, "longitude" + longitude + " latitude : " + latitude);
                }
            }
        }
        // The spinner is created before the request and handed to the parser, which decides when
        // to close it. Its cancel listener is empty, so cancelling the dialog does not stop the
        // request.
        final MaterialDialog progressDialog = new MaterialDialog.Builder(context)
                .title(R.string.chargement)
                .titleGravity(GravityEnum.CENTER)
                .content(R.string.veuillezPatienter)
                .progress(true, 0)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                })
                .show();
        // MainActivity.getInstance() must return a live instance here; a null would throw before
        // any request is sent. The event is logged even when the request later fails.
        MainActivity.getInstance().trackEvent("Enregistrement", "Enregistrement", "Tracking enregistrement");
        UserService userService = RestClient.createService(UserService.class);
        // Latitude goes before longitude, the reverse of the order in which they were read. The
        // callback receives the raw Response so the body can be parsed by hand.
        userService.register(pseudo, email, password, codeParrain, facebookId, latitude, longitude, "", gender, birthdate, new Callback<Response>() {
            @Override
            public void success(Response apiResponse, Response response) {
                // Only the headers of the second argument are logged; the body is read from
                // apiResponse.
                Log.v(TAG, "dans le success " + response.getHeaders());
                getJsonResponseToRegister(apiResponse, context, progressDialog);
            }

            @Override
            public void failure(RetrofitError error) {
                // The failure path first closes the spinner, then picks a dialog by connectivity.
                // With no connection it offers Wi-Fi or mobile settings, with a slow link it
                // offers a retry, and with a fast link it shows nothing, so only this log records
                // the error.
                Log.e(TAG, "faillure : " + error);
                progressDialog.dismiss();
                if (!Connectivity.isConnected(context)) {
                    new MaterialDialog.Builder(context)
                            .title(R.string.erreurApi)
                            .content(R.string.connexionDisable)
                            .titleGravity(GravityEnum.CENTER)
                            .positiveText(R.string.enableWifi)
                            .negativeText(R.string.enable3g)
                            .neutralText(R.string.annuler)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    // The retry starts right after the settings screen is
                                    // launched, not when the user comes back; if the link is still
                                    // down, the call fails the same way and this dialog returns.
                                    context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                    registerController(pseudo, email, password, codeParrain,facebookId, context,gender,birthdate);
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                    // The enable3g button opens the system data roaming settings
                                    // screen before retrying.
                                    context.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                                    registerController(pseudo, email, password, codeParrain,facebookId, context,gender,birthdate);
                                }
                            })
                            .show();
                }else {
                    // Reached only when a connection exists; if isConnectedFast also reports a
                    // fast link, no dialog appears.
                    if (!Connectivity.isConnectedFast(context)) {
                        new MaterialDialog.Builder(context)
                                .title(R.string.erreurApi)
                                .content(R.string.connexion)
                                .titleGravity(GravityEnum.CENTER)
                                .positiveText(R.string.retry)
                                .negativeText(R.string.annuler)
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                        registerController(pseudo, email, password, codeParrain,facebookId, context,gender,birthdate);
                                    }
                                })
                                .show();
                    }
                }
            }
        });
    }

    /**
     * Parses the sign-up reply. A non-null msg is taken as the server's error text and shown, and
     * the spinner closes. Otherwise the returned token is stored and getUserInfos continues the
     * sign-in with the same spinner, which that chain closes later.
     */
    public static void getJsonResponseToRegister(Response response,final Context context, final MaterialDialog progressDialog) {
        String result = GetResponseBody.getResponseBOdy(response);
        Log.v(TAG, result);

        try{
            // Building a JSONObject first makes a body that is not a JSON object throw here,
            // before Gson sees it; the catch then only closes the spinner.
            JSONObject json = new JSONObject(result);
            Log.v(TAG, json.toString());
            Gson gson = new Gson();
            API mEntityAPI = gson.fromJson(json.toString(), API.class);
            // Any non-null msg, even an empty one, takes the error branch; the token is read only
            // when msg is absent.
            if (mEntityAPI.getMsg()!=null) {
                progressDialog.dismiss();
                new MaterialDialog.Builder(context)
                        .title(R.string.erreurInscription)
                        .content(mEntityAPI.getMsg())
                        .positiveText(R.string.ok)
                        .show();

            } else {
                // The token is written before the profile request, so later reads of
                // Constent.TOKEN find it even if that request fails.
                MainActivity.writeObjectToFile(context,mEntityAPI.getToken(), Constent.TOKEN);
                // isUpdate false makes the profile parser subscribe to OneSignal and open the next
                // screen rather than redraw MonProfilActivity.
                getUserInfos(mEntityAPI.getToken(), context,false,progressDialog);
            }
        } catch (Exception ex){
            Log.e(TAG, "exception : " + ex);
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the shared interstitial ad, then opens MesGrillesActivity when the ad closes. The
     * activity argument is not read. Navigation happens only through onAdClosed, so the next
     * screen opens only after an ad has been shown and closed, or has failed to load.
     */
    public static void launchActivityPub(final String activity, final Context context) {
        // Every caller shares this single ad object, and each call replaces its listener, so only
        // the latest caller's navigation runs.
        final InterstitialAd mInterstitiaAD = MainActivity.getInterstitialAd();

        // A preloaded ad is shown at once; otherwise a load is started and the listener shows the
        // ad when it arrives.
        if (mInterstitiaAD.isLoaded()) {

            mInterstitiaAD.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("MESGRILLES", "launch");
                    Intent mIntent = new Intent(context,MesGrillesActivity.class);
                    // CLEAR_TASK needs NEW_TASK and removes every activity in the task before
                    // MesGrillesActivity starts, so back does not return to the sign-in screens.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mIntent.putExtras(mBundle);
                    context.startActivity(mIntent);
                }
            });
            mInterstitiaAD.show();

        } else {
            // This listener also handles the load outcome, because an interstitial can only be
            // shown once loadAd has succeeded.
            mInterstitiaAD.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("MESGRILLES", "launch");
                    Intent mIntent = new Intent(context,MesGrillesActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mIntent.putExtras(mBundle);
                    context.startActivity(mIntent);
                }

                @Override
                public void onAdLoaded() {

                    // The ad is shown as soon as loading completes.
                    mInterstitiaAD.show();

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // No ad to show: the next screen opens as if it had been closed.
                    onAdClosed();
                }
            });
            // The listener is set before the load so that onAdLoaded and onAdFailedToLoad are not
            // missed; the request carries no extra targeting.
            mInterstitiaAD.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Signs in with the given Facebook token and a location, and hands the reply to
     * getJsonResponseToConnectWithFB. isLoginView and the two EditTexts decide what happens when
     * the server answers result y with ok false. Unlike the other calls, any failure closes the
     * spinner, logs out of Facebook and shows the error text, with no retry dialog.
     */
    public static void connectWithFacebook(final String token, final Context context, final boolean isLoginView, final EditText pseudo, final EditText email) {
        // The location is read exactly as in registerController; both values stay 0 when nothing
        // is available.
        double longitude = 0;
        double latitude = 0;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                Log.v(TAG, "other : longitude" + longitude + " latitude : " + latitude);
            }
        } else {
            int hasPermissionLoc = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            int hasCoarsePermission = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasPermissionLoc == PackageManager.PERMISSION_GRANTED || hasCoarsePermission == PackageManager.PERMISSION_GRANTED) {
                Location location = lm.getLastKnownLocation(hasPermissionLoc == PackageManager.PERMISSION_GRANTED
                        ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    Log.v(TAG, "other : longitude" + longitude + " latitude : " + latitude);
                }
            }
        }
        // The spinner closes in the parser on every branch, or in failure below.
        final MaterialDialog progressDialog = new MaterialDialog.Builder(context)
                .title(R.string.chargement)
                .titleGravity(GravityEnum.CENTER)
                .content(R.string.veuillezPatienter)
                .progress(true, 0)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                })
                .show();
        // The analytics event is sent before the request, so failed attempts are counted too.
        MainActivity.getInstance().trackEvent("Connexion avec facebook", "Connexion", "Tracking connexion Facebook");
        UserService userService = RestClient.createService(UserService.class);
        userService.facebookConnect(token, latitude, longitude, "", new Callback<Response>() {
                    @Override
                    public void success(Response apiResponse, Response response) {
                        Log.v(TAG, "dans le success " + response.getHeaders());
                        getJsonResponseToConnectWithFB(apiResponse,context,progressDialog,isLoginView, pseudo, email);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e(TAG, "faillure : " + error);
                        progressDialog.dismiss();
                        // The Facebook session is closed on any failure, so the user is signed out
                        // of Facebook as well as the app.
                        LoginManager.getInstance().logOut();
                        new MaterialDialog.Builder(context)
                                .title(R.string.erreurLogin)
                                .titleGravity(GravityEnum.CENTER)
                                .content(error.toString())
                                .positiveText(R.string.ok)
                                .show();
                    }
                }

        );
    }

    /**
     * Branches three ways. A result other than y shows errorDetail and logs out of Facebook.
     * Result y with ok true stores the token and continues in getUserInfos. Result y with ok false
     * hands the Facebook name and email to the registration form. getResult is compared with
     * equals, so a reply without result throws, and the catch only closes the spinner.
     */
    public static void getJsonResponseToConnectWithFB(Response response,final Context context, final MaterialDialog progressDialog, boolean isLoginView, EditText pseudo, EditText email) {
        String result = GetResponseBody.getResponseBOdy(response);
        try {
            JSONObject json = new JSONObject(result);
            Log.v(TAG, json.toString());
            Gson gson = new Gson();
            FacebookEntity facebookEntity = gson.fromJson(json.toString(), FacebookEntity.class);
            if (facebookEntity.getResult().equals("y")) {
                Log.v(TAG, "result = y");
                if (facebookEntity.getOk()){
                    Log.v(TAG, "get Ok");
                    // The token is stored before the profile fetch, as in the sign-up path.
                    MainActivity.writeObjectToFile(context,facebookEntity.getToken(),Constent.TOKEN);
                    getUserInfos(facebookEntity.getToken(), context,false,progressDialog);
                }
                else{
                    // From the login screen the spinner closes and RegisterActivity opens,
                    // prefilled through the email and pseudo extras.
                    if (isLoginView){
                        progressDialog.dismiss();
                        Log.v(TAG, "isLoginView == true");
                        Intent mIntent = new Intent(context, RegisterActivity.class);
                        Bundle mBundle = new Bundle();
                        // getFacebookMsg is read with no null check on this branch; a null throws,
                        // and the catch only logs it because the spinner is already closed.
                        mBundle.putString("email", facebookEntity.getFacebookMsg().getEmail());
                        mBundle.putString("pseudo", facebookEntity.getFacebookMsg().getName());
                        mIntent.putExtras(mBundle);
                        // NEW_TASK lets startActivity work when the context is not an activity.
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent);
                    }
                    else {
                        // From the register screen the fields are filled in place; without
                        // Facebook data, an error dialog with empty content appears and the
                        // Facebook session is closed.
                        Log.v(TAG, "isLoginView == false");
                        if (facebookEntity.getFacebookMsg() != null) {
                            Log.v(TAG, "facebookEntity.getFacebookMsg() != null");
                            pseudo.setText(facebookEntity.getFacebookMsg().getName());
                            email.setText(facebookEntity.getFacebookMsg().getEmail());
                        }
                        else {
                            Log.v(TAG, "facebookEntity.getFacebookMsg() != null");
                            new MaterialDialog.Builder(context)
                                    .title(R.string.erreurApi)
                                    .titleGravity(GravityEnum.CENTER)
                                    .content("")
                                    .positiveText(R.string.ok)
                                    .show();
                            LoginManager.getInstance().logOut();
                        }
                        // One dismiss serves both inner branches, after the fields are filled or
                        // the error is shown.
                        progressDialog.dismiss();

                    }
                }

            }
            else {
                // Covers every result other than y, not only n.
                Log.v(TAG, "result = n");
                new MaterialDialog.Builder(context)
                        .title(R.string.erreurLogin)
                        .titleGravity(GravityEnum.CENTER)
                        .content(facebookEntity.getErrorDetail())
                        .positiveText(R.string.ok)
                        .show();
                // The Facebook logout follows the error dialog, so a refused sign-in never leaves
                // a Facebook session open.
                LoginManager.getInstance().logOut();
                progressDialog.dismiss();
            }

        } catch (Exception ex) {
            Log.e(TAG, "exception : " + ex);
            progressDialog.dismiss();
        }
    }

    /**
     * Signs in with login and mdp, sending a location read the same way as registerController, and
     * hands the reply to getJsonResponseToLogin.
     */
    public static void login(final String login, final String mdp, final Context context) {
        double longitude = 0;
        double latitude = 0;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                Log.v(TAG, "other : longitude" + longitude + " latitude : " + latitude);
            }
        } else {
            int hasPermissionLoc = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            int hasCoarsePermission = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasPermissionLoc == PackageManager.PERMISSION_GRANTED || hasCoarsePermission == PackageManager.PERMISSION_GRANTED) {
                Location location = lm.getLastKnownLocation(hasPermissionLoc == PackageManager.PERMISSION_GRANTED
                        ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    Log.v(TAG, "longitude" + longitude + " latitude : " + latitude);
                }
            }
        }
        final MaterialDialog progressDialog = new MaterialDialog.Builder(context)
                .title(R.string.chargement)
                .titleGravity(GravityEnum.CENTER)
                .content(R.string.veuillezPatienter)
                .progress(true, 0)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                })
                .show();
        // Only the login value is logged; mdp is not.
        Log.v(TAG, "login : " + login);
        UserService userService = RestClient.createService(UserService.class);
        MainActivity.getInstance().trackEvent("Connexion", "Connexion", "Tracking connexion");
        userService.login(login, mdp, latitude, longitude, "", new Callback<Response>() {
            @Override
            public void success(Response apiResponse, Response response) {
                // The URL is only logged; the body is read from apiResponse.
                Log.v(TAG, "dans le success " + response.getUrl());
                getJsonResponseToLogin(apiResponse, context, progressDialog);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "faillure : " + error);
                progressDialog.dismiss();
                // The retry rules match registerController: the offline dialog's settings buttons
                // and the slow-link dialog's retry call login again with the same credentials;
                // "annuler" and back only close the dialog.
                if (!Connectivity.isConnected(context)) {
                    new MaterialDialog.Builder(context)
                            .title(R.string.erreurApi)
                            .content(R.string.connexionDisable)
                            .titleGravity(GravityEnum.CENTER)
                            .positiveText(R.string.enableWifi)
                            .negativeText(R.string.enable3g)
                            .neutralText(R.string.annuler)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                    login(login, mdp, context);
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                    context.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                                    login(login, mdp, context);
                                }
                            })
                            .show();
                }
                else {
                    // With a slow link, retry starts another login attempt; cancel only closes
                    // the dialog.
                    if (!Connectivity.isConnectedFast(context)) {
                        new MaterialDialog.Builder(context)
                                .title(R.string.erreurApi)
                                .content(R.string.connexion)
                                .titleGravity(GravityEnum.CENTER)
                                .positiveText(R.string.retry)
                                .negativeText(R.string.annuler)
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                        // The same credentials are reused, and a new spinner and
                                        // location read come with the new attempt.
                                        login(login, mdp, context);
                                    }
                                })
                                .show();
                    }
                }
            }
        });
    }

    /**
     * Decides by token, unlike the sign-up parser, which decides by msg. A non-null token means
     * signed in; otherwise msg is shown as the error. The spinner is dismissed before the branch,
     * and that same dismissed dialog is then passed to getUserInfos, whose parser calls dismiss on
     * it again.
     */
    public static void getJsonResponseToLogin(Response response, final Context context, final MaterialDialog progressDialog) {
        String result = GetResponseBody.getResponseBOdy(response);
        Log.v(TAG, result);
        try {
            JSONObject json = new JSONObject(result);
            Log.v(TAG, json.toString());
            Gson gson = new Gson();
            API mEntityAPI = gson.fromJson(json.toString(), API.class);
            // Dismissing before the branch closes the spinner for both outcomes, so neither branch
            // needs its own dismiss.
            progressDialog.dismiss();
            // A reply carrying both a token and a msg signs in, and msg is ignored.
            if (mEntityAPI.getToken() != null) {
                MainActivity.writeObjectToFile(context,mEntityAPI.getToken(),Constent.TOKEN);
                getUserInfos(mEntityAPI.getToken(), context,false,progressDialog);
            } else {
                new MaterialDialog.Builder(context)
                        .title(R.string.erreurLogin)
                        .content(mEntityAPI.getMsg())
                        .positiveText(R.string.ok)
                        .show();
            }
        } catch (Exception ex) {
            Log.e(TAG, "exception : " + ex);
            progressDialog.dismiss();
        }
    }


    /**
     * Checks a stored token with the server while sending a location, with no spinner. A failure
     * is only logged, so a network error leaves the current screen unchanged. On success
     * getJsonResponseisConnect either continues to the profile or resets the session; both paths
     * finish the calling activity, so context must be an AppCompatActivity.
     */
    public static void isConnect(final String token, final Context context) {
        double longitude = 0;
        double latitude = 0;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                Log.v(TAG, "other : longitude" + longitude + " latitude : " + latitude);
            }
        } else {
            int hasPermissionLoc = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            int hasCoarsePermission = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasPermissionLoc == PackageManager.PERMISSION_GRANTED || hasCoarsePermission == PackageManager.PERMISSION_GRANTED) {
                Location location = lm.getLastKnownLocation(hasPermissionLoc == PackageManager.PERMISSION_GRANTED
                        ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    Log.v(TAG, "longitude" + longitude + " latitude : " + latitude);
                }
            }
        }
        UserService userService = RestClient.createService(UserService.class);
        userService.isConnect(token, latitude, longitude, "", new Callback<Response>() {
            @Override
            public void success(Response apiResponse, Response response) {
                Log.v(TAG, "dans le success is connect " + response.getUrl());
                // The original token is forwarded, because the parser fetches the profile with it.
                getJsonResponseisConnect(apiResponse, context, token);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "faillure : " + error);
            }
        });
    }

    /**
     * Result y with a token counts as a valid session: the profile is fetched with the caller's
     * token, not the one in the reply, and the activity finishes. Any other case resets the
     * session and opens LoginRegisterActivity. A parse or cast exception is only logged, so the
     * screen stays open.
     */
    public static void getJsonResponseisConnect(Response response, Context context, String token) {
        String result = GetResponseBody.getResponseBOdy(response);
        Log.v(TAG, result);
        try {
            JSONObject json = new JSONObject(result);
            Gson gson = new Gson();
            API mEntityAPI = gson.fromJson(json.toString(), API.class);
            if (mEntityAPI.getResult().equals("y")) {
                if (mEntityAPI.getToken() != null) {
                    Log.v(TAG, "is connected");
                    // A null spinner is passed because isConnect created none; getUserInfos and
                    // its parser check for null before dismissing. finish runs without waiting for
                    // the profile reply.
                    getUserInfos(token, context,false,null);
                    ((AppCompatActivity) context).finish();
                } else {
                    // Both failed-session branches run the same reset: OneSignal subscription off,
                    // currentUser tag emptied, token overwritten with null, then the login screen.
                    Log.v(TAG, "not connected");
                    OneSignal.setSubscription(false);
                    OneSignal.sendTag("currentUser", "");
                    // Writing null over Constent.TOKEN clears the token; Constent.USERINFOS is
                    // left untouched on this path.
                    MainActivity.writeObjectToFile(context,null,Constent.TOKEN);
                    Intent mIntent = new Intent(context, LoginRegisterActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                    ((AppCompatActivity) context).finish();
                }
            } else {
                // Reached for any result other than y, even when the reply carries a token.
                Log.v(TAG, "not connected");
                OneSignal.setSubscription(false);
                OneSignal.sendTag("currentUser", "");
                MainActivity.writeObjectToFile(context,null,Constent.TOKEN);
                Intent mIntent = new Intent(context, LoginRegisterActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
                ((AppCompatActivity) context).finish();
            }
        } catch (Exception ex) {
            Log.e(TAG, "exception : " + ex);

        }
    }

    /**
     * Asks the server to end the session for this token. Any successful HTTP reply sends it to
     * getJsonResponseLogout, which clears local state without reading the body. Failures use the
     * same retry dialogs as the other calls, and until one succeeds, the token and profile stay
     * stored.
     */
    public static void logout(final String token, final Context context) {
        // Both the cancel and the dismiss listeners are empty; the spinner closes only through the
        // dismiss calls below.
        final MaterialDialog progressDialog = new MaterialDialog.Builder(context)
                .title(R.string.chargement)
                .titleGravity(GravityEnum.CENTER)
                .content(R.string.veuillezPatienter)
                .progress(true, 0)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                })
                .show();
        // The event is logged before the request, so it also counts failed logouts.
        MainActivity.getInstance().trackEvent("déconnexion", "déconnexion", "Tracking déconnexion");
        UserService userService = RestClient.createService(UserService.class);
        userService.logout(token, new Callback<Response>() {
            @Override
            public void success(Response apiResponse, Response response) {
                Log.v(TAG, "dans le success logout "+ response.getUrl());
                getJsonResponseLogout(apiResponse, context, progressDialog);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "faillure : "+error);
                progressDialog.dismiss();
                if (!Connectivity.isConnected(context)) {
                    new MaterialDialog.Builder(context)
                            .title(R.string.erreurApi)
                            .content(R.string.connexionDisable)
                            .titleGravity(GravityEnum.CENTER)
                            .positiveText(R.string.enableWifi)
                            .negativeText(R.string.enable3g)
                            .neutralText(R.string.annuler)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                    // A retry reuses the token given to this call, not a fresh
                                    // read of the stored one.
                                    logout(token, context);
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                    context.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                                    logout(token, context);
                                }
                            })
                            .show();
                } else {
                    if (!Connectivity.isConnectedFast(context)) {
                        new MaterialDialog.Builder(context)
                                .title(R.string.erreurApi)
                                .content(R.string.connexion)
                                .titleGravity(GravityEnum.CENTER)
                                .positiveText(R.string.retry)
                                .negativeText(R.string.annuler)
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                        logout(token, context);
                                    }
                                })
                                .show();
                    }
                }
            }
        });
    }

    /**
     * The response is never read: reaching this method is enough to treat the logout as done. It
     * closes the spinner, clears the token and profile, ends the Facebook session and the
     * OneSignal tag, and then swaps to the login screen. The cast to AppCompatActivity comes after
     * startActivity, so if the cast fails, the login screen has already started and the exception
     * is only logged.
     */
    public static void getJsonResponseLogout(Response response, Context context, MaterialDialog progressDialog) {
        try {
            Log.v(TAG, "logout");
            progressDialog.dismiss();
            // Token and profile are both overwritten with null, so a later read of either file
            // gets no user.
            MainActivity.writeObjectToFile(context,null,Constent.TOKEN);
            LoginManager.getInstance().logOut();
            OneSignal.setSubscription(false);
            OneSignal.sendTag("currentUser", "");
            MainActivity.writeObjectToFile(context,null,Constent.USERINFOS);
            // clear background activities

            Intent mIntent = new Intent(context, LoginRegisterActivity.class);
            // With CLEAR_TOP, an existing LoginRegisterActivity in the task is reused and every
            // activity above it is removed.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
            ((AppCompatActivity) context).finish();
        }catch (Exception ex){
            Log.e(TAG, "exception : " + ex);

        }
    }

    /**
     * Ends the session on the device alone, with no server call, and uses msg as the dialog text.
     * Token, profile, OneSignal tag and Facebook session are all cleared before the dialog is
     * shown. The user is therefore already signed out while reading the message, even if the app
     * is left at that point.
     */
    public static void forceLogout(final Context context, String msg) {
        // Analytics marks this logout apart from a user-initiated one.
        MainActivity.getInstance().trackEvent("deconnexion forcé", "deconnexion", "Tracking : déconnexion suite à une autres connexion");
        MainActivity.writeObjectToFile(context,null,Constent.TOKEN);
        OneSignal.setSubscription(false);
        OneSignal.sendTag("currentUser", "");
        MainActivity.writeObjectToFile(context,null,Constent.USERINFOS);
        LoginManager.getInstance().logOut();
        new MaterialDialog.Builder(context)
                .title(R.string.erreurApi)
                .titleGravity(GravityEnum.CENTER)
                .content(msg)
                .positiveText(R.string.ok)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Every way of closing the dialog, OK included, leads to the login screen.
                        Intent mIntent = new Intent(context, LoginRegisterActivity.class);
                        // These are the same flags as in getJsonResponseLogout, so both exits
                        // reach the login screen the same way.
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent);
                        ((AppCompatActivity) context).finish();
                    }
                })
                .show();
    }

    /**
     * Fetches the profile for this token and forwards isUpdate and progressDialog unchanged to
     * getJsonResponseGetUserInfos. progressDialog may be null, as when called from
     * getJsonResponseisConnect, so every use of it is guarded. The retry buttons call this method
     * with the same dialog, which the failure branch has already dismissed, so no spinner shows
     * during a retry.
     */
    public static void getUserInfos(final String token, final Context context, final boolean isUpdate,final MaterialDialog progressDialog) {

        UserService userService = RestClient.createService(UserService.class);
        userService.getUserInfos(token, new Callback<Response>() {
            @Override
            public void success(Response apiResponse, Response response) {
                Log.v(TAG, "dans le success get user info " + response.getUrl());
                // Both branches pass the same value, since a null progressDialog is forwarded as
                // null either way.
                if (progressDialog != null) {
                    getJsonResponseGetUserInfos(apiResponse, context, isUpdate, progressDialog);
                } else {
                    getJsonResponseGetUserInfos(apiResponse, context, isUpdate, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "faillure : " + error);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    if (!Connectivity.isConnected(context)) {
                        // new Handler() binds to the current thread's Looper, so the dialog is
                        // shown after this callback returns. Creating it on a thread without a
                        // Looper throws, and the outer catch would only log that.
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            public void run() {
                                new MaterialDialog.Builder(context)
                                        .title(R.string.erreurApi)
                                        .content(R.string.connexionDisable)
                                        .titleGravity(GravityEnum.CENTER)
                                        .positiveText(R.string.enableWifi)
                                        .negativeText(R.string.enable3g)
                                        .neutralText(R.string.annuler)
                                        .callback(new MaterialDialog.ButtonCallback() {
                                            @Override
                                            public void onPositive(MaterialDialog dialog) {
                                                super.onPositive(dialog);
                                                context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                                getUserInfos(token, context, isUpdate, progressDialog);
                                            }

                                            @Override
                                            public void onNegative(MaterialDialog dialog) {
                                                super.onNegative(dialog);
                                                context.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                                                getUserInfos(token, context, isUpdate, progressDialog);
                                            }
                                        })
                                        .show();
                            }
                        });
                    } else {
                        // With a fast, working connection no dialog is posted and the failure is
                        // only logged.
                        if (!Connectivity.isConnectedFast(context)) {
                            // This Handler is created the same way, on the current thread, for the
                            // slow-link dialog.
                            Handler handler = new Handler();
                            handler.post(new Runnable() {
                                public void run() {
                                    new MaterialDialog.Builder(context)
                                            .title(R.string.erreurApi)
                                            .content(R.string.connexion)
                                            .titleGravity(GravityEnum.CENTER)
                                            .positiveText(R.string.retry)
                                            .negativeText(R.string.annuler)
                                            .callback(new MaterialDialog.ButtonCallback() {
                                                @Override
                                                public void onPositive(MaterialDialog dialog) {
                                                    super.onPositive(dialog);
                                                    getUserInfos(token, context, isUpdate, progressDialog);
                                                }
                                            })
                                            .show();
                                }
                            });
                        }
                    }
                } catch (Exception ex) {
                    // Any error while building or showing these dialogs is logged at verbose
                    // level, and the user sees nothing.
                    Log.v(TAG, ex.toString());
                }
            }
        });

    }

    /**
     * Stores the fetched profile under USERINFOS, then finishes either the sign-in flow or the
     * profile refresh. Any exception, including a cast failure, is logged and closes the
     * spinner.
     */
    public static void getJsonResponseGetUserInfos(Response response, final Context context, boolean isUpdate, MaterialDialog progressDialog) {
        String result = GetResponseBody.getResponseBOdy(response);
        try {
            JSONObject json = new JSONObject(result);
            Log.v(TAG, "user json : ");
            Log.v(TAG, json.toString());
            Gson gson = new Gson();
            // Gson maps the whole object into User; fields missing from the JSON keep their
            // default values.
            User appUser = gson.fromJson(json.toString(), User.class);
            if (appUser.getFacebookId()!=null) {
                Log.v(TAG, "Facebook id : " + appUser.getFacebookId());
            }
            Log.v(TAG, "user pseudo : " + appUser.getPseudo());
            Log.v(TAG, "user pseudo : " + appUser.getParrain());
            // The profile is saved before the branch, so both sign-in and update leave the fresh
            // copy under Constent.USERINFOS.
            MainActivity.writeObjectToFile(context,appUser,Constent.USERINFOS);
            if (!isUpdate) {
                // On sign-in, OneSignal is subscribed and tagged currentUser with the id as text;
                // for example, id 42 gives the tag "42". The logout paths reset this tag to an
                // empty string.
                OneSignal.setSubscription(true);
                OneSignal.sendTag("currentUser", String.valueOf(appUser.getId()));
                // The next screen is started before the spinner closes, but navigation itself
                // waits for the ad listener's onAdClosed.
                launchActivityPub(Constent.LOGINREGISTER, context);
                if (progressDialog!=null) {
                    progressDialog.dismiss();
                }
            } else {
                Log.v(TAG,"update userInfo");
                // Update mode assumes the context is MonProfilActivity; the screen is redrawn and
                // its click handlers are rebound with the new User.
                MonProfilActivity mActivity = ((MonProfilActivity) context);
                mActivity.setLayout(appUser);
                mActivity.setOnClick(appUser);
                if (progressDialog!=null) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "exception : " + ex);
            if (progressDialog!=null) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Sends the edited profile together with the token read from Constent.TOKEN, and hands the
     * reply to getJsonResponseUpdateUser. The token is read each time the method runs, so a retry
     * picks up any token stored in the meantime. The password is forwarded as given.
     */
    public static void updateUser(final String pseudo, final String email, final String password, final Context context, final String gender, final String birthDate) {
        final MaterialDialog progressDialog = new MaterialDialog.Builder(context)
                .title(R.string.chargement)
                .titleGravity(GravityEnum.CENTER)
                .content(R.string.veuillezPatienter)
                .progress(true, 0)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                })
                .show();
        MainActivity.getInstance().trackEvent("Mise à jour profil", "Mise à jour", "Tracking Mise à jour profil");
        // The stored value is cast to String; an object of another type throws here, before the
        // spinner's request is sent, while null is passed on unchanged.
        final String token = (String) MainActivity.readObjectFromFile(context, Constent.TOKEN);
        UserService userService = RestClient.createService(UserService.class);
        userService.updateUser(pseudo, email, password, token, gender, birthDate, new Callback<Response>() {
            @Override
            public void success(Response apiResponse, Response response) {
                Log.v(TAG, "dans le success update user " + response.getUrl());
                getJsonResponseUpdateUser(apiResponse, context, progressDialog);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "faillure : " + error);
                progressDialog.dismiss();
                if (!Connectivity.isConnected(context)) {
                    new MaterialDialog.Builder(context)
                            .title(R.string.erreurApi)
                            .content(R.string.connexionDisable)
                            .titleGravity(GravityEnum.CENTER)
                            .positiveText(R.string.enableWifi)
                            .negativeText(R.string.enable3g)
                            .neutralText(R.string.annuler)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                    // A retry rebuilds the spinner and reads the token again,
                                    // using the same form values.
                                    updateUser(pseudo,email,password,context,gender, birthDate);
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                    context.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                                    updateUser(pseudo,email,password,context,gender, birthDate);
                                }
                            })
                            .show();
                }else {
                    if (!Connectivity.isConnectedFast(context)) {
                        new MaterialDialog.Builder(context)
                                .title(R.string.erreurApi)
                                .content(R.string.connexion)
                                .titleGravity(GravityEnum.CENTER)
                                .positiveText(R.string.retry)
                                .negativeText(R.string.annuler)
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                        updateUser(pseudo,email,password,context,gender, birthDate);
                                    }
                                })
                                .show();
                    }
                }
            }
        });
    }

    /**
     * On result "y" a returned token replaces the stored one, the profile is fetched again in
     * update mode, and a banner confirms the change. Any other result shows the server's
     * errorDetails and dismisses the spinner.
     */
    public static void getJsonResponseUpdateUser(Response response, final Context context, MaterialDialog progressDialog) {
        String result = GetResponseBody.getResponseBOdy(response);
        try {
            JSONObject json = new JSONObject(result);
            Gson gson = new Gson();
            Log.v(TAG, json.toString());
            API mEntityAPI = gson.fromJson(json.toString(), API.class);
            // equals on getResult throws for a reply without result, and the catch then only
            // closes the spinner.
            if (mEntityAPI.getResult().equals("y")) {
                // The banner style is built only on the success branch, and the notification uses
                // it below.
                Configuration.Builder cfgBuilder = new Configuration.Builder()
                        .setAnimDuration(700)
                        .setDispalyDuration(5000)
                        .setBackgroundColor("#FFE3315B")
                        .setTextColor("#ffffffff")
                        .setIconBackgroundColor("#FFE3315B")
                        .setTextPadding(5)
                        .setViewHeight(30)
                        .setTextLines(1)
                        .setTextGravity(Gravity.CENTER_VERTICAL)
                        ;
                Configuration cfg = cfgBuilder.build();
                // A reply without a token keeps the stored one.
                if (mEntityAPI.getToken() != null) {
                    MainActivity.writeObjectToFile(context,mEntityAPI.getToken(),Constent.TOKEN);
                }
                // The profile is fetched in update mode with whatever token is stored after the
                // write above, and with the same spinner, which the profile parser closes.
                getUserInfos((String) MainActivity.readObjectFromFile(context, Constent.TOKEN), context, true,progressDialog);
                // The banner needs an AppCompatActivity context with a view of id mLyout in its
                // layout. It appears while the profile request is still in flight.
                NiftyNotificationView.build((AppCompatActivity)context,
                        "Votre profil à bien été mis à jour.",
                        Effects.flip,
                        R.id.mLyout,
                        cfg)
                        .setIcon(R.drawable.icon_grille_validee)
                        .show();

            } else {
                new MaterialDialog.Builder(context)
                        .title(R.string.erreurApi)
                        .titleGravity(GravityEnum.CENTER)
                        .content(mEntityAPI.getErrorDetails())
                        .negativeText(R.string.ok)
                        .show();
                // The error dialog is shown first, then the spinner closes.
                progressDialog.dismiss();
            }

        } catch (Exception ex) {
            Log.e(TAG, "exception : " + ex);
            progressDialog.dismiss();
        }
    }

    /**
     * Asks the server to send a password reset for this email address. Failures follow the same
     * retry dialogs as the other calls: their settings and retry buttons send the request again.
     */
    public static void lostPassword(final String email, final Context context) {
        final MaterialDialog progressDialog = new MaterialDialog.Builder(context)
                .title(R.string.chargement)
                .titleGravity(GravityEnum.CENTER)
                .content(R.string.veuillezPatienter)
                .progress(true, 0)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                })
                .show();
        // The event is logged before the request, so it also counts attempts that fail.
        MainActivity.getInstance().trackEvent("Mots de pass perdu", "Mots de pass perdu", "Tracking Mots de pass perdu");
        UserService userService = RestClient.createService(UserService.class);
        userService.lostPassword(email, new Callback<Response>() {
            @Override
            public void success(Response apiResponse, Response response) {
                Log.v(TAG, "dans le success lost password " + response.getUrl());
                getJsonResponseLostPassword(apiResponse, context, progressDialog);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "faillure : " + error);
                progressDialog.dismiss();
                if (!Connectivity.isConnected(context)) {
                    new MaterialDialog.Builder(context)
                            .title(R.string.erreurApi)
                            .content(R.string.connexionDisable)
                            .titleGravity(GravityEnum.CENTER)
                            .positiveText(R.string.enableWifi)
                            .negativeText(R.string.enable3g)
                            .neutralText(R.string.annuler)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                    // Settings opens and the same email is sent again at once,
                                    // with a new spinner.
                                    lostPassword(email,context);
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                    context.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                                    lostPassword(email,context);
                                }
                            })
                            .show();
                }else {
                    if (!Connectivity.isConnectedFast(context)) {
                        new MaterialDialog.Builder(context)
                                .title(R.string.erreurApi)
                                .content(R.string.connexion)
                                .titleGravity(GravityEnum.CENTER)
                                .positiveText(R.string.retry)
                                .negativeText(R.string.annuler)
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                        lostPassword(email,context);
                                    }
                                })
                                .show();
                    }
                }
            }
        });
    }

    /**
     * When result is y, shows the server's msg under the motDePassOublie title. Any other result
     * shows a dialog with only the erreurApi title, no content and no buttons. A reply without
     * result throws on equals, and the catch closes the spinner.
     */
    public static void getJsonResponseLostPassword(Response response, Context context, MaterialDialog progressDialog) {
        String result = GetResponseBody.getResponseBOdy(response);
        try {

            JSONObject json = new JSONObject(result);
            Gson gson = new Gson();
            Log.v(TAG, json.toString());
            API mEntityAPI = gson.fromJson(json.toString(), API.class);
            if (mEntityAPI.getResult().equals("y")) {
                // The confirmation text comes from the server's msg; the app supplies only the
                // title and OK button.
                new MaterialDialog.Builder(context)
                        .titleGravity(GravityEnum.CENTER)
                        .title(R.string.motDePassOublie)
                        .negativeText(R.string.ok)
                        .content(mEntityAPI.getMsg())
                        .show();
            } else {
                // This dialog sets no button, so it closes only by the back key or a tap outside
                // it.
                new MaterialDialog.Builder(context)
                        .title(R.string.erreurApi)
                        .titleGravity(GravityEnum.CENTER)
                        .show();
            }
            // The spinner is dismissed on both result paths, and by the catch when parsing throws.
            progressDialog.dismiss();
        } catch (Exception ex) {
            Log.e(TAG, "exception : " + ex);
            progressDialog.dismiss();
        }
    }
}
