/*
 * Loads a list of news items and a single news item from the backend, and shows a progress dialog
 * while each request runs. Each fetch method opens a spinner, creates an ActusService through
 * RestClient and starts an asynchronous Retrofit call. On success the raw Response goes to the
 * matching getJsonResponse method. That method reads the body, maps it with Gson, fills the views
 * and closes the spinner. On failure the spinner closes and a dialog is chosen from the
 * connectivity state; its buttons start the same fetch again with the same arguments. All methods
 * are static, and the log tag is the only shared state.
 */
package com.pro.nozeo.rest.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.pro.nozeo.R;
import com.pro.nozeo.rest.RestClient;
import com.pro.nozeo.rest.entity.Actualites.ActualiteSelec.ResponseActualiteSelec;
import com.pro.nozeo.rest.entity.Actualites.ResponseActualitesEntity;
import com.pro.nozeo.rest.service.ActusService;
import com.pro.nozeo.rest.utils.GetResponseBody;
import com.pro.nozeo.utils.Connectivity;
import com.pro.nozeo.view.actualites.adapter.LastActusAdapter;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds no instance state. Every method takes the Context used for dialogs, so the caller must
 * pass one that can show dialogs.
 */
public class ActualitesController {

    /**
     * The class's simple name, used as the tag for every log line here.
     */
    private static final String TAG = ActualitesController.class.getSimpleName();


    /**
     * Fills recyclerView with the news list. The failure dialogs' settings and retry buttons call
     * this again with the same arguments, so a retry repeats the whole request, including a new
     * progress dialog; "annuler" and back only close them.
     */
    public static void getActus(final Context context, final RecyclerView recyclerView ) {


        // progress(true, 0) makes an indeterminate spinner. The cancel and dismiss listeners are
        // empty, so closing the spinner with back does not stop the request. Its callback still
        // runs later and fills the list.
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

        // A service proxy is created on each call, so no Retrofit state is kept between requests.
        ActusService actusService = RestClient.createService(ActusService.class);
        // The first argument is always 2 here. The callback is typed on the raw Response, so Gson
        // does not convert the body; getJsonResponseGetActus parses it by hand.
        actusService.getActus(2, new Callback<Response>() {

            @Override
            public void success(Response apiResponse, Response response) {
                // apiResponse carries the body to parse; the second response is used only to log
                // the request URL.
                Log.v(TAG, "dans le success get actus " + response.getUrl());
                getJsonResponseGetActus(apiResponse, context, progressDialog, recyclerView);
            }
            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "faillure : " + error);
                // The spinner is closed before any error dialog opens, so the two never stack.
                progressDialog.dismiss();
                // There are three outcomes. Offline shows the settings dialog and slow shows the
                // retry dialog. Connected on a fast link shows nothing, and the failure is only
                // logged.
                if (!Connectivity.isConnected(context)) {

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
                                    // startActivity returns at once, so the new getActus request
                                    // starts while the settings screen opens, not after the user
                                    // comes back. If Wi-Fi is still off, that request fails and
                                    // shows this dialog again.
                                    context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                    getActus(context, recyclerView);
                                }

                                @Override
                                public void onNeutral(MaterialDialog dialog) {
                                    super.onNeutral(dialog);
                                    // The neutral button opens the wireless settings for mobile
                                    // data. Like the positive button, it reloads straight away.
                                    context.startActivity(
                                            new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                                    getActus(context, recyclerView);
                                }
                            })
                            .show();
                }else{
                    // Connected but on a slow link: only retry and cancel are offered, and only
                    // retry reloads.
                    if(!Connectivity.isConnectedFast(context)){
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
                                        getActus(context, recyclerView);
                                    }
                                })
                                .show();

                    }
                }

            }
        });


    }

    /**
     * The backend signals success with result "y". Any other value shows an error dialog that has
     * a title only. Parse errors are caught and logged, and close the spinner, including an
     * unparseable body and a missing result field, which makes equals throw.
     */
    public static void getJsonResponseGetActus(Response response, Context context, MaterialDialog dialog, RecyclerView recyclerView){
        // The body is read before the try block, so only errors from parsing onward are caught
        // here.
        String result = GetResponseBody.getResponseBOdy(response);
        try {
            // The body is first parsed as a JSONObject and then turned back into a string for
            // Gson. A body that is not a JSON object, for example "[]", throws here before Gson
            // runs, and the catch closes the spinner.
            JSONObject json = new JSONObject(result);
            Log.v(TAG, json.toString());
            Gson gson = new Gson();

            ResponseActualitesEntity responseActualitesEntity = gson.fromJson(json.toString(),ResponseActualitesEntity.class);

            // The comparison is case-sensitive, so a result of "Y" takes the error branch.
            if(responseActualitesEntity.getResult().equals("y")){
                // A new adapter replaces any earlier one, so each reload rebuilds the list from
                // the latest response.
                LastActusAdapter lastActusAdapter = new LastActusAdapter(responseActualitesEntity.getActualitesEntityList(),context);
                recyclerView.setAdapter(lastActusAdapter);

            }else{
                new MaterialDialog.Builder(context)
                        .title(R.string.erreurApi)
                        .titleGravity(GravityEnum.CENTER)
                        .show();
            }

            // The spinner closes after both branches, so the error dialog is shown without a
            // spinner behind it.
            dialog.dismiss();
        } catch (Exception e) {
            Log.e(TAG, "exception : " + e);
            dialog.dismiss();
        }

    }

    /**
     * Works like getActus, but for the item with id idActu. On success it fills webView with the
     * HTML content, loads the photo into imageView and sets the activity's action bar title. Every
     * retry button repeats the request for the same idActu.
     */
    public static void getActusSelected(final Context context, final int idActu, final WebView webView, final ImageView imageView) {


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

        ActusService actusService = RestClient.createService(ActusService.class);
        // idActu is passed to the service unchanged. Like getActus, the callback gets the raw
        // Response and parses it in getJsonResponseGetActusSelected.
        actusService.getActuSelected(idActu, new Callback<Response>() {

            @Override
            public void success(Response apiResponse, Response response) {
                // The URL of the second response is logged; apiResponse is the one parsed.
                Log.v(TAG, "dans le success get actus Selected " + response.getUrl());
                getJsonResponseGetActusSelected(apiResponse, context, progressDialog, webView, imageView);
            }
            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "faillure : " + error);
                // The spinner is closed before the connectivity check, so each failure leaves at
                // most one error dialog on screen.
                progressDialog.dismiss();
                // This uses the same three-way choice as getActus. A failure on a fast connection
                // shows no dialog and is only logged.
                if (!Connectivity.isConnected(context)) {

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
                                    // The request restarts straight away, so it can fail again
                                    // while Wi-Fi is still being turned on.
                                    context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                    getActusSelected(context, idActu, webView, imageView);
                                }

                                @Override
                                public void onNeutral(MaterialDialog dialog) {
                                    super.onNeutral(dialog);
                                    context.startActivity(
                                            new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                                    getActusSelected(context, idActu, webView, imageView);
                                }
                            })
                            .show();
                }else{
                    // Slow-link case: retry re-runs the request for the same idActu, cancel only
                    // closes the dialog.
                    if(!Connectivity.isConnectedFast(context)){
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
                                        getActusSelected(context, idActu, webView, imageView);
                                    }
                                })
                                .show();

                    }
                }

            }
        });


    }

    /**
     * Uses the same "y" check, parse path and error handling as getJsonResponseGetActus, but fills
     * three views from a single entity. If the entity or one of its fields is missing, the
     * resulting exception is caught, logged, and closes the spinner.
     */
    public static void getJsonResponseGetActusSelected(Response response, Context context, MaterialDialog dialog, WebView webView, ImageView imageView){
        String result = GetResponseBody.getResponseBOdy(response);
        try {
            JSONObject json = new JSONObject(result);
            Log.v(TAG, json.toString());
            Gson gson = new Gson();

            ResponseActualiteSelec responseActualiteSelec = gson.fromJson(json.toString(), ResponseActualiteSelec.class);

            if(responseActualiteSelec.getResult().equals("y")){

                // The MIME string carries the UTF-8 charset. Passing null as the encoding means
                // the HTML is not treated as base64.
                webView.loadData(responseActualiteSelec.getActualiteEntity().getContent(), "text/html; charset=UTF-8", null);
                // fit() scales the photo to the ImageView's measured size and waits for layout if
                // needed. Picasso loads it asynchronously, so the image can appear after the
                // spinner has closed.
                Picasso.with(context).load(responseActualiteSelec.getActualiteEntity().getPhoto()).fit().into(imageView);
                // Precondition: the context must be an AppCompatActivity that has a support action
                // bar. Otherwise the cast or setTitle throws, and the catch below logs it and
                // closes the spinner.
                AppCompatActivity appCompatActivity = (AppCompatActivity) context;
                appCompatActivity.getSupportActionBar().setTitle(responseActualiteSelec.getActualiteEntity().getTitle());

            }else{
                // This dialog has a title but no buttons or content; nothing reloads from it.
                new MaterialDialog.Builder(context)
                        .title(R.string.erreurApi)
                        .titleGravity(GravityEnum.CENTER)
                        .show();
            }

            // The spinner closes on both the success and the error branch.
            dialog.dismiss();
        } catch (Exception e) {
            Log.e(TAG, "exception : " + e);
            // The spinner also closes on any exception, including a failed cast or a missing
            // action bar, so it never stays open after a parse or view error.
            dialog.dismiss();
        }

    }


}
