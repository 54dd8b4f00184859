/*
 * Declares the portal requests the library exposes. Each method returns void and hands its outcome
 * to the supplied ResponseCallback instead. PortalServiceFactory returns a RetrofitClient as this
 * type. Every method except signIn, acceptInvitation, getContractAgreementVersion, createUser and
 * resetUserPassword takes the caller's auth token as a String argument. Identifier types vary
 * between Long, long and String from method to method, so callers must convert ids to match each
 * signature.
 */
package ixralin.btcommlib.connection;

import ixralin.btcommlib.data.retrofitModels.CommandRequest;
import ixralin.btcommlib.data.retrofitModels.CommandResponse;
import ixralin.btcommlib.data.retrofitModels.DeviceRegistration;
import ixralin.btcommlib.data.retrofitModels.GatewayCredentials;
import ixralin.btcommlib.data.retrofitModels.GatewayIdResponse;
import ixralin.btcommlib.data.retrofitModels.GatewayInfo;
import ixralin.btcommlib.data.retrofitModels.InvitationInfo;
import ixralin.btcommlib.data.retrofitModels.LoginRequest;
import ixralin.btcommlib.data.retrofitModels.NotificationSettings;
import ixralin.btcommlib.data.retrofitModels.PlantInfo;
import ixralin.btcommlib.data.retrofitModels.PlantStatus;
import ixralin.btcommlib.data.retrofitModels.PrivacySettings;
import ixralin.btcommlib.data.retrofitModels.RemainingMinutesResponse;
import ixralin.btcommlib.data.retrofitModels.TemporaryTokenResponse;
import ixralin.btcommlib.data.retrofitModels.UserInfo;
import ixralin.btcommlib.data.retrofitModels.UsernameResponse;

import okhttp3.ResponseBody;

import java.util.ArrayList;

public interface PortalApiService {

    void signIn(LoginRequest request, ResponseCallback<RemainingMinutesResponse> responseCallback);

    void getInvitations(String authToken, ResponseCallback<ArrayList<InvitationInfo>> callback);

    void getPlants(String authToken, ResponseCallback<ArrayList<PlantStatus>> callback);

    /**
     * Delivers the configuration as a String, whereas the matching RetrofitPortalApi endpoint
     * yields a raw ResponseBody.
     */
    void getGatewayConf(Long plantId, Long gatewayId, String authToken, ResponseCallback<String> callback);

    /**
     * The isMed flag has no counterpart among the parameters of RetrofitPortalApi.sendOpenCommand.
     */
    void sendOpenCommand(CommandRequest request, Long gatewayId, String authToken, ResponseCallback<CommandResponse> callback, boolean isMed);

    /**
     * Takes no auth token, while RetrofitPortalApi.acceptInvitation sends one in its auth_token
     * header and puts the plant and invitation ids in the path.
     */
    void acceptInvitation(Long invitationId, Long code, String requestedPlantID, ResponseCallback<Void> callback);

    void getPlantInfo(Long plantId, String authToken, ResponseCallback<PlantInfo> callback);

    void getGatewayIds(Long plantId, String authToken, ResponseCallback<ArrayList<GatewayIdResponse>> callback);

    void getGatewayInfo(Long plantId, Long idHMobilePhone, String authToken, ResponseCallback<GatewayInfo> callback);

    /**
     * plantId is a String and gatewayId a primitive long here, so the gateway id can never be null
     * but the plant id can.
     */
    void getTemporaryToken(String plantId, long gatewayId, String authToken, ResponseCallback<TemporaryTokenResponse> callback);

    void logout(String authToken, ResponseCallback<Void> callback);

    void getContractAgreementVersion(String locale, ResponseCallback<ResponseBody> callback);

    void createUser(UserInfo userInfo, String locale, ResponseCallback<Void> callback);

    void updateUser(UserInfo user, String userAcceptLanguage, String authToken, ResponseCallback<Void> callback);

    void deleteUser(String authToken, ResponseCallback<Void> callback);

    void resetUserPassword(String username, ResponseCallback<Void> callback);

    /**
     * The new password is a plain String here; RetrofitPortalApi.changeUserPassword expects it
     * wrapped in a PasswordRequest body.
     */
    void changeUserPassword(String authToken, String newPassword, ResponseCallback<Void> callback);

    void createPlant(PlantInfo plant, String authToken, ResponseCallback<PlantStatus> callback);

    /**
     * The primitive plantId rules out null; the email is a plain String where the Retrofit
     * endpoint takes an EmailRequest body.
     */
    void createInvitation(String authToken, long plantId, String email, ResponseCallback<Void> callback);

    void getPlantUsers(String authToken, Long plantId, ResponseCallback<ArrayList<UsernameResponse>> callback);

    /**
     * Takes only the MAC address, whereas RetrofitPortalApi.createGateway posts a GatewayInfo
     * body; both yield a TemporaryTokenResponse.
     */
    void createGateway(String authToken, long plantId, String macAddress, ResponseCallback<TemporaryTokenResponse> callback);

    void getEmailNotifications(String authToken, String plantId, ResponseCallback<ArrayList<NotificationSettings>> callback);

    void getCurrentUserInfo(String authToken, ResponseCallback<UserInfo> callback);

    void createEmailNotification(String authToken, String plantId, NotificationSettings emailNotification, ResponseCallback<Void> callback);

    void updatePrivacy(PrivacySettings privacySettings, String userAcceptLanguage, String authToken, ResponseCallback<Void> callback);

    /**
     * Argument order is token, email resource id, plant id, which reverses the last two compared
     * with RetrofitPortalApi.getEmailNotification.
     */
    void getEmailNotification(String authToken, Integer idResourceEmail, String idPlant, ResponseCallback<NotificationSettings> callback);

    void deletePushNotification(String authToken, String plantId, String providerID, ResponseCallback<Void> callback);

    void createPushNotification(String authToken, String plantId, String providerID, DeviceRegistration deviceRegistration, ResponseCallback<Void> callback);

    void deleteEmailNotification(String authToken, String plantId, Integer idResourceEmail, ResponseCallback<Void> callback);

    void getPushNotifications(String authToken, String plantId, ResponseCallback<ArrayList<DeviceRegistration>> callback);

    void getGatewayCredentials(String authToken, String macAddress, long plantId, long gatewayId, ResponseCallback<GatewayCredentials> callback);

}
