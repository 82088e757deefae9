/*
 * Shows a list of CourseUtility items in a RecyclerView and turns a tap on a card into navigation.
 * onCreateViewHolder inflates one of two card layouts, and the ViewHolder looks up views, some of
 * which exist in only one of them. onBindViewHolder fills the name, completion status, progress
 * bar, lock icon and picture from the course at that position. A tap goes through the ViewHolder's
 * listener, which may stop a locked course with a dialog, then to selectItems, which picks an
 * activity, another app or an email chooser by the upper-cased course type and falls back to
 * openMaterial. mContext and mDatabase are set on the first onCreateViewHolder call;
 * meterialUtility is kept by the GEO_AUDIT branch so onRequestPermissionsResult and
 * onActivityResult can retry the location request.
 */
package com.torridor.newcode.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.Suggestions.Suggestion_Main_Activity;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.home.AllGroupsActivity;
import com.torridor.home.All_Video_Audio_BucketActivity;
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
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.torridor.play_video.Link_Activity;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A class extending {@link RecyclerView.Adapter} and implements its methods to
 * display a list of courses in RecyclerView.
 *
 */

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so later changes to the caller's list show up only after the
     * usual notify calls; it must not be null because getItemCount reads its size.
     */
    private ArrayList<CourseUtility> mCourseList;
    private WebServices webServices;
    /**
     * Taken from the first parent passed to onCreateViewHolder and reused for every later bind and
     * click; selectItems casts it to Activity, so the RecyclerView must live in an Activity
     * context.
     */
    private Context mContext;
    /**
     * Holds only the most recently inflated item view; each ViewHolder keeps its own reference
     * through itemView.
     */
    private View view;
    /**
     * Written only by the GEO_AUDIT branch of selectItems and read by the two result handlers
     * below, so it stays null until such a course has been tapped.
     */
    private MeterialUtility meterialUtility;
    private DataBase mDatabase;

    /**
     * The list is stored as given; mContext and the database are not known yet and are filled in
     * lazily in onCreateViewHolder.
     */
    public CourseAdapter(ArrayList<CourseUtility> courseList) {
        mCourseList = courseList;
    }

    /**
     * Create the ViewHolder of item. Initialize the UI components for ViewHolder.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Runs once, because mContext is never reset; every later holder reuses the same context,
        // database instance and WebServices object.
        if (mContext == null) {
            mContext = parent.getContext();
            mDatabase = DataBase.getInstance(mContext);
            webServices = new WebServices();
        }

        if (("21".equalsIgnoreCase("34") && Constants.BRANCH_ID.equalsIgnoreCase("57"))
                || ("21".equalsIgnoreCase("40") && Constants.BRANCH_ID
                .equalsIgnoreCase("60"))) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_course_temp5, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_course, parent, false);
        }

        // viewType is not used, so all four view types from getItemViewType get the same layout
        // and differ only in their recycling pools.
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Set the data into UI elements.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // -1 matches RecyclerView.NO_POSITION, the value given when a holder has no valid adapter
        // position.
        if (holder != null && position != -1) {
            final CourseUtility course = mCourseList.get(position);

            if (course != null) {
                // The two layouts differ: when tv_course_name is absent (findViewById returned
                // null), the name goes to the first-name view and the about text, rendered from
                // HTML, to the second.
                if (holder.tvCourseName != null) {
                    holder.tvCourseName.setText(course.getCourse_name());
                }else{
                    holder.tvCourseFirstName.setText(course.getCourse_name());
                    holder.tvCourseSecondName.setText(Html.fromHtml(course.getAbout_course()));
                }

                // The item view's layout params must be MarginLayoutParams, or this cast throws
                // ClassCastException; the margins are in pixels, not dp.
                ViewGroup.MarginLayoutParams p;
                if ("21".equals("29")) {
                    p = (ViewGroup.MarginLayoutParams) holder.itemView
                            .getLayoutParams();
                    p.setMargins(20, 20, 20, 20);
                } else {
                    p = (ViewGroup.MarginLayoutParams) holder.itemView
                            .getLayoutParams();
                    p.setMargins(10, 10, 10, 10);
                }
                holder.itemView.setLayoutParams(p);

                // Holders are recycled, so the image params are reset to those captured in the
                // ViewHolder constructor before the special case below; without this a reused
                // holder could keep the 280x180 size.
                holder.ivCourse.setLayoutParams(holder.ivCourseDefaultParams);
                if (!"21".equalsIgnoreCase("34") && !Constants.BRANCH_ID.equalsIgnoreCase("57")
                        && !"21".equalsIgnoreCase("40") && !Constants.BRANCH_ID.equalsIgnoreCase("60") && position == mCourseList.size() - 1) {
                    // Only the last item, and only at an even position, gets the smaller centred
                    // image; for a five-item list position 4 is last and even, so it shrinks,
                    // while in a six-item list position 5 is odd and keeps the default.
                    if (position % 2 == 0) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(280, 180);
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        holder.ivCourse.setLayoutParams(params);
                    }
                }

                if ("21".equalsIgnoreCase("19") && Constants.BRANCH_ID.equalsIgnoreCase("26")) {
                    // With view types cycling 0 to 3, positions 0, 3, 4, 7 get the primary
                    // background with black text and positions 1, 2, 5, 6 get black with white
                    // text.
                    int viewType = getItemViewType(position);
                    if (viewType == 0 || viewType == 3) {
                        holder.llCourse.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                        holder.tvCourseName.setTextColor(mContext.getResources().getColor(R.color.black));
                    } else {
                        holder.llCourse.setBackgroundColor(mContext.getResources().getColor(R.color.black));
                        holder.tvCourseName.setTextColor(mContext.getResources().getColor(R.color.white));
                    }
                }

                if (holder.completeText != null) {
                    // Shows the raw completion string with a percent sign, for example "45 %"; it
                    // is made visible here and may be hidden again by the status logic below.
                    holder.completeText.setText(course.getCompletion_per() + " %");
                    holder.completeText.setVisibility(View.VISIBLE);
                }

                if (holder.tvStatus != null) {
                    if (holder.progressBarCourse != null) {
                        holder.progressBarCourse.setVisibility(View.VISIBLE);
                    }
                    // An empty or null completion value counts as "0"; Integer.parseInt throws
                    // NumberFormatException on a non-numeric one, so getCompletion_per() must
                    // otherwise hold a plain integer string such as "0", "45" or "100".
                    String per = TextUtils.isEmpty(course.getCompletion_per()) ? "0" : course.getCompletion_per();
                    // Three outcomes: 0 is "Not Started", or "In Progress" if the course was
                    // already accessed; 100 is "Completed"; anything else is "In Progress" with
                    // the bar set to that value.
                    if (Integer.parseInt(per) == 0) {
                        if (course.isAccessed()) {
                            holder.tvStatus.setText("In Progress");
                            holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_yellow));
                            if (holder.progressBarCourse != null) {
                                // For an accessed course at 0 % the bar and percentage text are
                                // hidden, so only the yellow status label remains.
                                if (per.equals("0")) {
                                    holder.progressBarCourse.setVisibility(View.GONE);
                                    holder.completeText.setVisibility(View.GONE);
                                } else {
                                    holder.progressBarCourse.setProgress(Integer.parseInt(per));
                                    holder.progressBarCourse.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_bar_inprogress));
                                    holder.progressBarCourse.setVisibility(View.VISIBLE);
                                    holder.completeText.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            holder.tvStatus.setText("Not Started");
                            holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red_text));
                            if (holder.progressBarCourse != null) {
                                holder.progressBarCourse.setProgress(Integer.parseInt(per));
                                holder.progressBarCourse.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_bar_notstarted));
                            }
                        }
                    } else if (Integer.parseInt(per) == 100) {
                        holder.tvStatus.setText("Completed");
                        holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.green_text));
                        if (holder.progressBarCourse != null) {
                            holder.progressBarCourse.setProgress(Integer.parseInt(per));
                            holder.progressBarCourse.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_bar_complete));
                        }
                    } else {
                        holder.tvStatus.setText("In Progress");
                        holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_yellow));
                        if (holder.progressBarCourse != null) {
                            // Reads the completion value again rather than per; on this branch it
                            // is non-empty, since an empty value became "0" and took the first
                            // branch.
                            holder.progressBarCourse.setProgress(Integer.parseInt(course.getCompletion_per()));
                            holder.progressBarCourse.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_bar_inprogress));
                        }
                    }
                }

                // The lock icon shows for any item after the first whose is_incremented flag is
                // "Yes" and whose completion is known and not "100"; for example course_pos 2,
                // "Yes", "60" shows it, while "100" or an empty value hides it.
                if (course.getCourse_pos() > 0 && !TextUtils.isEmpty(course.getIs_incremented()) && course.getIs_incremented().equalsIgnoreCase("Yes") && !TextUtils.isEmpty(course.getCompletion_per()) && !course.getCompletion_per().equalsIgnoreCase("100")) {
                    holder.ivLock.setVisibility(View.VISIBLE);
                } else {
                    holder.ivLock.setVisibility(View.GONE);
                }
                // A remote image URL wins; if it fails to load the default drawable is shown, and
                // with no URL a fixed icon is chosen from the course type.
                if (!TextUtils.isEmpty(course.getImage())) {
                    // A new Picasso instance is built on every bind rather than reusing one.
                    Picasso.Builder builder = new Picasso.Builder(mContext);
                    builder.build().load(course.getImage())
                            .noPlaceholder()
                            .error(R.drawable.def)
                            .into(holder.ivCourse);
                } else {
                    setImage(course.getCourse_type(), holder.ivCourse);
                }
            }
        }
    }

    /**
     * Maps a course type to a bundled icon; the match ignores case, unknown types fall back to the
     * same icon as COURSE, and a null type throws NullPointerException.
     */
    private void setImage(String type, ImageView ivCourse) {
        // Locale.ROOT keeps the upper-casing independent of the device language, so an "i" in the
        // type always becomes "I".
        switch (type.toUpperCase(Locale.ROOT)) {
            case "COURSE":
                ivCourse.setImageResource(R.drawable.elibrary_icon);
                break;
            case "LINK":
                ivCourse.setImageResource(R.drawable.link);
                break;
            case "NEWSFEED":
                ivCourse.setImageResource(R.drawable.news_update);
                break;
            case "SUGGESTION_QUERY":
                ivCourse.setImageResource(R.drawable.start_icon_suggestion);
                break;
            case "DISCUSSION":
                ivCourse.setImageResource(R.drawable.discussion);
                break;
            case "SURVEY":
                ivCourse.setImageResource(R.drawable.survey);
                break;
            default:
                ivCourse.setImageResource(R.drawable.elibrary_icon);
                break;
        }
    }

    // Item view types cycle through 0..3 by position
    @Override
    public int getItemViewType(int position) {
        // For example position 6 gives type 2 and position 7 gives type 3; onBindViewHolder uses
        // this to alternate the card colours.
        return (position % 4);
    }

    /**
     * Handles click events on item.
     */
    private void selectItems(final CourseUtility course, final int position) {
        // Records the tap with the logged-in user's email and the course name before any
        // navigation; WebServices.mLoginUtility must already be set.
        APIUtility.getMixPanelManager(mContext).selectCourse(((Activity) mContext), WebServices.mLoginUtility.getEmail(), course.getCourse_name());

        // The calendar and formatter are used only by the LINK and GEO_AUDIT branches to stamp a
        // material start time in year-month-day hours:minutes:seconds form.
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The course type must not be null; types not listed here, including COURSE, reach the
        // default branch and openMaterial.
        switch (course.getCourse_type().toUpperCase(Locale.ROOT)) {
            case "ASSESSMENT":
                Intent assessmentIntent = new Intent(mContext, AssessmentListActivity.class);
                mContext.startActivity(assessmentIntent);
                break;
            case "DISCUSSION":
                Intent mainIntent = new Intent(mContext, AllGroupsActivity.class);
                mainIntent.putExtra("name", course.getCourse_name());
                mainIntent.putExtra("desc", course.getAbout_course());
                mainIntent.putExtra("date", course.getEnd_date());
                mContext.startActivity(mainIntent);
                break;
            case "SUGGESTION_QUERY":
                // Suggestions need a connection; without one a long toast is shown and nothing
                // opens.
                if (WebServices.isNetworkAvailable(mContext)) {
                    Intent suggestionintent = new Intent(mContext, Suggestion_Main_Activity.class);
                    suggestionintent.putExtra("loginscreen", "");
                    mContext.startActivity(suggestionintent);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.no_internet),
                            Toast.LENGTH_LONG).show();
                }
                break;
            case "SNAPSHOT":
                Intent intent = new Intent(mContext, CourseDashboardActivity.class);
                mContext.startActivity(intent);
                break;
            case "EVENT":
                Intent calendarIntent = new Intent(mContext, EventCalendarActivity.class);
                mContext.startActivity(calendarIntent);
                break;
            case "LEADERBOARD":
                Intent leaderIntent = new Intent(mContext, MaterialsLeaderboardActivity.class);
                mContext.startActivity(leaderIntent);
                break;
            case "THIRD_PARTY_APP":
                Utils.openAnotherApp(mContext, course.getLink());
                break;
            case "REGISTER":
                // A built-in address is used unless the organization model supplies a non-empty
                // admin address.
                String HRemail = "contact@company.example";
                if (!APIUtility.organizationModel.getAdminEmail().equalsIgnoreCase("")) {
                    HRemail = APIUtility.organizationModel.getAdminEmail();
                }

                // Prepares a plain-text email with a fixed subject and a body signed with the
                // user's first name and email, and lets the user pick the mail app through a
                // chooser.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("text/plain");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{HRemail});
                email.putExtra(Intent.EXTRA_SUBJECT, "Query for Admission");
                email.putExtra(Intent.EXTRA_TEXT, "Hey, I want to talk to you admission team \n Thanks !\n\n\n\n " + WebServices.mLoginUtility.getFirstname() + "\n " + WebServices.mLoginUtility.getEmail());
                mContext.startActivity(Intent.createChooser(email, "Send mail..."));
                break;
            case "DSSASKMOBILE":
                Utils.openAnotherApp(mContext, "com.partner.salesapp");
                break;
            case "LINK":
                try {
                    // With modules present, only the first module's materials are looked at: more
                    // than one opens the module list as a link course, otherwise its single
                    // material is opened directly.
                    if (course.getModulesUtilityArrayList() != null && course.getModulesUtilityArrayList().size() > 0) {
                        if (course.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList().size() > 1) {
                            Intent intent1 = new Intent(mContext, ModuleActivity.class);
                            intent1.putExtra("course", course);
                            intent1.putExtra("position", position);
                            intent1.putExtra("is_link", true);
                            mContext.startActivity(intent1);
                        } else {
                            // If the first module has no materials, get(0) throws and the catch
                            // below only logs it, so the tap does nothing.
                            MeterialUtility meterialUtility = course.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList().get(0);
                            // The course link replaces the material's media URL, so both the
                            // outside and inside paths open the course link.
                            meterialUtility.setMaterial_media_file_url(course.getLink());

                            // A material marked "YES" for opening outside is handed to whatever
                            // app handles the URL; otherwise the start time is stamped and it
                            // opens in the in-app Link_Activity.
                            if(!TextUtils.isEmpty(meterialUtility.getLinkOpenOutside()) && meterialUtility.getLinkOpenOutside().equalsIgnoreCase("YES")){
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(meterialUtility.getMaterial_media_file_url()));
                                mContext.startActivity(i);
                            }else{
                                meterialUtility.setMaterialStartTime(df.format(c.getTime()));
                                Intent meterialActivity = new Intent(mContext, com.torridor.play_video.Link_Activity.class);
                                meterialActivity.putExtra("meterial_utility", meterialUtility);
                                mContext.startActivity(meterialActivity);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty("21") && "21".equalsIgnoreCase("34")) {
                            Intent linkIntent = new Intent(mContext, Link_Activity.class);
                            linkIntent.putExtra("loginscreen", "");
                            linkIntent.putExtra("url", course.getLink());
                            linkIntent.putExtra("name", course.getCourse_name());
                            mContext.startActivity(linkIntent);
                        } else {
                            // A course link with no modules opens in Link_Activity only while the
                            // network is available, otherwise a toast is shown.
                            if (WebServices.isNetworkAvailable(mContext)) {
                                Intent linkIntent = new Intent(mContext, Link_Activity.class);
                                linkIntent.putExtra("loginscreen", "");
                                linkIntent.putExtra("url", course.getLink());
                                linkIntent.putExtra("name", course.getCourse_name());
                                mContext.startActivity(linkIntent);
                            } else {
                                Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "CAPSULE":
                // Passes the first module, cast to Serializable, plus the course name; a null or
                // empty module list throws here because this branch has no try block.
                mContext.startActivity(new Intent(mContext, IntroductionActivity.class).putExtra("module", (Serializable) course.getModulesUtilityArrayList().get(0)).putExtra("courseName", course.getCourse_name()));
                break;
            case "GEO_AUDIT":
                // Assigns the field, not a local, so the result handlers can retry with the same
                // material; it takes the first material of the first module and sets its URL and
                // start time before asking for location permission.
                meterialUtility = course.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList().get(0);
                meterialUtility.setMaterial_media_file_url(course.getLink());
                meterialUtility.setMaterialStartTime(df.format(c.getTime()));
                Utils.askLocationPermission(mContext, meterialUtility);
                break;
            case "ZOOM":
                try {
                    // getLaunchIntentForPackage returns null when the target app is not installed,
                    // which leads to the short toast; any other failure shows the same message.
                    Intent zoom = mContext.getPackageManager().getLaunchIntentForPackage("us.zoom.partner.zoom1");
                    if (zoom != null) {
                        mContext.startActivity(zoom);
                    } else {
                        Toast.makeText(mContext, "Sorry! You cannot use this feature", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "Sorry! You cannot use this feature", Toast.LENGTH_SHORT).show();
                }
                break;
            case "AV_SEARCH":
                openActivity();
                break;

            default:
                openMaterial(course, position);
                break;
        }
    }

    private void openActivity() {
        Intent intent = new Intent(mContext, All_Video_Audio_BucketActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Not a RecyclerView callback, so it runs only when the hosting code forwards the result;
     * request code 1001 with a first grant retries the GEO_AUDIT material kept in meterialUtility,
     * and a denial shows a toast.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (meterialUtility != null) {
                    Utils.askLocationPermission(mContext, meterialUtility);
                }
            } else {
                Toast.makeText(mContext, "You cannot access this without allow your location permission!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Also must be forwarded by the host; request code 101 repeats the location step for the
     * stored material, ignoring resultCode and data.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101) {
            if (meterialUtility != null) {
                Utils.askLocationPermission(mContext, meterialUtility);
            }
        }
    }

    /**
     * Chooses how a course of an unlisted type is opened, based on how many modules and materials
     * it has.
     */
    private void openMaterial(CourseUtility course, int position) {
        if (course != null) {
            ArrayList<ModulesUtility> modulesUtilities = course.getModulesUtilityArrayList();
            // Exactly one module holding exactly one material that is neither QUIZ nor
            // TINCAN-SCROM opens that material directly through MaterialOpenController; a null
            // material type throws here.
            if (modulesUtilities != null && modulesUtilities.size() == 1 && modulesUtilities.get(0) != null && modulesUtilities.get(0).getMeterialUtilityArrayList() != null && modulesUtilities.get(0).getMeterialUtilityArrayList().size() == 1 && !modulesUtilities.get(0).getMeterialUtilityArrayList().get(0).getMaterial_type().equalsIgnoreCase("QUIZ") && !modulesUtilities.get(0).getMeterialUtilityArrayList().get(0).getMaterial_type().equalsIgnoreCase("TINCAN-SCROM")) {
                MaterialOpenController materialOpenController = new MaterialOpenController(mContext, MixPanelManager.getInstance(), mDatabase);
                materialOpenController.openMaterial(modulesUtilities.get(0).getMeterialUtilityArrayList().get(0), true, false, true);
            } else if (modulesUtilities != null && modulesUtilities.size() == 1) {
                Intent intent = new Intent(mContext, ModuleActivity.class);
                intent.putExtra("course", course);
                intent.putExtra("position", position);
                intent.putExtra("is_link", false);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, MultiModuleActivity.class);
                intent.putExtra("course", course);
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
     * Class to hold the UI elements.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fields stay null when the inflated layout lacks that id, which is why bind checks
         * several of them before use.
         */
        private TextView tvCourseName;
        private LinearLayout llCourse;
        private TextView tvCourseFirstName;
        private TextView tvCourseSecondName;
        private TextView tvStatus;
        private ImageView ivCourse,ivLock;
        private TextView completeText;
        private ProgressBar progressBarCourse;
        /**
         * Looked up but not read anywhere in this adapter.
         */
        private TextView ivStatus;
        private ViewGroup.LayoutParams ivCourseDefaultParams;

        public ViewHolder(View itemView) {
            super(itemView);

            tvCourseName = (TextView) itemView.findViewById(R.id.tv_course_name);
            llCourse = (LinearLayout) itemView.findViewById(R.id.ll_course);
            tvCourseFirstName = (TextView) itemView.findViewById(R.id.tv_course_first_name);
            tvCourseSecondName = (TextView) itemView.findViewById(R.id.tv_course_second_name);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            ivCourse = (ImageView) itemView.findViewById(R.id.iv_course);
            // Captured once, before any bind changes it, so onBindViewHolder can restore the image
            // size; iv_course must exist in both layouts or this line throws NullPointerException.
            ivCourseDefaultParams = ivCourse.getLayoutParams();
            ivLock = (ImageView) itemView.findViewById(R.id.iv_lock);
            ivStatus = (TextView) itemView.findViewById(R.id.view_status);
            completeText = (TextView) itemView.findViewById(R.id.complete_txt);
            progressBarCourse = (ProgressBar) itemView.findViewById(R.id.progressbar_course);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be -1 while the list is being laid out or changed,
                    // and such taps are ignored.
                    if (getAdapterPosition() >= 0) {
                        // The first item is never gated; a later item flagged "Yes" is checked by
                        // checkMandatoryCourse, and when that returns true a dialog asks the user
                        // to complete the course instead of opening it.
                        if (getAdapterPosition() > 0 && !TextUtils.isEmpty(mCourseList.get(getAdapterPosition()).getIs_incremented()) && mCourseList.get(getAdapterPosition()).getIs_incremented().equalsIgnoreCase("Yes")){
                           if(MaterialOpenController.checkMandatoryCourse(mCourseList.get(getAdapterPosition()))){
                               DialogUtils.showDialog(mContext,mContext.getString(R.string.please_complete_course));
                           }else{
                               selectItems(mCourseList.get(getAdapterPosition()), getAdapterPosition());
                           }
                        } else {
                            selectItems(mCourseList.get(getAdapterPosition()), getAdapterPosition());
                        }
                    }
                }
            });
        }
    }
}
