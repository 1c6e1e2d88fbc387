/*
 * Signs in and then checks several things: the home buttons against the bar, the contact form's
 * blank check and what it sends to the portal server, settings that survive a new session,
 * sign-out, and that a message still goes out when the user leaves before the reply comes.
 */
package com.cyrebex.applified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.BottomNavigationView;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyrebex.applified.business.UserSession;
import com.cyrebex.applified.contact_us.contact_us;
import com.cyrebex.applified.home.main_menu;
import com.cyrebex.applified.rate_estimate.rate_estimate_entry;
import com.cyrebex.applified.settings.settings;
import com.cyrebex.applified.tracing.tracing_main;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeContactSettingsTest extends AppTestSupport {

    @Test
    public void homeButtonsOpenTheirTabs() throws Exception {
        MainActivity main = signIn(DANA, DANA_PASSWORD);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // The three arrays line up by index: button i must select tab i and show screen i.
        int[] buttons = {R.id.btnRateEstimate, R.id.btnWms, R.id.btnContactUs, R.id.btnSettings};
        int[] tabs = {R.id.navigation_rateestimate, R.id.navigation_wms, R.id.navigation_contactus, R.id.navigation_settings};
        Class<?>[] screens = {rate_estimate_entry.class, tracing_main.class, contact_us.class, settings.class};
        for (int i = 0; i < buttons.length; i++) {
            // Returning to Home each round makes every button start from the main menu.
            selectTab(main, R.id.navigation_home);
            assertTrue(shown(main) instanceof main_menu);
            assertEquals("Home", main.getTitle().toString());

            view(main, buttons[i]).performClick();
            assertTrue(screens[i].isInstance(shown(main)));
            assertEquals(tabs[i], navigation.getSelectedItemId());
        }
    }

    @Test
    public void contactUsSendsTheMessageAndReturnsHome() throws Exception {
        final MainActivity main = signIn(DANA, DANA_PASSWORD);
        selectTab(main, R.id.navigation_contactus);
        // The server lives for the whole JVM and may already hold requests from other tests, so
        // the check is made against this starting count.
        int before = portal.supportRequests().size();

        ((EditText) view(main, R.id.txtMessage)).setText("   ");
        // A message of only spaces is rejected; the later check for exactly one new request shows
        // that the blank message was never sent.
        view(main, R.id.btnSend).performClick();
        assertEquals("Message cannot be blank or empty.", lastToast());

        ((EditText) view(main, R.id.txtMessage)).setText("Please call me about invoice 4471.");
        view(main, R.id.btnSend).performClick();
        // Sending does not finish at once, so the test waits for the main menu instead of checking
        // right away.
        waitFor(() -> shown(main) instanceof main_menu);
        assertEquals("Your message was sent to our support team. We will respond as soon as possible.", lastToast());

        List<JsonObject> received = portal.supportRequests();
        assertEquals(before + 1, received.size());
        JsonObject request = received.get(received.size() - 1);
        assertEquals("Please call me about invoice 4471.", request.get("message").getAsString());
        assertEquals(DANA, request.get("email").getAsString());
        // Besides the text, the request carries the signed-in email and a fixed support type.
        assertEquals("SHIPMENT", request.get("supportType").getAsString());
    }

    @Test
    public void settingsAreSavedAndUsedOnTheNextStartThenSignOut() throws Exception {
        MainActivity main = signIn(DANA, DANA_PASSWORD);
        selectTab(main, R.id.navigation_settings);
        assertEquals("UTS Applified 1.3", text(main, R.id.tvAppVersion));
        ((Spinner) view(main, R.id.defaultLocationPicker)).setSelection(1);
        ((Spinner) view(main, R.id.defaultStartingTab)).setSelection(1);
        ((Spinner) view(main, R.id.defaultShipmentSort)).setSelection(1);
        // Lets the spinners' selection listeners run so the choices are stored.
        settle();

        // Called by hand to clear the session, so the next sign-in builds everything from the
        // stored settings rather than from memory.
        startPortalAndClearSession();
        main = signIn(DANA, DANA_PASSWORD);
        // Starting tab 1 opens Rate Estimate. Default location 1 is the second location, whose
        // ZIP, picker position and ID are checked next.
        assertTrue(shown(main) instanceof rate_estimate_entry);
        assertEquals("38103", text(main, R.id.txtOriginZip));
        assertEquals(1, ((Spinner) main.findViewById(R.id.locationPicker)).getSelectedItemPosition());
        assertEquals(Integer.valueOf(102), UserSession.session(main).getActiveLocation().getLocationID());
        assertEquals(1, UserSession.session(main).getDefaultShipmentSort());

        selectTab(main, R.id.navigation_settings);
        view(main, R.id.btnSignOut).performClick();
        // Signing out asks for LoginActivity again and leaves an empty token.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals("", UserSession.session(main).getToken());
    }

    @Test
    public void leavingContactUsBeforeTheAnswerComesStillSends() throws Exception {
        MainActivity main = signIn(DANA, DANA_PASSWORD);
        selectTab(main, R.id.navigation_contactus);
        int before = portal.supportRequests().size();

        ((EditText) view(main, R.id.txtMessage)).setText("Please resend the BOL.");
        view(main, R.id.btnSend).performClick();
        // Back removes Contact Us while the call is still under way.
        back(main);
        // Once the reply arrives, the checks show that the screen stayed on Home and that the
        // server got the message.
        waitForCalls();
        assertTrue(shown(main) instanceof main_menu);
        assertEquals(before + 1, portal.supportRequests().size());
    }
}
