/*
 * Steps through registration by e-mail: the first next button leads to the page holding reg_type,
 * the second submits the address and password and leaves that page, and the third reaches the
 * finish page, which must show the same address. A second test recreates the activity, as a screen
 * turn does, and expects a single child under the content view.
 */
package com.xiaomi.xmsf.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.account.ui.RegisterAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Registration by e-mail: the phone check, the activation and the mail-sent step, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Test
    public void registersByEmailUpToTheActivationMail() throws Exception {
        // Resets the account manager and points the settings at the stub server before the
        // activity is built, so its requests go there.
        SignInTest.useStubServer();
        // Grants phone-state permission so the phone check is not refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent().putExtra("extra_service_url", "billcenter");
        Activity activity = Robolectric.buildActivity(RegisterAccountActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_next).performClick();
        // Each page change is marked by a view appearing or disappearing; waitUntil gives up
        // silently after about five seconds, and the next lookup or assertion then fails.
        SignInTest.waitUntil(() -> activity.findViewById(R.id.reg_type) != null);
        ((EditText) activity.findViewById(R.id.email)).setText("bob@example.com");
        ((EditText) activity.findViewById(R.id.et_account_password)).setText("secret");
        activity.findViewById(R.id.btn_next).performClick();
        SignInTest.waitUntil(() -> activity.findViewById(R.id.reg_type) == null);

        activity.findViewById(R.id.btn_next).performClick();
        SignInTest.waitUntil(() -> activity.findViewById(R.id.btn_finish) != null);
        assertEquals("bob@example.com", ((TextView) activity.findViewById(R.id.email)).getText().toString());
    }

    @Test
    public void turnedRegistrationKeepsOneStep() throws Exception {
        Intent intent = new Intent().putExtra("extra_service_url", "billcenter");
        // recreate stands for a turned screen; one content child shows the registration step was
        // not added a second time.
        Activity activity = Robolectric.buildActivity(RegisterAccountActivity.class, intent).setup().recreate().get();
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
