/*
 * Turns JSON response strings into model lists. getAssignCompetency reads each object of the
 * "data" array into a TrainingModel whose fields are all strings, and parseGroupsData does the
 * same for chat groups. The two differ on failure. getAssignCompetency returns an empty list when
 * the JSON can't be parsed or has no "data" array. parseGroupsData returns null for empty text,
 * invalid JSON or no "data" array.
 */
package com.torridor.nomination.networks.api;

import android.text.TextUtils;

import com.torridor.chat.models.ChatGroupModel;
import com.torridor.nomination.models.TrainingModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsingUtils
{
    public static ArrayList<TrainingModel> getAssignCompetency(String response)
    {
        // Created before parsing, so a failed parse still hands the caller an empty, non-null
        // list.
        ArrayList<TrainingModel> trainingModelArrayList = new ArrayList<>();
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject != null)
            {
                // getJSONArray throws when "data" is missing or not an array, and the catch below
                // leaves the list empty.
                JSONArray jsonArrayCompetencyModule = jsonObject.getJSONArray("data");
                if (jsonArrayCompetencyModule != null)
                {
                    for (int i = 0; i < jsonArrayCompetencyModule.length(); i++)
                    {
                        JSONObject jsonObjectTraining = (JSONObject) jsonArrayCompetencyModule.get(i);
                        if (jsonObjectTraining != null)
                        {
                            // optString gives "" for an absent key and turns numbers into text,
                            // such as 5 into "5", so a missing field never drops the training.
                            String competency_user_id = jsonObjectTraining.optString("competency_user_id");
                            String competency_name = jsonObjectTraining.optString("competency_name");
                            String proficiency_id = jsonObjectTraining.optString("proficiency_id");
                            String proficiency_name = jsonObjectTraining.optString("proficiency_name");
                            String module_id = jsonObjectTraining.optString("module_id");
                            String module_name = jsonObjectTraining.optString("module_name");
                            String training_id = jsonObjectTraining.optString("training_id");
                            String training_name = jsonObjectTraining.optString("training_name");
                            String training_desc = jsonObjectTraining.optString("training_desc");
                            String training_agenda = jsonObjectTraining.optString("training_agenda");
                            // The start date later becomes the grouping key in CalendarFragment,
                            // compared as plain text.
                            String start_date = jsonObjectTraining.optString("start_date");
                            String end_date = jsonObjectTraining.optString("end_date");
                            String start_time = jsonObjectTraining.optString("start_time");
                            String end_time = jsonObjectTraining.optString("end_time");
                            String venue = jsonObjectTraining.optString("venue");
                            String zone = jsonObjectTraining.optString("zone");
                            String location = jsonObjectTraining.optString("location");
                            String city = jsonObjectTraining.optString("city");
                            String region = jsonObjectTraining.optString("region");
                            String training_type = jsonObjectTraining.optString("training_type");
                            String training_status = jsonObjectTraining.optString("training_status");
                            // TrainingAdapter shows the mandatory banner only when this text
                            // equals "YES", ignoring case.
                            String is_mandatory = jsonObjectTraining.optString("is_mandatory");
                            // The day count is read from the key "no__of_days" and kept as text,
                            // which TrainingAdapter prints after "Days : ".
                            String no_of_days = jsonObjectTraining.optString("no__of_days");
                            String attend_status = jsonObjectTraining.optString("attend_status");

                            // Each parsed value goes to the TrainingModel field of the matching
                            // name.
                            TrainingModel trainingModel = new TrainingModel();
                            trainingModel.setCompetencyUserId(competency_user_id);
                            trainingModel.setCompetencyName(competency_name);
                            trainingModel.setProficiencyId(proficiency_id);
                            trainingModel.setProficiencyName(proficiency_name);
                            trainingModel.setModuleId(module_id);
                            trainingModel.setModuleName(module_name);
                            trainingModel.setTrainingId(training_id);
                            trainingModel.setTrainingName(training_name);
                            trainingModel.setTrainingDesc(training_desc);
                            trainingModel.setTrainingAgenda(training_agenda);
                            trainingModel.setStartDate(start_date);
                            trainingModel.setEndDate(end_date);
                            trainingModel.setStartTime(start_time);
                            trainingModel.setEndTime(end_time);
                            trainingModel.setVenue(venue);
                            trainingModel.setZone(zone);
                            trainingModel.setLocation(location);
                            trainingModel.setCity(city);
                            trainingModel.setRegion(region);
                            trainingModel.setTrainingType(training_type);
                            trainingModel.setTrainingStatus(training_status);
                            trainingModel.setIsMandatory(is_mandatory);
                            trainingModel.setNoOfDays(no_of_days);
                            // Trainings are appended in array order, which is the order the list
                            // screen shows them in.
                            trainingModelArrayList.add(trainingModel);
                        }
                    }
                }
            }
        }
        catch (JSONException e)
        {
            // The error is only printed, so callers see an empty list and can't tell a failure
            // from a response with no trainings.
            e.printStackTrace();
        }
        return trainingModelArrayList;
    }

    /**
     * Parses the chat groups from the "data" array of the response
     */
    public static ArrayList<ChatGroupModel> parseGroupsData(String response)
    {
        // Stays null until a "data" array is found.
        ArrayList<ChatGroupModel> chatGroupModels = null;
        if (!TextUtils.isEmpty(response))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(response);
                // optJSONArray returns null instead of throwing when "data" is absent or not an
                // array.
                JSONArray optJsonArray = jsonObject.optJSONArray("data");
                if (optJsonArray != null)
                {
                    // An empty "data" array gives an empty list rather than null.
                    chatGroupModels = new ArrayList<>();
                    for (int i = 0; i < optJsonArray.length(); i++)
                    {
                        ChatGroupModel collectionModel = new ChatGroupModel();
                        // optJSONObject returns null when the element is not a JSON object.
                        JSONObject jsonObject2 = optJsonArray.optJSONObject(i);
                        // Absent text fields default to "".
                        collectionModel.setCourse_id(jsonObject2.optString("course_id", ""));
                        collectionModel.setGroup_id(jsonObject2.optString("group_id", ""));
                        collectionModel.setGroup_name(jsonObject2.optString("group_name", ""));
                        collectionModel.setGroup_type(jsonObject2.optString("group_type", ""));
                        collectionModel.setImage(jsonObject2.optString("image", ""));
                        collectionModel.setUser_id(jsonObject2.optString("user_id", ""));
                        // An absent member count defaults to "0", so the count reads as zero
                        // rather than blank.
                        collectionModel.setGroup_members(jsonObject2.optString("group_members", "0"));
                        chatGroupModels.add(collectionModel);
                    }
                }
            }
            catch (JSONException e)
            {
                // Only invalid JSON reaches this catch, and the method then returns null.
                e.printStackTrace();
            }
        }
        return chatGroupModels;
    }
}
