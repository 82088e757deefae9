/*
 * Match-the-column quiz in which a question row is tapped first and then an answer row. Both
 * columns are built from the same option strings, and the answer list holds the same model objects
 * as the question list. A tapped question's text and position are remembered. An answer whose text
 * equals it (ignoring case) marks both models as matched and moves them to the end of their lists.
 * A wrong answer resets the question's state and activates the tapped answer row. init must fill
 * the options, then the questions, then the answers, because each step reads the one before.
 */
package com.torridor.newcode.quiz.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;

import com.torridor.R;
import com.torridor.newcode.capsule.utils.TextSetter;
import com.torridor.newcode.quiz.adapter.MatchAnswerAdapter;
import com.torridor.newcode.quiz.adapter.MatchQuestionAdapter;
import com.torridor.newcode.quiz.fragments.base.QuizBaseFragment;
import com.torridor.newcode.quiz.model.MatchColumnModel;
import com.torridor.quiz.Data_util;

import java.util.LinkedList;

public class MatchTheColumnFragment extends QuizBaseFragment implements MatchQuestionAdapter.QuestionClickListener,
        MatchAnswerAdapter.AnswerClickListener {

    LinkedList<MatchColumnModel> questionList = new LinkedList<>();
    LinkedList<MatchColumnModel> answerList = new LinkedList<>();
    MatchQuestionAdapter questAdapter;
    MatchAnswerAdapter ansAdapter;
    String selected;
    /**
     * -1 means no question is chosen. Together with selected, this gates onAnswerClicked.
     */
    int positionSelected = -1;

    public static MatchTheColumnFragment newInstance(Data_util data_util, int pos) {
        Bundle b = new Bundle();
        b.putSerializable(DATA_KEY, data_util);
        b.putInt(DATA_POSITION, pos);
        MatchTheColumnFragment f = new MatchTheColumnFragment();
        f.setArguments(b);
        return f;
    }
    @BindView(R.id.recyclerAnswers)
    public RecyclerView ansRecycler;


    @Override
    public void init() {
        TextSetter.setText(txtQuestion, dataUtil.getQuestion_description());
        setOptionsList(optionsList);
        setQuestionList(questionList);
        setAnswerList(answerList);
        questAdapter = new MatchQuestionAdapter(questionList, this, getLayoutInflater());
        recyclerView.setAdapter(questAdapter);

        ansAdapter = new MatchAnswerAdapter(answerList, this, getLayoutInflater());
        ansRecycler.setAdapter(ansAdapter);
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    public void setQuestionList(LinkedList<MatchColumnModel> questionList) {
        // init passes this same field back in, so the reassignment keeps the same list object and
        // the loop appends to it.
        this.questionList=questionList;
        for (String string: optionsList) {
            questionList.add(new MatchColumnModel(string, -1));
        }
    }
    public void setAnswerList(LinkedList<MatchColumnModel> answerList) {
        this.answerList = answerList;
        // Adds the same MatchColumnModel instances, so setSelected on one column's model also
        // changes the other column's model.
        answerList.addAll(questionList);
    }

    @Override
    public void onQuestionClicked(String quest, Integer pos, MatchQuestionAdapter.MatchQuestionHolder holder) {
        positionSelected = pos;
        selected = quest;
        Log.e("QuestClicked", quest);
    }

    @Override
    public void onAnswerClicked(String answer, int pos, MatchAnswerAdapter.MatchAnswerHolder holder) {
        MatchColumnModel data = answerList.get(pos);
        // Nothing happens until a question has been tapped. After a match, setAdapter clears both
        // values, so the next answer tap is ignored until a new question is chosen.
        if (!TextUtils.isEmpty(selected) && positionSelected != -1) {
            if (selected.equalsIgnoreCase(answer)) {
                Toast.makeText(getContext(), "Right Selected", Toast.LENGTH_SHORT).show();
                setAdapter(questionList, answerList, pos);
            } else {
                Toast.makeText(getContext(), "Oops!", Toast.LENGTH_SHORT).show();
                questionList.get(positionSelected).setSelected(-1);
                // Marks only the tapped answer row's view as activated. The refresh right after
                // rebinds rows from the models.
                holder.itemView.setActivated(true);
                ansAdapter.notifyDataSetChanged();
                questionList.get(positionSelected).setSelected(-1);
                questAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setAdapter(LinkedList<MatchColumnModel> questionList, LinkedList<MatchColumnModel> answerList, int pos) {
        MatchColumnModel quest = questionList.get(positionSelected);
        quest.setSelected(1);

        MatchColumnModel ans = answerList.get(pos);
        ans.setSelected(1);

        // This moves the matched model to the end of the list. For example, [A,B,C] with
        // positionSelected 0 becomes [B,C,A], so matched items collect at the bottom.
        questionList.remove(questionList.get(positionSelected));
        questionList.addLast(quest);

        answerList.remove(answerList.get(pos));
        answerList.addLast(ans);

        // Resets the static SELECTED value shared by all MatchQuestionAdapter instances, in step
        // with the fragment's own reset below.
        MatchQuestionAdapter.SELECTED = -1;
        questAdapter.notifyDataSetChanged();
        ansAdapter.notifyDataSetChanged();
        selected="";
        positionSelected=-1;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_match_column_quiz;
    }
}
