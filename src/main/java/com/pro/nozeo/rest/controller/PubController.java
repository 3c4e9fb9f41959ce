/*
 * Shows an advertising image sized to its ImageView. getPub waits until the view is about to be
 * drawn, when its width and height are known. It then requests an ad of the given type for those
 * dimensions, using the stored token. The reply parser loads the returned image URL, with Glide
 * for ".gif" and Picasso for anything else. Tapping the image then opens the ad's link in a
 * browser. A result other than "y" shows an error dialog that has only a title.
 */
package com.pro.nozeo.rest.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pro.nozeo.MainActivity;
import com.pro.nozeo.R;
import com.pro.nozeo.rest.RestClient;
import com.pro.nozeo.rest.entity.pub.PubEntity;
import com.pro.nozeo.rest.service.PubService;
import com.pro.nozeo.rest.utils.GetResponseBody;
import com.pro.nozeo.utils.Constent;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PubController {

    private static final String TAG = PubController.class.getSimpleName();

    public static void getPub(final Context context, final String typePub, final ImageView imgPub) {

        imgPub.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first, because pre-draw fires before every
                        // frame; this way the request is sent only once per getPub call.
                        imgPub.getViewTreeObserver().removeOnPreDrawListener(this);
                        // The token is read from the file stored under Constent.TOKEN and cast to
                        // String.
                        String token = (String) MainActivity.readObjectFromFile(context, Constent.TOKEN);
                        int height = imgPub.getHeight();
                        int width = imgPub.getWidth();

                        PubService pubService = RestClient.createService(PubService.class);
                        pubService.getPublicite(typePub, width, height, token, new Callback<Response>() {
                            @Override
                            public void success(Response jsonResponse, Response response) {
                                Log.v(TAG, "dans le success " + response.getHeaders());
                                getJsonResponseTogetPub(jsonResponse, context, imgPub);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Log.e(TAG, "faillure : " + error);
                            }
                        });

                        // Returning false cancels this one drawing pass. Since the listener is
                        // already gone, the next frame draws normally.
                        return false;
                    }
                });
    }

    /**
     * context must be an AppCompatActivity; otherwise the cast below throws and the exception is
     * only logged. In that case the image may already be loading but will not respond to taps.
     */
    public static void getJsonResponseTogetPub(Response apiResponse, final Context context, final ImageView imgPub) {
        String result = GetResponseBody.getResponseBOdy(apiResponse);

        try {
            // convert the string to a json object
            JSONObject json = new JSONObject(result);
            Log.v(TAG, json.toString());
            final Gson gson = new Gson();

            final PubEntity pubEntity = gson.fromJson(json.toString(), PubEntity.class);

            if (pubEntity.getResult().equals("y")) {
                Log.v(TAG, "url pub : " + pubEntity.getPub());

                // endsWith is case-sensitive, so a ".GIF" address goes to Picasso. A null pub
                // address throws and is caught below.
                if(pubEntity.getPub().endsWith(".gif")) {
                    Log.v(TAG, "img is a gif");
                    Glide.with(context)
                            .load(pubEntity.getPub())
                            .asGif()
                            .fitCenter()
                            .centerCrop()
                            .into(imgPub);
                }
                else{
                    Log.v(TAG, "img is a jpg");
                    Picasso.with(context)
                            .load(pubEntity.getPub())
                            .fit()
                            .into(imgPub);
                }
                final AppCompatActivity activity  = (AppCompatActivity) context;
                // The link is read from pubEntity at the moment of the tap and opened with an
                // ACTION_VIEW intent.
                imgPub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uriUrl = Uri.parse(pubEntity.getUrl());
                        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                        activity.startActivity(launchBrowser);
                    }
                });
            } else {
                new MaterialDialog.Builder(context)
                        .title(R.string.erreurApi)
                        .titleGravity(GravityEnum.CENTER)
                        .show();
            }
        } catch (Exception e) {
            // A bad reply is only logged; the image view is left empty.
            Log.e(TAG, "exception : " + e);
        }
    }
}
