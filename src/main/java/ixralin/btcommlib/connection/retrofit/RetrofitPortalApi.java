/*
 * Maps each portal request onto an HTTP method, a path relative to the Retrofit base URL, path
 * segments and headers. From these Retrofit builds an implementation that returns one unsent Call
 * per request, sent only once executed or enqueued. The caller's auth token travels in an
 * auth_token header, never in the path or body. Typed bodies and responses pass through the
 * converter the Retrofit instance is built with. Method names differ from PortalApiService's, and
 * several methods take a wrapper body (EmailRequest, PasswordRequest, GatewayInfo) where that
 * interface takes plain values.
 */
package ixralin.btcommlib.connection.retrofit;

import ixralin.btcommlib.data.retrofitModels.CommandRequest;
import ixralin.btcommlib.data.retrofitModels.CommandResponse;
import ixralin.btcommlib.data.retrofitModels.DeviceRegistration;
import ixralin.btcommlib.data.retrofitModels.EmailRequest;
import ixralin.btcommlib.data.retrofitModels.GatewayCredentials;
import ixralin.btcommlib.data.retrofitModels.GatewayIdResponse;
import ixralin.btcommlib.data.retrofitModels.GatewayInfo;
import ixralin.btcommlib.data.retrofitModels.InvitationInfo;
import ixralin.btcommlib.data.retrofitModels.LoginRequest;
import ixralin.btcommlib.data.retrofitModels.NotificationSettings;
import ixralin.btcommlib.data.retrofitModels.PasswordRequest;
import ixralin.btcommlib.data.retrofitModels.PlantInfo;
import ixralin.btcommlib.data.retrofitModels.PlantStatus;
import ixralin.btcommlib.data.retrofitModels.PrivacySettings;
import ixralin.btcommlib.data.retrofitModels.RemainingMinutesResponse;
import ixralin.btcommlib.data.retrofitModels.TemporaryTokenResponse;
import ixralin.btcommlib.data.retrofitModels.UserInfo;
import ixralin.btcommlib.data.retrofitModels.UsernameResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import java.util.ArrayList;

public interface RetrofitPortalApi {

    /**
     * One of four requests here with no auth_token header, along with createUser,
     * getContractAgreementVersion and resetPassword. The LoginRequest body must be non-null or
     * Retrofit throws IllegalArgumentException when building the request.
     */
    @Headers({"Content-Type: application/json"})
    @POST("mhp/users/sign_in")
    Call<RemainingMinutesResponse> signIn(@Body LoginRequest request);

    @Headers({"Content-Type: application/json"})
    @POST("mhp/user")
    Call<Void> createUser(@Header("Accept-Language") String language, @Body UserInfo user);

    /**
     * The locale fills the end of the last path segment, so "en" requests
     * mhp/contract_agreement_en. Retrofit percent-encodes it, so a slash becomes %2F rather than a
     * new segment. The raw ResponseBody has to be closed by whoever reads it.
     */
    @GET("mhp/contract_agreement_{locale}")
    Call<ResponseBody> getContractAgreementVersion(@Path("locale") String locale);

    /**
     * Uses the same GET path as getGatewayInfo, but this variant adds the static need_token header
     * and a mac_address header and decodes GatewayCredentials instead. A null mac_address value is
     * dropped by Retrofit rather than sent empty.
     */
    @Headers({"need_token: 1"})
    @GET("mhp/plants/{plantId}/mhplaygw/{gatewayId}")
    Call<GatewayCredentials> getGatewayCredentials(@Path("plantId") Long plantId,
                                                @Path("gatewayId") Long gatewayId,
                                                @Header("auth_token") String authToken,
                                                @Header("mac_address") String macAddress);

    @GET("mhp/user")
    Call<UserInfo> getCurrentUserInfo(@Header("auth_token") String token);

    @GET("mhp/plants")
    @Headers({"Content-Type: application/json"})
    Call<ArrayList<PlantStatus>> getPlants(@Header("auth_token") String token);

    /**
     * Long ids are written in their decimal string form, so plantId 42 and gatewayId 7 give
     * mhp/plants/42/mhplaygw/7/conf. A null id makes Retrofit throw IllegalArgumentException. The
     * body comes back unconverted as a ResponseBody.
     */
    @GET("mhp/plants/{plantId}/mhplaygw/{gatewayId}/conf")
    Call<ResponseBody> getGatewayConf(@Path("plantId") Long plantId,
                            @Path("gatewayId") Long gatewayId,
                            @Header("auth_token") String token);

    /**
     * Plant ids on the notification endpoints are Strings, unlike the Long ids on the plant and
     * gateway endpoints, and are inserted as given after percent-encoding.
     */
    @Headers({"Content-Type: application/json"})
    @POST("mhp/plants/{plantID}/pushNotifications/{providerID}")
    Call<Void> createPushNotification(@Header("auth_token") String token,
                                   @Path("plantID") String plantId,
                                   @Path("providerID") String providerID,
                                   @Body DeviceRegistration pushNotification);

    @GET("mhp/plants/{plantID}/users")
    Call<ArrayList<UsernameResponse>> getPlantUsers(@Header("auth_token") String token,
                                                 @Path("plantID") Long plantId);

    @GET("mhp/plants/{plantID}/pushNotifications")
    Call<ArrayList<DeviceRegistration>> getPushNotifications(@Header("auth_token") String token,
                                                          @Path("plantID") String plantId);

    /**
     * The invitee is sent as an EmailRequest body. No static Content-Type header is declared, so
     * the content type comes from the body converter.
     */
    @POST("mhp/plants/{plantID}/invitations")
    Call<Void> createInvitation(@Header("auth_token") String token,
                             @Path("plantID") Long plantId,
                             @Body EmailRequest user);

    /**
     * changeUserPassword, updateUser and updatePrivacy all PUT to mhp/user. They differ only in
     * body type and in whether an Accept-Language header is added.
     */
    @Headers({"Content-Type: application/json"})
    @PUT("mhp/user")
    Call<Void> changeUserPassword(@Header("auth_token") String token,
                               @Body PasswordRequest newPassword);

    @GET("mhp/plants/{plantID}/emailNotifications")
    Call<ArrayList<NotificationSettings>> getEmailNotifications(@Header("auth_token") String token,
                                                             @Path("plantID") String plantId);

    @Headers({"Content-Type: application/json"})
    @POST("mhp/plants")
    Call<PlantStatus> createPlant(@Header("auth_token") String token,
                               @Body PlantInfo plant);

    @Headers({"Content-Type: application/json"})
    @PUT("mhp/user")
    Call<Void> updateUser(@Header("auth_token") String token,
                       @Header("Accept-Language") String language,
                       @Body UserInfo user);

    @Headers({"Content-Type: application/json"})
    @PUT("mhp/user")
    Call<Void> updatePrivacy(@Header("auth_token") String token,
                          @Header("Accept-Language") String language,
                          @Body PrivacySettings privacySettings);

    @Headers({"Content-Type: application/json"})
    @POST("mhp/plants/{plantID}/emailNotifications")
    public Call<Void> createEmailNotification(@Header("auth_token") String token,
                                           @Path("plantID") String plantId,
                                           @Body NotificationSettings emailNotification);

    @GET("mhp/plants/{plantID}/emailNotifications/{idResourceEmail}")
    Call<NotificationSettings> getEmailNotification(@Header("auth_token") String token,
                                                 @Path("plantID") String plantId,
                                                 @Path("idResourceEmail") Integer idResourceEmail);

    @Headers({"Content-Type: application/json"})
    @POST("mhp/plants/{plantId}/mhplaygw")
    Call<TemporaryTokenResponse> createGateway(@Path("plantId") Long plantId,
                                            @Header("auth_token") String token,
                                            @Body GatewayInfo gateway);

    /**
     * Shares its path with getGatewayCredentials but sends neither need_token nor mac_address, and
     * decodes a GatewayInfo.
     */
    @GET("mhp/plants/{plantId}/mhplaygw/{gatewayId}")
    Call<GatewayInfo> getGatewayInfo(@Path("plantId") Long plantId,
                                  @Path("gatewayId") Long gatewayId,
                                  @Header("auth_token") String token);

    @GET("mhp/plants/{plantId}")
    @Headers({"Content-Type: application/json"})
    Call<PlantInfo> getPlantInfo(@Path("plantId") Long plantId,
                              @Header("auth_token") String token);

    @GET("mhp/plants/{plantId}/mhplaygw")
    @Headers({"Content-Type: application/json"})
    Call<ArrayList<GatewayIdResponse>> getGatewayIds(@Path("plantId") Long plantId,
                                                  @Header("auth_token") String token);

    @DELETE("mhp/plants/{plantID}/pushNotifications/{providerID}")
    Call<Void> deletePushNotification(@Header("auth_token") String token,
                                   @Path("plantID") String plantId,
                                   @Path("providerID") String providerID);

    /**
     * These body-less DELETEs identify the resource entirely by path: plantID "12" and
     * resourceEmail 3 give mhp/plants/12/emailNotifications/3.
     */
    @DELETE("mhp/plants/{plantID}/emailNotifications/{resourceEmail}")
    Call<Void> deleteEmailNotification(@Header("auth_token") String token,
                                    @Path("plantID") String plantId,
                                    @Path("resourceEmail") Integer resourceEmail);

    @GET("mhp/invitations")
    @Headers({"Content-Type: application/json"})
    Call<ArrayList<InvitationInfo>> getInvitations(@Header("auth_token") String token);

    /**
     * Both ids go in the path and no body is declared; the parameter named idHMobilePhone fills
     * {invitationId}.
     */
    @PUT("mhp/plants/{plantId}/invitations/{invitationId}")
    @Headers({"Content-Type: application/json"})
    Call<Void> acceptInvitation(@Path("plantId") Long plantId,
                             @Path("invitationId") Long idHMobilePhone,
                             @Header("auth_token") String token);

    /**
     * Unlike the other gateway requests, this path has no plant segment. The static profile header
     * is sent on every call alongside Content-Type.
     */
    @PUT("mhp/mhplaygw/{gatewayId}")
    @Headers({"profile: own", "Content-Type: application/json"})
    Call<CommandResponse> sendOpenCommand(@Body CommandRequest command,
                                       @Path("gatewayId") Long gatewayId,
                                       @Header("auth_token") String authToken);

    @POST("mhp/users/sign_out")
    @Headers({"Content-Type: application/json"})
    Call<Void> logout(@Header("auth_token") String token);

    /**
     * Sends no auth_token header; the account is identified only by the EmailRequest body.
     */
    @POST("mhp/user/pwd-reset")
    Call<Void> resetPassword(@Body EmailRequest email);

    /**
     * A null token leaves the auth_token header out entirely, since Retrofit omits headers whose
     * value is null.
     */
    @DELETE("mhp/user")
    Call<Void> deleteUser(@Header("auth_token") final String token);
}
