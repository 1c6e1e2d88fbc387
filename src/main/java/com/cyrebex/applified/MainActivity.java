/*
 * Hosts the app's tabbed screens: a bottom navigation bar swaps one fragment at a time into the
 * fragment container, and a spinner chooses the active location kept in UserSession. On creation
 * it sets up the bar and its Font Awesome icons, selects Home and at once starts LoginActivity
 * with request code 2. When that activity returns, onActivityResult fills the location picker from
 * the list the login stored and opens the saved default starting tab. Two public helpers show and
 * hide the shared progress bar.
 */
package com.cyrebex.applified;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.cyrebex.applified.Helper.BottomNavigationViewHelper;
import com.cyrebex.applified.business.UserSession;
import com.cyrebex.applified.contact_us.contact_us;
import com.cyrebex.applified.data.location;
import com.cyrebex.applified.home.main_menu;
import com.cyrebex.applified.rate_estimate.rate_estimate_entry;
import com.cyrebex.applified.settings.settings;
import com.cyrebex.applified.tracing.tracing_main;

public class MainActivity extends AppCompatActivity {

    private Spinner locationPicker;

    private TextView mTextMessage;

    /**
     * Each tab tap applies BottomNavigationViewHelper.removeShiftMode to the bar again and then
     * defers to switchTab. Because switchTab returns true, the tapped item is shown as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {



        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            BottomNavigationView navigation = findViewById(R.id.navigation);

            BottomNavigationViewHelper.removeShiftMode(navigation);

            return switchTab(item.getItemId());
        }

    };

    /**
     * Replaces the fragment in the container and slides the new one in from the right, with no
     * exit animation. Adding the step to the back stack lets Back return to the previous fragment.
     */
    private void show(Fragment f){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, 0);
        fragmentTransaction.replace(R.id.fragmentContainer, f);
        fragmentTransaction.addToBackStack(null);

        // Commit the transaction
        fragmentTransaction.commit();

    }

    /**
     * A new fragment is built on every call, so a tab does not keep its earlier state. An id not
     * listed here shows nothing but still returns true.
     */
    public boolean switchTab(int itemID)
    {
        switch (itemID) {
            case R.id.navigation_home:
                main_menu main_menu = new main_menu();
                show(main_menu);

                break;

            case R.id.navigation_wms:
                tracing_main tracing_main = new tracing_main();
                show(tracing_main);
                break;

            case R.id.navigation_contactus:
                contact_us contact_us = new contact_us();
                show(contact_us);
                break;

            case R.id.navigation_settings:
                settings settings = new settings();
                show(settings);
                break;

            case R.id.navigation_rateestimate:
                rate_estimate_entry rate_estimate_entry = new rate_estimate_entry();
                show(rate_estimate_entry);
                break;
        }

        return true;
    }

    public void showLogin()
    {
        // Clear the session token and show the login screen.
        UserSession.session(getApplicationContext()).setToken("");
        // Request code 2 is the one onActivityResult checks for.
        Intent myIntent = new Intent(MainActivity.this, LoginActivity.class);
        startActivityForResult(myIntent, 2);
    }

    /**
     * The adapter wraps the session's location list, so a spinner position is also an index into
     * that list. The selection listener relies on this.
     */
    private void loadLocationPicker()
    {
        locationPicker = findViewById(R.id.locationPicker);

        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.location_picker_cell, UserSession.session(getApplicationContext()).getLocationList());
        locationPicker.setAdapter(adapter);

        int activeLocation = UserSession.session(getApplicationContext()).getDefaultLocation();


        // A stored default past the end of the list falls back to the first entry. For example, a
        // default of 4 with three locations (count 3) selects index 0.
        if(activeLocation >= adapter.getCount())
        {
            activeLocation = 0;
        }

        locationPicker.setSelection(activeLocation);
        // The active location is set directly here, because the listener is only attached after
        // this first selection.
        UserSession.session(getApplicationContext()).setActiveLocation((location) adapter.getItem(activeLocation));

        locationPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                UserSession.session(getApplicationContext()).setActiveLocation(UserSession.session(getApplicationContext()).getLocationList().get(position));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.navigation);

            navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        BottomNavigationViewHelper.removeShiftMode(navigation);

        // The module must be registered before setMenuIcons builds any IconDrawable from it.
        Iconify.with(new FontAwesomeModule());

        Menu menu = navigation.getMenu();

        setMenuIcons(menu, R.id.navigation_home, FontAwesomeIcons.fa_home);
        setMenuIcons(menu, R.id.navigation_rateestimate, FontAwesomeIcons.fa_dollar);
        setMenuIcons(menu, R.id.navigation_wms, FontAwesomeIcons.fa_search);
        setMenuIcons(menu, R.id.navigation_contactus, FontAwesomeIcons.fa_envelope);
        setMenuIcons(menu, R.id.navigation_settings, FontAwesomeIcons.fa_gear);

        // Home is selected before the login screen opens, so the bar already shows Home behind it.
        navigation.setSelectedItemId(R.id.navigation_home);

        showLogin();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.options, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so this runs whenever LoginActivity returns, whatever
        // its result code.
        if(requestCode == 2)
        {
            loadLocationPicker();

            BottomNavigationView bottomNavigationView = findViewById(R.id.navigation);

            // Each case marks the bar item and also calls switchTab to show its fragment. Values 0
            // to 4 map to home, rate estimate, wms, contact us and settings; any other value
            // leaves the current tab as it is.
            switch(UserSession.session(getApplicationContext()).getDefaultStartingTab())
            {
                case 0:
                    bottomNavigationView.setSelectedItemId(R.id.navigation_home);
                    switchTab(R.id.navigation_home);
                    break;
                case 1:
                    bottomNavigationView.setSelectedItemId(R.id.navigation_rateestimate);
                    switchTab(R.id.navigation_rateestimate);
                break;
                case 2:
                    bottomNavigationView.setSelectedItemId(R.id.navigation_wms);
                    switchTab(R.id.navigation_wms);
                    break;
                case 3:
                    bottomNavigationView.setSelectedItemId(R.id.navigation_contactus);
                    switchTab(R.id.navigation_contactus);
                    break;
                case 4:
                    bottomNavigationView.setSelectedItemId(R.id.navigation_settings);
                    switchTab(R.id.navigation_settings);
                    break;
            }
        }
    }

    /**
     * Finds the item by id and gives it a gray Font Awesome glyph sized for the action bar.
     */
    private void setMenuIcons(Menu menu, int menuID, Icon icon)
    {
        MenuItem menuItem = menu.findItem(menuID);

        IconDrawable faIcon = new IconDrawable(this, icon)
                .color(Color.GRAY)
                .actionBarSize();

        menuItem.setIcon(faIcon);
    }

    /**
     * Both helpers look up the bar on every call. GONE is used rather than INVISIBLE, so a hidden
     * bar takes no layout space.
     */
    public void showProgressBar()
    {
        ProgressBar progressBar = findViewById(R.id.mainProgressBar);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar()
    {
        ProgressBar progressBar = findViewById(R.id.mainProgressBar);
        progressBar.setVisibility(View.GONE);
    }
}
