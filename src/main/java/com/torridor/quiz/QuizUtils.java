package com.torridor.quiz;

import android.text.TextUtils;

import java.util.ArrayList;

/** Answer helpers for quizzes: option lists as "1,3" strings, ALL/ANY grading, answer text. */
public class QuizUtils {

    public static ArrayList<String> convertStringToAl(String value) {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(value)) {
            return list;
        }
        for (String item : value.split(",")) {
            if (!TextUtils.isEmpty(item.trim())) {
                list.add(item.trim());
            }
        }
        return list;
    }

    public static String convertAlToString(ArrayList<String> list) {
        if (list == null) {
            return "";
        }
        ArrayList<String> values = new ArrayList<>();
        for (String item : list) {
            if (!TextUtils.isEmpty(item)) {
                values.add(item);
            }
        }
        return TextUtils.join(",", values);
    }

    // ALL: the user picked every correct option and nothing else.
    public static boolean checkAnsForAll(ArrayList<String> userAns, ArrayList<String> correctAns) {
        ArrayList<String> picked = convertStringToAl(convertAlToString(userAns));
        return picked.size() == correctAns.size() && picked.containsAll(correctAns) && correctAns.containsAll(picked);
    }

    // ANY: the user picked at least one option and every pick is a correct one.
    public static boolean checkAnsForAny(ArrayList<String> userAns, ArrayList<String> correctAns) {
        ArrayList<String> picked = convertStringToAl(convertAlToString(userAns));
        return picked.size() > 0 && correctAns.containsAll(picked);
    }

    // The answer key sent for a question: the option numbers the user picked, e.g. "2" or "1,3".
    public static String getRealCorrectOption(Data_util data_util) {
        return convertAlToString(data_util.getUser_ans());
    }

    // The picked options as "number.text", the typed text standing in for a "text" option.
    public static String getAnswerAccToOption(Data_util data_util) {
        ArrayList<String> answers = new ArrayList<>();
        for (String option : convertStringToAl(convertAlToString(data_util.getUser_ans()))) {
            String text;
            String type;
            switch (option) {
                case "1":
                    text = data_util.getOption1();
                    type = data_util.getOption1_type();
                    break;
                case "2":
                    text = data_util.getOption2();
                    type = data_util.getOption2_type();
                    break;
                case "3":
                    text = data_util.getOption3();
                    type = data_util.getOption3_type();
                    break;
                case "4":
                    text = data_util.getOption4();
                    type = data_util.getOption4_type();
                    break;
                default:
                    text = data_util.getUser_input();
                    type = "";
                    break;
            }
            if ("text".equalsIgnoreCase(type) && !TextUtils.isEmpty(data_util.getUser_input())) {
                text = data_util.getUser_input();
            }
            answers.add(option + "." + text);
        }
        return TextUtils.join(",", answers);
    }
}
