/*
 * Starts MainActivity without signing in and checks the bar's settings, the five tabs with their
 * titles and icons, that Home shows first, and that the activity asks for the login screen.
 */
package com.cyrebex.applified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.view.Menu;

import com.cyrebex.applified.home.main_menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void startShowsFiveTabsAndHomeAndAsksForLogin() {
        MainActivity main = startMain().get();

        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // These are the two values that BottomNavigationViewHelper.removeShiftMode sets.
        assertEquals(LabelVisibilityMode.LABEL_VISIBILITY_LABELED, navigation.getLabelVisibilityMode());
        assertFalse(navigation.isItemHorizontalTranslationEnabled());
        Menu menu = navigation.getMenu();
        assertEquals(5, menu.size());
        // Titles are checked in menu order, so reordering the menu breaks this loop.
        String[] titles = {"Home", "Rate Estimate", "Where's my Stuff?", "Contact Us", "Settings"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle().toString());
            assertTrue(menu.getItem(i).getIcon() != null);
        }
        assertTrue(shown(main) instanceof main_menu);

        // getNext takes the request off the queue, unlike the peek used in openLogin.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // MainActivity must ask for the login with request code 2; any other code fails here.
        assertEquals(2, login.requestCode);
    }
}
