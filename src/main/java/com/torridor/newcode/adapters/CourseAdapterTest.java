/*
 * Shows courses as clickable rows, and on a tap opens the screen, app or link that suits each
 * course's type. onCreateViewHolder stores the parent's context in mContext, and selectItems and
 * openMaterial later use it to start activities, so taps only work once a holder has been created.
 * Each row shows the course name, the module count and one of two gradient backgrounds chosen by a
 * four-way view type. A tap passes an incremented-course check, then selectItems switches on the
 * course type. Types it does not list fall back to openMaterial, which opens one material
 * directly, a single-module screen or a multi-module screen.
 */
package com.torridor.newcode.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.torridor.newcode.capsule.activities.IntroductionActivity;
import com.torridor.newcode.newdes.activities.ModuleActivityTest;
import com.torridor.newcode.newdes.activities.MultiModuleActivityNew;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.play_video.Link_Activity;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CourseAdapterTest extends RecyclerView.Adapter<CourseAdapterTest.ViewHolder> {
    /**
     * The caller's list is stored as-is, not copied, and is read both when binding and when
     * handling taps.
     */
    private ArrayList<CourseUtility> mCourseList;
    /**
     * Set only in onCreateViewHolder. selectItems casts it to Activity, so the RecyclerView must
     * live in an Activity context.
     */
    private Context mContext;
    private WebServices webServices;
    /**
     * Database handle passed to each MaterialOpenController that openMaterial creates.
     */
    private DataBase mDatabase;
    /**
     * Holds the material chosen by the most recent GEO_AUDIT tap. It is written only in
     * selectItems.
     */
    private MeterialUtility meterialUtility;

    public CourseAdapterTest(ArrayList<CourseUtility> mCourseArrayList) {
        mCourseList = mCourseArrayList;
        mDatabase = DataBase.getInstance(mContext);
        webServices = new WebServices();
    }

    @Override
    public int getItemViewType(int position) {
        // Position modulo 4 gives types 0 to 3, e.g. position 6 gives 2. bindData paints types 0
        // and 3 with the first gradient and types 1 and 2 with the second, so backgrounds repeat
        // 1,2,2,1 down the list.
        return position % 4;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // Every view type inflates the same layout. The type only changes the background in
        // bindData.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_test, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CourseUtility course = mCourseList.get(position);
        // The view type is passed along so the background matches the type RecyclerView used for
        // this position.
        holder.bindData(course, getItemViewType(position));
    }


    /**
     * Logs the selection with the analytics manager, then dispatches on the course type
     * upper-cased in Locale.ROOT, so "link" and "Link" both reach LINK. position is forwarded as
     * an extra to the module screens.
     */
    private void selectItems(CourseUtility course_utility, int position) {

        APIUtility.getMixPanelManager(mContext).selectCourse((Activity) mContext, WebServices.mLoginUtility.getEmail(), course_utility.getCourse_name());
        // Current time in yyyy-MM-dd HH:mm:ss, stamped as the material start time on the GEO_AUDIT
        // path and the in-app LINK path.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        switch (course_utility.getCourse_type().toUpperCase(Locale.ROOT)) {
            case "DISCUSSION":
                // The group list receives the course name, description and end date as extras.
                Intent intent = new Intent(mContext, AllGroupsActivity.class);
                intent.putExtra("name", course_utility.getCourse_name());
                intent.putExtra("desc", course_utility.getAbout_course());
                intent.putExtra("date", course_utility.getEnd_date());
                mContext.startActivity(intent);
                break;
            case "GEO_AUDIT":
                // Expects a first module whose material list is not empty. Otherwise get(0)
                // throws, and nothing in this case catches it.
                meterialUtility = course_utility.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList().get(0);
                // The course link replaces the material's own URL before the location permission
                // request receives the material.
                meterialUtility.setMaterial_media_file_url(course_utility.getLink());
                meterialUtility.setMaterialStartTime(sdf.format(cal.getTime()));
                Utils.askLocationPermission(mContext, meterialUtility);
                break;
            case "SNAPSHOT":
                Intent intent1 = new Intent(mContext, CourseDashboardActivity.class);
                mContext.startActivity(intent1);
                break;
            case "LEADERBOARD":
                Intent intent2 = new Intent(mContext, MaterialsLeaderboardActivity.class);
                mContext.startActivity(intent2);
                break;
            case "EVENT":
                Intent intent3 = new Intent(mContext, EventCalendarActivity.class);
                mContext.startActivity(intent3);
                break;
            case "LINK":
                // Any exception in the LINK case, such as from an empty material list, is only
                // printed and the tap does nothing further.
                try {
                    if (course_utility.getModulesUtilityArrayList() != null && course_utility.getModulesUtilityArrayList().size() > 0) {
                        // With modules present, a first module holding more than one material
                        // opens ModuleActivity with is_link true. Otherwise its first material is
                        // opened directly, and an empty list throws into the catch below.
                        if (course_utility.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList().size() > 1) {
                            Intent intent_link = new Intent(mContext, ModuleActivity.class);
                            intent_link.putExtra("course", course_utility);
                            intent_link.putExtra("position", position);
                            intent_link.putExtra("is_link", true);
                            mContext.startActivity(intent_link);
                        } else {
                            MeterialUtility link_material_utility = course_utility.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList().get(0);
                            link_material_utility.setMaterial_media_file_url(course_utility.getLink());
                            // A linkOpenOutside of YES, in any case, hands the course link to an
                            // external viewer through ACTION_VIEW. Any other value, including
                            // empty, stamps a start time and opens the link in Link_Activity.
                            if (!TextUtils.isEmpty(link_material_utility.getLinkOpenOutside()) && link_material_utility.getLinkOpenOutside().equalsIgnoreCase("YES")) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                browserIntent.setData(Uri.parse(link_material_utility.getMaterial_media_file_url()));
                                mContext.startActivity(browserIntent);
                            } else {
                                link_material_utility.setMaterialStartTime(sdf.format(cal.getTime()));
                                // intent is the variable declared in the DISCUSSION case. All
                                // switch cases share one scope, so it can be assigned here even
                                // when that case did not run.
                                intent = new Intent(mContext, Link_Activity.class);
                                intent.putExtra("meterial_utility", link_material_utility);
                                mContext.startActivity(intent);
                            }
                        }

                    } else {
                        // A null or empty module list opens the raw course link in Link_Activity,
                        // but only when the network is available; otherwise a toast is shown.
                        if (WebServices.isNetworkAvailable(mContext)) {
                            intent = new Intent(mContext, Link_Activity.class);
                            intent.putExtra("loginscreen", "");
                            intent.putExtra("url", course_utility.getLink());
                            intent.putExtra("name", course_utility.getCourse_name());
                            mContext.startActivity(intent);
                        } else
                            Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "SUGGESTION_QUERY":
                // The suggestion screen opens only when the network is available.
                if (WebServices.isNetworkAvailable(mContext)) {
                    intent = new Intent(mContext, Suggestion_Main_Activity.class);
                    intent.putExtra("loginscreen", "");
                    mContext.startActivity(intent);
                } else
                    Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                break;
            case "ASSESSMENT":
                Intent intentassessment = new Intent(mContext, AssessmentListActivity.class);
                mContext.startActivity(intentassessment);
                break;
            case "REGISTER":
                String[] email_array;
                email_array = new String[]{"contact@support.example"};
                // A non-empty organisation admin email replaces the default recipient. An empty
                // one keeps the default.
                if (!APIUtility.organizationModel.getAdminEmail().equalsIgnoreCase("")) {
                    email_array = new String[]{APIUtility.organizationModel.getAdminEmail()};
                }
                Intent messageIntent = new Intent(Intent.ACTION_SEND);
                messageIntent.setType("text/plain");
                messageIntent.putExtra(Intent.EXTRA_EMAIL, email_array);
                messageIntent.putExtra(Intent.EXTRA_SUBJECT, "Query for Admission");
                // The mail body ends with the logged-in user's first name and email.
                messageIntent.putExtra(Intent.EXTRA_TEXT, "Hey, I want to talk to you admission team \n Thanks !\n\n\n\n " +
                        WebServices.mLoginUtility.getFirstname() + "\n " + WebServices.mLoginUtility.getEmail());
                mContext.startActivity(Intent.createChooser(messageIntent, "Send mail..."));
                break;
            case "ZOOM":
                try {
                    // The launch intent is null when the fixed package is not installed. That case
                    // and any exception both show the same toast.
                    Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage("us.zoom.diyaayaad.zoom1");
                    if (launchIntent != null) {
                        mContext.startActivity(launchIntent);
                    } else {
                        Toast.makeText(mContext, "Sorry! You cannot use this feature", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "Sorry! You cannot use this feature", Toast.LENGTH_SHORT).show();
                }
                break;
            case "DSSASKMOBILE":
                Utils.openAnotherApp(mContext, "com.bhartiaxa.dssaskmobile");
                break;
            case "THIRD_PARTY_APP":
                // For THIRD_PARTY_APP the course link is used as the package to open.
                Utils.openAnotherApp(mContext, course_utility.getLink());
                break;
            default:
                openMaterial(course_utility, position);
        }
    }

    // Opens the material directly or shows its module(s), depending on the course contents.
    private void openMaterial(CourseUtility course_utility, int position) {
        // A null course does nothing.
        if (course_utility != null) {
            ArrayList<ModulesUtility> module_utility = course_utility.getModulesUtilityArrayList();
            if (module_utility != null && module_utility.size() == 1 && module_utility.get(0) != null && module_utility.get(0).getMeterialUtilityArrayList() != null
                    && module_utility.get(0).getMeterialUtilityArrayList().size() == 1 && !module_utility.get(0).getMeterialUtilityArrayList().get(0).getMaterial_type().equalsIgnoreCase("QUIZ")
                    && !module_utility.get(0).getMeterialUtilityArrayList().get(0).getMaterial_type().equalsIgnoreCase("TINCAN-SCROM")) {  // a single module holding a single non-quiz, non-SCORM material is opened directly
                // A new controller is built on each tap, sharing the adapter's database handle.
                new MaterialOpenController(mContext,
                        MixPanelManager.getInstance(), mDatabase).openMaterial(module_utility.get(0)
                        .getMeterialUtilityArrayList().get(0), true, false, true);
            } else if (module_utility != null && module_utility.size() == 1) {
                Intent intent;
                // CAPSULE modules open the capsule introduction screen.
                if (module_utility.get(0).getModule_type().equalsIgnoreCase("CAPSULE")) {
                    intent = new Intent(mContext, IntroductionActivity.class);
                } else {
                    intent = new Intent(mContext, ModuleActivityTest.class);
                }

                intent.putExtra("module", module_utility.get(0));
                intent.putExtra("course", course_utility);
                intent.putExtra("courseName", course_utility.getCourse_name());
                intent.putExtra("position", position);
                intent.putExtra("is_link", false);
                mContext.startActivity(intent);
            } else {
                // A null module list, zero modules and two or more modules all land here.
                Intent intent = null;

                intent = new Intent(mContext, MultiModuleActivityNew.class);
                intent.putExtra("course", course_utility);
                intent.putExtra("position", position);
                intent.putExtra("is_link", false);
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mCourseList.size();
    }

    /**
     * Inner class, so taps can reach the adapter's list, context and dispatch methods. The whole
     * row is the click target.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_course_name)
        TextView nameTxt;
        @BindView(R.id.tv_new_count)
        TextView countTxt;

        public ViewHolder(View view) {
            super(view);
            // Must run before bindData, which writes to nameTxt and countTxt.
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        public void bindData(CourseUtility courseUtility, int viewType) {
            // Types 0 and 3 get the first gradient and types 1 and 2 get the second.
            if (viewType == 0 || viewType == 3) {
                itemView.setBackgroundResource(R.drawable.course_gradient_1);
            } else {
                itemView.setBackgroundResource(R.drawable.course_gradient_2);
            }
            nameTxt.setText(courseUtility.getCourse_name());
            // Assumes a non-null module list. With 0 modules the count is hidden; otherwise it is
            // shown again, since the holder may be recycled.
            countTxt.setVisibility(View.VISIBLE);
            if (courseUtility.getModulesUtilityArrayList().size() == 0) {
                countTxt.setVisibility(View.GONE);
            } else if (courseUtility.getModulesUtilityArrayList().size() == 1) {
                // One module shows "1 Module"; four show "4 Modules".
                countTxt.setText(String.valueOf(courseUtility.getModulesUtilityArrayList().size()).concat(" Module"));
            } else {
                countTxt.setText(String.valueOf(courseUtility.getModulesUtilityArrayList().size()).concat(" Modules"));
            }

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 (NO_POSITION) while the row is being removed or
            // re-laid out, and such taps are ignored.
            if (getAdapterPosition() >= 0) {
                Log.e("position", String.valueOf(getItemViewType()));
                // The check applies only from the second row on, so position 0 opens directly. A
                // later row whose is_incremented is Yes, in any case, shows the please-complete
                // dialog when checkMandatoryCourse returns true, and opens otherwise.
                if (getAdapterPosition() > 0 && !TextUtils.isEmpty(mCourseList.get(getAdapterPosition()).getIs_incremented()) && mCourseList.get(getAdapterPosition()).getIs_incremented().equalsIgnoreCase("Yes")) {
                    if (MaterialOpenController.checkMandatoryCourse(mCourseList.get(getAdapterPosition()))) {
                        DialogUtils.showDialog(mContext, mContext.getString(R.string.please_complete_course));
                    } else {
                        selectItems(mCourseList.get(getAdapterPosition()), getAdapterPosition());
                    }
                } else {
                    selectItems(mCourseList.get(getAdapterPosition()), getAdapterPosition());
                }

            }
        }
    }

}
