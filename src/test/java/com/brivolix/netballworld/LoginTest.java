/*
 * Drives the login form inside the More section against the session server that AppTest starts.
 * openLogin serves the sample data, starts the server, opens More and taps its login button. logIn
 * fills both fields and submits. toastAfterLogIn clears earlier toasts, so waitUntil sees only the
 * toast this attempt shows.
 */
package com.brivolix.netballworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.brivolix.netballworld.activities.MainActivity;
import com.brivolix.netballworld.utils.DataStorageUtil;
import com.brivolix.paymentsdk.PaymentSDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    private MainActivity main;

    private void openLogin() throws Exception {
        serveSampleData();
        startSessionServer(sessionServer());
        main = launchSection(R.id.home_menu_more_button_container);
        main.findViewById(R.id.more_logged_out_login_button).performClick();
        idleFor(100);
    }

    private void logIn(String email, String password) {
        ((EditText) main.findViewById(R.id.login_email_value)).setText(email);
        ((EditText) main.findViewById(R.id.login_password_value)).setText(password);
        main.findViewById(R.id.login_form_login_button).performClick();
    }

    private String toastAfterLogIn(String email, String password) {
        // Without this reset, a toast from an earlier attempt would satisfy the wait at once and
        // its text would be returned.
        ShadowToast.reset();
        logIn(email, password);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aGoodLoginGreetsStoresTheLoginAndShowsItInMore() throws Exception {
        openLogin();

        // A good login greets the account's first name, closes LoginFragment, and switches More to
        // its logged-in view with the full name and a Logout button.
        assertEquals("Hello Jane", toastAfterLogIn(ACCOUNT_EMAIL, ACCOUNT_PASSWORD));
        idleFor(100);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("LoginFragment"));
        assertEquals("[Logged in as: Jane Smith, Logout]", texts(main.findViewById(R.id.more_logged_in)).toString());
        DataStorageUtil storage = DataStorageUtil.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(ACCOUNT_EMAIL, storage.getUsername());
        assertEquals(ACCOUNT_PASSWORD, storage.getPassword());
        // The raw USER_PASSWORD preference must exist but must not contain the password, while
        // getPassword returns the plain value. So storage changes the value on write and reverses
        // the change on read.
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences(DataStorageUtil.APP_USER_PREFS, Context.MODE_PRIVATE).getString("USER_PASSWORD", null);
        assertNotNull(stored);
        assertFalse(stored.contains(ACCOUNT_PASSWORD));
    }

    @Test
    public void aLoginAnsweredAfterLeavingTheScreenIsStillStored() throws Exception {
        openLogin();

        logIn(ACCOUNT_EMAIL, ACCOUNT_PASSWORD);
        // Leaving the form before the answer arrives must still store the login and switch More to
        // its logged-in view.
        main.findViewById(R.id.toolbar_back).performClick();
        idleFor(100);
        DataStorageUtil storage = DataStorageUtil.getInstance(RuntimeEnvironment.getApplication());
        // Storage is polled rather than a toast because the screen that would have shown the toast
        // is gone.
        waitUntil(() -> storage.getUsername() != null);
        idleFor(100);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("LoginFragment"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.more_logged_in).getVisibility());
    }

    @Test
    public void refusedLoginsSayWhy() throws Exception {
        openLogin();

        // A server refusal shows its reason after a fixed prefix, while a malformed address gets a
        // general message. After all three attempts the form stays open, no session exists and no
        // username is stored.
        assertEquals("The login provided has a restriction: The password is wrong", toastAfterLogIn(ACCOUNT_EMAIL, "Goal2018"));
        assertEquals("The login provided has a restriction: No account uses this email address", toastAfterLogIn("nobody@netballworld.example", ACCOUNT_PASSWORD));
        assertEquals("The email or password provided are not valid", toastAfterLogIn("fan@netballworld", ACCOUNT_PASSWORD));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("LoginFragment"));
        assertFalse(PaymentSDK.getInstance().isLoggedIn());
        assertNull(DataStorageUtil.getInstance(RuntimeEnvironment.getApplication()).getUsername());
    }

    @Test
    public void anEmptyFieldDoesNothingAndRegisterOpensRegistration() throws Exception {
        openLogin();

        ShadowToast.reset();
        // An empty email or password stops the submit before any request is sent, so a second of
        // idling shows no toast.
        logIn(ACCOUNT_EMAIL, "");
        logIn("", ACCOUNT_PASSWORD);
        idleFor(1000);
        assertNull(ShadowToast.getLatestToast());

        // Register replaces the login form with RegistrationFragment.
        main.findViewById(R.id.login_form_register_button).performClick();
        idleFor(100);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("LoginFragment"));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("RegistrationFragment"));
    }
}
