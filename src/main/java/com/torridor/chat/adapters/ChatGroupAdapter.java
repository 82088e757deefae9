/*
 * Binds a list of chat group models into RecyclerView rows that show the group name, its member
 * count and a profile picture. The adapter keeps the caller's list as given, and that list sets
 * both the item count and what each row shows. The Context is taken from the first parent seen
 * while creating rows and is reused afterwards to load images with Picasso.
 */
package com.torridor.chat.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.chat.models.ChatGroupModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChatGroupAdapter extends RecyclerView.Adapter<ChatGroupAdapter.ViewHolder> {

    /**
     * Stored by reference from the constructor, so later changes by the caller appear once the
     * RecyclerView is notified; a null list makes getItemCount throw.
     */
    private ArrayList<ChatGroupModel> chatGroupModelAl;
    private Context mContext;

    public ChatGroupAdapter(ArrayList<ChatGroupModel> chatGroupModelAl) {
        this.chatGroupModelAl = chatGroupModelAl;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cached only once because onBindViewHolder gets no parent of its own but still needs a
        // Context to build the Picasso instance.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_group, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null && position >= 0) {
            ChatGroupModel chatGroupModel = chatGroupModelAl.get(position);
            if (chatGroupModel != null) {
                holder.tvGroupName.setText(chatGroupModel.getGroup_name());
                // Appends a fixed suffix to the count, e.g. a count of 5 shows as "5 members".
                holder.tvGroupMembers.setText(chatGroupModel.getGroup_members() + " members");
                // The image load is skipped for a null or empty URL and the profile drawable is
                // shown; otherwise the profile drawable stands in while loading and again if the
                // load fails.
                if (!TextUtils.isEmpty(chatGroupModel.getImage())) {
                    Picasso.Builder builder = new Picasso.Builder(mContext);
                    builder.build().load(chatGroupModel.getImage())
                            .error(R.drawable.profile)
                            .placeholder(R.drawable.profile)
                            .into(holder.ivGroupProfile);
                } else {
                    holder.ivGroupProfile.setImageResource(R.drawable.profile);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return chatGroupModelAl.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvGroupName, tvUnreadMessage, tvGroupMembers;
        private ImageView ivGroupProfile;

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View itemView) {
            // Looks up the row's child views once per holder, so binding never searches the layout
            // again.
            ivGroupProfile = (ImageView) itemView.findViewById(R.id.iv_group_profile);
            tvGroupName = (TextView) itemView.findViewById(R.id.tv_group_name);
            tvUnreadMessage = (TextView) itemView.findViewById(R.id.tv_unread_count);
            tvGroupMembers = (TextView) itemView.findViewById(R.id.tv_members_count);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
