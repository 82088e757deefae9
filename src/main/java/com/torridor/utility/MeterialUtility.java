/*
 * Holds one material's identity, media links, schedule, scoring and display settings, progress
 * counters and nested data as mutable fields with paired accessors. Almost all values are Strings,
 * including numeric-looking ones and many flags, and only compareTo parses any of them. compareTo
 * orders materials by assign_material_id and then by material_id, both read as longs, with
 * unparsable values counting as 0. Nested lists and the coins model are stored and returned by
 * reference, not copied.
 */
package com.torridor.utility;

import com.torridor.newcode.newdes.models.BaseModel;
import java.io.Serializable;
import java.util.ArrayList;

/** One material of a module (quiz, video, PDF, ...) with its settings and the user's progress. */
public class MeterialUtility implements Serializable, Comparable<MeterialUtility>, BaseModel {

    /**
     * compareTo reads this numerically, but only when two materials share the same
     * assign_material_id.
     */
    private String material_id;
    /**
     * Free text; no fixed set of type values is enforced here.
     */
    private String material_type;
    private String title;
    private String description;
    private String course_id;
    private String course_name;
    private String module_id;
    /**
     * The primary sort key of compareTo. It is parsed as a long, so "7" sorts before "12", unlike
     * a plain String comparison.
     */
    private String assign_material_id;
    /**
     * The URL and its type are independent Strings; nothing checks that the type matches the file.
     */
    private String material_media_file_url;
    private String material_media_file_type;
    private String material_image;
    private String newsfeed_image_small;
    private String media_type;
    /**
     * Kept as text, so any unit attached to the size is stored as given.
     */
    private String file_size;
    /**
     * Text, not a number; any timer must parse it first.
     */
    private String alloted_time;
    /**
     * The start and end dates are plain Strings; nothing here parses them or checks that the start
     * precedes the end.
     */
    private String start_date;
    private String end_date;
    /**
     * Attempts left, held as text; nothing here decrements it or stops it from going below zero.
     */
    private String remainingAttempt;
    private String question_sequence;
    /**
     * The pass threshold and the certificate threshold are separate Strings. Neither is checked to
     * lie between 0 and 100, and they are not compared with each other.
     */
    private String passing_percentage;
    private String passing_percentage_certificate;
    private String max_result;
    /**
     * The maximum and current completion percentages are independent text values; this class does
     * not keep current at or below max.
     */
    private String max_complete_per;
    private String current_complete_per;
    /**
     * Text and separate from max_result; this class does not update the maximum from it.
     */
    private String result;
    /**
     * The show_* settings are Strings rather than booleans, so their accepted values are whatever
     * the setter receives.
     */
    private String show_certificate;
    private String show_leaderboard;
    private String show_score;
    private String show_rating;
    private String show_vertical;
    /**
     * The user's rating and the average rating are stored separately as text; average_rating is
     * not recomputed when rateNum changes.
     */
    private String rateNum;
    private String average_rating;
    /**
     * Offline availability is a String flag; nothing here checks that a media URL exists when it
     * is set.
     */
    private String is_offline_available;
    private String is_result_published;
    private String isResultPublishRequired;
    /**
     * Three separate increment markers for material, course and module, each held as text and set
     * independently.
     */
    private String is_incremented;
    private String is_incremented_course;
    private String is_incremented_module;
    private String linkOpenOutside;
    private String isShareable;
    /**
     * The status and its display label are separate fields; setting one does not update the other.
     */
    private String scrom_status;
    private String scormStatusLabel;
    private String scrom_url;
    private String tincan_url;
    /**
     * This timestamp, lastplayed and the material start and end times are plain Strings that are
     * never parsed here.
     */
    private String last_updated_time;
    private String lastplayed;
    private String materialStartTime;
    private String materialEndTime;
    /**
     * seen_count and total_count are text; no check keeps seen at or below total.
     */
    private String seen_count;
    private String total_count;
    private String total_coins;
    private String instruction;
    /**
     * The question count is held as text and is not tied to the size of any list in this class.
     */
    private String no_of_question;
    private String test_pattern;
    private String material_templete;
    private String play_audio;
    /**
     * The start and end indexes are Strings, so range checks or comparisons need parsing first.
     */
    private String capsuleStartIndex;
    private String capsuleEndIndex;
    /**
     * Defaults to 0 until setCourse_pos is called, so an unset position cannot be told apart from
     * a real position 0.
     */
    private int course_pos;
    /**
     * All the boolean fields default to false, and each changes only through its own setter.
     */
    private boolean is_flowing_course;
    /**
     * Independent of current_complete_per; setting the percentage to 100 does not set this flag.
     */
    private boolean isComplete;
    private boolean is_accessed;
    /**
     * Kept apart from result and passing_percentage; nothing here derives it from them.
     */
    private boolean passed;
    private boolean seen;
    private boolean news;
    /**
     * open and selected start false, and nothing else in the class reads or changes them.
     */
    private boolean open;
    private boolean selected;
    /**
     * All collection fields start null, not empty, so their getters return null until a setter
     * stores a list.
     */
    private ArrayList<String> keywords;
    private ArrayList<String> materialSequence;
    /**
     * Null until set; the getter returns the stored instance itself.
     */
    private CoinsAllocatedModel coinsAllocatedModel;
    /**
     * The list holds FlashCardUtility objects, which are Serializable, so when the list is
     * non-null they are written along with this material under Java serialization.
     */
    private ArrayList<FlashCardUtility> flashCardUtilities;

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getMaterial_type() {
        return material_type;
    }

    public void setMaterial_type(String material_type) {
        this.material_type = material_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getAssign_material_id() {
        return assign_material_id;
    }

    public void setAssign_material_id(String assign_material_id) {
        this.assign_material_id = assign_material_id;
    }

    public String getMaterial_media_file_url() {
        return material_media_file_url;
    }

    public void setMaterial_media_file_url(String material_media_file_url) {
        this.material_media_file_url = material_media_file_url;
    }

    public String getMaterial_media_file_type() {
        return material_media_file_type;
    }

    public void setMaterial_media_file_type(String material_media_file_type) {
        this.material_media_file_type = material_media_file_type;
    }

    public String getMaterial_image() {
        return material_image;
    }

    public void setMaterial_image(String material_image) {
        this.material_image = material_image;
    }

    public String getNewsfeed_image_small() {
        return newsfeed_image_small;
    }

    public void setNewsfeed_image_small(String newsfeed_image_small) {
        this.newsfeed_image_small = newsfeed_image_small;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getAlloted_time() {
        return alloted_time;
    }

    public void setAlloted_time(String alloted_time) {
        this.alloted_time = alloted_time;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getRemainingAttempt() {
        return remainingAttempt;
    }

    public void setRemainingAttempt(String remainingAttempt) {
        this.remainingAttempt = remainingAttempt;
    }

    public String getQuestion_sequence() {
        return question_sequence;
    }

    public void setQuestion_sequence(String question_sequence) {
        this.question_sequence = question_sequence;
    }

    public String getPassing_percentage() {
        return passing_percentage;
    }

    public void setPassing_percentage(String passing_percentage) {
        this.passing_percentage = passing_percentage;
    }

    public String getPassing_percentage_certificate() {
        return passing_percentage_certificate;
    }

    public void setPassing_percentage_certificate(String passing_percentage_certificate) {
        this.passing_percentage_certificate = passing_percentage_certificate;
    }

    public String getMax_result() {
        return max_result;
    }

    public void setMax_result(String max_result) {
        this.max_result = max_result;
    }

    public String getMax_complete_per() {
        return max_complete_per;
    }

    public void setMax_complete_per(String max_complete_per) {
        this.max_complete_per = max_complete_per;
    }

    public String getCurrent_complete_per() {
        return current_complete_per;
    }

    public void setCurrent_complete_per(String current_complete_per) {
        this.current_complete_per = current_complete_per;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getShow_certificate() {
        return show_certificate;
    }

    public void setShow_certificate(String show_certificate) {
        this.show_certificate = show_certificate;
    }

    public String getShow_leaderboard() {
        return show_leaderboard;
    }

    public void setShow_leaderboard(String show_leaderboard) {
        this.show_leaderboard = show_leaderboard;
    }

    public String getShow_score() {
        return show_score;
    }

    public void setShow_score(String show_score) {
        this.show_score = show_score;
    }

    public String getShow_rating() {
        return show_rating;
    }

    public void setShow_rating(String show_rating) {
        this.show_rating = show_rating;
    }

    public String getShow_vertical() {
        return show_vertical;
    }

    public void setShow_vertical(String show_vertical) {
        this.show_vertical = show_vertical;
    }

    public String getRateNum() {
        return rateNum;
    }

    public void setRateNum(String rateNum) {
        this.rateNum = rateNum;
    }

    public String getAverage_rating() {
        return average_rating;
    }

    public void setAverage_rating(String average_rating) {
        this.average_rating = average_rating;
    }

    public String getIs_offline_available() {
        return is_offline_available;
    }

    public void setIs_offline_available(String is_offline_available) {
        this.is_offline_available = is_offline_available;
    }

    public String getIs_result_published() {
        return is_result_published;
    }

    public void setIs_result_published(String is_result_published) {
        this.is_result_published = is_result_published;
    }

    public String getIsResultPublishRequired() {
        return isResultPublishRequired;
    }

    public void setIsResultPublishRequired(String isResultPublishRequired) {
        this.isResultPublishRequired = isResultPublishRequired;
    }

    public String getIs_incremented() {
        return is_incremented;
    }

    public void setIs_incremented(String is_incremented) {
        this.is_incremented = is_incremented;
    }

    public String getIs_incremented_course() {
        return is_incremented_course;
    }

    public void setIs_incremented_course(String is_incremented_course) {
        this.is_incremented_course = is_incremented_course;
    }

    public String getIs_incremented_module() {
        return is_incremented_module;
    }

    public void setIs_incremented_module(String is_incremented_module) {
        this.is_incremented_module = is_incremented_module;
    }

    public String getLinkOpenOutside() {
        return linkOpenOutside;
    }

    public void setLinkOpenOutside(String linkOpenOutside) {
        this.linkOpenOutside = linkOpenOutside;
    }

    public String getIsShareable() {
        return isShareable;
    }

    public void setIsShareable(String isShareable) {
        this.isShareable = isShareable;
    }

    public String getScrom_status() {
        return scrom_status;
    }

    public void setScrom_status(String scrom_status) {
        this.scrom_status = scrom_status;
    }

    public String getScormStatusLabel() {
        return scormStatusLabel;
    }

    public void setScormStatusLabel(String scormStatusLabel) {
        this.scormStatusLabel = scormStatusLabel;
    }

    public String getScrom_url() {
        return scrom_url;
    }

    public void setScrom_url(String scrom_url) {
        this.scrom_url = scrom_url;
    }

    public String getTincan_url() {
        return tincan_url;
    }

    public void setTincan_url(String tincan_url) {
        this.tincan_url = tincan_url;
    }

    public String getLast_updated_time() {
        return last_updated_time;
    }

    public void setLast_updated_time(String last_updated_time) {
        this.last_updated_time = last_updated_time;
    }

    public String getLastplayed() {
        return lastplayed;
    }

    public void setLastplayed(String lastplayed) {
        this.lastplayed = lastplayed;
    }

    public String getMaterialStartTime() {
        return materialStartTime;
    }

    public void setMaterialStartTime(String materialStartTime) {
        this.materialStartTime = materialStartTime;
    }

    public String getMaterialEndTime() {
        return materialEndTime;
    }

    public void setMaterialEndTime(String materialEndTime) {
        this.materialEndTime = materialEndTime;
    }

    public String getSeen_count() {
        return seen_count;
    }

    public void setSeen_count(String seen_count) {
        this.seen_count = seen_count;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getTotal_coins() {
        return total_coins;
    }

    public void setTotal_coins(String total_coins) {
        this.total_coins = total_coins;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getNo_of_question() {
        return no_of_question;
    }

    public void setNo_of_question(String no_of_question) {
        this.no_of_question = no_of_question;
    }

    public String getTest_pattern() {
        return test_pattern;
    }

    public void setTest_pattern(String test_pattern) {
        this.test_pattern = test_pattern;
    }

    public String getMaterial_templete() {
        return material_templete;
    }

    public void setMaterial_templete(String material_templete) {
        this.material_templete = material_templete;
    }

    public String getPlay_audio() {
        return play_audio;
    }

    public void setPlay_audio(String play_audio) {
        this.play_audio = play_audio;
    }

    public String getCapsuleStartIndex() {
        return capsuleStartIndex;
    }

    public void setCapsuleStartIndex(String capsuleStartIndex) {
        this.capsuleStartIndex = capsuleStartIndex;
    }

    public String getCapsuleEndIndex() {
        return capsuleEndIndex;
    }

    public void setCapsuleEndIndex(String capsuleEndIndex) {
        this.capsuleEndIndex = capsuleEndIndex;
    }

    public int getCourse_pos() {
        return course_pos;
    }

    /**
     * Accepts any int, including negatives; no range check is made.
     */
    public void setCourse_pos(int course_pos) {
        this.course_pos = course_pos;
    }

    /**
     * Uses a get prefix although the value is boolean, as do getIsComplete and getIs_accessed; the
     * other boolean getters use is.
     */
    public boolean getIs_flowing_course() {
        return is_flowing_course;
    }

    public void setIs_flowing_course(boolean is_flowing_course) {
        this.is_flowing_course = is_flowing_course;
    }

    public boolean getIsComplete() {
        return isComplete;
    }

    /**
     * Sets only this flag; passed, seen and the percentages stay as they were.
     */
    public void setIsComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    public boolean getIs_accessed() {
        return is_accessed;
    }

    public void setIs_accessed(boolean is_accessed) {
        this.is_accessed = is_accessed;
    }

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public boolean isNews() {
        return news;
    }

    public void setNews(boolean news) {
        this.news = news;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this material's
     * keywords.
     */
    public ArrayList<String> getKeywords() {
        return keywords;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through
     * getKeywords.
     */
    public void setKeywords(ArrayList<String> keywords) {
        this.keywords = keywords;
    }

    public ArrayList<String> getMaterialSequence() {
        return materialSequence;
    }

    /**
     * Keeps the given list as is, so order and duplicates are whatever the caller supplied.
     */
    public void setMaterialSequence(ArrayList<String> materialSequence) {
        this.materialSequence = materialSequence;
    }

    public CoinsAllocatedModel getCoinsAllocatedModel() {
        return coinsAllocatedModel;
    }

    public void setCoinsAllocatedModel(CoinsAllocatedModel coinsAllocatedModel) {
        this.coinsAllocatedModel = coinsAllocatedModel;
    }

    public ArrayList<FlashCardUtility> getFlashCardUtilities() {
        return flashCardUtilities;
    }

    /**
     * Replaces the whole card list by reference; passing null makes getFlashCardUtilities return
     * null.
     */
    public void setFlashCardUtilities(ArrayList<FlashCardUtility> flashCardUtilities) {
        this.flashCardUtilities = flashCardUtilities;
    }

    /** Natural order: assignment sequence (numeric assign_material_id, then material_id), oldest first. */
    @Override
    public int compareTo(MeterialUtility other) {
        // Compares numbers, not text. For "12" and "7", toNumber gives 12 and 7, so the material
        // with "7" sorts first, whereas String.compareTo would put "12" first. A null argument
        // throws NullPointerException when other's field is read.
        int result = Long.compare(toNumber(assign_material_id), toNumber(other.assign_material_id));
        // Falls back to material_id only when the assignment ids tie. With assign ids "5" and "5"
        // and material ids "3" and "9", the result is negative, so "3" comes first. When both keys
        // tie, the result is 0. A stable sort such as Collections.sort then keeps the two in list
        // order, while a TreeSet would keep only one of them.
        return result != 0 ? result : Long.compare(toNumber(material_id), toNumber(other.material_id));
    }

    /**
     * Turns an id into a long for sorting; trim removes surrounding spaces, so " 42 " reads as 42.
     */
    private static long toNumber(String value) {
        try {
            // A null value throws NullPointerException on trim, and text such as "abc" throws
            // NumberFormatException; both are caught below.
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            // Any failure yields 0, so null, empty and non-numeric ids sort together, before every
            // positive id and after every negative one. A value beyond Long.MAX_VALUE also fails
            // to parse and ends up here.
            return 0;
        }
    }
}
