/*
 * Lists levels in a RecyclerView, labelling each with its number and an OPENED or CLOSED status
 * taken from the shared Common.urLevels collection. A tap on any row, whatever its status, stores
 * that level's id and total in Common, empties Common.cards and starts checkActivity, which reads
 * those shared fields.
 */
package com.br.melnonex.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.br.melnonex.Common.Common;
import com.br.melnonex.Models.Level;
import com.br.melnonex.R;
import com.br.melnonex.checkActivity;

import java.util.List;

public class LevelViewAdapter extends  RecyclerView.Adapter<LevelViewAdapter.viewHolder>{

    /**
     * Levels are shown in list order, and position i in onBindViewHolder is the index into this
     * list.
     */
    private List<Level> levels;
    private Context context;

    static class viewHolder extends RecyclerView.ViewHolder{

        TextView number, status;
        ConstraintLayout level;

        private viewHolder(View itemView) {
            super(itemView);

            number = itemView.findViewById(R.id.level_number);
            level = itemView.findViewById(R.id.level_id);
            status = itemView.findViewById(R.id.level_status);
        }
    }

    public LevelViewAdapter(List<Level> levels, Context context) {
        this.levels = levels;
        this.context = context;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.level, parent, false);
        return new viewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int i) {
        holder.number.setText("Lv: " + levels.get(i).getLevel());
        //these IFs take care of the levels in question
        if(!Common.urLevels.contains(levels.get(i).getLevel())){
            holder.status.setText("CLOSED");
            if(levels.get(i).getLevel().equals("1")){
                holder.status.setText("OPENED");
            }
        }else{
            holder.status.setText("OPENED");
        }
        holder.level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Common.level_id = levels.get(i).getLevel();
                Common.level_total = levels.get(i).getTotal();
                // Clearing the shared card list drops cards of a previously chosen level before
                // checkActivity runs.
                Common.cards.clear();
                context.startActivity(new Intent(context, checkActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }
}
