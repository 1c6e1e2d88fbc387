/*
 * Drives the shipment-tracing screens under Robolectric, from sign-in and the WMS tab down through
 * summaries, details, load stops, notes and help, and checks each screen against the fixed
 * shipment data the app receives. Every test gets its MainActivity from openTracing and then moves
 * only by taps, row clicks and back presses. The views are read through helpers inherited from
 * AppTestSupport, plus the two row helpers here. Where a screen needs loaded data, the tap goes
 * through tapAndWait. The last test calls the two sort methods directly on hand-built JSON, with
 * no activity.
 */
package com.cyrebex.applified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyrebex.applified.business.UserSession;
import com.cyrebex.applified.contact_us.contact_us;
import com.cyrebex.applified.home.main_menu;
import com.cyrebex.applified.tracing.tracing_main;
import com.cyrebex.applified.tracing.wms_advanced_search;
import com.cyrebex.applified.tracing.wms_shipment_details;
import com.cyrebex.applified.tracing.wms_shipment_full_notes;
import com.cyrebex.applified.tracing.wms_shipment_load_stops;
import com.cyrebex.applified.tracing.wms_shipment_summary;
import com.cyrebex.applified.tracing.wms_shipments_by_location_summary;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TracingTest extends AppTestSupport {

    /**
     * Every UI test starts here, so each one works on a signed-in MainActivity already on the WMS
     * tab. Calling it again with other credentials, as the outbound test does, gives the activity
     * that the later checks use.
     */
    private static MainActivity openTracing(String email, String password) throws Exception {
        MainActivity main = signIn(email, password);
        selectTab(main, R.id.navigation_wms);
        return main;
    }

    /**
     * getChildAt counts laid-out children, so position equals the adapter position only while the
     * list is scrolled to the top; the tests only touch rows 0 to 2 of short lists. The child
     * view, position and item id are handed to performItemClick as a real tap would pass them to
     * the item-click listener.
     */
    private static void tapRow(MainActivity main, int listID, int position) {
        ListView list = (ListView) view(main, listID);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    /**
     * Reads a field inside one row's view, so that row must be laid out. The cast also accepts
     * btnCount, since Button extends TextView.
     */
    private static String rowText(MainActivity main, int listID, int position, int textID) {
        ListView list = (ListView) view(main, listID);
        return ((TextView) list.getChildAt(position).findViewById(textID)).getText().toString();
    }

    /**
     * Follows one inbound shipment down four screens: the location summary with its count of 2,
     * that location's two shipments, the first shipment's details with a stop count of 2 and a
     * visible stops button, and a stops list of two rows with the pickup first.
     */
    @Test
    public void inboundDownToTheStops() throws Exception {
        MainActivity main = openTracing(DANA, DANA_PASSWORD);
        tapAndWait(main, R.id.btnInbound);

        assertTrue(shown(main) instanceof wms_shipment_summary);
        assertEquals("Inbound Shipments", text(main, R.id.tvTitle));
        assertEquals(2, rows(main, R.id.lvShipments));
        assertEquals("Midwest Steel Supply", rowText(main, R.id.lvShipments, 0, R.id.tvLocationName));
        assertEquals("2", rowText(main, R.id.lvShipments, 0, R.id.btnCount));
        assertEquals("Gulf Packaging", rowText(main, R.id.lvShipments, 1, R.id.tvLocationName));

        // Under the default sort, row 0 is the New shipment. The next test expects the same two
        // rows in the opposite order.
        tapRow(main, R.id.lvShipments, 0);
        assertTrue(shown(main) instanceof wms_shipments_by_location_summary);
        assertEquals("Midwest Steel Supply", text(main, R.id.tvTitle));
        assertEquals("New", rowText(main, R.id.lvShipments, 0, R.id.tvShipmentStatus));
        assertEquals("Enroute", rowText(main, R.id.lvShipments, 1, R.id.tvShipmentStatus));

        tapRow(main, R.id.lvShipments, 0);
        assertTrue(shown(main) instanceof wms_shipment_details);
        assertEquals("UTS100001", text(main, R.id.tvUTSID));
        assertEquals("Acme Supply Dallas", text(main, R.id.tvDestinationName));
        assertEquals("1250 LB", text(main, R.id.tvWeight));
        assertEquals("2", text(main, R.id.tvStopCount));
        assertEquals(View.VISIBLE, view(main, R.id.btnViewStops).getVisibility());

        view(main, R.id.btnViewStops).performClick();
        assertTrue(shown(main) instanceof wms_shipment_load_stops);
        assertEquals(2, rows(main, R.id.lvLoadStops));
        assertEquals("PICKUP", rowText(main, R.id.lvLoadStops, 0, R.id.tvStopType));
        assertEquals("Midwest Steel Supply", rowText(main, R.id.lvLoadStops, 0, R.id.tvLocationName));
        assertEquals("12/16/2026", rowText(main, R.id.lvLoadStops, 0, R.id.tvPickupByDate));
    }

    @Test
    public void detailsOpenFullNotesAndHelpWithTheUtsID() throws Exception {
        MainActivity main = openTracing(DANA, DANA_PASSWORD);
        // The sort is set to 1 before any list is loaded. Enroute then comes before New, the
        // reverse of the test above, so row 0 opens UTS100002 instead of UTS100001.
        UserSession.session(main).setDefaultShipmentSort(1);
        tapAndWait(main, R.id.btnInbound);
        tapRow(main, R.id.lvShipments, 0);
        assertEquals("Enroute", rowText(main, R.id.lvShipments, 0, R.id.tvShipmentStatus));
        assertEquals("New", rowText(main, R.id.lvShipments, 1, R.id.tvShipmentStatus));

        tapRow(main, R.id.lvShipments, 0);
        assertEquals("UTS100002", text(main, R.id.tvUTSID));
        // For this shipment the stops button is INVISIBLE rather than GONE, so it still takes its
        // space in the layout.
        assertEquals(View.INVISIBLE, view(main, R.id.btnViewStops).getVisibility());

        view(main, R.id.btnMoreNotes).performClick();
        assertTrue(shown(main) instanceof wms_shipment_full_notes);
        assertTrue(text(main, R.id.tvNotes).contains("Fragile, do not stack."));
        // The full notes are expected to hold consecutive notes separated by one blank line.
        assertTrue(text(main, R.id.tvNotes).contains("Picked up on time.\n\nDeparted Springfield terminal."));

        // The help screen must carry the UTS ID of the shipment whose details it was opened from.
        view(main, R.id.btnHelp).performClick();
        assertTrue(shown(main) instanceof contact_us);
        assertEquals("UTS100002", text(main, R.id.tvUTSID));
    }

    @Test
    public void outboundGroupsByDestinationAndEmptyDirectionShowsToast() throws Exception {
        MainActivity main = openTracing(DANA, DANA_PASSWORD);
        tapAndWait(main, R.id.btnOutbound);
        // The outbound rows are grouped by destination into three rows; only the first and last
        // names are checked.
        assertEquals("Outbound Shipments", text(main, R.id.tvTitle));
        assertEquals(3, rows(main, R.id.lvShipments));
        assertEquals("Peachtree Components", rowText(main, R.id.lvShipments, 0, R.id.tvLocationName));
        assertEquals("Acme Supply Memphis", rowText(main, R.id.lvShipments, 2, R.id.tvLocationName));

        // A second account, expected to have no outbound shipments, must give this toast instead
        // of a summary screen.
        main = openTracing("lee.chen@harbor-foods.example", "Harbor!Foods9");
        tapAndWait(main, R.id.btnOutbound);
        assertEquals("No current activity found.", lastToast());
    }

    @Test
    public void advancedSearchSendsTheValueAsTheChosenFilter() throws Exception {
        MainActivity main = openTracing(DANA, DANA_PASSWORD);
        view(main, R.id.btnAdvancedSearach).performClick();
        // An empty value must be refused with a toast.
        tapAndWait(main, R.id.btnSearch);
        assertEquals("Please enter a search value.", lastToast());

        ((Spinner) view(main, R.id.filterPicker)).setSelection(1);
        ((EditText) view(main, R.id.txtFilterValue)).setText("PO-00000");
        // Picker position 1 takes a PO number. One that matches nothing must give a toast and
        // leave the search screen showing.
        tapAndWait(main, R.id.btnSearch);
        assertEquals("No shipments found for the given critera.", lastToast());
        assertTrue(shown(main) instanceof wms_advanced_search);

        ((EditText) view(main, R.id.txtFilterValue)).setText("PO-55140");
        // A matching PO number opens the same summary screen that inbound and outbound use,
        // retitled and with one location row.
        tapAndWait(main, R.id.btnSearch);
        assertTrue(shown(main) instanceof wms_shipment_summary);
        assertEquals("Search Results", text(main, R.id.tvTitle));
        assertEquals(1, rows(main, R.id.lvShipments));
        assertEquals("Peachtree Components", rowText(main, R.id.lvShipments, 0, R.id.tvLocationName));
    }

    @Test
    public void eachFilterGoesInItsOwnParameter() throws Exception {
        // values[i] and destinations[i] belong to picker position i, so a value finds its single
        // shipment only if the app sends it under the filter chosen at that position. Position 0
        // takes a BOL number, 1 a PO number, 3 a UTS ID and 4 a PRO number.
        String[] values = {"BOL-880170", "PO-55077", "ACME-7790", "UTS100001", "PRO-3300140"};
        String[] destinations = {"Acme Supply Memphis", "Desert Textiles", "Acme Supply Dallas", "Acme Supply Dallas", "Peachtree Components"};
        MainActivity main = openTracing(DANA, DANA_PASSWORD);
        view(main, R.id.btnAdvancedSearach).performClick();
        for (int i = 0; i < values.length; i++) {
            ((Spinner) view(main, R.id.filterPicker)).setSelection(i);
            ((EditText) view(main, R.id.txtFilterValue)).setText(values[i]);
            tapAndWait(main, R.id.btnSearch);
            // The value is passed as the assertion message, so a failure names the filter that
            // went wrong.
            assertEquals(values[i], 1, rows(main, R.id.lvShipments));
            assertEquals(values[i], destinations[i], rowText(main, R.id.lvShipments, 0, R.id.tvLocationName));
            // Back leaves the results, so the next pass finds the picker and the text field again.
            back(main);
        }
    }

    @Test
    public void shipmentScreensComeBackWhenTheActivityIsMadeAnew() throws Exception {
        // Builds the stack down to the load stops and recreates the activity there. It then adds
        // full notes and help on top, recreates again, and walks the whole stack back to the
        // inbound summary, checking at each step that the screen still shows its own shipment's
        // data.
        MainActivity main = openTracing(DANA, DANA_PASSWORD);
        tapAndWait(main, R.id.btnInbound);
        tapRow(main, R.id.lvShipments, 0);
        tapRow(main, R.id.lvShipments, 0);
        view(main, R.id.btnViewStops).performClick();

        main = recreateMain();
        back(main);
        assertTrue(shown(main) instanceof wms_shipment_load_stops);
        assertEquals(2, rows(main, R.id.lvLoadStops));
        back(main);
        view(main, R.id.btnMoreNotes).performClick();
        view(main, R.id.btnHelp).performClick();

        main = recreateMain();
        back(main);
        assertTrue(shown(main) instanceof contact_us);
        // The help screen sits two screens above the details, yet must still show UTS100001 after
        // the recreation.
        assertEquals("UTS100001", text(main, R.id.tvUTSID));
        back(main);
        assertTrue(shown(main) instanceof wms_shipment_full_notes);
        assertTrue(text(main, R.id.tvNotes).contains("*** Shipment Notes ***"));
        back(main);
        assertEquals("UTS100001", text(main, R.id.tvUTSID));
        // The weight, besides the ID, shows that the details screen kept its whole shipment and
        // not just the key.
        assertEquals("1250 LB", text(main, R.id.tvWeight));
        back(main);
        assertEquals("Midwest Steel Supply", text(main, R.id.tvTitle));
        assertEquals("New", rowText(main, R.id.lvShipments, 0, R.id.tvShipmentStatus));
        back(main);
        assertEquals("Inbound Shipments", text(main, R.id.tvTitle));
    }

    @Test
    public void leavingBeforeTheAnswerComesShowsNothing() throws Exception {
        MainActivity main = openTracing(DANA, DANA_PASSWORD);
        // Both here and in the search below, the call is started with plain performClick and back
        // is pressed before waitForCalls. Whatever those calls return afterwards must leave in
        // place the screen that back reached: main_menu here, tracing_main below.
        view(main, R.id.btnInbound).performClick();
        back(main);
        waitForCalls();
        assertTrue(shown(main) instanceof main_menu);

        // Back left main_menu showing, so the WMS tab is selected again before the search.
        selectTab(main, R.id.navigation_wms);
        view(main, R.id.btnAdvancedSearach).performClick();
        ((Spinner) view(main, R.id.filterPicker)).setSelection(1);
        ((EditText) view(main, R.id.txtFilterValue)).setText("PO-55140");
        view(main, R.id.btnSearch).performClick();
        back(main);
        waitForCalls();
        assertTrue(shown(main) instanceof tracing_main);
    }

    @Test
    public void bothSortsOrderManyShipmentsWithRepeatedStatuses() {
        // Builds 38 shipments cycling through NEW, PENDING and ASIGN (i % 3 of 0, 1 and 2), so NEW
        // and PENDING each appear 13 times and ASIGN 12 times. Both classes must give the same
        // order, which is not alphabetical, and the repeated statuses must stay together.
        String[] cycle = {"NEW", "PENDING", "ASIGN"};
        JsonArray shipments = new JsonArray();
        for (int i = 0; i < 38; i++) {
            JsonObject shipment = new JsonObject();
            shipment.addProperty("status", cycle[i % 3]);
            shipments.add(shipment);
        }
        JsonArray[] ascending = {new wms_shipment_summary().sortShipments(shipments),
                new wms_shipments_by_location_summary().sortShipments(shipments)};
        JsonArray[] descending = {new wms_shipment_summary().sortShipmentsDESC(shipments),
                new wms_shipments_by_location_summary().sortShipmentsDESC(shipments)};
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 38; j++) {
                // Ascending puts 13 NEW at 0-12, 13 PENDING at 13-25 and 12 ASIGN at 26-37.
                // Descending starts with the 12 ASIGN, so its boundaries fall at 12 and 25.
                assertEquals(j < 13 ? "NEW" : j < 26 ? "PENDING" : "ASIGN", ascending[i].get(j).getAsJsonObject().get("status").getAsString());
                assertEquals(j < 12 ? "ASIGN" : j < 25 ? "PENDING" : "NEW", descending[i].get(j).getAsJsonObject().get("status").getAsString());
            }
        }
    }
}
