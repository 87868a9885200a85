/*
 * Binds each Card in the given list to one cell of a RecyclerView, showing its position, a suit
 * image and, for cards already answered, their point value. A card counts as answered when its id
 * is in the shared Common.answered collection, which is read on every bind. Tapping an unanswered
 * card copies its id, suit, type and points into Common fields, empties Common.question and starts
 * loadActivity, which then works from those shared values.
 */
package com.br.melnonex.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.br.melnonex.Common.Common;
import com.br.melnonex.Models.Card;
import com.br.melnonex.R;
import com.br.melnonex.loadActivity;

import java.util.List;

public class CardViewAdapter extends RecyclerView.Adapter<CardViewAdapter.viewHolder> {

    /**
     * Positions passed to onBindViewHolder index straight into this list, and getItemCount reports
     * its size.
     */
    private List<Card> cards;
    /**
     * Used both to inflate the cell layout and to start loadActivity from a click.
     */
    private Context context;

    /**
     * Holds the views of one card cell, looked up once so that a recycled cell skips repeated
     * findViewById calls.
     */
    static class viewHolder extends RecyclerView.ViewHolder{

        TextView number, code;
        ImageView suit, face;
        ConstraintLayout card;

        private viewHolder(View itemView) {
            super(itemView);

            number = itemView.findViewById(R.id.cardNumber_textView);
            code = itemView.findViewById(R.id.cardCode_textView);
            suit = itemView.findViewById(R.id.card_imgView);
            face = itemView.findViewById(R.id.cardFace_imgView);
            card = itemView.findViewById(R.id.card_id);
        }
    }

    public CardViewAdapter(List<Card> cards, Context context) {
        this.cards = cards;
        this.context = context;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card, parent, false);
        return new viewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int i) {
        // THE CODE HERE STANDS FOR THE POINTS OF THE QUESTION//
        if (Common.answered.contains(cards.get(i).getId())) {
            //if the user already answered the question, show the score en the picture
            holder.code.setVisibility(View.VISIBLE);
            holder.face.setVisibility(View.VISIBLE);
            // A code of "10" shows "+10pt"; an empty code shows "#" instead of a score.
            if(!TextUtils.isEmpty(cards.get(i).getCode())){
                holder.code.setText("+" + cards.get(i).getCode() + "pt");
            }else{
                holder.code.setText("#");
            }
            // Cells are recycled, so a listener set while the cell showed an unanswered card must
            // be cleared here, otherwise this answered card would still open its question.
            holder.card.setOnClickListener(null);
        }else{
            //otherwise hide the picture and let the user open the question
            holder.face.setVisibility(View.GONE);
            holder.code.setVisibility(View.GONE);
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Common.card_id = cards.get(i).getId();
                    Common.card = cards.get(i).getCard();
                    Common.category = cards.get(i).getType();
                    // The code is parsed as a decimal integer for the points, so "15" gives 15,
                    // and an empty code gives 0.
                    Common.points = TextUtils.isEmpty(cards.get(i).getCode()) ? 0 : Integer.valueOf(cards.get(i).getCode());
                    // Emptying the shared question list before loadActivity starts keeps questions
                    // of a previously opened card out of this one.
                    Common.question.clear();
                    context.startActivity(new Intent(context, loadActivity.class));
                }
            });
        }

        // Maps the suit name to a drawable, and any other non-empty name gets the joker image; an
        // empty name skips the switch entirely.
        if(!TextUtils.isEmpty(cards.get(i).getCard())){
            switch (cards.get(i).getCard()){
                case"Hearts":
                    holder.suit.setImageResource(R.drawable.hearts);
                    break;
                case"Clubs":
                    holder.suit.setImageResource(R.drawable.clubs);
                    break;
                case"Diamonds":
                    holder.suit.setImageResource(R.drawable.diamonds);
                    break;
                case"Spades":
                    holder.suit.setImageResource(R.drawable.spades);
                    break;
                default:
                    holder.suit.setImageResource(R.drawable.joker);
                    break;
            }
        }

        // THE NUMBER OF THE CARD, STARTING AT 1//
        holder.number.setText(String.valueOf(i+1));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }
}
