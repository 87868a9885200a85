/*
 * Shows a loading screen for the selected level while a Firestore snapshot listener fills the
 * shared Common.cards list with that level's cards, then opens the cards screen after a fixed
 * delay. Nothing waits for the first snapshot, so the three-second delay is the only thing that
 * puts loading ahead of navigation. The listener is not removed when this screen finishes, so
 * later snapshots keep rewriting Common.cards until the next ListenToCards call removes it.
 */
package com.br.melnonex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.br.melnonex.Common.Common;
import com.br.melnonex.Models.Card;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class LoadCardsActivity extends AppCompatActivity {
    private FirebaseFirestore db;
    /**
     * Static, so a later instance of this activity can reach and remove the listener that an
     * earlier instance added.
     */
    private static ListenerRegistration registration;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_cards);
        db = FirebaseFirestore.getInstance();

        // cards list

        if (Common.cards.size() == 0) {
            ListenToCards();
            goToCards();
        }else {
            Common.cards.clear();
                ListenToCards();
                goToCards();

        }
    }

    /**
     * Navigation is posted 3000 ms ahead on the main thread, and finish() drops this loading
     * screen so Back from the cards screen does not return to it.
     */
    private void goToCards() {
        // create new handler
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(LoadCardsActivity.this, cardsActivity.class));
                finish();
            }
            // the duration before it goes to the next activity
        }, 3000);

    }


    private void ListenToCards() {
        //firebase cards list
        if (Common.cards.size() > 0)
            Common.cards.clear();
        // The previous level's listener stays only until the next level loads its cards.
        if (registration != null)
            registration.remove();

        // Selects cards whose level field equals Common.level_id, ascending by timestamp, which is
        // the order the cards screen's adapter receives them in.
        registration = db.collection("cards").whereEqualTo("level",Common.level_id).orderBy("timestamp", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                // On a listener error the list is left as it was.
                if (e != null) {
                    return;
                }
                // Each snapshot carries the full result set, so the list is rebuilt rather than
                // appended to; a snapshot with zero documents leaves Common.cards empty.
                Common.cards.clear();
                for (QueryDocumentSnapshot document : queryDocumentSnapshots) {
                    Common.cards.add(new Card(document.getId(),
                            document.getString("card"),
                            document.getString("level"),
                            document.getString("type"),
                            document.getString("code"),
                            document.getString("number")));
                    System.out.println(document.getString("type"));
                }

            }
        });
    }




}
