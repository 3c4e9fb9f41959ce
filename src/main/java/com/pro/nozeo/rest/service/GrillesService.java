/*
 * Declares the grid endpoints as asynchronous Retrofit form posts that hand the raw response to a
 * callback. Reads need only the token; the single-grid calls add a grid id, sent as grille_id
 * except for validation, which names it id_grille.
 */
package com.pro.nozeo.rest.service;

import org.json.JSONArray;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface GrillesService {
    @FormUrlEncoded
    @POST("/grilles/actuelles")
    public void getGrillesActuelles(@Field("token") String token, Callback<Response> cb);

    @FormUrlEncoded
    @POST("/grilles/firsttime")
    public void getFirstTimeGrille(@Field("token") String token, Callback<Response> cb);

    @FormUrlEncoded
    @POST("/grilles/nbgrilles")
    public void getNbGrilles(@Field("token") String token, Callback<Response> cb);

    @FormUrlEncoded
    @POST("/grilles/pronos")
    public void getPronos(@Field("token") String token, Callback<Response> cb);

    @FormUrlEncoded
    @POST("/grilles/grille_one")
    public void getGrilleMatchs(@Field("token") String token, @Field("grille_id") int idGrille, Callback<Response> cb);

    /**
     * The whole JSONArray of picks goes into the form as one field named grille, so the server
     * receives it as a single text value, not as separate fields.
     */
    @FormUrlEncoded
    @POST("/grilles/grille_one/validate")
    public void postValidateGrille(@Field("id_grille") int idGrille, @Field("grille") JSONArray arrayPronos, @Field("token") String token, Callback<Response> cb);

    @FormUrlEncoded
    @POST("/grilles/grille_one/jouee")
    public void postEditGrilleJouee(@Field("grille_id") int idGrille, @Field("token") String token, Callback<Response> cb);
}
