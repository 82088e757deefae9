/*
 * Holds a list of contact models for a RecyclerView and reports its size as the item count, taking
 * the Context from the first parent it is asked to create a row for.
 */
package com.torridor.chat.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridor.chat.models.ContactModel;

import java.util.ArrayList;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {

    /**
     * Stored by reference from the constructor, so getItemCount follows the caller's list; a null
     * list makes getItemCount throw.
     */
    private ArrayList<ContactModel> mContactModelArrayList;
    private Context mContext;

    public ContactsAdapter(ArrayList<ContactModel> contactModelArrayList) {
        this.mContactModelArrayList = contactModelArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(mContext == null){
            mContext = parent.getContext();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mContactModelArrayList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    /**
     * Declares fields for a user image and name, and its constructor only hands the row view to
     * the base holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView ivUser;
        private TextView tvUserName;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
