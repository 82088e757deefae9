/*
 * Builds a learning dashboard for the logged-in user from data that other screens already hold:
 * the course list and read-response list that HomeActivity exposes as static fields, and the login
 * profile on WebServices. onCreate binds the views and fills the profile header. It then walks
 * courses, modules and materials to count modules, materials, accessed materials, quizzes,
 * attempted quizzes and passed quizzes. From these counts it derives the percentage of materials
 * accessed, a usage message and the quiz ring's percentage. onRestart zeroes the counters and runs
 * the same scan again, so coming back from another screen shows fresh totals. HomeActivity's lists
 * are read without null checks, so they must be set before this screen opens.
 */
package com.torridor.myprofile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridor.CustomView.Custom_Progress;
import com.torridor.CustomView.WordUtils;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.torridor.SplashActivity;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Read-only summary screen: all counts come from in-memory lists, and nothing here writes back to
 * them.
 */
public class DashBoardActivity extends BaseActivity {
    /**
     * Each statistic has its own TextView, and the same six are written twice per scan: zeros
     * first, then the computed totals.
     */
    private TextView profile_name, profile_Designation, toolBoxTitle, tv_click_here, total_module_txt, total_material_txt, total_accessed_txt, total_quiz_txt,
            total_comp_quiz_txt, total_att_quiz_txt, tv_accessed_material, tvUsername;
    private WebServices webServices;
    private Bitmap imageBitmap;
    String ImageDecode;
    private DataBase dataBase;
    private ImageView back;
    private ImageView profile_image;
    /**
     * The counters are fields, not locals, so they keep their values between lifecycle calls;
     * onRestart has to reset them before rescanning or every total would double.
     */
    private int TotalModules = 0;
    private int TotalMaterials = 0;
    private int TotalMaterialsAccessed = 0;
    private int TotalQuiz = 0;
    private int TotalQuizCompleted = 0;
    private int TotalQuizAttempted = 0;
    /**
     * Ring that shows attempted quizzes as a whole-number percentage of all quizzes.
     */
    Custom_Progress donutProgress;


    /**
     * Binds the views, shows zeros, then counts everything once and replaces the zeros with the
     * results. The counting loop is repeated unchanged in onRestart, so a change to one copy must
     * be made to the other as well.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        profile_image = (ImageView) findViewById(R.id.profile_image);
        back = (ImageView) findViewById(R.id.back);
        profile_name = (TextView) findViewById(R.id.profile_name);
        tvUsername = (TextView) findViewById(R.id.tv_user_name);

        toolBoxTitle = (TextView) findViewById(R.id.toolbar_title);
        profile_Designation = (TextView) findViewById(R.id.profile_Designation);
        tv_accessed_material = (TextView) findViewById(R.id.tv_accessed_material);
        donutProgress = (Custom_Progress) findViewById(R.id.donut_progress);

        ////////dashboard details
        total_module_txt = (TextView) findViewById(R.id.total_module_txt);
        tv_click_here = (TextView) findViewById(R.id.tv_click_here);
        total_material_txt = (TextView) findViewById(R.id.total_material_txt);
        total_accessed_txt = (TextView) findViewById(R.id.total_accessed_txt);
        total_quiz_txt = (TextView) findViewById(R.id.total_quiz_txt);
        total_comp_quiz_txt = (TextView) findViewById(R.id.total_comp_quiz_txt);
        total_att_quiz_txt = (TextView) findViewById(R.id.total_att_quiz_txt);
        // Only when a primary colour has been set is the coloured shape applied, and then only to
        // the material and accessed counts; with 0 the layout's own backgrounds stay.
        if (Utils.getColorPrimary() != 0) {
            GradientDrawable shape_upload = createShapeByColor(getResources().getColor(R.color.white), 270, 2, Utils.getColorPrimary());
            total_material_txt.setBackground(shape_upload);
            total_accessed_txt.setBackground(shape_upload);
        }
        // The counters are still 0 at this point, so these lines only show zeros until the scan
        // below finishes and sets the real values.
        total_module_txt.setText("" + TotalModules);
        total_material_txt.setText("" + TotalMaterials);
        total_accessed_txt.setText("" + TotalMaterialsAccessed);
        total_quiz_txt.setText("" + TotalQuiz);
        total_comp_quiz_txt.setText("" + TotalQuizCompleted);
        total_att_quiz_txt.setText("" + TotalQuizAttempted);
        // The ring starts at 270 degrees.
        donutProgress.setStartingDegree(270);
        if ("21".equalsIgnoreCase("38") && Constants.BRANCH_ID.equalsIgnoreCase("56")) {
            toolBoxTitle.setText("Learning Snapshot");
        } else {
            toolBoxTitle.setText("DashBoard");
        }

        // "Click here" opens the list of materials the user has not yet seen; it is hidden once
        // every material has been accessed.
        tv_click_here.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashBoardActivity.this, UnseenMaterialActivity.class);
                startActivity(intent);
            }
        });
        // webServices is created here but not used anywhere else in this class; the profile values
        // come from the static WebServices.mLoginUtility.
        dataBase = DataBase.getInstance(this);
        webServices = new WebServices();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow closes only this screen and returns to the one below it
                // on the stack.
                DashBoardActivity.this.finish();
            }
        });
        String logo_name = WordUtils.capitalize(WebServices.mLoginUtility.getFirstname());
        profile_name.setText(logo_name);
        profile_Designation.setText(WebServices.mLoginUtility.getBranch_name());
        // Stores the "prefdata" preferences in SplashActivity's static field; nothing else in this
        // class reads it.
        SplashActivity.mPref = getSharedPreferences("prefdata", MODE_PRIVATE);
        String imagepath = WebServices.mLoginUtility.getPhoto();
        // An empty path, the literal text "null", or a path containing "no-image" counts as having
        // no photo, and the default avatar is drawn through tvUsername instead.
        if (TextUtils.isEmpty(imagepath) || imagepath.equalsIgnoreCase("null") || imagepath.contains("no-image")) {
            setDefaultImage(tvUsername);
        } else {
            // Picasso shows the profile drawable while the photo loads and keeps it if loading
            // fails.
            Picasso.with(this)
                    .load(imagepath)
                    .placeholder(R.drawable.profile)
                    .error(R.drawable.profile)
                    .into(profile_image);
        }
        // Only courses whose type is COURSE or SURVEY (in any letter case) count; other course
        // types add nothing to any total.
        for (int i = 0; i < HomeActivity.courseUtilities.size(); i++) {
            if (HomeActivity.courseUtilities.get(i).getCourse_type().equalsIgnoreCase("COURSE") || HomeActivity.courseUtilities.get(i).getCourse_type().equalsIgnoreCase("SURVEY")) {
                // Every module of a counted course adds one to TotalModules, even if it has no
                // materials.
                TotalModules = TotalModules + HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().size();
                for (int j = 0; j < HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().size(); j++) {

                    TotalMaterials = TotalMaterials + HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().get(j).getMeterialUtilityArrayList().size();

                    // The set of ids already counted as accessed is rebuilt for each module, so
                    // duplicates are removed only within one module. A material id that appears in
                    // two modules is counted once per module.
                    ArrayList<String> counter_arraylist = new ArrayList<>();

                    for (int k = 0; k < HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().get(j).getMeterialUtilityArrayList().size(); k++) {
                        MeterialUtility mCourseUtilities = HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().get(j).getMeterialUtilityArrayList().get(k);
                        String m_type = mCourseUtilities.getMaterial_type();
                        // TotalQuiz counts materials whose type is QUIZ. The attempt and pass
                        // loops below look at the response type instead, so they check every
                        // material, not only quiz materials.
                        if (m_type.equalsIgnoreCase("QUIZ")) {
                            TotalQuiz = TotalQuiz + 1;
                        }
                        // This loop does not break. Several responses for the same material are
                        // possible, and the id list makes sure each material adds only 1. Example:
                        // three responses for material 7 add 1, not 3.
                        for (int k1 = 0; k1 < HomeActivity.mReadResponse.size(); k1++) {
                            if (mCourseUtilities.getMaterial_id().equalsIgnoreCase(HomeActivity.mReadResponse.get(k1).getMaterial_id())) {
                                if (!counter_arraylist.contains(mCourseUtilities.getMaterial_id())) {
                                    counter_arraylist.add(mCourseUtilities.getMaterial_id());
                                    TotalMaterialsAccessed = TotalMaterialsAccessed + 1;

                                }

                            }
                        }

                        // A material counts as attempted if any of its responses has type QUIZ;
                        // the break stops it from counting twice.
                        for (int k1 = 0; k1 < HomeActivity.mReadResponse.size(); k1++) {
                            if (mCourseUtilities.getMaterial_id().equalsIgnoreCase(HomeActivity.mReadResponse.get(k1).getMaterial_id())) {
                                if ("QUIZ".equalsIgnoreCase(HomeActivity.mReadResponse.get(k1).getResponse_type())) {

                                    TotalQuizAttempted = TotalQuizAttempted + 1;
                                    break;

                                }

                            }
                        }

                        for (int k1 = 0; k1 < HomeActivity.mReadResponse.size(); k1++) {
                            if (mCourseUtilities.getMaterial_id().equalsIgnoreCase(HomeActivity.mReadResponse.get(k1).getMaterial_id())) {
                                if ("QUIZ".equalsIgnoreCase(HomeActivity.mReadResponse.get(k1).getResponse_type())) {
                                    // Writes each quiz result to standard output as it is checked.
                                    System.out.println("======MultichoiceActivity.mReadResponse.get(k1).getResult()===" + HomeActivity.mReadResponse.get(k1).getResult());
                                    // Both strings must be present and non-empty before parsing. A
                                    // non-numeric value still makes Float.parseFloat throw
                                    // NumberFormatException, which would end onCreate. Example:
                                    // result "72.5" against passing "60" counts as passed; "55"
                                    // against "60" does not, and the loop goes on to the next QUIZ
                                    // response for the same material.
                                    if (mCourseUtilities.getPassing_percentage() != null&&
                                            !mCourseUtilities.getPassing_percentage().equalsIgnoreCase("")&&
                                            HomeActivity.mReadResponse.get(k1).getResult() != null&&
                                            !HomeActivity.mReadResponse.get(k1).getResult().equalsIgnoreCase("")&&
                                            Float.parseFloat(HomeActivity.mReadResponse.get(k1).getResult()) >= Float.parseFloat(mCourseUtilities.getPassing_percentage())) {
                                        TotalQuizCompleted = TotalQuizCompleted + 1;
                                        // The break means a material counts as passed at most
                                        // once, even if several of its quiz responses pass.
                                        break;
                                    }

                                }

                            }
                        }
                    }
                }
            }
        }

        total_module_txt.setText("" + TotalModules);
        total_material_txt.setText("" + TotalMaterials);
        total_accessed_txt.setText("" + TotalMaterialsAccessed);
        total_quiz_txt.setText("" + TotalQuiz);
        total_comp_quiz_txt.setText("" + TotalQuizCompleted);
        total_att_quiz_txt.setText("" + TotalQuizAttempted);
        ///////////////////////////////////////// Graph /////////////////////////////////////////////////////////////////////

        int access = (int) (((double) TotalMaterialsAccessed / TotalMaterials) * 100);
        // access is the accessed share truncated to a whole percent, for example 7 of 9 gives 77.7
        // and then 77. With no materials the division is 0.0/0, which is NaN, and casting NaN to
        // int gives 0. So an empty dashboard reports 0% and a low usage message.
        String msg = "You have accessed <font color='red' size='25'>" + access + "%</font> of the materials assigned to you.";
        tv_accessed_material.setText(Html.fromHtml(msg + " " + getMesggae(access)));

        // Only exactly 100% hides the link. Since accessed materials are counted among the listed
        // materials, access does not go above 100.
        if (access < 100) {
            tv_click_here.setText(Html.fromHtml("Please <font color='red' size ='25'>click here</font> to see the materials you have not seen."));
        } else {
            tv_click_here.setVisibility(View.GONE);
        }

        int quiz_per = 0;
        // Integer arithmetic truncates, for example 3 attempted of 8 gives 300 / 8 = 37. Checking
        // TotalQuiz avoids dividing by zero when there are no quiz materials.
        if (TotalQuizAttempted != 0 && TotalQuiz != 0) {
            quiz_per = (TotalQuizAttempted * 100 / TotalQuiz);
        }
        donutProgress.setProgress(quiz_per);

    }


    /**
     * Runs when the user comes back to this screen, for example from UnseenMaterialActivity, and
     * rebuilds every total from HomeActivity's lists as they are now.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Without these resets the scan below would add onto the totals from the last run and show
        // them doubled.
        TotalModules = 0;
        TotalMaterials = 0;
        TotalMaterialsAccessed = 0;
        TotalQuiz = 0;
        TotalQuizCompleted = 0;
        TotalQuizAttempted = 0;
        for (int i = 0; i < HomeActivity.courseUtilities.size(); i++) {
            if (HomeActivity.courseUtilities.get(i).getCourse_type().equalsIgnoreCase("COURSE") || HomeActivity.courseUtilities.get(i).getCourse_type().equalsIgnoreCase("SURVEY")) {
                TotalModules = TotalModules + HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().size();
                for (int j = 0; j < HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().size(); j++) {

                    TotalMaterials = TotalMaterials + HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().get(j).getMeterialUtilityArrayList().size();

                    // Same as in onCreate: duplicate ids are removed within each module only, and
                    // each module starts with an empty list.
                    ArrayList<String> counter_arraylist = new ArrayList<>();

                    for (int k = 0; k < HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().get(j).getMeterialUtilityArrayList().size(); k++) {
                        MeterialUtility mCourseUtilities = HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().get(j).getMeterialUtilityArrayList().get(k);
                        String m_type = mCourseUtilities.getMaterial_type();
                        if (m_type.equalsIgnoreCase("QUIZ")) {
                            TotalQuiz = TotalQuiz + 1;
                        }
                        for (int k1 = 0; k1 < HomeActivity.mReadResponse.size(); k1++) {
                            if (mCourseUtilities.getMaterial_id().equalsIgnoreCase(HomeActivity.mReadResponse.get(k1).getMaterial_id())) {
                                if (!counter_arraylist.contains(mCourseUtilities.getMaterial_id())) {
                                    counter_arraylist.add(mCourseUtilities.getMaterial_id());
                                    TotalMaterialsAccessed = TotalMaterialsAccessed + 1;

                                }

                            }
                        }

                        // As in onCreate, a material counts as attempted once if any of its
                        // responses has type QUIZ, whatever the material's own type.
                        for (int k1 = 0; k1 < HomeActivity.mReadResponse.size(); k1++) {
                            if (mCourseUtilities.getMaterial_id().equalsIgnoreCase(HomeActivity.mReadResponse.get(k1).getMaterial_id())) {
                                if ("QUIZ".equalsIgnoreCase(HomeActivity.mReadResponse.get(k1).getResponse_type())) {

                                    TotalQuizAttempted = TotalQuizAttempted + 1;
                                    break;

                                }

                            }
                        }

                        for (int k1 = 0; k1 < HomeActivity.mReadResponse.size(); k1++) {
                            if (mCourseUtilities.getMaterial_id().equalsIgnoreCase(HomeActivity.mReadResponse.get(k1).getMaterial_id())) {
                                if ("QUIZ".equalsIgnoreCase(HomeActivity.mReadResponse.get(k1).getResponse_type())) {
                                    System.out.println("======MultichoiceActivity.mReadResponse.get(k1).getResult()===" + HomeActivity.mReadResponse.get(k1).getResult());
                                    // Same guard as in onCreate: missing or empty strings are
                                    // skipped, but non-numeric text still throws
                                    // NumberFormatException.
                                    if (mCourseUtilities.getPassing_percentage() != null&&
                                            !mCourseUtilities.getPassing_percentage().equalsIgnoreCase("")&&
                                            HomeActivity.mReadResponse.get(k1).getResult() != null&&
                                            !HomeActivity.mReadResponse.get(k1).getResult().equalsIgnoreCase("")&&
                                            Float.parseFloat(HomeActivity.mReadResponse.get(k1).getResult()) >= Float.parseFloat(mCourseUtilities.getPassing_percentage())) {
                                        TotalQuizCompleted = TotalQuizCompleted + 1;
                                        break;
                                    }

                                }

                            }
                        }
                    }
                }
            }
        }

        total_module_txt.setText("" + TotalModules);
        total_material_txt.setText("" + TotalMaterials);
        total_accessed_txt.setText("" + TotalMaterialsAccessed);
        total_quiz_txt.setText("" + TotalQuiz);
        total_comp_quiz_txt.setText("" + TotalQuizCompleted);
        total_att_quiz_txt.setText("" + TotalQuizAttempted);
        ///////////////////////////////////////// Graph /////////////////////////////////////////////////////////////////////

        int access = (int) (((double) TotalMaterialsAccessed / TotalMaterials) * 100);
        String msg = "You have accessed <font color='red' size='25'>" + access + "%</font> of the materials assigned to you.";
        tv_accessed_material.setText(Html.fromHtml(msg + "" + " " + getMesggae(access)));

        if (access < 100) {
            // Set back to visible because an earlier run may have hidden the link at 100%, and
            // access may have changed since then.
            tv_click_here.setVisibility(View.VISIBLE);
            tv_click_here.setText(Html.fromHtml("Please <font color='red' size ='25'>click here</font> to see the materials you have not seen."));
        } else {
            tv_click_here.setVisibility(View.GONE);
        }

        // Starts at 0 so the ring empties when nothing has been attempted or when there are no
        // quizzes.
        int quiz_per = 0;
        if (TotalQuizAttempted != 0 && TotalQuiz != 0) {
            quiz_per = (TotalQuizAttempted * 100 / TotalQuiz);
        }
        donutProgress.setProgress(quiz_per);
    }

    /**
     * Sorts a percentage into four bands: 0–20 low, 21–50 moderate, 51–70 good, and everything
     * else excellent. The callers pass whole numbers, so values between two bands, such as 20.5,
     * never arrive here. Example: 35 gives the moderate message, and 85 falls through to
     * excellent.
     */
    private String getMesggae(double value) {
        if (0 <= value && value <= 20) {
            return "You are a low usage user.";
        } else if (21 <= value && value <= 50) {
            return "You are a moderate usage user.";
        } else if (51 <= value && value <= 70) {
            return "You are a good usage user.";
        } else {
            return "You are a excellent usage user.";
        }
    }
}
