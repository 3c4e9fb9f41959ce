/*
 * Fetches and displays the user's prediction grids and sends a completed grid for validation. Each
 * public entry point starts an asynchronous Retrofit call through a GrillesService built by
 * RestClient. Its success callback passes the raw Response to the matching getJsonResponse...
 * method. That method reads the body as text, parses it as JSON, maps it with Gson onto an entity,
 * and then sets a RecyclerView adapter or updates views. A result of "y" means success; otherwise
 * a "_l" value of "y" sends the user to UserController.forceLogout. The loading dialog opened
 * before a request is closed in the failure callback or at the end of parsing.
 */
package com.pro.nozeo.rest.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.pro.nozeo.MainActivity;
import com.pro.nozeo.R;
import com.pro.nozeo.rest.RestClient;
import com.pro.nozeo.rest.entity.API;
import com.pro.nozeo.rest.entity.Grille;
import com.pro.nozeo.rest.entity.ResponseGrillesEntity;
import com.pro.nozeo.rest.entity.mesPronos.MesPronosEntity;
import com.pro.nozeo.rest.entity.mesPronos.MesPronosResponse;
import com.pro.nozeo.rest.entity.mesPronos.mesPronosGrilles.ResponseMesPronosGrilles;
import com.pro.nozeo.rest.service.GrillesService;
import com.pro.nozeo.rest.utils.GetResponseBody;
import com.pro.nozeo.utils.Connectivity;
import com.pro.nozeo.utils.Utils;
import com.pro.nozeo.view.mesGrilles.MesGrillesActivity;
import com.pro.nozeo.view.mesGrilles.afficherUneGrille.adapter.AfficherUneGrilleAdapter;
import com.pro.nozeo.view.mesGrilles.cetteSemaine.adapter.CetteSemaineAdapter;
import com.pro.nozeo.view.mesGrilles.mesPronos.mesPronosAdapter.MesPronoListAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MesGrillesController {

    /**
     * Log tag taken from the class's simple name, shared by every log call below.
     */
    private static final String TAG = MesGrillesController.class.getSimpleName();

    /**
     * Loads this week's grids for the token into recyclerView. The progress dialog is opened
     * before the request and passed to the parser, which closes it once the reply is handled. The
     * cancel and dismiss listeners are empty, so closing the dialog early does not stop the
     * request or its callback.
     */
    public static void getGrillesActuelles(final String token, final Context context, final RecyclerView recyclerView) {
        final MaterialDialog progressDialog = new MaterialDialog.Builder(context)
                .title(R.string.chargement)
                .titleGravity(GravityEnum.CENTER)
                .content(R.string.veuillezPatienter)
                .progress(true, 0)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }).dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                }).show();

        // A new service proxy is built on each call. The method returns as soon as the request is
        // queued; results arrive only through the callback below.
        GrillesService grillesService = RestClient.createService(GrillesService.class);
        grillesService.getGrillesActuelles(token, new Callback<Response>() {
            @Override
            public void success(Response jsonResponse, Response response) {
                Log.v(TAG, "dans le success get grilles actuelles " + response.getUrl());
                // The parser both fills the list and closes the dialog, so nothing more is needed
                // here on success.
                getJsonResponseGetGrillesActuelles(jsonResponse, context, progressDialog, recyclerView);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "faillure : " + error);
                // No parser runs on failure, so the dialog has to be closed here or the spinner
                // would stay up over the error prompt.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // The settings buttons and retry call getGrillesActuelles again once; "annuler"
                // and back only close the prompt. The retry goes through a new async call, so the
                // stack does not grow.
                if (!Connectivity.isConnected(context)) {
                    // Offline case: one button opens Wi-Fi settings and the other opens data
                    // roaming settings. Each re-sends the request right away, while the settings
                    // screen opens, without waiting for the user to return. If that request fails
                    // too, this prompt appears again.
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
                                    getGrillesActuelles(token, context, recyclerView);
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                    context.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                                    getGrillesActuelles(token, context, recyclerView);
                                }
                            }).show();
                } else if (!Connectivity.isConnectedFast(context)) {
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
                                    getGrillesActuelles(token, context, recyclerView);
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * Turns the current-grids reply into a CetteSemaineAdapter. The body is parsed into a
     * JSONObject and then serialised back for Gson, so a body that is not JSON fails early with a
     * JSONException that the catch below handles. On a result other than "y", the error dialog's
     * retry button has no callback here, so pressing it does not reload anything.
     */
    public static void getJsonResponseGetGrillesActuelles(Response apiResponse, final Context context, MaterialDialog progressDialog, RecyclerView recyclerView) {
        String result = GetResponseBody.getResponseBOdy(apiResponse);
        try {
            // convert the string to a json object
            JSONObject json = new JSONObject(result);
            Log.v(TAG, "grille actuelles");
            Log.v(TAG, json.toString());
            final Gson gson = new Gson();

            ResponseGrillesEntity grilleActuelle = gson.fromJson(json.toString(), ResponseGrillesEntity.class);

            // getResult() is the receiver of equals, so a missing result field throws a
            // NullPointerException. The catch below logs it and closes the dialog.
            if (grilleActuelle.getResult().equals("y")) {

                // Reads the first entry only for this log line, so an empty msg list skips it.
                if (!grilleActuelle.getMsg().isEmpty()) {
                    Log.v(TAG, "get grille actualle adapter" + grilleActuelle.getMsg().get(0).getNbGrillesrestantes());
                }
                // The adapter gets the whole msg list. An empty list is allowed and gives an empty
                // RecyclerView.
                CetteSemaineAdapter cetteSemaineAdapter = new CetteSemaineAdapter(grilleActuelle.getMsg(), context);
                recyclerView.setAdapter(cetteSemaineAdapter);

            } else {
                new MaterialDialog.Builder(context)
                        .title(R.string.erreurApi)
                        .titleGravity(GravityEnum.CENTER)
                        .positiveText(R.string.retry)
                        .show();
            }
            // Reached after either branch, so the dialog closes whether the list was filled or the
            // error dialog was shown.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "exception : " + e);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Loads the user's predictions into recyclerView with MesPronoListAdapter. No progress dialog
     * is shown, and a failed request is only logged, so the list stays unchanged.
     */
    public static void getPronos(final String token, final Context context, final RecyclerView recyclerView) {

        GrillesService grillesService = RestClient.createService(GrillesService.class);
        grillesService.getPronos(token, new Callback<Response>() {
            @Override
            public void success(Response jsonResponse, Response response) {
                Log.v(TAG, "dans le success get grilles actuelles " + response.getUrl());
                getJsonResponseGetPronos(jsonResponse, context, recyclerView);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "faillure : " + error);
            }
        });
    }

    /**
     * On "y", logs each entry's id and active flag, then shows the list. Otherwise, only a "_l" of
     * "y" has an effect: the forced logout, with the server's error details. For any other answer
     * nothing changes on screen. A null result or _l throws inside the try and is only logged.
     */
    public static void getJsonResponseGetPronos(Response apiResponse, final Context context, final RecyclerView recyclerView) {
        String result = GetResponseBody.getResponseBOdy(apiResponse);
        try {
            // convert the string to a json object
            JSONObject json = new JSONObject(result);
            Log.v(TAG, json.toString());
            final Gson gson = new Gson();

            MesPronosResponse mesPronosResponse = gson.fromJson(json.toString(), MesPronosResponse.class);

            if (mesPronosResponse.getResult().equals("y")) {
                // This loop only logs; the adapter gets the same msg list untouched.
                for (MesPronosEntity mesPronosEntity : mesPronosResponse.getMsg()) {
                    Log.v("testPronos", "grille id : " + mesPronosEntity.getId());
                    Log.v("testPronos", "grille active : " + mesPronosEntity.getActive());
                }
                MesPronoListAdapter mesPronoListAdapter = new MesPronoListAdapter(mesPronosResponse.getMsg(), context);
                recyclerView.setAdapter(mesPronoListAdapter);

            } else if (mesPronosResponse.get_l().equals("y")) {
                UserController.forceLogout(context, mesPronosResponse.getErrorDetails());
            }
        } catch (Exception e) {
            Log.e(TAG, "exception : " + e);
        }
    }

    /**
     * Loads one played grid by grilleID through postEditGrilleJouee and fills its detail screen.
     * The list, validation date, score arc, points label and header size are all set by the
     * parser, which receives every view passed in here.
     */
    public static void getGrilleMatchsProno(final int grilleID, final String token, final Context context, final RecyclerView recyclerView, final TextView dateValidation, final ArcProgress scoreSemaine, final TextView nbPointsGrille, final RecyclerViewHeader header, final Button btnRejouer) {
        final MaterialDialog progressDialog = new MaterialDialog.Builder(context)
                .title(R.string.chargement)
                .titleGravity(GravityEnum.CENTER)
                .content(R.string.veuillezPatienter)
                .progress(true, 0)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }).dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                }).show();

        Log.v(TAG, "getGrilleMatchsProno : " + token);
        Log.v(TAG, "getGrilleMatchsProno : " + grilleID);
        GrillesService grillesService = RestClient.createService(GrillesService.class);
        grillesService.postEditGrilleJouee(grilleID, token, new Callback<Response>() {
            @Override
            public void success(Response jsonResponse, Response response) {
                Log.v(TAG, "dans le success get grilles prono " + response.getUrl());
                // grilleID is passed along too.
                getJsonResponseGetGrilleMatchsProno(jsonResponse, context, progressDialog, recyclerView, dateValidation, scoreSemaine, nbPointsGrille, header, btnRejouer, grilleID);
            }

            @Override
            public void failure(RetrofitError error) {
                // Unlike the current-grids request, a failure here shows no connectivity prompt;
                // the dialog simply closes and the screen stays empty.
                Log.e(TAG, "faillure : " + error);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * An active value of "n" marks a finished grid: the header is enlarged to show the score. Any
     * other value, including "y", counts as active, and the header shrinks to its content. The
     * isActive flag is also passed to AfficherUneGrilleAdapter, along with a fixed true.
     */
    public static void getJsonResponseGetGrilleMatchsProno(Response apiResponse, final Context context, MaterialDialog progressDialog, RecyclerView recyclerView, TextView dateValidation, ArcProgress scoreSemaine, TextView nbPointsGrille, RecyclerViewHeader header, Button btnRejouer, int idGrille) {
        String result = GetResponseBody.getResponseBOdy(apiResponse);
        try {
            // convert the string to a json object
            JSONObject json = new JSONObject(result);
            Gson gson = new Gson();
            Log.v(TAG, json.toString());
            ResponseMesPronosGrilles responseMesPronosGrilles = gson.fromJson(json.toString(), ResponseMesPronosGrilles.class);

            if (responseMesPronosGrilles.getResult().equals("y")) {
                boolean isActive = true;

                // A null active value throws here and ends in the catch, so no adapter is set.
                if (responseMesPronosGrilles.getActive().equals("n")) {
                    isActive = false;
                    // Utils.dpToPx turns 300 dp into pixels for the screen density, so the header
                    // keeps the same physical height on any screen.
                    header.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Utils.dpToPx(300, context)));
                    header.invalidate();

                    // Both totals must be present; otherwise the arc and points label keep their
                    // previous values.
                    if (responseMesPronosGrilles.getPointsTotal() != null && responseMesPronosGrilles.getPointsMax() != null) {
                        // Multiplying by 100.0F first makes the division floating point. For
                        // example, 12 points out of 40 gives 12 * 100.0F / 40 = 30.0, and the arc
                        // is set to 30; integer division would give 0. The int cast truncates, so
                        // 33.33 becomes 33. With a pointsMax of 0, Java float division gives
                        // Infinity or NaN, which the cast turns into Integer.MAX_VALUE or 0.
                        float percentScoreGrille = responseMesPronosGrilles.getPointsTotal().intValue() * 100.0F / responseMesPronosGrilles.getPointsMax().intValue();
                        scoreSemaine.setProgress((int) percentScoreGrille);
                        nbPointsGrille.setText(responseMesPronosGrilles.getPointsTotal() + " pts");
                    }
                } else {
                    header.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    header.invalidate();
                }

                // Plain string concatenation: a missing date or hour shows up as the text "null".
                String dateValide = "Grille validée le " + responseMesPronosGrilles.getDateValidation() + " à " + responseMesPronosGrilles.getHeureValidation();
                dateValidation.setText(dateValide);


                // effectue le synchro vers l'adapter d'affichage des matchs.
                AfficherUneGrilleAdapter afficherUneGrilleAdapter = new AfficherUneGrilleAdapter(responseMesPronosGrilles.getGrilles(), context, true, isActive);
                recyclerView.setAdapter(afficherUneGrilleAdapter);
                Log.v(TAG, "size grille : " + responseMesPronosGrilles.getGrilles().size());
            } else {
                // If the result is not "y" and _l is not "y", the screen is left as it was and
                // only the dialog is closed.
                if (responseMesPronosGrilles.get_l().equals("y")) {
                    UserController.forceLogout(context, responseMesPronosGrilles.getErrorDetails());
                }
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "exception : " + e);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Submits the user's answers for grid grilleID. A tracking event is recorded first. grilleList
     * is then serialised with Gson into a JSON array text and re-parsed into an org.json
     * JSONArray, the form GrillesService.postValidateGrille takes. The event is recorded even when
     * serialisation fails and nothing is sent.
     */
    public static void postValidateGrille(final String token, final int grilleID, final List<Grille> grilleList, final Context context) {

        final MaterialDialog progressDialog = new MaterialDialog.Builder(context)
                .title(R.string.chargement)
                .titleGravity(GravityEnum.CENTER)
                .content(R.string.veuillezPatienter)
                .progress(true, 0)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }).dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                }).show();

        Log.v(TAG, "getGrilleMatchsProno : " + token);
        Log.v(TAG, "getGrilleMatchsProno : " + grilleID);

        // ajout de la tracking pour la validation d'une grille
        MainActivity.getInstance().trackEvent("grilles", "validation", "Tracking validation de grille");

        JSONArray jsonArrayGrille;

        Gson gson = new Gson();
        String jsonGrille;
        try {
            // Gson turns a list into text such as [{...},{...}], and an empty list gives "[]". A
            // null list gives "null", which JSONArray rejects with a JSONException handled below.
            jsonGrille = gson.toJson(grilleList);
            jsonArrayGrille = new JSONArray(jsonGrille);
            Log.v(TAG, jsonArrayGrille.toString());

            GrillesService grillesService = RestClient.createService(GrillesService.class);
            // Each retry from the prompts below calls this method again with the same list, so it
            // opens a new progress dialog and records another tracking event.
            grillesService.postValidateGrille(grilleID, jsonArrayGrille, token, new Callback<Response>() {
                @Override
                public void success(Response jsonResponse, Response response) {
                    Log.v(TAG, "dans le success get grilles prono " + response.getUrl());
                    getJsonResponsepostValidateGrille(jsonResponse, context, progressDialog);
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e(TAG, "faillure : " + error);
                    // Closed before any prompt, since no parser will run for a failed request.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Same offline and slow-link prompts as in getGrillesActuelles, but their
                    // retry paths re-send the validation.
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
                                        postValidateGrille(token, grilleID, grilleList, context);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        super.onNegative(dialog);
                                        context.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                                        postValidateGrille(token, grilleID, grilleList, context);
                                    }
                                }).show();
                    } else if (!Connectivity.isConnectedFast(context)) {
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
                                        postValidateGrille(token, grilleID, grilleList, context);
                                    }
                                })
                                .show();
                    }
                }
            });
        } catch (JSONException e) {
            // Only serialisation of the grid list is caught here. Nothing has been sent, and the
            // user sees only the dialog closing.
            e.printStackTrace();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Handles the validation reply. On "y", once the interstitial ad closes or fails to load,
     * MesGrillesActivity is relaunched with the extra MESGRILLES = "sendGrille", and the current
     * activity finishes. context must be a MesGrillesActivity; any other context throws a
     * ClassCastException, which is caught below, logged, and closes the dialog.
     */
    public static void getJsonResponsepostValidateGrille(Response apiResponse, final Context context, MaterialDialog progressDialog) {
        String result = GetResponseBody.getResponseBOdy(apiResponse);
        try {
            // convert the string to a json object
            JSONObject json = new JSONObject(result);
            Log.v(TAG, json.toString());
            Gson gson = new Gson();

            final API api = gson.fromJson(json.toString(), API.class);

            if (api.getResult().equals("y")) {
                final MesGrillesActivity mesGrillesActivity = (MesGrillesActivity) context;
                // The interstitial shared through MainActivity is loaded again with a fresh
                // AdRequest on every successful validation. isLoaded, checked just after loadAd,
                // decides between showing the ad now and waiting for onAdLoaded.
                final InterstitialAd interstitialAd = MainActivity.getInterstitialAd();

                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Bundle bundle = new Bundle();
                            bundle.putString("MESGRILLES", "sendGrille");
                            Intent i = new Intent(context, MesGrillesActivity.class);
                            i.putExtras(bundle);
                            // NEW_TASK together with CLEAR_TASK clears the existing task, so the
                            // relaunched grids screen stands alone and Back does not lead to the
                            // submitted grid.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mesGrillesActivity.startActivity(i);
                            mesGrillesActivity.finish();
                        }
                    });

                    interstitialAd.show();
                }else {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Bundle bundle = new Bundle();
                            bundle.putString("MESGRILLES", "sendGrille");
                            Intent i = new Intent(context, MesGrillesActivity.class);
                            i.putExtras(bundle);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mesGrillesActivity.startActivity(i);
                            mesGrillesActivity.finish();
                        }

                        @Override
                        public void onAdLoaded() {
                            // The ad is shown as soon as loading finishes; closing it triggers
                            // onAdClosed above.
                            interstitialAd.show();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // No ad to show: the grids reopen as if it had been closed.
                            onAdClosed();
                        }
                    });
                }

            } else {
                // Error reply: the dialog closes. If _l is present, the user is logged out when it
                // is "y" and nothing else happens otherwise. If _l is absent, the server's error
                // details are shown with an OK button.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if(api.get_l() != null) {
                    if (api.get_l().equals("y")) {
                        UserController.forceLogout(context, api.getErrorDetails());
                    }
                }
                else{
                    new MaterialDialog.Builder(context)
                            .title(R.string.erreurApi)
                            .content(api.getErrorDetails())
                            .negativeText(R.string.ok)
                            .show();
                }
            }
            // On success this closes the dialog right away, before the ad is shown or closed. In
            // the error branch it is a second dismiss, which has no further effect on a dialog
            // already dismissed.
            if (progressDialog != null) {

                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "exception : " + e);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

}
