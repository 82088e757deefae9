/*
 * Hosts a two-tab pager, Query and Suggestion, and loads the user's suggestions and queries from
 * the server into the static suggestionUtilsArrayList, which the tab fragments filter. onCreate
 * adds the tabs, builds the pager adapter and starts getSuggestions; on success the list is
 * replaced and each tab's notifyData is called. tab1 and tab2 track the fragments the pager shows.
 * onActivityResult repeats the load after any started activity returns, such as the form opened
 * from the Suggestion tab. The static MEDIA_ID carries the id of media uploaded from
 * Show_Image_Activity.
 */
package com.torridor.Suggestions;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.utility.Suggestion_Utils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Suggestion_Main_Activity extends BaseActivity {

    private ImageView back;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PagerAdapter adapter;
    /**
     * Empty when no media is recorded; Show_Image_Activity sets it to the uploaded media id and
     * clears it on cancel or error.
     */
    public static String MEDIA_ID="";
    private Suggestion_History tab1;
    private Quary_History tab2;
    /**
     * Shared across screens and replaced as a whole on each successful load, so the fragments pick
     * up new entries only when they read this field again in notifyData or onCreateView.
     */
    public static ArrayList<Suggestion_Utils> suggestionUtilsArrayList = new ArrayList<>();
    private ProgressDialog dialog;
    private WebServices webServices;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion__main);

        back=(ImageView)findViewById(R.id.back);
        webServices=new WebServices();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.pager);

        tabLayout.addTab(tabLayout.newTab().setText("Query"));
        tabLayout.addTab(tabLayout.newTab().setText("Suggestion"));

        tabLayout.setBackground(createShapeByColor(Utils.getColorPrimary(),0.0f,0,Utils.getColorPrimary()));
        // The tabs must be added before this line, because the adapter's count comes from
        // getTabCount and getItem reads each tab's text.
        adapter = new PagerAdapter (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Page swipes move the tab indicator through this listener, and the tab listener below
        // moves the pager, keeping both in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(viewPager != null)viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        getSuggestions();
    }

    public class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {

            // Fragments are chosen by tab text, ignoring case, so with the tab order above
            // position 0 gives Quary_History and position 1 gives Suggestion_History.
            String tab = tabLayout.getTabAt(position).getText().toString();
            if(tab.equalsIgnoreCase("Suggestion")){
                tab1 = new Suggestion_History();
                return tab1;
            }else if(tab.equalsIgnoreCase("Query")){
                tab2 = new Quary_History();
                return tab2;
            }
            return  null;
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter can return a fragment restored from saved state without
            // calling getItem, so the references are refreshed here to point at the fragments
            // actually on screen.
            Object item = super.instantiateItem(container, position);
            if(item instanceof Suggestion_History){
                tab1 = (Suggestion_History) item;
            }else if(item instanceof Quary_History){
                tab2 = (Quary_History) item;
            }
            return item;
        }
    }

    private void getSuggestions() {
        dialog= ProgressDialog.show(this,"","Please wait...");
        // For setting the Progress Bar
        dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_bar));
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("api_key","YOUR_API_KEY"));
        // Each request carries the logged-in user's ids from WebServices.mLoginUtility, plus the
        // device id and session token from APIUtility.
        nameValuePairs.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
        nameValuePairs.add(new BasicNameValuePair("organization_id",WebServices.mLoginUtility.getOrganization_id()));
        nameValuePairs.add(new BasicNameValuePair("push_token","Android"));
        nameValuePairs.add(new BasicNameValuePair("device_type","Android"));
        nameValuePairs.add(new BasicNameValuePair("branch_id",WebServices.mLoginUtility.getBranch_id()));
        nameValuePairs.add(new BasicNameValuePair("device_uuid",APIUtility.DEVICEID));
        nameValuePairs.add(new BasicNameValuePair("session_token",APIUtility.SESSION));

        new GenericApiCall(this, APIUtility.GET_SUGGESTION_QUERY, nameValuePairs, new BaseApiCall.OnApiCallCompleteListener() {
            @Override
            public void onSuccess(Object responseObj) {
                if(dialog != null) {
                    dialog.dismiss();
                }

                // An invalid response is dropped after the progress dialog closes, so the previous
                // list stays in place.
                if(webServices.isValid((String) responseObj)){
                    suggestionUtilsArrayList = webServices.getAllSuggestions((String) responseObj);
                    // A tab whose fragment does not exist yet gets a detached instance so
                    // notifyData can run; when the pager later builds its own instance, that one
                    // filters the new list in onCreateView.
                    if(tab1 == null)
                        tab1 = new Suggestion_History();
                    if(tab2 == null)
                        tab2 = new Quary_History();
                    tab1.notifyData();
                    tab2.notifyData();
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if(dialog != null) {
                    dialog.dismiss();
                }
                // Only the error's description is shown, and the list keeps its earlier contents.
                Toast.makeText(Suggestion_Main_Activity.this,errorModel.getErrorDescription(),Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a progress dialog from outliving the activity while a request is
        // still running.
        if(dialog != null)
            dialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes are not examined, so every returning activity triggers a
        // full reload with a new progress dialog.
        getSuggestions();
    }
}
