/*
 * Names portal operations as plain constants with no fields or methods, covering sign-in, users,
 * plants, invitations, gateways, commands and email and push notification registrations. Only the
 * constant names and their ordinals tell them apart, so reordering them changes their ordinals.
 */
package ixralin.btcommlib.connection;

public enum PortalOperation {
    GetCurrentUserInfo,
    SignIn,
    GetInvitations,
    AcceptInvitation,
    GetPlants,
    GetPlantInfo,
    GetGatewayIds,
    GetGatewayInfo,
    GetGatewayConf,
    SendOpenCommand,
    Logout,
    GetContractAgreementVersion,
    CreateUser,
    UpdateUser,
    DeleteUser,
    ResetUserPassword,
    ChangeUserPassword,
    CreatePlant,
    CreateInvitation,
    GetAllEmailNotifications,
    CheckEmailNotificationRegistration,
    GetAllPushNotifications,
    EnableEmailNotificationRegistration,
    DeleteEmailNotificationRegistration,
    EnablePushNotificationRegistration,
    DeletePushNotificationRegistration,
    GetPlantUsers,
    CreateGateway,
    GetGatewayInfoUponGatewayReplacement,
    UpdateContractVersionInfo
}
