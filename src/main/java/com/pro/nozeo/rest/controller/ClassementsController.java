/*
 * Fetches rankings and toggles favorites through the REST service, and turns each JSON reply into
 * a list adapter or an icon state. getClassement picks one of four service calls by a ranking
 * name. Each success callback hands the raw reply to a parser, which reads the body and maps it
 * with Gson to a response entity. On success the parser installs a fresh ClassementsAdapter on the
 * RecyclerView and hooks the EditText up as a live filter; a reply whose result is not "y" but
 * whose _l flag is "y" ends in a forced logout. Failures of the "month" and "favorite" rankings
 * and of setFavoris lead to connection dialogs whose buttons resend the same request. Every method
 * is static and no state is shared between calls.
 */
package com.pro.nozeo.rest.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.pro.nozeo.R;
import com.pro.nozeo.rest.RestClient;
import com.pro.nozeo.rest.entity.classements.FavorisEntity;
import com.pro.nozeo.rest.entity.classements.ResponseClassementsEntity;
import com.pro.nozeo.rest.service.ClassementsService;
import com.pro.nozeo.rest.utils.GetResponseBody;
import com.pro.nozeo.utils.Connectivity;
import com.pro.nozeo.view.classements.fragmentsClassements.adapter.ClassementsAdapter;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ClassementsController {

    private static final String TAG = ClassementsController.class.getSimpleName();

    /**
     * Dispatches on classementName: "month", "lastMonth", "year" and "favorite" each start one
     * asynchronous request and return at once. Any other name starts nothing, and a null name
     * throws NullPointerException from the string switch. The ranking reaches the RecyclerView
     * later through a parser, never as a return value.
     */
    public static void getClassement(final String token, final Context context, final RecyclerView recyclerView, final EditText editText, final String classementName) {
        ClassementsService classementsService = RestClient.createService(ClassementsService.class);
        switch (classementName) {
            case "month":
                // The dialog is shown before the request starts, so it covers the whole wait. It
                // is closed either by the parser or by failure().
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
                // Retrofit 1 delivers both callbacks on the Android main thread, so the parser can
                // replace the adapter and show dialogs directly.
                classementsService.getClassementMois(token, new Callback<Response>() {
                    @Override
                    public void success(Response apiResponse, Response response) {
                        Log.v(TAG, "dans le success get grilles actuelles " + response.getUrl());
                        // Only the monthly path passes the progress dialog, because its parser
                        // dismisses it in a finally block; the other parsers take no dialog.
                        getJsonResponseGetClassement(apiResponse, context, progressDialog, recyclerView, editText);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e(TAG, "faillure : " + error);
                        // Dismissed before checkConnexion so the loading dialog does not stay open
                        // behind the connection dialog; a retry from there re-enters this case and
                        // shows a new progress dialog.
                        progressDialog.dismiss();
                        checkConnexion(token, context, recyclerView, editText, classementName);
                    }
                });
                break;

            case "lastMonth":
                Log.v(TAG, " mois précédent");
                // Last month's ranking shows no progress dialog, and a failure is only logged, so
                // the list keeps whatever adapter it already had.
                classementsService.getClassementMoisPrecedent(token, new Callback<Response>() {
                    @Override
                    public void success(Response apiResponse, Response response) {
                        Log.v(TAG, "dans le success get grilles actuelles " + response.getUrl());
                        // Shares its parser with the yearly ranking; both build the adapter with
                        // the same false flag as the monthly one.
                        getJsonResponseGetOtherClassement(apiResponse, context, recyclerView, editText);

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e(TAG, "faillure : " + error);

                    }
                });
                break;
            case "year":
                // Same as lastMonth: no dialog, and a failure changes nothing on screen apart from
                // the log line.
                classementsService.getClassementAnnuel(token, new Callback<Response>() {
                    @Override
                    public void success(Response apiResponse, Response response) {
                        Log.v(TAG, "dans le success get grilles actuelles " + response.getUrl());
                        getJsonResponseGetOtherClassement(apiResponse, context, recyclerView, editText);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e(TAG, "faillure : " + error);
                    }
                });
                break;
            // On failure, checkConnexion retries this ranking into the same list.
            case "favorite":
                classementsService.getClassementFavoris(token, new Callback<Response>() {
                    @Override
                    public void success(Response apiResponse, Response response) {
                        Log.v(TAG, "dans le success get grilles actuelles " + response.getUrl());
                        // The favorites parser differs from the other parsers only in passing true
                        // as the adapter's third argument.
                        getJsonResponseGetClassementFavorite(apiResponse, context, recyclerView, editText);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e(TAG, "faillure : " + error);
                        checkConnexion(token, context, recyclerView, editText, classementName);
                    }
                });
                break;
        }
    }

    /**
     * Parser for the monthly ranking. When result is "y", it builds a new adapter, replaces the
     * list's adapter and attaches the filter. When result is not "y" and _l is "y", the user is
     * logged out with the server's error details. In every other case nothing changes on screen.
     * A null body, invalid JSON or a missing result field throws, and the exception is only
     * logged. progressDialog is dismissed last, in every case.
     */
    public static void getJsonResponseGetClassement(Response response, Context context, MaterialDialog progressDialog, RecyclerView recyclerView, EditText editText) {

        String result = GetResponseBody.getResponseBOdy(response);

        try {

            // Parsing into a JSONObject first makes malformed text fail here, with an exception
            // caught below, before Gson sees it; the object is then turned back into text for
            // Gson.
            JSONObject json = new JSONObject(result);

            Log.v(TAG, json.toString() );

            Gson gson = new Gson();

            final ResponseClassementsEntity responseClassementsEntity = gson.fromJson(json.toString(),
                    ResponseClassementsEntity.class);

            if(responseClassementsEntity.getResult().equals("y")){

                // Each successful reply gets a brand-new adapter rather than an update of the old
                // one, so the list shows only this reply's entries.
                ClassementsAdapter classementsAdapter = new ClassementsAdapter(responseClassementsEntity.getMsg(), context,false);
                recyclerView.setAdapter(classementsAdapter);

                // Ties the search field to this new adapter. Watchers from earlier replies stay on
                // the field, because addTextChangedListener adds a watcher rather than replacing
                // one.
                initFilter(editText, classementsAdapter);

            }else if(responseClassementsEntity.get_l().equals("y")) {
                UserController.forceLogout(context, responseClassementsEntity.getErrorDetails());
            }
        }catch (Exception e){
            Log.e(TAG, "exception : " + e );
        } finally {
            // The null check lets a caller pass no dialog.
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Parses the last-month and yearly replies the same way as the monthly parser, minus the
     * progress dialog. result "y" installs a new adapter with false as its third argument and
     * attaches the filter, and _l "y" forces a logout. Any exception, including a null body,
     * invalid JSON or a missing result, is only logged.
     */
    public static void getJsonResponseGetOtherClassement(Response response, Context context, RecyclerView recyclerView, EditText editText) {

        String result = GetResponseBody.getResponseBOdy(response);

        try {

            JSONObject json = new JSONObject(result);

            Log.v(TAG, json.toString() );

            Gson gson = new Gson();

            final ResponseClassementsEntity responseClassementsEntity = gson.fromJson(json.toString(),
                    ResponseClassementsEntity.class);

            if(responseClassementsEntity.getResult().equals("y")){

                ClassementsAdapter classementsAdapter = new ClassementsAdapter(responseClassementsEntity.getMsg(), context,false);
                recyclerView.setAdapter(classementsAdapter);
                initFilter(editText, classementsAdapter);
            }else if(responseClassementsEntity.get_l().equals("y")) {
                UserController.forceLogout(context, responseClassementsEntity.getErrorDetails());
            }
        }catch (Exception e){
            Log.e(TAG, "exception : " + e );
        }
    }

    /**
     * Parses the favorites reply. It matches getJsonResponseGetOtherClassement except that the
     * adapter gets true as its third argument, and it is called from both getClassement and
     * getClassementFavorite.
     */
    public static void getJsonResponseGetClassementFavorite(Response response, Context context, RecyclerView recyclerView, EditText editText) {

        String result = GetResponseBody.getResponseBOdy(response);

        try {

            JSONObject json = new JSONObject(result);

            Log.v(TAG, json.toString() );

            Gson gson = new Gson();

            final ResponseClassementsEntity responseClassementsEntity = gson.fromJson(json.toString(),
                    ResponseClassementsEntity.class);

            if(responseClassementsEntity.getResult().equals("y")){

                ClassementsAdapter classementsAdapter = new ClassementsAdapter(responseClassementsEntity.getMsg(), context,true);
                recyclerView.setAdapter(classementsAdapter);
                initFilter(editText, classementsAdapter);
            }else if(responseClassementsEntity.get_l().equals("y")) {
                UserController.forceLogout(context, responseClassementsEntity.getErrorDetails());
            }
        }catch (Exception e){
            Log.e(TAG, "exception : " + e );
        }
    }

    /**
     * Requests the favorites ranking directly, without the name switch. Unlike the "favorite" case
     * of getClassement, a failure here is only logged and offers no retry dialog.
     */
    public static void getClassementFavorite(final String token, final Context context, final RecyclerView recyclerView, final EditText editText) {
        ClassementsService classementsService = RestClient.createService(ClassementsService.class);

        classementsService.getClassementFavoris(token, new Callback<Response>() {
            @Override
            public void success(Response apiResponse, Response response) {
                Log.v(TAG, "dans le success get grilles actuelles " + response.getUrl());
                getJsonResponseGetClassementFavorite(apiResponse, context, recyclerView, editText);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "faillure : " + error);
            }
        });
    }

    /**
     * Makes the EditText a live search box for one adapter: after every edit the whole current
     * text, not just the change, goes to the adapter's Filter. For example, typing "ab" filters
     * with "a" and then with "ab".
     */
    public static void initFilter(final EditText editText, final ClassementsAdapter classementsAdapter){

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field's text rather than s; both hold the same content after the
                // change. Filter.filter works asynchronously, so results can be published after
                // further typing.
                classementsAdapter.getFilter().filter(editText.getText().toString());
            }
        });
    }

    /**
     * Sends the favorite toggle for the given user and updates icnFavoris from the reply. The
     * reply's added field, not local state, decides which icon is shown.
     */
    public static void setFavoris(final String token, final int user, final Context context, final ImageView icnFavoris){
        ClassementsService classementsService = RestClient.createService(ClassementsService.class);

        classementsService.setFavoris(token, user, new Callback<Response>() {
            @Override
            public void success(Response apiResponse, Response response) {
                Log.v(TAG, "dans le success get grilles actuelles " + response.getUrl());
                // On success only the icon, or an error dialog, changes; no list is reloaded here.
                getJsonResponseSetFavoris(apiResponse, context, icnFavoris);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "faillure : " + error);
                // In both dialogs, the settings buttons and retry run setFavoris again once;
                // "annuler", back or an outside touch only close the dialog.
                if (!Connectivity.isConnected(context)) {
                    // Offline case. It is checked before speed, so isConnectedFast is consulted
                    // only when a connection exists.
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
                                    setFavoris(token, user, context, icnFavoris);
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                    context.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                                    setFavoris(token, user, context, icnFavoris);
                                }
                            })
                            .show();
                } else if (!Connectivity.isConnectedFast(context)) {
                    // Connected but slow, so a retry is offered. On a connected, fast link no
                    // dialog appears and nothing is sent again.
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
                                    setFavoris(token, user, context, icnFavoris);
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * Reads a FavorisEntity reply. result "y" sets the icon from added: "y" gives icon_amis2_1 and
     * anything else gives icon_amis. Any other result shows an error dialog. A null body, invalid
     * JSON, a missing result, or a missing added when result is "y" throws and is only logged,
     * leaving the icon as it was.
     */
    public static void getJsonResponseSetFavoris(Response response, Context context, ImageView icnFavoris) {

        String result = GetResponseBody.getResponseBOdy(response);

        try {

            JSONObject json = new JSONObject(result);

            Log.v(TAG, json.toString() );

            Gson gson = new Gson();

            final FavorisEntity favorisEntity = gson.fromJson(json.toString(),
                    FavorisEntity.class);

            if(favorisEntity.getResult().equals("y")){
                if(favorisEntity.getAdded().equals("y")){
                    icnFavoris.setBackgroundResource(R.drawable.icon_amis2_1);
                }else {
                    icnFavoris.setBackgroundResource(R.drawable.icon_amis);
                }
            }else {
                // This error dialog carries only a title: no content text and no buttons.
                new MaterialDialog.Builder(context)
                        .title(R.string.erreurApi)
                        .titleGravity(GravityEnum.CENTER)
                        .show();
            }
        }catch (Exception e){
            Log.e(TAG, "exception : " + e );
        }
    }

    /**
     * Runs after a ranking request fails. If the device is offline or on a slow link, it shows a
     * dialog whose settings and retry buttons reissue the failed ranking request. On a connected, fast link no
     * dialog is shown and nothing is retried.
     */
    public static void checkConnexion(final String token, final Context context, final RecyclerView recyclerView, final EditText editText, final String classementName){

        // Checks for a connection first and for speed second; the speed check is reached only when
        // a connection exists.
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
                            // Opening Wi-Fi settings also resends the request.
                            context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            getClassement(token, context, recyclerView, editText, classementName);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            // Opens the data roaming settings and resends the same ranking request
                            // at once, without waiting for the user to come back from settings.
                            context.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                            getClassement(token, context, recyclerView, editText, classementName);
                        }
                    })
                    .show();
        } else if (!Connectivity.isConnectedFast(context)) {
            // Slow link: retry resends the same ranking request, and "annuler" has no handler of
            // its own, so it only closes the dialog.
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
                            getClassement(token, context, recyclerView, editText, classementName);
                        }
                    })
                    .show();
        }
    }
}
