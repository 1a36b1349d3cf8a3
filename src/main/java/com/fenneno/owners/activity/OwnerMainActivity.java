/*
 * Hosts the owner side of the app: a navigation drawer whose buttons swap fragments into the
 * content_main container, share the app link, or log out. onCreate inflates the layout and
 * findViews wires the toolbar, drawer toggle and button listeners. onClick is then invoked with
 * the appointments button to show the first screen. Every fragment switch goes through
 * changeFragment, which also sets the public static toolbar title. After any click the drawer is
 * closed if it is open.
 */
package com.fenneno.owners.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneno.R;
import com.fenneno.controls.CButton;
import com.fenneno.main.MainActivity;
import com.fenneno.owners.fragment.OwnerAppointmentFragment;
import com.fenneno.owners.fragment.OwnerProfileFragment;
import com.fenneno.owners.fragment.OwnersAdvertisementFragment;
import com.fenneno.users.fragment.SettingFragment;
import com.fenneno.utils.StoreUserData;

public class OwnerMainActivity extends AppCompatActivity implements View.OnClickListener {
    DrawerLayout drawer;
    private CButton btnAdvertisement;
    private CButton btnAppointment;
    private CButton btnLogout;
    private CButton btnProfile;
    private ImageView logo;
    /**
     * Public and static, so any class can set the toolbar title text; changeFragment writes it on
     * every switch.
     */
    public static TextView toolbar_title;
    Toolbar toolbar;
    private CButton btnSetting;
    Activity activity;
    private CButton btnShare;
    StoreUserData storeUserData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_main);
        findViews();
        // Must run after findViews, since onClick compares v against btnAppointment, which is null
        // before then; this opens the Appointments fragment as the start screen.
        onClick(btnAppointment);
    }

    private void findViews() {
        activity = this;
        storeUserData = new StoreUserData(activity);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);

        // The built-in action bar title is hidden because the title is shown in the toolbar_title
        // view instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState aligns the drawer icon with the drawer's current open or closed state.
        toggle.syncState();
        btnAppointment = findViewById(R.id.btn_appointment);
        btnProfile = findViewById(R.id.btn_profile);
        btnAdvertisement = findViewById(R.id.btn_advertisement);
        btnSetting = findViewById(R.id.btn_setting);
        btnLogout = findViewById(R.id.btn_logout);
        btnShare = findViewById(R.id.btn_share);
        btnShare.setOnClickListener(this);
        btnAppointment.setOnClickListener(this);
        btnProfile.setOnClickListener(this);
        btnAdvertisement.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each menu button replaces the content with a new fragment instance and passes false for
        // the back stack, so back leaves the activity rather than returning to the prior screen.
        if (v == btnAppointment)
            changeFragment(new OwnerAppointmentFragment(), "Appointments", null, false);

        else if (v == btnProfile)
            changeFragment(new OwnerProfileFragment(), "Profile", null, false);

        else if (v == btnAdvertisement)
            changeFragment(new OwnersAdvertisementFragment(), "Promotions", null, false);

        else if (v == btnSetting)
            changeFragment(new SettingFragment(), "Setting", null, false);

        else if (v == btnShare) {
            // The share text is the share_content string with the package name appended directly
            // after it.
            String shareBody = getString(R.string.share_content) + getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share Using"));
        }

        else if (v == btnLogout) {
            storeUserData.clearData(activity);
            // NEW_TASK with CLEAR_TASK drops this activity and the rest of its task, so back from
            // MainActivity cannot return to the owner screens.
            startActivity(new Intent(activity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }

        // Runs for every click, including the direct call from onCreate, when the drawer is
        // normally still closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START);
    }

    public void changeFragment(Fragment fragment, String titleBar, Bundle data, boolean isAddBack) {
        FragmentTransaction ft = null;
        // With isAddBack the transaction is recorded on the back stack under the title as its
        // name, so back reverts this replace.
        if (isAddBack) ft = getSupportFragmentManager().beginTransaction().addToBackStack(titleBar);
        else ft = getSupportFragmentManager().beginTransaction();

        // Arguments must be attached before commit; a null bundle leaves the fragment without
        // arguments.
        if (data != null) fragment.setArguments(data);

        ft.replace(R.id.content_main, fragment).commit();

        toolbar_title.setText(titleBar);
    }

    @Override
    public void onBackPressed() {
        // A back press while the drawer is open only closes the drawer; otherwise normal back
        // handling runs.
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }
}
