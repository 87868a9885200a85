/*
 * Fills a ranking list with User rows in the order of the given list, showing for each its
 * position counted from 1, its score and its level. Only the row whose id matches Common.userId
 * gets an extended name with its level, a number derived from its position and a "(You)" marker;
 * every other row, including those with an empty id, shows the same fixed name.
 */
package com.br.melnonex.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.br.melnonex.Common.Common;
import com.br.melnonex.Models.User;
import com.br.melnonex.R;

import java.util.List;

public class RankViewAdapter extends  RecyclerView.Adapter<RankViewAdapter.viewHolder>{
    /**
     * Users arrive already in display order; this adapter does no sorting, so the caller decides
     * the ranking.
     */
    private List<User> users;
    private Context context;

    static class viewHolder extends RecyclerView.ViewHolder{
        TextView name, score, level, number;
        LinearLayout card;

        private viewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.userCode_textView);
            score = itemView.findViewById(R.id.userScore_textView);
            level = itemView.findViewById(R.id.userLevel_textView);
            number = itemView.findViewById(R.id.userPosition_textView);
            card = itemView.findViewById(R.id.rankItem_id);
        }
    }

    public RankViewAdapter(List<User> users, Context context) {
        this.users = users;
        this.context = context;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rank_item, parent, false);
        return new viewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, @SuppressLint("RecyclerView") int i) {
        if(!TextUtils.isEmpty(users.get(i).getId())) {
            if(users.get(i).getId().equals(Common.userId)){
                // For example, the current user with level "3" at position 0 is shown as
                // "STAY3-7(You)".
                holder.name.setText("STAY"+ users.get(i).getLevel() + "-" + (i+7) + "(You)");
            }else{
                holder.name.setText("STAY");
            }
        } else {
            holder.name.setText("STAY");
        }
        // Positions are 0-based, so the first row shows rank 1.
        holder.number.setText(String.valueOf(i+1));
        holder.score.setText(String.valueOf(users.get(i).getScore()));
        holder.level.setText(users.get(i).getLevel());
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
