/*
 * Tests sign-in against the stub server: a login request through AccountLoginManager starts the
 * welcome screen, its login button starts the login screen for a result, and that result passed
 * back to the welcome screen reaches the manager's listener. The static helpers are shared with
 * RegisterTest and PaymentTest: useStubServer resets the manager and sets system properties,
 * signIn fills and submits the form, and waitUntil polls the main looper. setUp calls
 * useStubServer and then logs out, so each test starts with no stored account.
 */
package com.xiaomi.xmsf.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.account.ui.LoginActivity;
import com.xiaomi.xmsf.account.ui.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/** Sign-in: AccountLoginManager.login opens the welcome screen, then the login screen asks the account stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Filled by the success listener with the signed-in user id; it stays null if success never
     * arrives.
     */
    private final String[] signedIn = new String[1];

    /**
     * Starts the stand-in server once for the JVM and points the account and payment settings at it;
     * then starts AccountLoginManager afresh on this test's application.
     */
    public static void useStubServer() throws Exception {
        // Clears the private static instance by reflection so that init builds a manager on this
        // test's application instead of one held over from an earlier test.
        Field instance = AccountLoginManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AccountLoginManager.init(RuntimeEnvironment.getApplication());
        // The account the stub server accepts, as name and password; the wrong-password test
        // relies on only this pair signing in.
        System.setProperty("stubs.accounts", "alice:secret");
        // The server starts once per JVM: the property stays set across tests, so later calls
        // reuse the first server's URL and that server is never stopped.
        if (System.getProperty("xmsf.account.url") == null) {
            String base = StubServer.start(0).baseUrl();
            System.setProperty("xmsf.account.url", base + "/account/");
            System.setProperty("xmsf.payment.url", base + "/payment/");
        }
    }

    /** Types the credentials into the login screen, submits and waits for its answer. */
    public static Activity signIn(Intent intent, String user, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_account_name)).setText(user);
        ((EditText) login.findViewById(R.id.et_account_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Ends when the screen finishes, on acceptance, or shows the reason view, on refusal.
        waitUntil(() -> login.isFinishing() || login.findViewById(R.id.reason) != null);
        return login;
    }

    /** Runs the main looper until the condition holds, while background tasks ask the stand-in. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds, and it returns without failing when
        // time runs out, so callers assert afterwards. Sleeping before idling gives background
        // requests time to post their results to the main looper.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Before
    public void setUp() throws Exception {
        useStubServer();
        // Logging out makes getAccount start from null in each test.
        AccountLoginManager.getInstance().logout();
    }

    @Test
    public void goodAccountSignsInAndIsStored() throws Exception {
        AccountLoginManager.getInstance().login("billcenter", new LoginListener() {
            public void onLoginSuccess(String userId) {
                signedIn[0] = userId;
            }

            public void onLoginError(int code) {
            }
        });
        // login only records a start of the welcome screen on the application; the test builds
        // that activity from the recorded intent itself.
        Intent welcomeIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        welcome.findViewById(R.id.btn_login).performClick();
        Intent loginIntent = shadowOf(welcome).getNextStartedActivityForResult().intent;

        Activity login = signIn(loginIntent, "alice", "secret");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Hands the login result back to the welcome screen by hand; only after this does the
        // listener hear the success asserted below.
        shadowOf(welcome).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        assertEquals("alice", signedIn[0]);
        assertNotNull(AccountLoginManager.getInstance().getAccount());
        // The token stored for the service is expected to hold a comma.
        assertTrue(AccountLoginManager.getInstance().peekAuthToken("billcenter").contains(","));
    }

    /** Turned screens: the welcome screen stays one screen that opens sign-in; a sign-in turned at its form and while it runs still ends signed in. */
    @Test
    public void signInGoesOnWhenTheScreenTurns() throws Exception {
        Intent intent = new Intent().putExtra("extra_service_url", "billcenter");
        // Recreating before any click checks that a turned welcome screen still holds a single
        // content child.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().recreate().get();
        assertEquals(1, ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildCount());
        welcome.findViewById(R.id.btn_login).performClick();
        Intent loginIntent = shadowOf(welcome).getNextStartedActivityForResult().intent;

        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().recreate();
        ((EditText) controller.get().findViewById(R.id.et_account_name)).setText("alice");
        ((EditText) controller.get().findViewById(R.id.et_account_password)).setText("secret");
        controller.get().findViewById(R.id.btn_login).performClick();
        // Recreates while the login request runs; the new instance must still finish with OK and
        // the user id, so the result is not tied to the first instance.
        Activity login = controller.recreate().get();
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("alice", shadowOf(login).getResultIntent().getStringExtra("key_user_id"));
    }

    /** A turned welcome screen is the same sign-in going on: the manager hears of no failure. */
    @Test
    public void turningTheWelcomeScreenReportsNoFailure() throws Exception {
        int[] errors = new int[1];
        AccountLoginManager.getInstance().login("billcenter", new LoginListener() {
            public void onLoginSuccess(String userId) {
            }

            public void onLoginError(int code) {
                errors[0]++;
            }
        });
        Intent welcomeIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Recreating destroys the first welcome instance, which the listener must not count as a
        // failure.
        Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().recreate();
        assertEquals(0, errors[0]);
    }

    @Test
    public void wrongPasswordIsRefusedWithItsMessage() throws Exception {
        Intent intent = new Intent().putExtra("extra_service_url", "billcenter");
        Activity login = signIn(intent, "alice", "wrong");
        TextView reason = (TextView) login.findViewById(R.id.reason);
        assertEquals(login.getString(R.string.micloud_error_bad_credential), reason.getText().toString());
        // A refused password leaves no account stored.
        assertEquals(null, AccountLoginManager.getInstance().getAccount());
    }
}
