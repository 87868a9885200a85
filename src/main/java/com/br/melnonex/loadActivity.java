/*
 * Loading screen for one card: it shows the card name from Common.category, listens for the
 * questions whose card and level match Common.category and Common.level_id, fills Common.question
 * from them, and opens playActivity after four seconds. The listener registration is held per
 * instance and removed in onDestroy, which follows the delayed finish(), so the question list
 * stops updating once this screen is gone. The delay is the only wait, and nothing checks that
 * questions arrived before play starts.
 */
package com.br.melnonex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.br.melnonex.Common.Common;
import com.br.melnonex.Models.Question;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class loadActivity extends AppCompatActivity {
    private FirebaseFirestore db;
    /**
     * ListenToThisQuestion assigns this from onCreate, so it is set by the time onDestroy removes
     * it.
     */
    private ListenerRegistration registration;
    TextView textView;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        db = FirebaseFirestore.getInstance();
            textView = findViewById(R.id.edCard_textView);
            textView.setText(Common.category);
            // question list
            if (Common.question.size() == 0) {
                ListenToThisQuestion();
                goToPlay();
            }else {
                Common.question.clear();
                ListenToThisQuestion();
                goToPlay();
            }



    }

    /**
     * Same delayed hand-off as the cards loader, but with 4000 ms, and finish() keeps this screen
     * off the back stack.
     */
    private void goToPlay() {
        // create new handler
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(loadActivity.this, playActivity.class));
                finish();
            }
            // the duration before it goes to the next activity
        }, 4000);

    }


    private void ListenToThisQuestion() {
        //firebase question list
        if (Common.question.size() > 0)
            Common.question.clear();

        // Both filters are equalities and no order is requested, so playActivity gets the
        // questions in whatever order the query returns.
        registration = db.collection("questions").whereEqualTo("card", Common.category).whereEqualTo("level", Common.level_id).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                if (e != null) {
                    return;
                }
                // Each snapshot carries the full match set, so the list is rebuilt; an empty
                // result leaves Common.question empty.
                Common.question.clear();
                for (QueryDocumentSnapshot document : queryDocumentSnapshots) {
                    Common.question.add(new Question(document.getId(),
                            document.getString("question"),
                            document.getString("answer"),
                            document.getString("card"),
                            document.getString("number"),
                            document.getString("level"),
                            document.getString("picture")));


                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops snapshot delivery, so Common.question is no longer rewritten after this screen is
        // gone.
        registration.remove();
    }
}
