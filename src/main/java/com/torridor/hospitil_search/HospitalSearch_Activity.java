/*
 * Shows a list of hospitals taken from the shared static lists in WebServices and narrows it
 * either by free text or by three chained spinners: provider type, then city, then hospital name.
 * Choosing a provider rebuilds the city choices, and choosing a city rebuilds the hospital
 * choices; both are built from WebServices.hospital_utilses, and the picked values are kept in the
 * three *_Selected strings. The search button sends the most specific chosen value to one of the
 * inner adapter's filter methods, which replaces hospital_utilsArrayList and refreshes the
 * RecyclerView. A search panel is shown or hidden with a slide animation, isOpen decides the
 * direction of each toggle, and each result list shown is cut to at most 50 entries.
 */
package com.torridor.hospitil_search;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.utility.Hospital_Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class HospitalSearch_Activity extends BaseActivity {
    private ImageView search_img, back;
    private LinearLayout search_ll, cross_ll;
    private EditText search_edt;
    /**
     * Starts false, so the first toggle calls slideUp, which hides the panel; while it is true,
     * the next toggle calls slideDown and shows the panel again.
     */
    private boolean isOpen = false;
    private WebServices webServices;
    private HospitalAdapter hospitalAdapter;
    private RecyclerView search_listview;
    /**
     * Rows shown by HospitalAdapter. The adapter reads this field on every bind and count, so the
     * filter methods can swap in a new list object and then notify.
     */
    private ArrayList<Hospital_Utils> hospital_utilsArrayList = new ArrayList<>();
    private Button search_btn;
    /**
     * Backs the hospital spinner. The city listener replaces it with a new list, and the hospital
     * listener reads this same field, so its positions match the current hospital_Adapter.
     */
    ArrayList<String> hospital_name = new ArrayList<String>();
    private Spinner provider_spinner,city_spinner,hospital_spinner;
    ArrayAdapter<String> cityAdapter,hospital_Adapter,providerAdapter;
    private TextView title;
    /**
     * Last values picked in the three spinners. An empty string or the matching placeholder text
     * both count as nothing chosen when the search button decides which filter to run.
     */
    String provider_Selected = "",city_Selected="",hospital_Selected="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_search);
        search_img = (ImageView) findViewById(R.id.search_img);
        back = (ImageView) findViewById(R.id.back);
        search_ll = (LinearLayout) findViewById(R.id.search_ll);
        cross_ll=(LinearLayout)findViewById(R.id.cross_ll);
        search_listview=(RecyclerView)findViewById(R.id.search_listview);
        title=(TextView)findViewById(R.id.title);
        // The heading comes from the "title" string extra of the launching Intent.
        title.setText(getIntent().getStringExtra("title"));
        search_edt=(EditText)findViewById(R.id.search_edt);
        provider_spinner=(Spinner)findViewById(R.id.provider_spinner);
        city_spinner=(Spinner)findViewById(R.id.city_spinner);
        hospital_spinner=(Spinner)findViewById(R.id.hospital_spinner);
        webServices=new WebServices();
        search_btn=(Button)findViewById(R.id.search_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APIUtility.hideKeyboard(HospitalSearch_Activity.this);

                runOnUiThread(new Runnable() {
                    public void run() {
                        // isOpen tracks which way the panel toggles next. Each call to slideDown
                        // or slideUp flips it.
                        if (isOpen) {
                            isOpen = false;
                            slideDown(search_ll);

                        } else {
                            isOpen = true;
                            // Before the panel slides away, the text box is cleared and all three
                            // spinners go back to their first entry, the placeholder.
                            search_edt.setText("");
                            provider_spinner.setSelection(0);
                            city_spinner.setSelection(0);
                            hospital_spinner.setSelection(0);
                            slideUp(search_ll);
                        }
                    }
                });
            }
        });

        cross_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APIUtility.hideKeyboard(HospitalSearch_Activity.this);
                // Runs the free-text search before toggling. An empty box only shows the prompt
                // toast and leaves the list unchanged, but the panel still toggles.
                hospitalAdapter.filter(search_edt.getText().toString());
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (isOpen) {
                            isOpen = false;
                            slideDown(search_ll);

                        } else {
                            isOpen = true;
                            search_edt.setText("");
                            provider_spinner.setSelection(0);
                            city_spinner.setSelection(0);
                            hospital_spinner.setSelection(0);
                            slideUp(search_ll);
                        }
                    }
                });
            }
        });
        // Starts from the full shared record list. Later filters rebuild from
        // WebServices.hospital_utilses itself, not from this trimmed copy.
        hospital_utilsArrayList.addAll(WebServices.hospital_utilses);
       int size= hospital_utilsArrayList.size();
        if(size>50){
            // Show at most the first 50 entries
            hospital_utilsArrayList.subList(50, size).clear();
        }
        hospitalAdapter = new HospitalAdapter(this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        search_listview.setLayoutManager(mLayoutManager);
        search_listview.setItemAnimator(new DefaultItemAnimator());
        search_listview.setAdapter(hospitalAdapter);

        // The placeholders are removed before sorting and put back at index 0, so they stay first
        // and are not duplicated when these static lists are used again by a later launch of this
        // screen. Only the provider list is sorted here; the city list keeps its existing order.
        WebServices.hospital_types.remove("Select Provider");
        WebServices.hospital_city.remove("Select City");
        Collections.sort(WebServices.hospital_types);
        WebServices.hospital_types.add(0, "Select Provider");
        WebServices.hospital_city.add(0, "Select City");
        // Until a city is picked, the hospital spinner holds only its placeholder.
        hospital_name.add("Select Hospital");
        providerAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,WebServices.hospital_types);
        providerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provider_spinner.setAdapter(providerAdapter);

        cityAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,WebServices.hospital_city);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        city_spinner.setAdapter(cityAdapter);

        hospital_Adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,hospital_name);
        hospital_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hospital_spinner.setAdapter(hospital_Adapter);

        provider_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any provider change sends the city spinner back to its placeholder.
                city_spinner.setSelection(0);
                // The position indexes WebServices.hospital_types directly, which is the list that
                // backs providerAdapter.
                provider_Selected=WebServices.hospital_types.get(position);
                if(provider_Selected.equalsIgnoreCase("select provider")){
                    city_spinner.setSelection(0);
                }else {
                    // Replaces the shared static city list with the distinct cities of records
                    // whose type equals the chosen provider, ignoring case. For example, records
                    // of that type in Pune, Delhi and Pune give [Select City, Delhi, Pune]. The
                    // city listener reads this same static list, so it stays aligned with the new
                    // cityAdapter.
                    WebServices.hospital_city = new ArrayList<String>();
                    for (int j = 0; j < WebServices.hospital_utilses.size(); j++) {
                        if (provider_Selected.equalsIgnoreCase(WebServices.hospital_utilses.get(j).getHospital_type())) {
                            // Duplicates are checked with List.contains, which uses equals and so
                            // is case-sensitive; cities that differ only in case are both kept.
                            if (!WebServices.hospital_city.contains(WebServices.hospital_utilses.get(j).getCity())) {
                                WebServices.hospital_city.add(WebServices.hospital_utilses.get(j).getCity());
                            }
                        }
                    }
                    Collections.sort(WebServices.hospital_city);
                    WebServices.hospital_city.add(0, "Select City");
                    // A new adapter is needed because the old one still wraps the previous list
                    // object.
                    cityAdapter = new ArrayAdapter<String>(HospitalSearch_Activity.this, android.R.layout.simple_spinner_item, WebServices.hospital_city);
                    cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    city_spinner.setAdapter(cityAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                city_Selected=WebServices.hospital_city.get(position);
                // When the placeholder is picked, only the hospital spinner is reset;
                // hospital_name keeps whatever list it already had.
                if(WebServices.hospital_city.get(position).equalsIgnoreCase("select city")){
                    hospital_spinner.setSelection(0);
                }else {
                    // Collects distinct hospital names whose type matches provider_Selected and
                    // whose city matches the chosen city, both ignoring case, then sorts them
                    // under the placeholder.
                    hospital_name = new ArrayList<String>();
                    for (int j = 0; j < WebServices.hospital_utilses.size(); j++) {
                        if (provider_Selected.equalsIgnoreCase(WebServices.hospital_utilses.get(j).getHospital_type())) {
                            if(WebServices.hospital_utilses.get(j).getCity().equalsIgnoreCase(WebServices.hospital_city.get(position))) {
                                if (!hospital_name.contains(WebServices.hospital_utilses.get(j).getHospital_name())) {
                                    hospital_name.add(WebServices.hospital_utilses.get(j).getHospital_name());
                                }
                            }
                        }
                    }
                    Collections.sort(hospital_name);
                    hospital_name.add(0, "Select Hospital");
                    hospital_Adapter = new ArrayAdapter<String>(HospitalSearch_Activity.this, android.R.layout.simple_spinner_item, hospital_name);
                    hospital_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    hospital_spinner.setAdapter(hospital_Adapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        hospital_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads from hospital_name, which the city listener keeps paired with the current
                // hospital_Adapter.
                hospital_Selected=hospital_name.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APIUtility.hideKeyboard(HospitalSearch_Activity.this);
                // The most specific choice wins. A picked hospital runs the exact three-field
                // match, otherwise a city runs the type-and-city match, otherwise a provider runs
                // the type-only match. For example, provider "Govt" and city "Pune" with the
                // hospital spinner on its placeholder runs filterbyCity("Govt","Pune").
                if(!hospital_Selected.equalsIgnoreCase("")&&!hospital_Selected.equalsIgnoreCase("Select Hospital")) {
                    hospitalAdapter.filterbyName(provider_Selected,city_Selected,hospital_Selected);
                }else if(!city_Selected.equalsIgnoreCase("")&&!city_Selected.equalsIgnoreCase("Select City")) {
                    hospitalAdapter.filterbyCity(provider_Selected,city_Selected);
                }else if(!provider_Selected.equalsIgnoreCase("")&&!provider_Selected.equalsIgnoreCase("Select Provider")) {
                    hospitalAdapter.filterbytype(provider_Selected);
                }else {
                    // When nothing is chosen, filter("") only shows the prompt toast, and
                    // returning here leaves the panel where it is.
                    hospitalAdapter.filter("");
                    return;
                }
                // After a real search the panel is toggled, in the same way the search icon does.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (isOpen) {
                            isOpen = false;
                            slideDown(search_ll);

                        } else {
                            isOpen = true;
                            search_edt.setText("");
                            hospital_Selected = "";
                            city_Selected = "";
                            hospital_Selected = "";
                            provider_spinner.setSelection(0);
                            city_spinner.setSelection(0);
                            hospital_spinner.setSelection(0);
                            slideUp(search_ll);
                        }
                    }
                });
            }
        });
    }
    public void slideUp(View view) {
        // Moves the view up by its own height over 500 ms, and fillAfter keeps the end position
        // drawn. The visibility is set right after the animation starts, not when it ends.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.GONE);
    }
    public void slideDown(View view) {
        // Mirror of slideUp: the view starts one view-height above its place and slides down into
        // it, and it is made visible right after the animation starts.
        TranslateAnimation animate = new TranslateAnimation(0, 0, -view.getHeight(), 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.VISIBLE);
    }
    /**
     * A non-static inner class, so it can read and replace the enclosing activity's
     * hospital_utilsArrayList and show toasts with the activity as context.
     */
    public class HospitalAdapter extends RecyclerView.Adapter<HospitalAdapter.MyViewHolder> {

        private Context mContext;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView address, title;
            public ImageView thumbnail, overflow;

            public MyViewHolder(View view) {
                super(view);
                // Finds the two text views of a hospital_list_row item once, so binding does no
                // view lookups.
                title = (TextView) view.findViewById(R.id.hospital_name);
                address = (TextView) view.findViewById(R.id.hospital_address);
            }
        }


        public HospitalAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hospital_list_row, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            Hospital_Utils hospital_utils = hospital_utilsArrayList.get(position);
            holder.title.setText(hospital_utils.getHospital_name());
            // Joins the fields with commas and a pin label. For example, address "12 Main Rd",
            // city "Pune", state "MH" and pincode "411001" show as "12 Main Rd,Pune,MH,Pin -
            // 411001".
            holder.address.setText(hospital_utils.getAddress()+","+hospital_utils.getCity()+","+hospital_utils.getState()+",Pin - "+hospital_utils.getPincode());
        }

        @Override
        public int getItemCount() {
            return hospital_utilsArrayList.size();
        }

        // Free-text search over name, address, city, state and pincode
        public void filter(String charText) {
            // Empty or null text changes nothing and only shows the prompt toast.
            if (!TextUtils.isEmpty(charText)) {
                // The query and each compared field are lowercased with the default locale, so
                // matching ignores case. Each field must be non-null, or toLowerCase throws.
                charText = charText.toLowerCase(Locale.getDefault());
                hospital_utilsArrayList = new ArrayList<Hospital_Utils>();
                if (charText.length() == 0) {
                    hospital_utilsArrayList.addAll(WebServices.hospital_utilses);
                } else {
                    for (Hospital_Utils hospital_utils : WebServices.hospital_utilses) {
                        // The else-if chain stops at the first field that matches, so a record is
                        // added only once even when several fields contain the text. For example,
                        // "pun" adds a record whose city is Pune even if its name lacks it.
                        if (hospital_utils.getHospital_name().toLowerCase(Locale.getDefault())
                                .contains(charText)) {
                            hospital_utilsArrayList.add(hospital_utils);
                        } else if (hospital_utils.getAddress().toLowerCase(Locale.getDefault())
                                .contains(charText)) {
                            hospital_utilsArrayList.add(hospital_utils);
                        } else if (hospital_utils.getCity().toLowerCase(Locale.getDefault())
                                .contains(charText)) {
                            hospital_utilsArrayList.add(hospital_utils);
                        } else if (hospital_utils.getState().toLowerCase(Locale.getDefault())
                                .contains(charText)) {
                            hospital_utilsArrayList.add(hospital_utils);
                        } else if (hospital_utils.getPincode().toLowerCase(Locale.getDefault())
                                .contains(charText)) {
                            hospital_utilsArrayList.add(hospital_utils);
                        }
                    }
                }
                // The 50-row cap is applied only when something matched; an empty result still
                // refreshes the view to show no rows.
                if(hospital_utilsArrayList.size()==0){
                    Toast.makeText(HospitalSearch_Activity.this,"No result found",Toast.LENGTH_LONG).show();
                }else {
                    int size = hospital_utilsArrayList.size();
                    if (size > 50) {
                        hospital_utilsArrayList.subList(50, size).clear();
                    }
                }
                // A full refresh is used because the list object itself was replaced, so no
                // per-item change can be described.
                notifyDataSetChanged();
            }else {
                Toast.makeText(HospitalSearch_Activity.this, "Please select any search field option.", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Matches the query as a substring of the type, so "gov" also picks a type such as
         * "Government". An empty query keeps every record.
         */
        public void filterbytype(String charText) {
                charText = charText.toLowerCase(Locale.getDefault());
                hospital_utilsArrayList = new ArrayList<Hospital_Utils>();
                if (charText.length() == 0) {
                    hospital_utilsArrayList.addAll(WebServices.hospital_utilses);
                } else {
                    for (Hospital_Utils hospital_utils : WebServices.hospital_utilses) {
                        if (hospital_utils.getHospital_type().toLowerCase(Locale.getDefault())
                                .contains(charText)) {
                            hospital_utilsArrayList.add(hospital_utils);
                        }
                    }
                }
                // The toast does not skip the cap here; the cap simply does nothing on an empty
                // list.
                if(hospital_utilsArrayList.size()==0){
                    Toast.makeText(HospitalSearch_Activity.this,"No result found",Toast.LENGTH_LONG).show();
                }
                    int size = hospital_utilsArrayList.size();
                    if (size > 50) {
                        hospital_utilsArrayList.subList(50, size).clear();
                    }
                notifyDataSetChanged();
        }
        /**
         * Keeps records whose type contains charText and whose city contains cityTxt, both
         * ignoring case. When charText is empty, every record is kept and cityTxt is not applied.
         */
        public void filterbyCity(String charText,String cityTxt) {
            charText = charText.toLowerCase(Locale.getDefault());
            hospital_utilsArrayList = new ArrayList<Hospital_Utils>();
            if (charText.length() == 0) {
                hospital_utilsArrayList.addAll(WebServices.hospital_utilses);
            } else {
                for (Hospital_Utils hospital_utils : WebServices.hospital_utilses) {
                    if (hospital_utils.getHospital_type().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        if (hospital_utils.getCity().toLowerCase(Locale.getDefault())
                                .contains(cityTxt.toLowerCase(Locale.getDefault()))) {
                            hospital_utilsArrayList.add(hospital_utils);
                        }
                    }
                }
            }
            if(hospital_utilsArrayList.size()==0){
                Toast.makeText(HospitalSearch_Activity.this,"No result found",Toast.LENGTH_LONG).show();
            }
            int size = hospital_utilsArrayList.size();
            if (size > 50) {
                hospital_utilsArrayList.subList(50, size).clear();
            }
            notifyDataSetChanged();
        }
        /**
         * Requires whole-field equality, ignoring case, on type, city and name, so it keeps the
         * picked hospital plus any other records with that same name, type and city. An empty
         * charText keeps every record without checking city or name.
         */
        public void filterbyName(String charText,String cityTxt,String nameTxt) {
            charText = charText.toLowerCase(Locale.getDefault());
            hospital_utilsArrayList = new ArrayList<Hospital_Utils>();
            if (charText.length() == 0) {
                hospital_utilsArrayList.addAll(WebServices.hospital_utilses);
            } else {
                for (Hospital_Utils hospital_utils : WebServices.hospital_utilses) {
                    if (hospital_utils.getHospital_type().toLowerCase(Locale.getDefault())
                            .equalsIgnoreCase(charText)) {
                        if (hospital_utils.getCity().toLowerCase(Locale.getDefault())
                                .equalsIgnoreCase(cityTxt)) {
                            if (hospital_utils.getHospital_name().toLowerCase(Locale.getDefault())
                                    .equalsIgnoreCase(nameTxt)) {
                                hospital_utilsArrayList.add(hospital_utils);
                            }
                        }
                    }
                }
            }
            if(hospital_utilsArrayList.size()==0){
                Toast.makeText(HospitalSearch_Activity.this,"No result found",Toast.LENGTH_LONG).show();
            }
            // The cut keeps the first 50 matches in WebServices.hospital_utilses order. For 120
            // matches, indexes 50 to 119 are removed from the backing list through the subList
            // view.
            int size = hospital_utilsArrayList.size();
            if (size > 50) {
                hospital_utilsArrayList.subList(50, size).clear();
            }
            notifyDataSetChanged();
        }
    }
}
