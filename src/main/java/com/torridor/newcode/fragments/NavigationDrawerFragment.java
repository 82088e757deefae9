/*
 * Builds the side menu as a fixed list of NavDrawerModel rows and reacts to taps through the
 * adapter's callback. Each tap closes the drawer, records the chosen title through APIUtility's
 * manager, then dispatches on the row id. Most rows start an activity. Attendance first needs
 * location permission and a known position. Logout asks for confirmation before wiping the stored
 * session. The permission request comes back through onRequestPermissionsResult, which resumes the
 * attendance path once access is granted.
 */
package com.torridor.newcode.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torridor.PhotoGallery.PhotoAlbumActivity;
import com.torridor.R;
import com.torridor.home.ChangePass_Activity;
import com.torridor.home.FavouritesList_Activity;
import com.torridor.myprofile.AssSummaryActivity;
import com.torridor.myprofile.DashBoardActivity;
import com.torridor.myprofile.ManageDataActivity;
import com.torridor.myprofile.ModuleSummaryActivity;
import com.torridor.myprofile.MyPointsActivity;
import com.torridor.newcode.activities.AttendenceActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.NewProfileActivity;
import com.torridor.newcode.activities.NotificationActivity;
import com.torridor.newcode.adapters.NavDrawerAdapter;
import com.torridor.newcode.models.NavDrawerModel;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.nomination.utils.Navigator;
import com.torridor.torridor.LoginActivity;
import com.torridor.torridor.SplashActivity;
import com.torridor.utility.DialogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Side menu: the profile row, one row per side screen, and Logout.
 */
public class NavigationDrawerFragment extends Fragment implements NavDrawerAdapter.OnDrawerItemSelectedListener {

    /**
     * Request code for the location permission; onRequestPermissionsResult acts only on this code.
     */
    private static final int REQUEST_LOCATION = 1002;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is cast directly to RecyclerView, so the layout's root view must be a
        // RecyclerView.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new NavDrawerAdapter(getDrawerItems(), this));
        return recyclerView;
    }

    /**
     * Ids are the strings "1" to "13", and onDrawerItemSelected switches on them. Adding, removing
     * or renumbering a row needs the matching case changed there too.
     */
    private ArrayList<NavDrawerModel> getDrawerItems() {
        ArrayList<NavDrawerModel> items = new ArrayList<>();
        items.add(new NavDrawerModel("1", "My Profile", R.drawable.profile));
        items.add(new NavDrawerModel("2", "My Points", R.drawable.gold_coins));
        items.add(new NavDrawerModel("3", "Dashboard", R.drawable.ic_progress));
        items.add(new NavDrawerModel("4", "Module Summary", R.drawable.module_default));
        items.add(new NavDrawerModel("5", "Assessment Summary", R.drawable.quiz));
        items.add(new NavDrawerModel("6", "Favourites", R.drawable.ic_favorite));
        items.add(new NavDrawerModel("7", "Notifications", R.drawable.info_notification));
        items.add(new NavDrawerModel("8", "Photo Albums", R.drawable.ic_image));
        items.add(new NavDrawerModel("9", "Attendance", R.drawable.ic_note_black_24dp));
        items.add(new NavDrawerModel("10", "Trainings", R.drawable.books));
        items.add(new NavDrawerModel("11", "Manage Downloads", R.drawable.download_done));
        items.add(new NavDrawerModel("12", "Change Password", R.drawable.ic_info_black_24dp));
        items.add(new NavDrawerModel("13", "Logout", R.drawable.ic_close_red));
        return items;
    }

    @Override
    public void onDrawerItemSelected(NavDrawerModel navDrawerModel) {
        // The drawer is looked up in the host activity and may be absent. In that case closing is
        // skipped and the action still runs.
        DrawerLayout drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
        // The title, not the id, is what gets reported, so renaming a row changes what is
        // recorded.
        APIUtility.getMixPanelManager(getActivity()).selectDrawerItem(getActivity(), navDrawerModel.getTitle());
        // An id with no matching case does nothing beyond closing the drawer and the report.
        switch (navDrawerModel.getId()) {
            case "1":
                open(NewProfileActivity.class);
                break;
            case "2":
                open(MyPointsActivity.class);
                break;
            case "3":
                open(DashBoardActivity.class);
                break;
            case "4":
                open(ModuleSummaryActivity.class);
                break;
            case "5":
                open(AssSummaryActivity.class);
                break;
            case "6":
                open(FavouritesList_Activity.class);
                break;
            case "7":
                open(NotificationActivity.class);
                break;
            case "8":
                open(PhotoAlbumActivity.class);
                break;
            case "9":
                openAttendance();
                break;
            case "10":
                // Trainings is opened through Navigator rather than through a direct intent.
                Navigator.navigateToTraining(getActivity());
                break;
            case "11":
                open(ManageDataActivity.class);
                break;
            case "12":
                // Change Password is started with empty loginscreen and old_pwd extras.
                startActivity(new Intent(getActivity(), ChangePass_Activity.class).putExtra("loginscreen", "").putExtra("old_pwd", ""));
                break;
            case "13":
                // logout runs only through the Runnable handed to the dialog; null is passed for
                // the dialog's second callback.
                DialogUtils.showDialog(getActivity(), "Do you want to logout?", new Runnable() {
                    @Override
                    public void run() {
                        logout();
                    }
                }, null);
                break;
        }
    }

    /**
     * Starts the given activity with no extras; every plain menu row goes through here.
     */
    private void open(Class<?> activityClass) {
        startActivity(new Intent(getActivity(), activityClass));
    }

    /**
     * Attendance is marked at the current place, so the screen gets the last known position and
     * its address.
     */
    private void openAttendance() {
        // Without fine location permission, the request is made and the method returns.
        // onRequestPermissionsResult calls it again once access is granted, so on that path this
        // check runs twice.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        // A granted permission is not enough when location is switched off, which
        // Utils.isLocationEnabled checks.
        if (!Utils.isLocationEnabled(getActivity())) {
            Toast.makeText(getActivity(), "Please enable your location", Toast.LENGTH_SHORT).show();
            return;
        }
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // The GPS fix is preferred, and the network provider's last fix is used only when GPS has
        // none. Neither call asks for a new fix, so a device with no stored fix gets the try-again
        // toast.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            Toast.makeText(getActivity(), "Your location is not known yet, please try again", Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, latitude 12.5 and longitude 77.25 give "12.5,77.25". This string is sent as
        // lat_log and also stands as the place when no address is found.
        String latLog = location.getLatitude() + "," + location.getLongitude();
        String place = latLog;
        try {
            // Geocoding asks for at most one result. Its first address line replaces the
            // coordinates only when a result exists and that line is not null.
            List<Address> addresses = new Geocoder(getActivity()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                place = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // When geocoding fails, the coordinates stay as the place, so the screen still opens.
            e.printStackTrace();
        }
        // The screen receives a fixed name plus both the readable place and the raw coordinates.
        startActivity(new Intent(getActivity(), AttendenceActivity.class)
                .putExtra("name", "Attendance")
                .putExtra("location", place)
                .putExtra("lat_log", latLog));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_LOCATION) {
            // An empty result array, as when the request is interrupted, is treated like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAttendance();
            } else {
                Toast.makeText(getActivity(), "You cannot mark attendance without allowing your location!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reports the logout, clears the saved preferences, the session string and the two in-memory
     * lists held by HomeActivity, then starts the login screen in a fresh task.
     */
    private void logout() {
        APIUtility.getMixPanelManager(getActivity()).userLogout();
        // The static preferences field may not be set yet, so it is opened under the name prefdata
        // before clearing.
        if (SplashActivity.mPref == null) {
            SplashActivity.mPref = getActivity().getSharedPreferences("prefdata", Context.MODE_PRIVATE);
        }
        // commit writes synchronously, so the cleared data is stored before the login screen
        // starts.
        SplashActivity.mPref.edit().clear().commit();
        APIUtility.SESSION = "";
        HomeActivity.courseUtilities.clear();
        HomeActivity.mReadResponse.clear();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the current task's activities, so Back from
        // the login screen cannot return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }
}
