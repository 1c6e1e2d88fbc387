/*
 * Drives the rate-estimate tab against the portal server. It covers picking accessorials, how the
 * payment type fills and locks the ZIP fields, swiping a line item away, the validation toasts,
 * which result screen follows a compute, long line-item lists, rebuilding the activity and leaving
 * before the answer comes. The last test parses a rate directly, without an activity. Every
 * compute goes through tapAndWait, which returns once the screen or the toast changes.
 */
package com.cyrebex.applified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.cyrebex.applified.business.UserSession;
import com.cyrebex.applified.data.CarrierItem;
import com.cyrebex.applified.home.main_menu;
import com.cyrebex.applified.rate_estimate.accessorial_list;
import com.cyrebex.applified.rate_estimate.carrier_list;
import com.cyrebex.applified.rate_estimate.preferred_carrier;
import com.cyrebex.applified.rate_estimate.rate_estimate_entry;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateEstimateTest extends AppTestSupport {

    /**
     * Opens the tab after a full sign-in and fails early if the entry screen is not shown.
     */
    private MainActivity openRateEstimate(String email, String password) throws Exception {
        MainActivity main = signIn(email, password);
        selectTab(main, R.id.navigation_rateestimate);
        assertTrue(shown(main) instanceof rate_estimate_entry);
        return main;
    }

    private static void typeLineItem(MainActivity main, int row, String freightClass, String weight, boolean hazmat) {
        // getChildAt counts only rows that are on screen, so the row must be visible.
        View cell = ((ListView) view(main, R.id.lvLineItems)).getChildAt(row);
        ((EditText) cell.findViewById(R.id.lineItemClassCode)).setText(freightClass);
        ((EditText) cell.findViewById(R.id.lineItemWeight)).setText(weight);
        ((Switch) cell.findViewById(R.id.lineItemIsHAZMAT)).setChecked(hazmat);
    }

    private static void selectPaymentType(MainActivity main, int position) {
        ((Spinner) view(main, R.id.paymentTypePicker)).setSelection(position);
        // Settling lets the spinner's listener update the ZIP fields before they are read.
        settle();
    }

    private static void compute(MainActivity main) throws Exception {
        tapAndWait(main, R.id.btnComputeRate1);
    }

    /** Dallas to Chicago, one class 70 line item of 1200 lb: Lone Star Freight is preferred. */
    private static void fillDallasToChicago(MainActivity main) {
        ((EditText) view(main, R.id.txtDestinationZip)).setText("60607");
        typeLineItem(main, 0, "70", "1200", false);
    }

    @Test
    public void estimateWithAccessorialReachesPreferredCarrierThenShowAll() throws Exception {
        MainActivity main = openRateEstimate(DANA, DANA_PASSWORD);
        // After sign-in the first location is active, and with the default payment type its ZIP
        // fills the origin.
        assertEquals("75201", text(main, R.id.txtOriginZip));

        view(main, R.id.accessorialPicker).performClick();
        ListView accessorials = (ListView) view(main, R.id.lvAccessorials);
        assertTrue(shown(main) instanceof accessorial_list);
        // A tap toggles the selection, and the row's check mark becomes visible.
        accessorials.performItemClick(accessorials.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, accessorials.getChildAt(0).findViewById(R.id.chkSelected).getVisibility());
        back(main);
        assertEquals("75201", text(main, R.id.txtOriginZip));

        fillDallasToChicago(main);
        compute(main);

        assertTrue(shown(main) instanceof preferred_carrier);
        assertEquals("Lone Star Freight", text(main, R.id.tvCarrierName));
        assertEquals("$ 312.60", text(main, R.id.tvShipmentCharge));
        assertEquals("2", text(main, R.id.tvTransitDays));
        assertEquals("96%", text(main, R.id.tvOnTime));

        // Show All moves from the single preferred result to the full list, which has three
        // carriers for this lane.
        view(main, R.id.btnShowAll).performClick();
        assertTrue(shown(main) instanceof carrier_list);
        assertEquals(3, rows(main, R.id.lvCarriers));
    }

    @Test
    public void paymentTypeFillsAndLocksTheActiveLocationsZip() throws Exception {
        MainActivity main = openRateEstimate(DANA, DANA_PASSWORD);
        assertFalse(view(main, R.id.txtOriginZip).isEnabled());
        assertTrue(view(main, R.id.txtDestinationZip).isEnabled());

        // Position 1 swaps the roles: the active ZIP moves to the destination and locks that
        // field, while the origin is cleared and opened.
        selectPaymentType(main, 1);
        assertEquals("", text(main, R.id.txtOriginZip));
        assertEquals("75201", text(main, R.id.txtDestinationZip));
        assertTrue(view(main, R.id.txtOriginZip).isEnabled());
        assertFalse(view(main, R.id.txtDestinationZip).isEnabled());

        // Position 2 fills neither ZIP and leaves both fields editable.
        selectPaymentType(main, 2);
        assertEquals("", text(main, R.id.txtOriginZip));
        assertEquals("", text(main, R.id.txtDestinationZip));
        assertTrue(view(main, R.id.txtOriginZip).isEnabled());
        assertTrue(view(main, R.id.txtDestinationZip).isEnabled());
    }

    @Test
    public void swipingARowLeftAndTappingDeleteRemovesIt() throws Exception {
        MainActivity main = openRateEstimate(DANA, DANA_PASSWORD);
        view(main, R.id.buttonAddLineItem).performClick();
        ListView lines = (ListView) view(main, R.id.lvLineItems);
        settle();
        assertEquals(2, lines.getChildCount());

        View row = lines.getChildAt(1);
        // The row is a group whose second child holds the hidden Delete label as its first child.
        TextView delete = (TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0);
        assertEquals("Delete", delete.getText().toString());
        assertFalse(delete.isShown());

        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The touch moves from right to left across the row's vertical middle. On a list 400 px
        // wide the points are 390, 200 and 10, a 380 px drag to the left.
        float[] xs = {lines.getWidth() - 10f, lines.getWidth() / 2f, 10f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            // Event times are 0, 50 and 100 ms after now; the final 0 means no modifier keys are
            // pressed.
            MotionEvent event = MotionEvent.obtain(now, now + i * 50, actions[i], xs[i], y, 0);
            lines.dispatchTouchEvent(event);
            event.recycle();
        }
        assertTrue(delete.isShown());

        delete.performClick();
        settle();
        // The row leaves both the session's list and the adapter, so the two stay in step.
        assertEquals(1, UserSession.session(main).lineItems.size());
        assertEquals(1, lines.getAdapter().getCount());
    }

    @Test
    public void mistakesShowTheirToasts() throws Exception {
        MainActivity main = openRateEstimate(DANA, DANA_PASSWORD);
        // With the default payment type the origin is already filled, so the destination is the
        // first field missing.
        compute(main);
        assertEquals("Please provide the DESTINATION ZIP.", lastToast());

        // Position 2 clears both ZIPs, so the origin is now missing first.
        selectPaymentType(main, 2);
        compute(main);
        assertEquals("Please provide the ORIGIN ZIP.", lastToast());

        ((EditText) view(main, R.id.txtOriginZip)).setText("75201");
        ((EditText) view(main, R.id.txtDestinationZip)).setText("60607");
        // A line item with a class but no weight does not count, so the list is treated as empty.
        typeLineItem(main, 0, "70", "", false);
        compute(main);
        assertEquals("Please provide one or more line items.", lastToast());
        assertTrue(shown(main) instanceof rate_estimate_entry);
    }

    @Test
    public void noPreferredCarrierOpensTheListAndNoCarrierShowsNoMatch() throws Exception {
        MainActivity main = openRateEstimate("lee.chen@harbor-foods.example", "Harbor!Foods9");
        ((EditText) view(main, R.id.txtDestinationZip)).setText("30303");
        // No carrier quotes this weight, so the compute ends in the no-match toast.
        typeLineItem(main, 0, "70", "60000", false);
        compute(main);
        assertTrue(lastToast().startsWith("No carrier match found for your estimate."));

        ((EditText) view(main, R.id.txtOriginZip)).setText("94607");
        ((EditText) view(main, R.id.txtDestinationZip)).setText("30303");
        // With HAZMAT on and a lighter load, one carrier answers and none is preferred, so the
        // carrier list opens directly.
        typeLineItem(main, 0, "70", "800", true);
        compute(main);
        assertTrue(shown(main) instanceof carrier_list);
        assertEquals(1, rows(main, R.id.lvCarriers));
    }

    @Test
    public void moreLineItemsThanFitOnScreenStillCompute() throws Exception {
        MainActivity main = openRateEstimate(DANA, DANA_PASSWORD);
        // This makes sixteen line items in all, more than the list shows at once, as the next
        // assertion confirms.
        for (int i = 0; i < 15; i++) {
            view(main, R.id.buttonAddLineItem).performClick();
        }
        settle();
        ListView lines = (ListView) view(main, R.id.lvLineItems);
        assertTrue(lines.getChildCount() < lines.getCount());

        // Only the first, visible row is filled; the fifteen blank rows must not block the
        // compute.
        fillDallasToChicago(main);
        compute(main);
        assertTrue(shown(main) instanceof preferred_carrier);
    }

    @Test
    public void preferredCarrierComesBackWhenTheActivityIsMadeAnew() throws Exception {
        MainActivity main = openRateEstimate(DANA, DANA_PASSWORD);
        fillDallasToChicago(main);
        compute(main);

        // After the rebuild, one Back step still lands on the preferred-carrier screen, whose
        // carrier data must come back from the saved state.
        main = recreateMain();
        back(main);
        assertTrue(shown(main) instanceof preferred_carrier);
        assertEquals("Lone Star Freight", text(main, R.id.tvCarrierName));
        assertEquals("$ 237.60", text(main, R.id.tvShipmentCharge));
    }

    @Test
    public void leavingBeforeTheRatesComeShowsNothing() throws Exception {
        MainActivity main = openRateEstimate(DANA, DANA_PASSWORD);
        fillDallasToChicago(main);
        // A plain click rather than tapAndWait, so Back runs while the rate call is still out.
        view(main, R.id.btnComputeRate1).performClick();
        back(main);
        // When the answer arrives the entry screen is gone, so nothing may be pushed over the home
        // screen.
        waitForCalls();
        assertTrue(shown(main) instanceof main_menu);
    }

    @Test
    public void aRateWithoutItsFlagsKeepsItsOtherFields() {
        // The rate has only a name, transit days and an on-time value; the preferred and coverage
        // fields are left out.
        JsonObject rate = new JsonObject();
        rate.addProperty("carrierName", "Lone Star Freight");
        rate.addProperty("transitDays", 2);
        rate.addProperty("percentOnTime", 96);
        JsonArray rates = new JsonArray();
        rates.add(rate);

        CarrierItem carrier = CarrierItem.fromJSON(rates).get(0);
        assertEquals("2", carrier.TransitDays);
        // Numbers come back as strings, and the missing fields take their defaults: not preferred,
        // and "N/A" for coverage.
        assertEquals("96", carrier.OnTime);
        assertFalse(carrier.IsPreferred);
        assertEquals("N/A", carrier.Coverage);
    }
}
