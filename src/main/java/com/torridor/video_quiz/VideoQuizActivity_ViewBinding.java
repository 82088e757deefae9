/*
 * Binds each @BindView field of VideoQuizActivity to its view by id when ButterKnife.bind runs,
 * and clears those fields on unbind. Utils.findRequiredViewAsType fails with the field's name in
 * its message when a view is missing or of another type.
 */
package com.torridor.video_quiz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class VideoQuizActivity_ViewBinding implements Unbinder {
    /**
     * Held from binding until unbind, and used to tell whether unbind already ran.
     */
    private VideoQuizActivity target;

    @UiThread
    public VideoQuizActivity_ViewBinding(VideoQuizActivity target) {
        // With only the activity given, the window's decor view is the root searched for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoQuizActivity_ViewBinding(VideoQuizActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'ivBack'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTvTitle'", TextView.class);
        target.mTvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'mTvQuestion'", TextView.class);
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.count_txt, "field 'mTvCount'", TextView.class);
        target.commentEditView = Utils.findRequiredViewAsType(source, R.id.commentEditView, "field 'commentEditView'", EditText.class);
        target.previous_btn = Utils.findRequiredViewAsType(source, R.id.previous_btn, "field 'previous_btn'", Button.class);
        target.next_btn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'next_btn'", Button.class);
        target.rlJwPlayer = Utils.findRequiredViewAsType(source, R.id.rl_jw_player, "field 'rlJwPlayer'", LinearLayout.class);
        target.llVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        target.tvUploadNew = Utils.findRequiredViewAsType(source, R.id.tv_upload_new, "field 'tvUploadNew'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoQuizActivity target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.ivBack = null;
        target.mTvTitle = null;
        target.mTvQuestion = null;
        target.mTvCount = null;
        target.commentEditView = null;
        target.previous_btn = null;
        target.next_btn = null;
        target.rlJwPlayer = null;
        target.llVideo = null;
        target.ivPlay = null;
        target.tvUploadNew = null;
    }
}
