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

import c.bi;

import e.b.a_2;
import e.b.j;
import e.b.n;
import e.b.r;
import e.i;

import java.util.ArrayList;

/**
 * Each method pairs a path under mhp/ with fixed header strings. Every {name} in a path must
 * equal, letter case included, the name string on one parameter of the same method.
 */
public interface RetrofitPortalApi {

    /**
     * Apart from this method, only createUser, getContractAgreementVersion and resetPassword send
     * no auth_token value.
     */
    @j(a = {"Content-Type: application/json"})
    @n(a = "mhp/users/sign_in")
    i<RemainingMinutesResponse> signIn(@a_2 LoginRequest request);

    /**
     * Accept-Language comes from the caller's argument, not from a fixed header string.
     */
    @j(a = {"Content-Type: application/json"})
    @n(a = "mhp/user")
    i<Void> createUser(@e.b.i(a = "Accept-Language") String language, @a_2 UserInfo user);

    /**
     * The locale is joined to the path segment itself. For example, locale "it" gives
     * "mhp/contract_agreement_it".
     */
    @e.b.f(a = "mhp/contract_agreement_{locale}")
    i<bi> getContractAgreementVersion(@r(a = "locale") String locale);

    /**
     * Same path and annotation as getGatewayInfo. This method differs by the need_token header,
     * the mac_address header and its GatewayCredentials result.
     */
    @j(a = {"need_token: 1"})
    @e.b.f(a = "mhp/plants/{plantId}/mhplaygw/{gatewayId}")
    i<GatewayCredentials> getGatewayCredentials(@r(a = "plantId") Long plantId,
                                                @r(a = "gatewayId") Long gatewayId,
                                                @e.b.i(a = "auth_token") String authToken,
                                                @e.b.i(a = "mac_address") String macAddress);

    @e.b.f(a = "mhp/user")
    i<UserInfo> getCurrentUserInfo(@e.b.i(a = "auth_token") String token);

    @e.b.f(a = "mhp/plants")
    @j(a = {"Content-Type: application/json"})
    i<ArrayList<PlantStatus>> getPlants(@e.b.i(a = "auth_token") String token);

    @e.b.f(a = "mhp/plants/{plantId}/mhplaygw/{gatewayId}/conf")
    i<bi> getGatewayConf(@r(a = "plantId") Long plantId,
                            @r(a = "gatewayId") Long gatewayId,
                            @e.b.i(a = "auth_token") String token);

    @j(a = {"Content-Type: application/json"})
    @n(a = "mhp/plants/{plantID}/pushNotifications/{providerID}")
    i<Void> createPushNotification(@e.b.i(a = "auth_token") String token,
                                   @r(a = "plantID") String plantId,
                                   @r(a = "providerID") String providerID,
                                   @a_2 DeviceRegistration pushNotification);

    /**
     * Here and in the notification and invitation paths the placeholder is {plantID}, with a
     * capital ID. Elsewhere it is {plantId}; each must match its own parameter string.
     */
    @e.b.f(a = "mhp/plants/{plantID}/users")
    i<ArrayList<UsernameResponse>> getPlantUsers(@e.b.i(a = "auth_token") String token,
                                                 @r(a = "plantID") Long plantId);

    @e.b.f(a = "mhp/plants/{plantID}/pushNotifications")
    i<ArrayList<DeviceRegistration>> getPushNotifications(@e.b.i(a = "auth_token") String token,
                                                          @r(a = "plantID") String plantId);

    @n(a = "mhp/plants/{plantID}/invitations")
    i<Void> createInvitation(@e.b.i(a = "auth_token") String token,
                             @r(a = "plantID") Long plantId,
                             @a_2 EmailRequest user);

    /**
     * changeUserPassword, updateUser and updatePrivacy share this path and annotation. Only the
     * body type and the Accept-Language header tell them apart.
     */
    @j(a = {"Content-Type: application/json"})
    @e.b.o(a = "mhp/user")
    i<Void> changeUserPassword(@e.b.i(a = "auth_token") String token,
                               @a_2 PasswordRequest newPassword);

    @e.b.f(a = "mhp/plants/{plantID}/emailNotifications")
    i<ArrayList<NotificationSettings>> getEmailNotifications(@e.b.i(a = "auth_token") String token,
                                                             @r(a = "plantID") String plantId);

    @j(a = {"Content-Type: application/json"})
    @n(a = "mhp/plants")
    i<PlantStatus> createPlant(@e.b.i(a = "auth_token") String token,
                               @a_2 PlantInfo plant);

    @j(a = {"Content-Type: application/json"})
    @e.b.o(a = "mhp/user")
    i<Void> updateUser(@e.b.i(a = "auth_token") String token,
                       @e.b.i(a = "Accept-Language") String language,
                       @a_2 UserInfo user);

    @j(a = {"Content-Type: application/json"})
    @e.b.o(a = "mhp/user")
    i<Void> updatePrivacy(@e.b.i(a = "auth_token") String token,
                          @e.b.i(a = "Accept-Language") String language,
                          @a_2 PrivacySettings privacySettings);

    @j(a = {"Content-Type: application/json"})
    @n(a = "mhp/plants/{plantID}/emailNotifications")
    public i<Void> createEmailNotification(@e.b.i(a = "auth_token") String token,
                                           @r(a = "plantID") String plantId,
                                           @a_2 NotificationSettings emailNotification);

    @e.b.f(a = "mhp/plants/{plantID}/emailNotifications/{idResourceEmail}")
    i<NotificationSettings> getEmailNotification(@e.b.i(a = "auth_token") String token,
                                                 @r(a = "plantID") String plantId,
                                                 @r(a = "idResourceEmail") Integer idResourceEmail);

    /**
     * Shares its path with getGatewayIds, but differs from it in annotation, in the GatewayInfo
     * body and in the TemporaryTokenResponse result.
     */
    @j(a = {"Content-Type: application/json"})
    @n(a = "mhp/plants/{plantId}/mhplaygw")
    i<TemporaryTokenResponse> createGateway(@r(a = "plantId") Long plantId,
                                            @e.b.i(a = "auth_token") String token,
                                            @a_2 GatewayInfo gateway);

    @e.b.f(a = "mhp/plants/{plantId}/mhplaygw/{gatewayId}")
    i<GatewayInfo> getGatewayInfo(@r(a = "plantId") Long plantId,
                                  @r(a = "gatewayId") Long gatewayId,
                                  @e.b.i(a = "auth_token") String token);

    @e.b.f(a = "mhp/plants/{plantId}")
    @j(a = {"Content-Type: application/json"})
    i<PlantInfo> getPlantInfo(@r(a = "plantId") Long plantId,
                              @e.b.i(a = "auth_token") String token);

    @e.b.f(a = "mhp/plants/{plantId}/mhplaygw")
    @j(a = {"Content-Type: application/json"})
    i<ArrayList<GatewayIdResponse>> getGatewayIds(@r(a = "plantId") Long plantId,
                                                  @e.b.i(a = "auth_token") String token);

    @e.b.b_2(a = "mhp/plants/{plantID}/pushNotifications/{providerID}")
    i<Void> deletePushNotification(@e.b.i(a = "auth_token") String token,
                                   @r(a = "plantID") String plantId,
                                   @r(a = "providerID") String providerID);

    /**
     * The placeholder here is {resourceEmail}, while getEmailNotification uses {idResourceEmail}.
     * Each only has to match its own parameter string.
     */
    @e.b.b_2(a = "mhp/plants/{plantID}/emailNotifications/{resourceEmail}")
    i<Void> deleteEmailNotification(@e.b.i(a = "auth_token") String token,
                                    @r(a = "plantID") String plantId,
                                    @r(a = "resourceEmail") Integer resourceEmail);

    @e.b.f(a = "mhp/invitations")
    @j(a = {"Content-Type: application/json"})
    i<ArrayList<InvitationInfo>> getInvitations(@e.b.i(a = "auth_token") String token);

    /**
     * The parameter named idHMobilePhone fills the {invitationId} segment.
     */
    @e.b.o(a = "mhp/plants/{plantId}/invitations/{invitationId}")
    @j(a = {"Content-Type: application/json"})
    i<Void> acceptInvitation(@r(a = "plantId") Long plantId,
                             @r(a = "invitationId") Long idHMobilePhone,
                             @e.b.i(a = "auth_token") String token);

    /**
     * This is the only endpoint sending the "profile: own" header. Its path holds no plant
     * segment, only {gatewayId}.
     */
    @e.b.o(a = "mhp/mhplaygw/{gatewayId}")
    @j(a = {"profile: own", "Content-Type: application/json"})
    i<CommandResponse> sendOpenCommand(@a_2 CommandRequest command,
                                       @r(a = "gatewayId") Long gatewayId,
                                       @e.b.i(a = "auth_token") String authToken);

    @n(a = "mhp/users/sign_out")
    @j(a = {"Content-Type: application/json"})
    i<Void> logout(@e.b.i(a = "auth_token") String token);

    @n(a = "mhp/user/pwd-reset")
    i<Void> resetPassword(@a_2 EmailRequest email);

    @e.b.b_2(a = "mhp/user")
    i<Void> deleteUser(@e.b.i(a = "auth_token") final String token);
}
