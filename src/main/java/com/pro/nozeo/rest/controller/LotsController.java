/*
 * Loads lots, either current or previous, and customer testimonials from a REST service, and shows
 * them in a RecyclerView while a modal progress dialog is open. Each loader opens the dialog,
 * creates a LotsService through RestClient and sends an asynchronous Retrofit request. On success
 * the raw Response and the dialog go to the matching getJsonResponse method, which reads the body,
 * maps it with Gson, installs a new adapter and closes the dialog. On failure the loader closes
 * the dialog itself and may show an error dialog whose buttons call the same loader again from the
 * start. All methods are static, and the only shared state is the log tag.
 */
package com.pro.nozeo.rest.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.pro.nozeo.R;
import com.pro.nozeo.rest.RestClient;
import com.pro.nozeo.rest.entity.Lots.ResponseLotsEntity;
import com.pro.nozeo.rest.entity.temoignage.ResponseTemoignageEntity;
import com.pro.nozeo.rest.service.LotsService;
import com.pro.nozeo.rest.utils.GetResponseBody;
import com.pro.nozeo.utils.Connectivity;
import com.pro.nozeo.view.Lots.lotsAdapter.LotsAdapter;
import com.pro.nozeo.view.Lots.temoignage.adapter.TemoignageAdapter;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds no state between calls, so each retry builds a new service, a new progress dialog and a
 * new adapter.
 */
public class LotsController {

    /**
     * Tag used by every Log call in this class.
     */
    private static final String TAG = LotsController.class.getSimpleName();
    /**
     * Permet de récupérer les lots disponibles depuis l'API
     * @param context
     * @param view
     */
    public static void getLots(final Context context, final RecyclerView view, final View rootView, final boolean isactual){

        // Indeterminate spinner that is shown at once. The success path closes it through
        // getJsonResponseGetLots and the failure path closes it directly. Both listeners are
        // empty, so closing this dialog does not stop the request, and the callback still runs
        // later.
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

        Log.v(TAG, "isactual : "+isactual);
        // A new service proxy is built on every call, and nothing is reused from an earlier
        // request.
        LotsService lotsService = RestClient.createService(LotsService.class);
        // isactual picks the endpoint (getLotsActuels or getPrecedentLots) and is also passed to
        // the adapter. The two branches also differ in how they handle failure.
        if(isactual){
            lotsService.getLotsActuels(null, new Callback<Response>() {
                @Override
                public void success(Response jsonResponse, Response response) {

                    Log.v(TAG, "dans le success get lots actuels "+response.getUrl());
                    // The first argument is the body converted to a Response, and that is what
                    // gets parsed. The second is used only to log the URL.
                    getJsonResponseGetLots(jsonResponse, context, view, rootView, isactual, progressDialog);

                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e(TAG, "faillure : "+error);

                    // Closed before any error dialog is shown, so the spinner and the error never
                    // stack.
                    progressDialog.dismiss();

                    // Failure handling depends on connectivity. With no connection, the user gets
                    // settings shortcuts. If the device is connected but slow, only a retry is
                    // offered. If it is connected and fast, only the log line above records the
                    // failure and the user sees no message.
                    if(!Connectivity.isConnected(context)){
                        new MaterialDialog.Builder(context)
                                .title(R.string.erreurApi)
                                .content(R.string.connexion)
                                .titleGravity(GravityEnum.CENTER)
                                .positiveText(R.string.enableWifi)
                                .neutralText(R.string.enable3g)
                                .negativeText(R.string.annuler)
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                        // The new getLots call is made right after the settings
                                        // screen is launched, not after the user comes back from
                                        // it. The retry therefore runs with whatever connectivity
                                        // exists at that moment.
                                        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                        getLots(context, view, rootView, isactual);
                                    }

                                    @Override
                                    public void onNeutral(MaterialDialog dialog) {
                                        super.onNeutral(dialog);
                                        // Opens the general wireless settings screen for the
                                        // button labelled with R.string.enable3g. Like the Wi-Fi
                                        // button, it starts a new request at once.
                                        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                                        getLots(context, view, rootView, isactual);
                                    }
                                })
                                .show();
                    }
                    else if(!Connectivity.isConnectedFast(context)){
                        // Connected but slow: offer only a retry. Retry starts a new request,
                        // cancel only closes the dialog.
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
                                        // Starts again from scratch with the same arguments, so a
                                        // new progress dialog appears.
                                        getLots(context, view, rootView, isactual);
                                    }
                                })
                                .show();
                    }
                }
            });
        }
        else{
            // Previous lots are loaded through a separate endpoint. Their failure handler does not
            // check connectivity.
            lotsService.getPrecedentLots(null, new Callback<Response>() {
                @Override
                public void success(Response jsonResponse, Response response) {

                    Log.v(TAG, "dans le success get precedents lots "+response.getUrl());
                    getJsonResponseGetLots(jsonResponse, context, view, rootView, isactual, progressDialog);

                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e(TAG, "faillure : " + error);
                    progressDialog.dismiss();
                    // Failure of the previous-lots request shows an error popup, whatever the
                    // connection; its retry button sends the same request again.
                    new MaterialDialog.Builder(context)
                            .title(R.string.erreurApi)
                            .titleGravity(GravityEnum.CENTER)
                            .positiveText(R.string.retry)
                            .negativeText(R.string.annuler)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    // Passes the literal false, which matches isactual in this
                                    // branch.
                                    LotsController.getLots(context, view, rootView, false);
                                }
                            })
                            .show();
                }
            });
        }


    }

    /**
     * Methode pour recuperer les lots depuis la reponse et les afficher dans la liste
     * @param response
     * @param context
     * @param view
     */
    public static void getJsonResponseGetLots(Response response, Context context, RecyclerView view, View rootView, boolean isActual, MaterialDialog dialog) {
        // The whole body is read into a String by GetResponseBody before any parsing.
        String result = GetResponseBody.getResponseBOdy(response);
        try {
            // Parsing into a JSONObject first means a body whose top level is not an object throws
            // here and goes to the catch below. The object is then turned back into text for Gson,
            // so it is parsed twice.
            JSONObject json = new JSONObject(result);
            Log.v(TAG, json.toString());
            Gson gson = new Gson();
            // Gson maps fields by name onto ResponseLotsEntity, and getMsg supplies the list that
            // the adapter shows.
            ResponseLotsEntity reponse = gson.fromJson(json.toString(), ResponseLotsEntity.class);

            // isActual is passed on, so the adapter gets the same flag that chose the endpoint.
            LotsAdapter adapter = new LotsAdapter(reponse.getMsg(), context, isActual);

            // Replaces any adapter the list already had; the old data is not merged.
            view.setAdapter(adapter);
            // Reached only when parsing and setAdapter succeed. On any exception the list keeps
            // its previous adapter.
            dialog.dismiss();

        } catch (Exception e) {
            // Every error is logged and closes the progress dialog. The caller gets no signal,
            // and no retry is made.
            Log.e(TAG, "exception : " + e);
            dialog.dismiss();
        }
    }

    /**
     * On va afficher les témoignages de nos clients.
     * @param context
     */
    public static void getTemoignage(final Context context, final RecyclerView view){

        // Same progress dialog as in getLots. It stays open until getJsonResponseGetTemoignage or
        // the failure path below closes it.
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

        // Testimonials have a single endpoint, with no current or previous choice, so there is no
        // flag.
        LotsService lotsService = RestClient.createService(LotsService.class);
        // The first argument is passed as null, as for the lots requests.
        lotsService.getTemoignage(null, new Callback<Response>() {
            @Override
            public void success(Response jsonResponse, Response response) {

                Log.v(TAG, "dans le success get temoignage "+response.getUrl());
                // The argument order here differs from getJsonResponseGetLots: the dialog comes
                // before the RecyclerView.
                getJsonResponseGetTemoignage(jsonResponse, context, progressDialog, view);

            }

            @Override
            public void failure(RetrofitError error) {
                // The failure is logged before the connectivity checks, so it is recorded even
                // when the user sees no dialog.
                Log.e(TAG, "faillure : "+error);

                // Closing the dialog first keeps the spinner from staying behind any error dialog
                // that follows.
                progressDialog.dismiss();

                // Same choices as in getLots when there is no connection. Wi-Fi and mobile buttons
                // open the system settings and call getTemoignage again, once; cancel only closes
                // the dialog.
                if(!Connectivity.isConnected(context)){
                    new MaterialDialog.Builder(context)
                            .title(R.string.erreurApi)
                            .content(R.string.connexion)
                            .titleGravity(GravityEnum.CENTER)
                            .positiveText(R.string.enableWifi)
                            .neutralText(R.string.enable3g)
                            .negativeText(R.string.annuler)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                    // Calls getTemoignage again right after launching Wi-Fi
                                    // settings, so that request does not wait for the user to come
                                    // back.
                                    getTemoignage(context, view);
                                }

                                @Override
                                public void onNeutral(MaterialDialog dialog) {
                                    super.onNeutral(dialog);
                                    context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                                    getTemoignage(context, view);
                                }
                            })
                            .show();
                }
                else if(!Connectivity.isConnectedFast(context)){
                    // Connected but slow: retry calls getTemoignage again, cancel only closes the
                    // dialog.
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
                                    getTemoignage(context, view);
                                }
                            })
                            .show();
                }


            }
        });

    }

    /**
     * Same flow as getJsonResponseGetLots, for testimonials. The top level must be a JSON object,
     * failures are logged, and the progress dialog is closed either way.
     */
    public static void getJsonResponseGetTemoignage(Response response, Context context, MaterialDialog dialog, RecyclerView view) {
        // Body read into a String, the same way as for lots.
        String result = GetResponseBody.getResponseBOdy(response);
        try {
            // A top-level array or a body that is not JSON throws JSONException here, and the
            // catch handles it.
            JSONObject json = new JSONObject(result);
            Log.v(TAG, json.toString());

            Gson gson = new Gson();
            // Gson maps the re-serialised object onto ResponseTemoignageEntity, and getMsg
            // provides the items for the list.
            ResponseTemoignageEntity reponse = gson.fromJson(json.toString(), ResponseTemoignageEntity.class);

            // Unlike LotsAdapter, this adapter gets no flag, only the items and the context.
            TemoignageAdapter adapter = new TemoignageAdapter(reponse.getMsg(), context);

            // The previous adapter, if any, is replaced, so a retry shows only the newest
            // response.
            view.setAdapter(adapter);
            // Not reached when an exception is thrown; the catch below closes it then.
            dialog.dismiss();

        } catch (Exception e) {
            Log.e(TAG, "exception : " + e);
            // The dialog is closed on failure too, so the spinner never stays open after a parse
            // error. The list keeps its previous adapter.
            dialog.dismiss();
        }
    }
}
