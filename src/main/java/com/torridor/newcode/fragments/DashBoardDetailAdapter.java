/*
 * Fills the three-item detail strip shown inside one dashboard course row, and opens the course
 * when its third item is tapped. The items show the completion percent, the module count and a
 * fixed label, each with its icon. Tapping the third item records a course selection through the
 * analytics manager. It then branches on the course type string to start the matching activity,
 * open a link, send an email, or pass the course to openMaterial for any other type. The holder
 * reads the adapter's course and context directly.
 */
package com.torridor.newcode.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.Suggestions.Suggestion_Main_Activity;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.home.AllGroupsActivity;
import com.torridor.home.AssessmentListActivity;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.CourseDashboardActivity;
import com.torridor.newcode.activities.EventCalendarActivity;
import com.torridor.newcode.activities.MaterialsLeaderboardActivity;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.activities.MultiModuleActivity;
import com.torridor.newcode.capsule.activities.IntroductionActivity;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.play_video.Link_Activity;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DashBoardDetailAdapter extends RecyclerView.Adapter<DashBoardDetailAdapter.DashBoardDetailViewHolder> {

    private Context mContext;
    /**
     * The single course whose details every item of this adapter shows.
     */
    private CourseUtility item;

    DashBoardDetailAdapter(CourseUtility item, Context context){
        this.item = item;
        this.mContext = context;
    }

    @Override
    public DashBoardDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DashBoardDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dash_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(DashBoardDetailViewHolder holder, int position) {
        // Both arrays are indexed by position, which getItemCount keeps within 0 to 2. For a
        // course with completion "40" and five modules, the items read "40%", "5" and "Course
        // Details".
        String[] detail = {item.getCompletion_per().concat("%"), String.valueOf(item.getModulesUtilityArrayList().size()), "Course Details"};
        int[] images = {R.drawable.ic_progress, R.drawable.ic_note_black_24dp, R.drawable.ic_info_black_24dp};
        holder.txtDetail.setText(detail[position]);
        holder.imgDetail.setImageResource(images[position]);
    }

    @Override
    public int getItemCount() {
        // Fixed at three, which must match the length of the detail and images arrays in
        // onBindViewHolder.
        return 3;
    }

    public class DashBoardDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.textDetail) TextView txtDetail;
        @BindView(R.id.imgDetail) ImageView imgDetail;

        DashBoardDetailViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only the third item, "Course Details", reacts to taps; the other two are
            // display-only.
            if(getAdapterPosition() == 2){
                openDetail(item.getCourse_type());
            }
        }

        private void openDetail(String course_type) {
            // Casts the context to Activity, so this adapter must be given an Activity context. It
            // also reads the login email from WebServices.mLoginUtility, which must already be
            // set.
            APIUtility.getMixPanelManager(mContext).selectCourse((Activity) mContext, WebServices.mLoginUtility.getEmail(), item.getCourse_name());
            Calendar mCal = Calendar.getInstance();
            // Used by the LINK and GEO_AUDIT branches to record the material's start time in the
            // pattern shown.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // Matching is case-sensitive: only CAPSULE is listed in two casings, and any other
            // spelling falls to the default branch.
            switch (course_type) {
                case "CAPSULE":
                case "Capsule":
                    Intent intent = new Intent(mContext, IntroductionActivity.class);
                    // Opens the first module. An empty module list throws here, outside any try
                    // block.
                    intent.putExtra("module", (Serializable) item.getModulesUtilityArrayList().get(0));
                    intent.putExtra("position", item.getCourse_pos());
                    intent.putExtra("courseName", item.getCourse_name());
                    mContext.startActivity(intent);
                    break;
                case "LINK":
                    try {
                        // There are three outcomes. If the first module has more than one
                        // material, ModuleActivity opens for the course. If it has exactly one,
                        // that material opens. If there are no modules, the course link opens
                        // directly when the network is up.
                        if (item.getModulesUtilityArrayList() != null && item.getModulesUtilityArrayList().size() > 0) {
                            if (item.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList().size() > 1) {
                                intent = new Intent(mContext, ModuleActivity.class);
                                intent.putExtra("course", item);
                                intent.putExtra("position", item.getCourse_pos());
                                intent.putExtra("is_link", true);
                                mContext.startActivity(intent);
                            } else {
                                MeterialUtility meterialUtility = item.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList().get(0);
                                // Overwrites the material's URL with the course link on the shared
                                // material object before it is opened.
                                meterialUtility.setMaterial_media_file_url(item.getLink());
                                // A flag equal to "YES", in any case, opens the link in an outside
                                // app through ACTION_VIEW. Any other value, or no flag, opens it
                                // inside Link_Activity.
                                if (!TextUtils.isEmpty(meterialUtility.getLinkOpenOutside()) && meterialUtility.getLinkOpenOutside().equalsIgnoreCase("YES")) {
                                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                    intent1.setData(Uri.parse(meterialUtility.getMaterial_media_file_url()));
                                    mContext.startActivity(intent1);
                                } else {
                                    meterialUtility.setMaterialStartTime(formatter.format(mCal.getTime()));
                                    intent = new Intent(mContext, Link_Activity.class);
                                    intent.putExtra("meterial_utility", meterialUtility);
                                    mContext.startActivity(intent);
                                }
                            }
                        } else {
                            if (WebServices.isNetworkAvailable(mContext)) {
                                intent = new Intent(mContext,
                                        Link_Activity.class);
                                intent.putExtra("loginscreen", "");
                                intent.putExtra("url", item.getLink());
                                intent.putExtra("name", item.getCourse_name());
                                mContext.startActivity(intent);
                            } else {
                                Toast.makeText(
                                        mContext,
                                        mContext.getString(R.string.no_internet),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "SUGGESTION_QUERY":
                    // The suggestions screen opens only when the network is up; otherwise a toast
                    // is shown.
                    if (WebServices.isNetworkAvailable(mContext)) {
                        intent = new Intent(mContext, Suggestion_Main_Activity.class);
                        intent.putExtra("loginscreen", "");
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }
                    break;
                case "SNAPSHOT":
                    intent = new Intent(mContext, CourseDashboardActivity.class);
                    mContext.startActivity(intent);
                    break;
                case "EVENT":
                    intent = new Intent(mContext, EventCalendarActivity.class);
                    mContext.startActivity(intent);
                    break;
                case "LEADERBOARD":
                    intent = new Intent(mContext, MaterialsLeaderboardActivity.class);
                    mContext.startActivity(intent);
                    break;
                case "DISCUSSION":
                    intent = new Intent(mContext, AllGroupsActivity.class);
                    intent.putExtra("name", item.getCourse_name());
                    intent.putExtra("desc", item.getAbout_course());
                    intent.putExtra("date", item.getEnd_date());
                    mContext.startActivity(intent);
                    break;
                case "ASSESSMENT":
                    intent = new Intent(mContext, AssessmentListActivity.class);
                    mContext.startActivity(intent);
                    break;
                case "ZOOM":
                    try {
                        // Returns null when no app with this package is installed, so both a null
                        // result and an exception show the same toast.
                        Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage("us.zoom.diyaayaad.zoom1");
                        if (launchIntent != null) {
                            mContext.startActivity(launchIntent);//null pointer check in case package name was not found
                        } else {
                            Toast.makeText(mContext, "Sorry! You cannot use this feature", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(mContext, "Sorry! You cannot use this feature", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "GEO_AUDIT":
                    // Assumes the course has a first module holding a first material, and sets
                    // that material's URL and start time. Permission handling and any further
                    // steps go to Utils.askLocationPermission.
                    MeterialUtility meterialUtility = item.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList().get(0);
                    meterialUtility.setMaterial_media_file_url(item.getLink());
                    meterialUtility.setMaterialStartTime(formatter.format(mCal.getTime()));
                    Utils.askLocationPermission(mContext, meterialUtility);
                    break;
                case "REGISTER":
                    // Default recipient, replaced by the organization's admin email when that
                    // value is not empty.
                    String to = "contact@company.example";
                    if (!APIUtility.organizationModel.getAdminEmail().equalsIgnoreCase("")) {
                        to = APIUtility.organizationModel.getAdminEmail();
                    }
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("text/plain");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                    email.putExtra(Intent.EXTRA_SUBJECT, "Query for Admission");
                    String message = "Hey, I want to talk to you admission team \n Thanks !\n\n\n\n " +
                            WebServices.mLoginUtility.getFirstname() + "\n " +
                            WebServices.mLoginUtility.getEmail();
                    email.putExtra(Intent.EXTRA_TEXT, message);
                    // Wrapping the intent in a chooser lets the user pick the mail app.
                    mContext.startActivity(Intent.createChooser(email, "Send mail..."));
                    break;
                default:
                    // Every type not listed above, including null-free unmatched spellings such as
                    // "Link", is handled by openMaterial.
                    openMaterial(item);

            }
        }
    }

    /**
     * Chooses how to open a course from its module structure. If there is exactly one module with
     * exactly one material, and that material is neither QUIZ nor TINCAN-SCROM, the material opens
     * directly through MaterialOpenController. Any other single-module course opens
     * ModuleActivity. A null module list, or a count of zero or several modules, opens
     * MultiModuleActivity with the course. For example, one module with two materials goes to
     * ModuleActivity, and three modules go to MultiModuleActivity.
     */
    private void openMaterial(CourseUtility item) {

        // A null course does nothing.
        if (item != null) {
            ArrayList<ModulesUtility> mModulesArray = item.getModulesUtilityArrayList();
            if (mModulesArray != null && mModulesArray.size() == 1 && mModulesArray.get(0) != null && mModulesArray.get(0).getMeterialUtilityArrayList() != null
                    && mModulesArray.get(0).getMeterialUtilityArrayList().size() == 1 && !mModulesArray.get(0).getMeterialUtilityArrayList().get(0).getMaterial_type().equalsIgnoreCase("QUIZ") &&
                    !mModulesArray.get(0).getMeterialUtilityArrayList().get(0).getMaterial_type().equalsIgnoreCase("TINCAN-SCROM")) {

                new MaterialOpenController(mContext, MixPanelManager.getInstance(), DataBase.getInstance(mContext)).openMaterial(mModulesArray.get(0).getMeterialUtilityArrayList().get(0),
                        true, false, true);
            } else if (mModulesArray != null && mModulesArray.size() == 1) {
                Intent intent = new Intent(mContext, ModuleActivity.class);
                intent.putExtra("position", item.getCourse_pos());
                intent.putExtra("is_link", false);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, MultiModuleActivity.class);
                intent.putExtra("position", item.getCourse_pos());
                intent.putExtra("course", item);
                intent.putExtra("is_link", false);
                mContext.startActivity(intent);
            }
        }
    }
}
