/*
 * Builds an assessment summary screen from the course tree in HomeActivity.courseUtilities and the
 * response list in HomeActivity.mReadResponse, both read as shared static state. A first pass
 * walks every course, module and material to count quizzes and completed quizzes, and copies
 * response results onto the materials. A second pass turns each QUIZ response into a completed row
 * under a type "1" header. A third pass adds a type "3" row under a type "2" header for each quiz
 * that has no response. onRestart repeats all three passes on the same list and counters, then
 * tells AssSummaryAdapter to redraw, so the screen reflects data changed while it was stopped.
 */
package com.torridor.myprofile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.torridor.utility.ReadResponseUtility;

import java.util.ArrayList;

public class AssSummaryActivity extends BaseActivity {
    RecyclerView recyclerView;
    ImageView back;

    TextView assTextView, comTextView, asstitText, comtitText;

    private int TotalModules = 0;

    ArrayList<ReadResponseUtility> ReadResponseUtilityArrayList;


    TextView toolbar_title;

    /**
     * TotalQuiz counts QUIZ-type materials and TotalQuizCompleted counts materials that have a
     * QUIZ response. onCreate relies on their default of zero, and onRestart resets them before
     * counting again.
     */
    int TotalQuiz, pendingQuiz, TotalQuizCompleted;

    AssSummaryAdapter AssSummaryAdapter;
    /**
     * The adapter holds this same list instance. onRestart clears and refills it in place rather
     * than replacing it, so notifyDataSetChanged is enough to show the new rows.
     */
    ArrayList<AssSummaryModel> assSummaryModelArrayList = new ArrayList<>();
    /**
     * Holds the assign material id of every QUIZ response added as a completed row. The pending
     * pass checks it so that a quiz never appears in both sections.
     */
    ArrayList<String> ids = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ass_summary);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        assTextView = (TextView) findViewById(R.id.assTextView);
        comTextView = (TextView) findViewById(R.id.comTextView);
        asstitText = (TextView) findViewById(R.id.asstitText);
        comtitText = (TextView) findViewById(R.id.comtitText);
        back = (ImageView) findViewById(R.id.back);
        recyclerView = (RecyclerView) findViewById(R.id.listView);
        ReadResponseUtilityArrayList = new ArrayList<>();
        toolbar_title.setText(getString(R.string.ass_sum));
        asstitText.setText(getString(R.string.pen_sum));
        comtitText.setText(getString(R.string.com_sum));

        // Walks every material of every module of every course. A course with no modules or a
        // module with no materials adds nothing.
        int size = HomeActivity.courseUtilities.size();
        for (int i = 0; i < size; i++) {
            TotalModules = TotalModules + HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().size();
            for (int j = 0; j < HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().size(); j++) {
                ArrayList<String> quizMatId = new ArrayList<>();
                int meterialListSize = HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().get(j).getMeterialUtilityArrayList().size();
                for (int k = 0; k < meterialListSize; k++) {
                    MeterialUtility meterialUtility = HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().get(j).getMeterialUtilityArrayList().get(k);
                    // The type match ignores case, so a material typed "quiz" is counted as well.
                    if (meterialUtility.getMaterial_type().equalsIgnoreCase("QUIZ")) {
                        TotalQuiz++;
                    }
                    // Each response with the same material id overwrites the material's result, so
                    // the last match in mReadResponse order wins. This writes into the shared
                    // objects in HomeActivity.courseUtilities, and the pending rows later read
                    // that result from them.
                    for (int k1 = 0; k1 < HomeActivity.mReadResponse.size(); k1++) {
                        if (meterialUtility.getMaterial_id().equalsIgnoreCase(HomeActivity.mReadResponse.get(k1).getMaterial_id())) {
                            if (!quizMatId.contains(meterialUtility.getMaterial_id()))
                                quizMatId.add(meterialUtility.getMaterial_id());
                            meterialUtility.setResult(HomeActivity.mReadResponse.get(k1).getResult());
                        }

                    }
                    for (int k1 = 0; k1 < HomeActivity.mReadResponse.size(); k1++) {

                        if (meterialUtility.getMaterial_id().equalsIgnoreCase(HomeActivity.mReadResponse.get(k1).getMaterial_id())) {
                            if ("QUIZ".equalsIgnoreCase(HomeActivity.mReadResponse.get(k1).getResponse_type())) {
                                break;
                            }
                        }
                    }
                    // The break counts a material at most once, even when it has several QUIZ
                    // responses. The match uses only the material id, not the material's own type.
                    for (int k1 = 0; k1 < HomeActivity.mReadResponse.size(); k1++) {
                        if (meterialUtility.getMaterial_id().equalsIgnoreCase(HomeActivity.mReadResponse.get(k1).getMaterial_id())) {
                            if ("QUIZ".equalsIgnoreCase(HomeActivity.mReadResponse.get(k1).getResponse_type())) {
                                System.out.println("======MultichoiceActivity.mReadResponse.get(k1).getResult()===" + HomeActivity.mReadResponse.get(k1).getResult());
                                TotalQuizCompleted++;
                                break;
                            }
                        }

                    }
                }

            }
        }
        // The completed-section header goes in first, so it always sits at index 0 of the list.
        AssSummaryModel model2 = new AssSummaryModel();
        model2.setType("1");
        assSummaryModelArrayList.add(model2);
        // Walks the responses from last to first, so the most recently stored response is listed
        // first. For example, QUIZ responses [A, B, C] give the rows header, C, B, A.
        for (int j = HomeActivity.mReadResponse.size() - 1; j >= 0; j--) {

            // Responses with a null or non-QUIZ response_type get no row and no entry in ids.
            if (HomeActivity.mReadResponse.get(j).getResponse_type() != null && HomeActivity.mReadResponse.get(j).getResponse_type().equalsIgnoreCase("QUIZ")) {
                AssSummaryModel model = new AssSummaryModel();
                model.setMaterialId(HomeActivity.mReadResponse.get(j).getMaterial_id());
                model.setAssignMaterialId(HomeActivity.mReadResponse.get(j).getAssign_material_id());
                model.setName(HomeActivity.mReadResponse.get(j).getTitle());
                model.setScore(HomeActivity.mReadResponse.get(j).getResult());
                model.setType("0");
                // Searches the whole course tree for a material with the same assign id, ignoring
                // case. If several match, the last one found is attached. If none match, the row
                // gets no material from this loop.
                for (int i = 0; i < HomeActivity.courseUtilities.size(); i++) {
                    ArrayList<ModulesUtility> modulesUtilityArrayList = HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList();

                    for (int k = 0; k < modulesUtilityArrayList.size(); k++) {
                        ArrayList<MeterialUtility> meterialUtilityArrayList = modulesUtilityArrayList.get(k).getMeterialUtilityArrayList();
                        for (int l = 0; l < meterialUtilityArrayList.size(); l++) {
                            MeterialUtility meterialUtility = meterialUtilityArrayList.get(l);

                            if (meterialUtility.getAssign_material_id().equalsIgnoreCase(HomeActivity.mReadResponse.get(j).getAssign_material_id())) {
                                model.setMeterialUtility(meterialUtility);
                            }
                        }
                    }
                }
                assSummaryModelArrayList.add(model);
                // Two responses with the same assign id each produce a completed row. The repeated
                // id has no effect on the later contains check.
                ids.add(HomeActivity.mReadResponse.get(j).getAssign_material_id());
            }
        }
        AssSummaryModel model1 = new AssSummaryModel();
        model1.setType("2");
        assSummaryModelArrayList.add(model1);

        // first is read right after the pending header is appended. If the pass below adds
        // nothing, last equals first, and index last - 1 is that header.
        int first = assSummaryModelArrayList.size();
        for (int i = 0; i < HomeActivity.courseUtilities.size(); i++) {
            ArrayList<ModulesUtility> modulesUtilityArrayList = HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList();

            for (int k = 0; k < modulesUtilityArrayList.size(); k++) {
                ArrayList<MeterialUtility> meterialUtilityArrayList = modulesUtilityArrayList.get(k).getMeterialUtilityArrayList();
                for (int l = 0; l < meterialUtilityArrayList.size(); l++) {
                    MeterialUtility meterialUtility = meterialUtilityArrayList.get(l);
                    // Pending means a QUIZ whose assign id has no response and that isPassed()
                    // does not report as passed. onRestart applies the same check.
                    if (meterialUtility.getMaterial_type().equalsIgnoreCase("QUIZ") && (!ids.contains(meterialUtility.getAssign_material_id())) && (!meterialUtility.isPassed())) {
                        AssSummaryModel model = new AssSummaryModel();
                        model.setMaterialId(meterialUtility.getMaterial_id());
                        model.setAssignMaterialId(meterialUtility.getAssign_material_id());
                        model.setName(meterialUtility.getTitle());
                        model.setScore(meterialUtility.getResult());
                        model.setMeterialUtility(meterialUtility);
                        model.setType("3");
                        assSummaryModelArrayList.add(model);

                    }

                }
            }


        }
        // no pending quiz was added: drop the pending header
        int last = assSummaryModelArrayList.size();
        if (first == last)
            assSummaryModelArrayList.remove(last - 1);
        // Pending is derived as total minus completed: 5 quizzes with 2 completed shows 3 and 2.
        // Appending "" turns the number into text, because setText with an int argument would be
        // read as a string resource id.
        assTextView.setText(TotalQuiz - TotalQuizCompleted + "");
        comTextView.setText(TotalQuizCompleted + "");

        // The adapter keeps a reference to assSummaryModelArrayList, which is why onRestart can
        // refill that list in place and only notify.
        AssSummaryAdapter = new AssSummaryAdapter(assSummaryModelArrayList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(AssSummaryAdapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Without these resets, the rows, the ids and both counters would accumulate on top of the
        // previous pass and every count would double.
        assSummaryModelArrayList.clear();
        TotalModules = 0;
        TotalQuiz = 0;
        TotalQuizCompleted = 0;
        ids.clear();
        int size = HomeActivity.courseUtilities.size();
        for (int i = 0; i < size; i++) {
            TotalModules = TotalModules + HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().size();
            for (int j = 0; j < HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().size(); j++) {
                ArrayList<String> quizMatId = new ArrayList<>();
                int meterialListSize = HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().get(j).getMeterialUtilityArrayList().size();
                for (int k = 0; k < meterialListSize; k++) {
                    MeterialUtility meterialUtility = HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().get(j).getMeterialUtilityArrayList().get(k);
                    if (meterialUtility.getMaterial_type().equalsIgnoreCase("QUIZ")) {
                        TotalQuiz++;
                    }
                    for (int k1 = 0; k1 < HomeActivity.mReadResponse.size(); k1++) {
                        if (meterialUtility.getMaterial_id().equalsIgnoreCase(HomeActivity.mReadResponse.get(k1).getMaterial_id())) {
                            if (!quizMatId.contains(meterialUtility.getMaterial_id()))
                                quizMatId.add(meterialUtility.getMaterial_id());
                            meterialUtility.setResult(HomeActivity.mReadResponse.get(k1).getResult());
                        }

                    }
                    for (int k1 = 0; k1 < HomeActivity.mReadResponse.size(); k1++) {

                        if (meterialUtility.getMaterial_id().equalsIgnoreCase(HomeActivity.mReadResponse.get(k1).getMaterial_id())) {
                            if ("QUIZ".equalsIgnoreCase(HomeActivity.mReadResponse.get(k1).getResponse_type())) {
                                break;
                            }
                        }

                    }
                    for (int k1 = 0; k1 < HomeActivity.mReadResponse.size(); k1++) {
                        if (meterialUtility.getMaterial_id().equalsIgnoreCase(HomeActivity.mReadResponse.get(k1).getMaterial_id())) {
                            if ("QUIZ".equalsIgnoreCase(HomeActivity.mReadResponse.get(k1).getResponse_type())) {
                                System.out.println("======MultichoiceActivity.mReadResponse.get(k1).getResult()===" + HomeActivity.mReadResponse.get(k1).getResult());
                                // This check is stricter than the one in onCreate. A quiz counts
                                // as completed only if its passing percentage and the response's
                                // result are both non-null and non-empty. For example, a quiz
                                // whose passing percentage is "" counts as completed in onCreate
                                // but as pending here, yet it still gets a completed row, because
                                // the list passes do not apply this check.
                                if (meterialUtility.getPassing_percentage() != null && !meterialUtility.getPassing_percentage().equalsIgnoreCase(""))
                                    if (HomeActivity.mReadResponse.get(k1).getResult() != null && !HomeActivity.mReadResponse.get(k1).getResult().equalsIgnoreCase(""))
                                        TotalQuizCompleted++;
                                break;
                            }
                        }

                    }
                }

            }
        }
        AssSummaryModel model2 = new AssSummaryModel();
        model2.setType("1");
        assSummaryModelArrayList.add(model2);
        // Builds the same header, completed and pending sequence as onCreate, in the same order.
        for (int j = HomeActivity.mReadResponse.size() - 1; j >= 0; j--) {

            if (HomeActivity.mReadResponse.get(j).getResponse_type() != null && HomeActivity.mReadResponse.get(j).getResponse_type().equalsIgnoreCase("QUIZ")) {
                AssSummaryModel model = new AssSummaryModel();
                model.setMaterialId(HomeActivity.mReadResponse.get(j).getMaterial_id());
                model.setAssignMaterialId(HomeActivity.mReadResponse.get(j).getAssign_material_id());
                model.setName(HomeActivity.mReadResponse.get(j).getTitle());
                model.setScore(HomeActivity.mReadResponse.get(j).getResult());
                model.setType("0");
                for (int i = 0; i < HomeActivity.courseUtilities.size(); i++) {
                    ArrayList<ModulesUtility> modulesUtilityArrayList = HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList();

                    for (int k = 0; k < modulesUtilityArrayList.size(); k++) {
                        ArrayList<MeterialUtility> meterialUtilityArrayList = modulesUtilityArrayList.get(k).getMeterialUtilityArrayList();
                        for (int l = 0; l < meterialUtilityArrayList.size(); l++) {
                            MeterialUtility meterialUtility = meterialUtilityArrayList.get(l);

                            if (meterialUtility.getAssign_material_id().equalsIgnoreCase(HomeActivity.mReadResponse.get(j).getAssign_material_id())) {
                                model.setMeterialUtility(meterialUtility);
                            }

                        }
                    }
                }
                assSummaryModelArrayList.add(model);
                ids.add(HomeActivity.mReadResponse.get(j).getAssign_material_id());
            }
        }

        AssSummaryModel model1 = new AssSummaryModel();
        model1.setType("2");
        assSummaryModelArrayList.add(model1);

        int first = assSummaryModelArrayList.size();
        for (int i = 0; i < HomeActivity.courseUtilities.size(); i++) {
            ArrayList<ModulesUtility> modulesUtilityArrayList = HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList();

            for (int k = 0; k < modulesUtilityArrayList.size(); k++) {
                ArrayList<MeterialUtility> meterialUtilityArrayList = modulesUtilityArrayList.get(k).getMeterialUtilityArrayList();
                for (int l = 0; l < meterialUtilityArrayList.size(); l++) {
                    MeterialUtility meterialUtility = meterialUtilityArrayList.get(l);
                    // As in onCreate, already-passed quizzes with no response are not listed as
                    // pending here.
                    if (meterialUtility.getMaterial_type().equalsIgnoreCase("QUIZ") && (!ids.contains(meterialUtility.getAssign_material_id())) && (!meterialUtility.isPassed())) {
                        AssSummaryModel model = new AssSummaryModel();
                        model.setMaterialId(meterialUtility.getMaterial_id());
                        model.setAssignMaterialId(meterialUtility.getAssign_material_id());
                        model.setName(meterialUtility.getTitle());
                        model.setScore(meterialUtility.getResult());
                        model.setMeterialUtility(meterialUtility);

                        model.setType("3");
                        assSummaryModelArrayList.add(model);

                    }

                }
            }


        }
        // no pending quiz was added: drop the pending header
        int last = assSummaryModelArrayList.size();
        if (first == last)
            assSummaryModelArrayList.remove(last - 1);

        assTextView.setText(TotalQuiz - TotalQuizCompleted + "");
        comTextView.setText(TotalQuizCompleted + "");

        // AssSummaryAdapter was created in onCreate, which the activity lifecycle always runs
        // before any onRestart.
        AssSummaryAdapter.notifyDataSetChanged();
    }

}
