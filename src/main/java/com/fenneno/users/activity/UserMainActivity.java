/*
 * Hosts the customer side of the app: a navigation drawer whose buttons swap a page into
 * content_main through changeFragment, share the app, or log out. onCreate runs findViews, which
 * binds the toolbar, drawer and buttons and makes this activity their click listener. It then
 * selects Home by calling onClick directly. Each page change through changeFragment also sets
 * toolbar_title.
 */
package com.fenneno.users.activity;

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
import android.widget.TextView;

import com.fenneno.R;
import com.fenneno.controls.CButton;
import com.fenneno.main.MainActivity;
import com.fenneno.users.fragment.AdvertisementFragment;
import com.fenneno.users.fragment.AppointmentFragment;
import com.fenneno.users.fragment.CategoryFragment;
import com.fenneno.users.fragment.SettingFragment;
import com.fenneno.utils.StoreUserData;

/**
 * Customer home screen: drawer buttons swap a fragment into content_main and set the shared
 * toolbar title, as OwnerMainActivity does.
 */
public class UserMainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * onClick and onBackPressed both check it, so findViews must set it before either can run.
     */
    DrawerLayout drawer;
    private CButton btnHome;
    private CButton btnAppointment;
    private CButton btnAdvertisement;
    private CButton btnSetting;
    private CButton btnShare;
    private CButton btnLogout;
    /**
     * Static, so fragments and adapters can set the title of the latest instance.
     */
    public static TextView toolbar_title;
    /**
     * When set, OwnerProfileFragment asks for its camera and storage permissions again on its next
     * resume, and clears it.
     */
    public static boolean askOnceAgain = false;
    Toolbar toolbar;
    Activity activity;
    StoreUserData storeUserData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_main);
        findViews();
        // Reuses the Home branch of onClick to load the first page. findViews must run first so
        // that btnHome and drawer are set.
        onClick(btnHome);
    }

    private void findViews() {
        activity = this;
        storeUserData = new StoreUserData(activity);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // The built-in title is hidden, and toolbar_title shows the page name instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Makes the drawer icon match the drawer's current open or closed state.
        toggle.syncState();
        btnHome = findViewById(R.id.btn_home);
        btnAppointment = findViewById(R.id.btn_appointment);
        btnAdvertisement = findViewById(R.id.btn_advertisement);
        btnSetting = findViewById(R.id.btn_setting);
        btnShare = findViewById(R.id.btn_share);
        btnLogout = findViewById(R.id.btn_logout);
        btnHome.setOnClickListener(this);
        btnAppointment.setOnClickListener(this);
        btnAdvertisement.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each drawer page is a new fragment instance replaced without the back stack, so back
        // does not step through earlier pages.
        if (v == btnHome)
            changeFragment(new CategoryFragment(), "Home", null, false);

        else if (v == btnAppointment)
            changeFragment(new AppointmentFragment(), "Appointments", null, false);

        else if (v == btnAdvertisement)
            changeFragment(new AdvertisementFragment(), "Promotions", null, false);

        else if (v == btnSetting)
            changeFragment(new SettingFragment(), "Setting", null, false);

        else if (v == btnShare) {
            // The package name is appended to the share text.
            String shareBody = getString(R.string.share_content) + getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // A chooser lets the user pick the receiving app each time.
            startActivity(Intent.createChooser(sharingIntent, "Share Using"));
        }

        else if (v == btnLogout) {
            // Stored user data is cleared first. MainActivity then starts in a new task that
            // clears this one, so back cannot return here.
            storeUserData.clearData(activity);
            startActivity(new Intent(activity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }

        // Runs after every branch, so the drawer closes whichever button was pressed.
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Replaces the current page; with isAddBack the transaction joins the back stack under
     * titleBar.
     */
    public void changeFragment(Fragment fragment, String titleBar, Bundle data, boolean isAddBack) {
        FragmentTransaction ft = null;
        // With isAddBack the transaction goes on the back stack under the name titleBar; without
        // it, the replaced page cannot be returned to with back.
        if (isAddBack) ft = getSupportFragmentManager().beginTransaction().addToBackStack(titleBar);
        else ft = getSupportFragmentManager().beginTransaction();

        // Arguments are attached before the commit, while the fragment is not yet added.
        if (data != null) fragment.setArguments(data);

        ft.replace(R.id.content_main, fragment).commit();

        // The title changes at once, even though the commit itself is carried out later.
        toolbar_title.setText(titleBar);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does the activity handle
        // back as usual.
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }
}
