/*
 * Declares the account endpoints as asynchronous Retrofit form posts, each passing the raw
 * response to its callback. The Facebook, register, login and is_connect calls also send the
 * device's current latitude, longitude and a parse id, while later calls identify the user by
 * token. Field names differ by call: the password is motdepasse on register and update but mdp on
 * login.
 */
package com.pro.nozeo.rest.service;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface UserService {
    @FormUrlEncoded
    @POST("/facebookconnect")
    public void facebookConnect(@Field("facebook_token") String token, @Field("current_lat") double lat, @Field("current_lng") double lng, @Field("current_parse_id") String keyParse, Callback<Response> cb);

    /**
     * Sends both a password and a Facebook token field; gender and birthdate go as the caller
     * formats them.
     */
    @FormUrlEncoded
    @POST("/users/creercompte")
    public void register(@Field("name") String name, @Field("email") String email, @Field("motdepasse") String motdepasse,
                         @Field("parrain") String parrain, @Field("facebook_token") String facebook_token, @Field("current_lat") double lat,
                         @Field("current_lng") double lng, @Field("current_parse_id") String keyParse, @Field("gender") String gender,
                         @Field("birthdate") String birthdate, Callback<Response> cb);

    @FormUrlEncoded
    @POST("/users/modifiercompte")
    public void updateUser(@Field("name") String name, @Field("email") String email, @Field("motdepasse") String motdepasse,
                           @Field("token") String token, @Field("gender") String gender, @Field("birthdate") String birthdate, Callback<Response> cb);

    @FormUrlEncoded
    @POST("/users/connexion")
    public void login(@Field("login") String login, @Field("mdp") String mdp, @Field("current_lat") double lat, @Field("current_lng") double lng, @Field("current_parse_id") String keyParse, Callback<Response> cb);

    /**
     * Sends only the email, with no token.
     */
    @FormUrlEncoded
    @POST("/users/mdpoublie")
    public void lostPassword(@Field("email") String email, Callback<Response> cb);

    @FormUrlEncoded
    @POST("/users/getpseudo")
    public void getUserInfos(@Field("token") String token, Callback<Response> cb);

    @FormUrlEncoded
    @POST("/users/logoutnico")
    public void logout(@Field("token") String token, Callback<Response> cb);

    /**
     * Sends the same location and parse id fields as login, with the token in place of
     * credentials.
     */
    @FormUrlEncoded
    @POST("/users/is_connect")
    public void isConnect(@Field("token") String token, @Field("current_lat") double lat, @Field("current_lng") double lng, @Field("current_parse_id") String keyParse, Callback<Response> cb);
}
