/*
 * Shows leaderboard rows, each with a rank, a first name and a coin count from a RankHolderModel,
 * using one row layout for every position.
 */
package com.torridor.myprofile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torridor.R;

import java.util.ArrayList;

public class RankLeaderboardAdapter extends RecyclerView.Adapter<RankLeaderboardAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<RankHolderModel> rankHolderModelArrayList;

    public RankLeaderboardAdapter(ArrayList<RankHolderModel> rankHolderArrayList) {
        this.rankHolderModelArrayList = rankHolderArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the first parent only and reused for every later inflation.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view  = LayoutInflater.from(mContext).inflate(R.layout.item_leaderboard_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null && position != RecyclerView.NO_POSITION) {
            // Rows appear in list order; this adapter does no sorting of its own.
            RankHolderModel rankHolderModel = rankHolderModelArrayList.get(position);
            holder.tvRank.setText(rankHolderModel.getRank());
            holder.tvName.setText(rankHolderModel.getFirstName());
            holder.tvCoins.setText(rankHolderModel.getCoins());

        }
    }

    @Override
    public int getItemCount() {
        return rankHolderModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRank, tvName, tvCoins;
        public ViewHolder(View view) {
            super(view);
            // Views are looked up once per holder here, so binding only has to set text.
            tvRank = (TextView) view.findViewById(R.id.tv_rank);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvCoins = (TextView) view.findViewById(R.id.tv_coins);
        }
    }
}
