package ixralin.btcommlib.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weldatro.myhomeplay.StandIns;

import ixralin.btcommlib.data.ApiConstants;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.InvitationInfo;
import ixralin.btcommlib.data.retrofitModels.LoginRequest;
import ixralin.btcommlib.data.retrofitModels.PlantInfo;
import ixralin.btcommlib.data.retrofitModels.PlantStatus;
import ixralin.btcommlib.data.retrofitModels.RemainingMinutesResponse;
import ixralin.btcommlib.data.retrofitModels.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * The portal client as the app gets it (PortalServiceFactory's RetrofitClient: its trust manager and
 * hostname verifier) against stubs/portal, and the status codes the callers branch on.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalClientTest {

    /** Records what the client hands back: success or error, with the ApiResponse. */
    static class Result<T> implements ResponseCallback<T> {
        /**
         * Volatile so the polling loop in call() sees a write made by whichever thread runs the
         * callback. A null value means no answer yet.
         */
        volatile ApiResponse<T> response;
        /**
         * Stays false on onError. This flag, not response, tells success from error.
         */
        volatile boolean success;

        public void onSuccess(ApiResponse<T> r) { success = true; response = r; }
        public void onError(ApiResponse<T> r) { response = r; }
    }

    /**
     * Polls up to 400 times with 50 ms sleeps, about 20 seconds, running posted main-looper tasks
     * each round so queued callbacks can execute. It fails if nothing has answered by then.
     */
    static <T> Result<T> call(Consumer<Result<T>> request) throws InterruptedException {
        Result<T> result = new Result<>();
        request.accept(result);
        for (int i = 0; i < 400 && result.response == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("no answer from the portal client", result.response);
        return result;
    }

    PortalApiService client;

    @Before
    public void pointAtStandIn() throws Exception {
        StandIns.start(RuntimeEnvironment.getApplication());
        // as MhpUtilities.setCurrentState / setPortNumber do
        PortalConnectionParameters.getInstance().setHost("127.0.0.1");
        PortalConnectionParameters.getInstance().setPort(StandIns.portal.port());
        client = PortalServiceFactory.getInstance().getDefaultService();
    }

    @Test
    public void signInReachesStandInAndTokenServesNextCalls() throws Exception {
        // The nanoTime suffix keeps the email unique across runs and tests.
        String email = "signin-" + System.nanoTime() + "@example.com";
        StandIns.portal.addUser(email, "Secret123");

        Result<RemainingMinutesResponse> signIn = call(r -> client.signIn(new LoginRequest(email, "Secret123", "reg-1"), r));
        assertTrue(signIn.success);
        assertEquals(200, signIn.response.getStatusCode());
        String token = signIn.response.getHeaders().get(ApiConstants.authTokenKey);
        assertNotNull(token);
        // Later calls read the token back through getAuthToken, so it has to be stored here.
        PortalConnectionParameters.getInstance().setAuthToken(token);    // as LoginController stores it

        Result<UserInfo> me = call(r -> client.getCurrentUserInfo(PortalConnectionParameters.getInstance().getAuthToken(), r));
        assertTrue(me.success);
        assertEquals(email, me.response.getBody().getEmail());
    }

    /** LoginController: 401 = wrong password (error); 209 / 211 arrive as answers with a token. */
    @Test
    public void signInStatusesTheLoginBranchesOn() throws Exception {
        String email = "expired-" + System.nanoTime() + "@example.com";
        StandIns.portal.addUser(email, "Secret123");

        // The wrong password contains a comma, so the log check below proves that the text after
        // the comma is masked too.
        Result<RemainingMinutesResponse> wrong = call(r -> client.signIn(new LoginRequest(email, "Wrong,999}", null), r));
        assertFalse(wrong.success);
        assertEquals(401, wrong.response.getStatusCode());
        // the logged body hides the whole password, a comma in it included
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            assertFalse(item.msg, item.msg.contains("999"));

        // With the password marked expired, the correct password still counts as success, with
        // status 209 and a token.
        StandIns.portal.markPasswordExpired(email);
        Result<RemainingMinutesResponse> pwd = call(r -> client.signIn(new LoginRequest(email, "Secret123", null), r));
        assertTrue(pwd.success);
        assertEquals(209, pwd.response.getStatusCode());
        assertNotNull(pwd.response.getHeaders().get(ApiConstants.authTokenKey));

        StandIns.portal.markContractExpired(email);
        Result<RemainingMinutesResponse> contract = call(r -> client.signIn(new LoginRequest(email, "Secret123", null), r));
        assertTrue(contract.success);
        assertEquals(211, contract.response.getStatusCode());
        assertNotNull(contract.response.getHeaders().get(ApiConstants.authTokenKey));
    }

    /**
     * InviteSendClickListener / ItemDeletionCallback: a repeated invitation comes back as error 436;
     * the invited user sees it with his own token (not the one stored for the session).
     */
    @Test
    public void repeatedInvitationGives436() throws Exception {
        // The guest is invited before having an account; the account is created further down.
        String email = "owner-" + System.nanoTime() + "@example.com", guest = "guest-" + System.nanoTime() + "@example.com";
        StandIns.portal.addUser(email, "Secret123");
        String token = signIn(email);
        PortalConnectionParameters.getInstance().setAuthToken(token);
        PlantInfo plant = new PlantInfo();
        plant.setPlantName("Home");
        // The typed lambda parameter fixes T for call(), so the body yields a PlantStatus carrying
        // the new plant's id.
        long plantId = call((Result<PlantStatus> r) -> client.createPlant(plant, token, r)).response.getBody().getPlantId();

        Result<Void> first = call(r -> client.createInvitation(token, plantId, guest, r));
        assertTrue(first.success);
        Result<Void> again = call(r -> client.createInvitation(token, plantId, guest, r));
        assertFalse(again.success);
        assertEquals(436, again.response.getStatusCode());

        StandIns.portal.addUser(guest, "Guest1234");
        String guestToken = signIn(guest);
        Result<ArrayList<InvitationInfo>> invited = call(r -> client.getInvitations(guestToken, r));
        // Exactly one invitation, so the rejected repeat did not add a second one.
        assertEquals(1, invited.response.getBody().size());
        assertEquals(plantId, (long) invited.response.getBody().get(0).getPlantId());
    }

    String signIn(String email) throws InterruptedException {
        String password = StandIns.portal.passwordOf(email);
        return call((Result<RemainingMinutesResponse> r) -> client.signIn(new LoginRequest(email, password, null), r))
                .response.getHeaders().get(ApiConstants.authTokenKey);
    }
}
