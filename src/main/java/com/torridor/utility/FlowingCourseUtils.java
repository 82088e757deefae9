/*
 * Answers lookups over the course tree held in the shared static list
 * HomeActivity.courseUtilities, in which each course holds modules and each module holds
 * materials, and drives the previous/next navigation of a flowing course. The search methods walk
 * these nested lists in stored order, skip null entries, and return the first match, or null or -1
 * when nothing matches. The status methods build a two-slot array of View visibility constants
 * (previous, next) that setVisibilityOfButton applies to buttons. The navigation methods step one
 * place from a current index, log the choice through MixPanelManager, and then open the
 * neighbouring material through MaterialOpenController or start StartModuleFlowingCourse for the
 * neighbouring module. The shared course list must be filled before any of these calls, and some
 * methods read it without a null check.
 */
package com.torridor.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.StartModuleFlowingCourse;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.APIUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only static members are shown here, so the class needs no instance to be used.
 */
public class FlowingCourseUtils {
    /**
     * Builds an instance that keeps no state; the context argument is not stored.
     */
    public FlowingCourseUtils(Context activity) {

    }

    /**
     * Searches every course and module for the first material whose id equals materialId, compared
     * case-sensitively, and returns that material's coins model. It returns null for an empty id,
     * an empty or null course list, or no match.
     */
    public static CoinsAllocatedModel getCoinsAllocatedFromCourseList(String materialId) {
        if (TextUtils.isEmpty(materialId)) {
            return null;
        }
        if (HomeActivity.courseUtilities != null && HomeActivity.courseUtilities.size() > 0) {

            for (int i = 0; i < HomeActivity.courseUtilities.size(); i++) {
                CourseUtility course = HomeActivity.courseUtilities.get(i);
                if (course == null) {
                    continue;
                }
                ArrayList<ModulesUtility> modulesUtilityArrayList = course.getModulesUtilityArrayList();
                if (modulesUtilityArrayList == null || modulesUtilityArrayList.size() <= 0) {
                    continue;
                }
                int sizeModule = modulesUtilityArrayList.size();
                for (int j = 0; j < sizeModule; j++) {
                    ModulesUtility modulesUtility = modulesUtilityArrayList.get(j);
                    if (modulesUtility == null) {
                        continue;
                    }
                    // Get Meterial of per module
                    ArrayList<MeterialUtility> meterialUtilityArrayList = modulesUtility.getMeterialUtilityArrayList();
                    if (meterialUtilityArrayList == null || meterialUtilityArrayList.size() <= 0) {
                        continue;
                    }
                    int sizeMeterial = meterialUtilityArrayList.size();
                    for (int k = 0; k < sizeMeterial; k++) {
                        MeterialUtility meterialUtility = meterialUtilityArrayList.get(k);
                        if (meterialUtility == null) {
                            continue;
                        }
                        if (meterialUtility.getMaterial_id().equals(materialId)) {
                            return meterialUtility.getCoinsAllocatedModel();
                        }
                    }

                }
            }
        }
        return null;

    }

    /**
     * Narrows the search to the course whose id equals courseId and, inside it, to the module
     * whose id equals moduleId; all three ids must be non-empty or the result is null.
     */
    public static CoinsAllocatedModel getCoinsAllocatedFromCourseList(String courseId, String moduleId, String materialId) {
        if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(materialId) ||TextUtils.isEmpty(moduleId)) {
            return null;
        }
        if (HomeActivity.courseUtilities != null && HomeActivity.courseUtilities.size() > 0) {

            int sizeCourse = HomeActivity.courseUtilities.size();
            for (int i = 0; i < sizeCourse; i++) {
                CourseUtility course = HomeActivity.courseUtilities.get(i);
                if (course == null) {
                    continue;
                }
                if (course.getCourse_id().equals(courseId)) {
                    ArrayList<ModulesUtility> modulesUtilityArrayList = course.getModulesUtilityArrayList();
                    if (modulesUtilityArrayList == null || modulesUtilityArrayList.size() <= 0) {
                        // This continue skips to the next course, so a later course with the same
                        // id is still searched.
                        continue;
                    }
                    int sizeModule = modulesUtilityArrayList.size();
                    for (int j = 0; j < sizeModule; j++) {
                        ModulesUtility modulesUtility = modulesUtilityArrayList.get(j);
                        if (modulesUtility == null) {
                            continue;
                        }
                        if (!modulesUtility.getModule_id().equals(moduleId)) {
                            continue;
                        }
                        // Get Meterial of per module
                        ArrayList<MeterialUtility> meterialUtilityArrayList = modulesUtility.getMeterialUtilityArrayList();
                        if (meterialUtilityArrayList == null || meterialUtilityArrayList.size() <= 0) {
                            continue;
                        }
                        int sizeMeterial = meterialUtilityArrayList.size();
                        for (int k = 0; k < sizeMeterial; k++) {
                            MeterialUtility meterialUtility = meterialUtilityArrayList.get(k);
                            if (meterialUtility == null) {
                                continue;
                            }
                            if (meterialUtility.getMaterial_id().equals(materialId)) {
                                return meterialUtility.getCoinsAllocatedModel();
                            }
                        }

                    }
                }
            }
        }
        return null;

    }

    /**
     * Like the three-id lookup, but it scans every module of the matching course rather than a
     * single module.
     */
    public static CoinsAllocatedModel getCoinsAllocatedFromCourseList(String courseId,String materialId){
        if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(materialId)) {
            return null;
        }
        if (HomeActivity.courseUtilities != null && HomeActivity.courseUtilities.size() > 0) {

            int sizeCourse = HomeActivity.courseUtilities.size();
            for (int i = 0; i < sizeCourse; i++) {
                CourseUtility course = HomeActivity.courseUtilities.get(i);
                if (course == null) {
                    continue;
                }
                if (course.getCourse_id().equals(courseId)) {
                    ArrayList<ModulesUtility> modulesUtilityArrayList = course.getModulesUtilityArrayList();
                    if (modulesUtilityArrayList == null || modulesUtilityArrayList.size() <= 0) {
                        continue;
                    }
                    int sizeModule = modulesUtilityArrayList.size();
                    for (int j = 0; j < sizeModule; j++) {
                        ModulesUtility modulesUtility = modulesUtilityArrayList.get(j);
                        if (modulesUtility == null) {
                            continue;
                        }
                        // Get Meterial of per module
                        ArrayList<MeterialUtility> meterialUtilityArrayList = modulesUtility.getMeterialUtilityArrayList();
                        if (meterialUtilityArrayList == null || meterialUtilityArrayList.size() <= 0) {
                            continue;
                        }
                        int sizeMeterial = meterialUtilityArrayList.size();
                        for (int k = 0; k < sizeMeterial; k++) {
                            MeterialUtility meterialUtility = meterialUtilityArrayList.get(k);
                            if (meterialUtility == null) {
                                continue;
                            }
                            if (meterialUtility.getMaterial_id().equals(materialId)) {
                                return meterialUtility.getCoinsAllocatedModel();
                            }
                        }

                    }
                }
            }
        }
        return null;

    }

    /**
     * Uses the course, module and material ids carried by the argument to walk down to the
     * matching entry in the shared list. It returns that stored entry rather than the argument, so
     * callers see the state held in the tree.
     */
    public static MeterialUtility getMaterialFromCourse(MeterialUtility meterialUtility) {
        if (meterialUtility == null) {
            return null;
        }
        if (HomeActivity.courseUtilities == null || HomeActivity.courseUtilities.size() <= 0) {
            return null;
        }
        int sizeCourse = HomeActivity.courseUtilities.size();
        for (int i = 0; i < sizeCourse; i++) {
            CourseUtility course = HomeActivity.courseUtilities.get(i);
            if (course == null) {
                continue;
            }
            if (!course.getCourse_id().equals(meterialUtility.getCourse_id())) {
                continue;
            }
            ArrayList<ModulesUtility> modulesUtilityArrayList = course.getModulesUtilityArrayList();
            if (modulesUtilityArrayList == null || modulesUtilityArrayList.size() <= 0) {
                continue;
            }
            int sizeModule = modulesUtilityArrayList.size();
            for (int j = 0; j < sizeModule; j++) {
                ModulesUtility modulesUtility = modulesUtilityArrayList.get(j);
                if (modulesUtility == null) {
                    continue;
                }
                if (!modulesUtility.getModule_id().equals(meterialUtility.getModule_id())) {
                    continue;
                }
                // Get Meterial of per module
                ArrayList<MeterialUtility> meterialUtilityArrayList = modulesUtility.getMeterialUtilityArrayList();
                if (meterialUtilityArrayList == null || meterialUtilityArrayList.size() <= 0) {
                    continue;
                }
                int sizeMeterial = meterialUtilityArrayList.size();
                for (int k = 0; k < sizeMeterial; k++) {
                    MeterialUtility meterialUtility1 = meterialUtilityArrayList.get(k);
                    if (meterialUtility1 == null) {
                        continue;
                    }
                    if (meterialUtility1.getMaterial_id().equals(meterialUtility.getMaterial_id())) {
                        return meterialUtility1;
                    }
                }

            }
        }
        return null;

    }

    /**
     * The course id is matched ignoring case, while the module id must match exactly; the result
     * is whatever list the module's getter returns, or null.
     */
    public static ArrayList<MeterialUtility> getMaterialsFromModule(String courseId, String moduleId) {
        if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(moduleId)) {
            return null;
        }
        if (HomeActivity.courseUtilities == null) {
            return null;
        }
        for (CourseUtility courseUtility : HomeActivity.courseUtilities) {
            if (courseUtility == null) {
                continue;
            }
            if (courseUtility.getCourse_id().equalsIgnoreCase(courseId)) {
                ArrayList<ModulesUtility> modulesUtilityArrayList = courseUtility.getModulesUtilityArrayList();
                // No null check is made on the module list here, so each matching course is
                // expected to carry one.
                for (ModulesUtility modulesUtility : modulesUtilityArrayList) {
                    if (modulesUtility == null) {
                        continue;
                    }
                    if (modulesUtility.getModule_id().equals(moduleId)) {
                        return modulesUtility.getMeterialUtilityArrayList();
                    }
                }
            }

        }
        return null;
    }

    /**
     * Walks every course, module and material and returns the first material with an exactly equal
     * id, or null.
     */
    public static MeterialUtility getMaterialByMaterialId(String materialId) {
        if (TextUtils.isEmpty(materialId)) {
            return null;
        }
        if (HomeActivity.courseUtilities == null) {
            return null;
        }
        for (CourseUtility courseUtility : HomeActivity.courseUtilities) {
            if (courseUtility == null) {
                continue;
            }
            ArrayList<ModulesUtility> list = courseUtility.getModulesUtilityArrayList();
            for (ModulesUtility modulesUtility : list) {
                if (modulesUtility == null) {
                    continue;
                }
                ArrayList<MeterialUtility> meterialUtilityArrayList = modulesUtility.getMeterialUtilityArrayList();
                if (meterialUtilityArrayList == null || meterialUtilityArrayList.size() <= 0) {
                    continue;
                }
                for (MeterialUtility meterialUtility : meterialUtilityArrayList) {
                    if (meterialUtility == null) {
                        continue;
                    }
                    if (meterialUtility.getMaterial_id().equals(materialId)) {
                        return meterialUtility;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The comparison ignores case, so "ab" finds a course stored as "AB".
     */
    public static CourseUtility getCourseByCourseId(String courseId) {
        if (TextUtils.isEmpty(courseId)) {
            return null;
        }
        if (HomeActivity.courseUtilities == null) {
            return null;
        }
        for (CourseUtility courseUtility : HomeActivity.courseUtilities) {
            if (courseUtility == null) {
                continue;
            }
            if (courseUtility.getCourse_id().equalsIgnoreCase(courseId)) {
                return courseUtility;
            }
        }
        return null;
    }

    /**
     * Returns the index of the course in the shared list, or -1. The comparison is case-sensitive,
     * unlike getCourseByCourseId: "ab" finds nothing here for a course stored as "AB".
     */
    public static int getCoursePosition(String courseId) {
        if (TextUtils.isEmpty(courseId)) {
            return -1;
        }
        if (HomeActivity.courseUtilities == null) {
            return -1;
        }
        for (int i = 0; i < HomeActivity.courseUtilities.size(); i++) {
            CourseUtility model = HomeActivity.courseUtilities.get(i);
            // Entries are not null-checked in this loop, so every course in the list must be
            // non-null.
            if (model.getCourse_id().equals(courseId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index of the module within the given course's module list, or -1 for a null
     * course, an empty id, a null list or no match.
     */
    public static int getModulePosition(CourseUtility model, String moduleId) {
        if (model == null || TextUtils.isEmpty(moduleId)) {
            return -1;
        }
        ArrayList<ModulesUtility> modulesUtilityArrayList = model.getModulesUtilityArrayList();
        if (modulesUtilityArrayList == null) {
            return -1;
        }
        for (int i = 0; i < modulesUtilityArrayList.size(); i++) {
            ModulesUtility modulesUtility = modulesUtilityArrayList.get(i);
            if (modulesUtility.getModule_id().equals(moduleId)) {
                return i;
            }
        }
        return -1;

    }

    /**
     * Takes the module list directly and does not check it for null, so callers must pass a
     * non-null list; it returns -1 when no id matches.
     */
    public static int getModulePositionFromModuleList(ArrayList<ModulesUtility> modulesUtilityArrayList, String moduleId) {
        for (int i = 0; i < modulesUtilityArrayList.size(); i++) {
            ModulesUtility modulesUtility = modulesUtilityArrayList.get(i);
            if (modulesUtility.getModule_id().equals(moduleId)) {
                return i;
            }
        }
        return -1;

    }
    /**
     * Same walk as getModulePosition, but it returns the module itself, or null.
     */
    public static ModulesUtility getModuleFromCourse(CourseUtility model, String moduleId) {
        if (model == null || TextUtils.isEmpty(moduleId)) {
            return null;
        }
        ArrayList<ModulesUtility> modulesUtilityArrayList = model.getModulesUtilityArrayList();
        if (modulesUtilityArrayList == null) {
            return null;
        }
        for (int i = 0; i < modulesUtilityArrayList.size(); i++) {
            ModulesUtility modulesUtility = modulesUtilityArrayList.get(i);
            if (modulesUtility.getModule_id().equals(moduleId)) {
                return modulesUtilityArrayList.get(i);
            }
        }
        return null;

    }

    /**
     * Reverse lookup that returns the first course whose module list holds a module with an
     * exactly equal id, or null.
     */
    public static CourseUtility getCourseFromModuleId(String moduleId) {
        if (TextUtils.isEmpty(moduleId) || HomeActivity.courseUtilities == null) {
            return null;
        }
        for (int i = 0; i < HomeActivity.courseUtilities.size(); i++) {
            CourseUtility courseUtility = HomeActivity.courseUtilities.get(i);
            if (courseUtility == null) {
                continue;
            }
            ArrayList<ModulesUtility> modulesUtilityArrayList = courseUtility.getModulesUtilityArrayList();
            if (modulesUtilityArrayList == null) {
                continue;
            }
            for (ModulesUtility modulesUtility : modulesUtilityArrayList) {
                if (modulesUtility == null) {
                    continue;
                }
                if (modulesUtility.getModule_id().equals(moduleId)) {
                    return courseUtility;
                }
            }
        }
        return null;
    }

    /**
     * Searches modules across all courses and returns the material list of the first module whose
     * id matches, or null.
     */
    public static ArrayList<MeterialUtility> getMaterialsFromModule(String moduleId) {
        if (TextUtils.isEmpty(moduleId)) {
            return null;
        }
        if (HomeActivity.courseUtilities == null) {
            return null;
        }
        for (CourseUtility courseUtility : HomeActivity.courseUtilities) {
            if (courseUtility == null) {
                continue;
            }
            ArrayList<ModulesUtility> modulesUtilityArrayList = courseUtility.getModulesUtilityArrayList();
            for (ModulesUtility modulesUtility : modulesUtilityArrayList) {
                if (modulesUtility == null) {
                    continue;
                }
                if (modulesUtility.getModule_id().equals(moduleId)) {
                    return modulesUtility.getMeterialUtilityArrayList();
                }
            }
        }
        return null;
    }

    /**
     * Collects materials of courses whose type is COURSE or SURVEY (any case), those of capsule
     * modules only when showCapsule is set. The result is sorted by MeterialUtility's natural order
     * and then reversed, so it ends up in descending order. It is never null, only empty.
     */
    public static ArrayList<MeterialUtility> getAllMaterials(boolean showCapsule) {
        // Starts empty, so a null course list yields an empty result without sorting.
        ArrayList<MeterialUtility> list = new ArrayList<>();
        if (HomeActivity.courseUtilities != null) {
            for (CourseUtility courseUtility : HomeActivity.courseUtilities) {
                if (courseUtility == null) {
                    continue;
                }
                // Course types other than COURSE or SURVEY, compared ignoring case, are left out
                // entirely.
                if (!courseUtility.getCourse_type().equalsIgnoreCase("COURSE") && !courseUtility.getCourse_type().equalsIgnoreCase("SURVEY")) {
                    continue;
                }
                ArrayList<ModulesUtility> modulesUtilityArrayList = courseUtility.getModulesUtilityArrayList();
                for (ModulesUtility modulesUtility : modulesUtilityArrayList) {
                    if (modulesUtility == null) {
                        continue;
                    } else {
                        // When showCapsule is false, any module whose type is CAPSULE, in any
                        // case, adds nothing.
                        if (!showCapsule && modulesUtility.getModule_type().equalsIgnoreCase("CAPSULE")) {
                            continue;
                        } else {
                            list.addAll(modulesUtility.getMeterialUtilityArrayList());
                        }
                    }
                }
            }
            // Collections.sort needs MeterialUtility to be Comparable; the reverse that follows
            // turns its ascending order into descending.
            Collections.sort(list);
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * Gathers materials of type QUIZ or MULTIMEDIAQUIZ, in any case, from COURSE and SURVEY
     * courses. Unlike getAllMaterials, it keeps capsule modules and leaves the list in course,
     * module and material order without sorting. The result is empty rather than null when nothing
     * matches.
     */
    public static ArrayList<MeterialUtility> getAllAssessmentMaterials() {
        ArrayList<MeterialUtility> list = new ArrayList<>();
        if (HomeActivity.courseUtilities != null) {
            for (CourseUtility courseUtility : HomeActivity.courseUtilities) {
                if (courseUtility == null) {
                    continue;
                }
                if (!courseUtility.getCourse_type().equalsIgnoreCase("COURSE") && !courseUtility.getCourse_type().equalsIgnoreCase("SURVEY")) {
                    continue;
                }
                ArrayList<ModulesUtility> modulesUtilityArrayList = courseUtility.getModulesUtilityArrayList();
                for (ModulesUtility modulesUtility : modulesUtilityArrayList) {
                    if (modulesUtility == null) {
                        continue;
                    } else {
                        ArrayList<MeterialUtility> meterialUtilities = modulesUtility.getMeterialUtilityArrayList();
                        for (MeterialUtility material : meterialUtilities) {
                            // A material with an empty type is skipped before its type is
                            // compared.
                            if (!TextUtils.isEmpty(material.getMaterial_type()) && (material.getMaterial_type().equalsIgnoreCase("QUIZ") || material.getMaterial_type().equalsIgnoreCase("MULTIMEDIAQUIZ"))) {
                                list.add(material);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns every module of COURSE and SURVEY courses in stored order, including capsule
     * modules, as a new list that is empty when the course list is null.
     */
    public static ArrayList<ModulesUtility> getAllModules() {
        ArrayList<ModulesUtility> list = new ArrayList<>();
        if (HomeActivity.courseUtilities != null) {
            for (CourseUtility courseUtility : HomeActivity.courseUtilities) {
                if (courseUtility == null) {
                    continue;
                }
                if (!courseUtility.getCourse_type().equalsIgnoreCase("COURSE") && !courseUtility.getCourse_type().equalsIgnoreCase("SURVEY")) {
                    continue;
                }
                list.addAll(courseUtility.getModulesUtilityArrayList());
            }
        }
        return list;
    }

    /**
     * Returns the first five entries of getAllMaterials(false), that is, the top five in its
     * descending order with capsule modules left out. With three materials all three come back;
     * with eight, indices 0 to 4 come back.
     */
    public static List<MeterialUtility> getRecentFiveAssignedMaterials() {
        if (FlowingCourseUtils.getAllMaterials(false) == null) {
            return FlowingCourseUtils.getAllMaterials(false);
        }
        if (FlowingCourseUtils.getAllMaterials(false).size() < 5) {
            return FlowingCourseUtils.getAllMaterials(false);
        }
        // subList returns a view backed by a list that getAllMaterials has just built, so the
        // shared tree's lists are not the ones viewed.
        List<MeterialUtility> meterialUtilityList = FlowingCourseUtils.getAllMaterials(false).subList(0, 5);
        return meterialUtilityList;
    }

    /**
     * Scans each course's modules in order and returns the material list of the module that holds
     * a material whose id equals materialId.
     */
    public static ArrayList<MeterialUtility> getMaterialsFromModule(String materialId, boolean flag) {
        if (TextUtils.isEmpty(materialId)) {
            return null;
        }
        ArrayList<MeterialUtility> list = null;
        if (HomeActivity.courseUtilities == null) {
            return null;
        }
        for (CourseUtility courseUtility : HomeActivity.courseUtilities) {
            if (courseUtility == null) {
                continue;
            }
            ArrayList<ModulesUtility> modulesUtilityArrayList = courseUtility.getModulesUtilityArrayList();
            for (ModulesUtility modulesUtility : modulesUtilityArrayList) {
                if (modulesUtility == null) {
                    continue;
                }
                list = modulesUtility.getMeterialUtilityArrayList();
                if (list != null) {
                    for (MeterialUtility meterialUtility : list) {
                        if (meterialUtility == null) {
                            continue;
                        }
                        if (meterialUtility.getMaterial_id().equals(materialId)) {
                            return list;

                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns the index of the first material whose id equals materialId, or -1 when the list is
     * null or holds no match.
     */
    public static int getPositionOfMeterial(String materialId, ArrayList<MeterialUtility> list) {
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            MeterialUtility meterialUtility = list.get(i);
            if (meterialUtility.getMaterial_id().equals(materialId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns {previous, next} visibility for material navigation and shows rl_flowing_course when
     * a position is given. With four materials, position 0 gives {GONE, VISIBLE}, position 3 gives
     * {VISIBLE, GONE}, and positions 1 or 2 give both VISIBLE.
     */
    public static int[] showPrevNextButtonStatus(Activity activity, int position, ArrayList<MeterialUtility> list) {
        int[] status = {View.GONE, View.GONE};
        // The list is read before any check, so callers must pass a non-null list.
        int size = list.size();

        // With flowing course turned off, or only one material, both buttons stay GONE and the
        // layout is not touched.
        if (!APIUtility.showFlowingCourse || size == 1) {
            return status;
        }
        // Position -1, the not-found value from getPositionOfMeterial, leaves both GONE and the
        // layout hidden.
        if (position != -1) {
            RelativeLayout relativeLayout = (RelativeLayout) activity.findViewById(R.id.rl_flowing_course);
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.VISIBLE);
            }
            if (position == 0) {
                status[0] = View.GONE;
                status[1] = View.VISIBLE;
                return status;
            } else if (position == size - 1) {
                status[0] = View.VISIBLE;
                status[1] = View.GONE;
                return status;
            } else {
                status[0] = View.VISIBLE;
                status[1] = View.VISIBLE;
                return status;
            }
        }
        return status;
    }

    /**
     * Module-level version of the button status, shown in rl_module_flowing_course. On the first
     * module, next is shown only when the material is the last of its list: with three materials,
     * materialPosition 2 gives {GONE, VISIBLE} and materialPosition 1 gives both GONE. A middle
     * module shows both buttons, and the last module shows only previous.
     */
    public static int[] showPrevNextModuleButtonStatus(Activity activity, int materialPosition, ArrayList<MeterialUtility> list, int modulePosition, ArrayList<ModulesUtility> moduleList) {
        int[] status = {View.GONE, View.GONE};
        if (moduleList == null) {
            return status;
        }
        int size = moduleList.size();
        // A null module list, flowing course turned off, or a single module all leave both buttons
        // GONE.
        if ((!APIUtility.showFlowingCourse || size == 1)) {
            return status;
        }
        if (modulePosition != -1) {
            RelativeLayout relativeLayout = (RelativeLayout) activity.findViewById(R.id.rl_module_flowing_course);
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.VISIBLE);
            }
            if (modulePosition == 0) {
                if (materialPosition == list.size() - 1) {
                    status[0] = View.GONE;
                    status[1] = View.VISIBLE;
                } else {
                    status[0] = View.GONE;
                    status[1] = View.GONE;
                }
                return status;
            } else if (modulePosition == size - 1) {
                status[0] = View.VISIBLE;
                status[1] = View.GONE;
                return status;
            } else {
                status[0] = View.VISIBLE;
                status[1] = View.VISIBLE;
                return status;
            }
        }
        return status;
    }

    /**
     * Applies one slot of a status array to a button; any value other than GONE, VISIBLE or
     * INVISIBLE, such as 42, hides the button.
     */
    public static void setVisibilityOfButton(int status, Button button) {
        switch (status) {
            case View.GONE:
                button.setVisibility(View.GONE);
                break;
            case View.VISIBLE:
                button.setVisibility(View.VISIBLE);
                break;
            case View.INVISIBLE:
                button.setVisibility(View.INVISIBLE);
                break;
            default:
                button.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Opens the material next to currentPosition in the given list, after logging the selection
     * with the logged-in user's email. The context must be an Activity because it is cast for
     * logging.
     */
    public static void callFlowingCourseMaterial(Context activity, ArrayList<MeterialUtility> materialUtilityArrayList, int currentPosition, boolean isNext) {
        MixPanelManager mixPanelManager = APIUtility.getMixPanelManager(activity);
        DataBase dataBase = DataBase.getInstance(activity);
        // With isNext true the index goes up by one, otherwise down by one: currentPosition 3
        // gives 4 when isNext is true and 2 when it is false.
        int position = isNext ? currentPosition + 1 : currentPosition - 1;
        // Any exception, including an index outside the list thrown by get, is printed and ends
        // the call without opening anything.
        try {
            if(materialUtilityArrayList==null || materialUtilityArrayList.size()<position){
                return;
            }
            MeterialUtility model = materialUtilityArrayList.get(position);
            if (model != null) {
                mixPanelManager.selectmaterial(((Activity) activity), WebServices.mLoginUtility.getEmail(), model.getCourse_name(), model.getTitle(), model.getMaterial_type(), true);
                new MaterialOpenController(activity, mixPanelManager, dataBase).openMaterial(model, true, true, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Finds the module list of the course that holds this material's module, locates the current
     * module in it, and steps one place forward or back. It then logs the module selection with an
     * empty material type and hands the neighbour, its course position and the current module to
     * openNextModuleController.
     */
    private static void callFlowingCourseModuleMainLogic(Context activity, MeterialUtility meterialUtility, boolean isNext) {
        MixPanelManager mixPanelManager = APIUtility.getMixPanelManager(activity);
        ArrayList<ModulesUtility> moduleListFromModule = getModuleListFromModuleId(meterialUtility.getModule_id());
        // Stays -1 when the module list is null or empty, because no search is made.
        int moduleSelectedPosition = -1;
        if (moduleListFromModule != null && moduleListFromModule.size() > 0) {
            moduleSelectedPosition = getModulePositionFromModuleList(moduleListFromModule, meterialUtility.getModule_id());
        }

        int position = isNext ? moduleSelectedPosition + 1 : moduleSelectedPosition - 1;
        // Exceptions raised while picking or opening the module are printed and nothing opens.
        try {
            if (moduleListFromModule == null || moduleListFromModule.size() < position) {
                return;
            }
            ModulesUtility model = moduleListFromModule.get(position);
            if (model != null) {
                mixPanelManager.selectmaterial(((Activity) activity), WebServices.mLoginUtility.getEmail(), model.getCourse_name(), model.getModule_name(),
                        "", true);
                openNextModuleController(activity, getCoursePosition(model.getCourse_id()), model, moduleListFromModule.get(moduleSelectedPosition));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Public entry point for module navigation that delegates all of the work to the private
     * logic.
     */
    public static void callFlowingCourseModule(Context activity, MeterialUtility meterialUtility, boolean isNext) {
        callFlowingCourseModuleMainLogic(activity, meterialUtility, isNext);
    }

    /**
     * Returns true when the last module is marked as incremented ("Yes", in any case) and is not
     * yet completed; in that case moving on is refused. For example, "YES" with completed false
     * gives true.
     */
    private static boolean checkMandatoryModuleByLastMaterial(ModulesUtility lastModule) {
        if (!TextUtils.isEmpty(lastModule.getIs_incremented()) && lastModule.getIs_incremented().equalsIgnoreCase("Yes") && !lastModule.isCompleted()) {
            return true;
        }
        return false;
    }


    /**
     * Starts StartModuleFlowingCourse for the next module and then finishes the calling activity.
     * If the next module is marked as incremented, a null last module does nothing, and an
     * incomplete incremented last module shows a dialog instead. A next module that is not
     * incremented opens without any check.
     */
    private static void openNextModuleController(Context activity, int position, ModulesUtility nextModule, ModulesUtility lastModule) {
        if (!TextUtils.isEmpty(nextModule.getIs_incremented()) && nextModule.getIs_incremented().equalsIgnoreCase("yes")) {
            if (lastModule != null) {
                if (checkMandatoryModuleByLastMaterial(lastModule)) {
                    DialogUtils.showDialog(activity, activity.getString(R.string.please_complete_module_in_flowing_course));
                } else {
                    Intent intent = new Intent(activity, StartModuleFlowingCourse.class);
                    intent.putExtra("position", position);
                    intent.putExtra("mod_id", nextModule.getModule_id());
                    intent.putExtra("is_link", false);
                    // Passing module objects as extras requires ModulesUtility to be Serializable
                    // or Parcelable.
                    intent.putExtra("next_module", nextModule);
                    intent.putExtra("last_module", lastModule);
                    activity.startActivity(intent);
                    ((Activity) activity).finish();
                }
            }
        } else {
            Intent intent = new Intent(activity, StartModuleFlowingCourse.class);
            intent.putExtra("position", position);
            intent.putExtra("mod_id", nextModule.getModule_id());
            intent.putExtra("is_link", false);
            intent.putExtra("next_module", nextModule);
            intent.putExtra("last_module", lastModule);
            activity.startActivity(intent);
            ((Activity) activity).finish();

        }
    }

    /**
     * Resolves materialId through getMaterialFromCourse(String) and opens the result, passing
     * isMeterial as the third open flag; nothing happens when no material matches.
     */
    public static void openMaterial(Context activity, String materialId, boolean isMeterial) {
        MixPanelManager mixPanelManager = APIUtility.getMixPanelManager(activity);
        DataBase dataBase = DataBase.getInstance(activity);
        MeterialUtility model = FlowingCourseUtils.getMaterialFromCourse(materialId);
        DataBase.getInstance(activity);
        if (model != null) {
            new MaterialOpenController(activity, mixPanelManager, dataBase).openMaterial(model, true, isMeterial, false);
        }
    }

    /**
     * Opens a material the caller already holds, with the same flags that
     * callFlowingCourseMaterial uses.
     */
    public static void openMaterial(Context activity, MeterialUtility model) {
        MixPanelManager mixPanelManager = APIUtility.getMixPanelManager(activity);
        DataBase dataBase = DataBase.getInstance(activity);
        if (model != null) {
            new MaterialOpenController(activity, mixPanelManager, dataBase).openMaterial(model, true, true, false);
        }
    }

    /**
     * Returns the first material, across all courses and modules, whose id equals materialId, or
     * null. The shared course list is read without a null check, so it must be set before this
     * call.
     */
    public static MeterialUtility getMaterialFromCourse(String materialId) {
        int sizeCourse = HomeActivity.courseUtilities.size();
        for (int i = 0; i < sizeCourse; i++) {
            CourseUtility course = HomeActivity.courseUtilities.get(i);
            if (course == null) {
                continue;
            }
            if (course.getModulesUtilityArrayList() == null)
                continue;

            int sizeModule = course.getModulesUtilityArrayList().size();
            for (int j = 0; j < sizeModule; j++) {

                ModulesUtility modulesUtility = course.getModulesUtilityArrayList().get(j);
                if (modulesUtility == null) {
                    continue;
                }
                if (modulesUtility.getMeterialUtilityArrayList() == null) {
                    continue;
                }
                ArrayList<MeterialUtility> meterialUtilityArrayList = modulesUtility.getMeterialUtilityArrayList();
                int sizeMeterial = meterialUtilityArrayList.size();
                for (int k = 0; k < sizeMeterial; k++) {
                    MeterialUtility meterialUtility = meterialUtilityArrayList.get(k);
                    if (meterialUtility.getMaterial_id().equals(materialId)) {
                        return meterialUtility;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds the first module whose id matches ignoring case, skipping modules with no material
     * list. Before returning, it stores the module's index within its course through
     * setModule_pos: a module third in its course gets 2. The shared course list must be non-null
     * here.
     */
    public static ModulesUtility getModuleFromCourse(String moduleId) {
        int sizeCourse = HomeActivity.courseUtilities.size();
        for (int i = 0; i < sizeCourse; i++) {
            CourseUtility course = HomeActivity.courseUtilities.get(i);
            if (course == null) {
                continue;
            }
            if (course.getModulesUtilityArrayList() == null)
                continue;

            int sizeModule = course.getModulesUtilityArrayList().size();
            for (int j = 0; j < sizeModule; j++) {

                ModulesUtility modulesUtility = course.getModulesUtilityArrayList().get(j);
                if (modulesUtility == null) {
                    continue;
                }
                if (modulesUtility.getMeterialUtilityArrayList() == null) {
                    continue;
                }
                if (modulesUtility.getModule_id().equalsIgnoreCase(moduleId)) {
                    modulesUtility.setModule_pos(j);
                    return modulesUtility;
                }
            }
        }
        return null;
    }

    /**
     * Returns the full module list of the course that contains moduleId, which callMainLogic uses
     * to find neighbours, or null when no course holds it.
     */
    public static ArrayList<ModulesUtility> getModuleListFromModuleId(String moduleId) {

        CourseUtility courseUtility = getCourseFromModuleId(moduleId);
        if (courseUtility != null) {
            return courseUtility.getModulesUtilityArrayList();
        }
        return null;
    }
}
