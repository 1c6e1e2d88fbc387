/*
 * Checks what a sign-in loads into the session and the UI, that remembered credentials refill the
 * login form on the next start, and that a wrong password keeps the user on the login screen with
 * an empty token.
 */
package com.cyrebex.applified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.cyrebex.applified.business.UserSession;
import com.cyrebex.applified.home.main_menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestSupport {

    @Test
    public void signInLoadsLocationsAndAccessorialsAndOpensTheStartingTab() throws Exception {
        MainActivity main = signIn(DANA, DANA_PASSWORD);

        Spinner picker = main.findViewById(R.id.locationPicker);
        // Both of the account's locations fill the picker in the order the server gave, the first
        // becomes active, and six accessorials are loaded.
        assertEquals(2, picker.getAdapter().getCount());
        assertEquals("Acme Supply Dallas", picker.getAdapter().getItem(0).toString());
        assertEquals("Acme Supply Memphis", picker.getAdapter().getItem(1).toString());
        assertEquals(Integer.valueOf(101), UserSession.session(main).getActiveLocation().getLocationID());
        assertEquals(6, UserSession.session(main).getAccessorialList().size());
        assertTrue(shown(main) instanceof main_menu);

        // Choosing the second location makes it the active one in the session once the listener
        // has run.
        picker.setSelection(1);
        settle();
        assertEquals("38103", UserSession.session(main).getActiveLocation().getZip());
    }

    @Test
    public void rememberedEmailAndPasswordComeBackOnTheNextStart() throws Exception {
        LoginActivity login = openLogin(startMain().get());
        ((Switch) login.findViewById(R.id.rememberEmailSwitch)).setChecked(true);
        ((Switch) login.findViewById(R.id.rememberPasswordSwitch)).setChecked(true);
        typeLogin(login, DANA, DANA_PASSWORD);
        // Only the login is awaited; its result is never handed to MainActivity, because here only
        // the remembered values matter.
        waitFor(login::isFinishing);

        // Clears the session so the next LoginActivity fills its fields from what was stored
        // rather than from memory.
        startPortalAndClearSession();
        // Built without an intent, unlike in openLogin, as a fresh app start would be.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(DANA, ((TextView) login.findViewById(R.id.txtEmail)).getText().toString());
        assertEquals(DANA_PASSWORD, ((TextView) login.findViewById(R.id.txtPassword)).getText().toString());
        assertTrue(((Switch) login.findViewById(R.id.rememberEmailSwitch)).isChecked());
    }

    @Test
    public void wrongPasswordShowsToastAndStaysOnLogin() throws Exception {
        final LoginActivity login = typeLogin(openLogin(startMain().get()), DANA, "wrong");
        waitFor(() -> "Unable to login. Please verify your information.".equals(lastToast()));
        // A rejected sign-in leaves the activity running and the token empty.
        assertFalse(login.isFinishing());
        assertEquals("", UserSession.session(login).getToken());
    }
}
