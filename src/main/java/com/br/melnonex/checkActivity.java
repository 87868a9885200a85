/*
 * Gate in front of a level's cards: it shows the points the level requires and the player's score,
 * and sends the player on to LoadCardsActivity when the level is already passed, when it is level
 * "1", or when the score has reached the level's total. Newly opened levels are added to
 * Common.urLevels and written back to the user's Firestore document by updateLevels. onCreate
 * handles the passed and first-level cases, and check covers the score rule on every resume, so a
 * level that meets none of them leaves the player on this screen.
 */
package com.br.melnonex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.br.melnonex.Common.Common;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.util.HashMap;
import java.util.Map;

public class checkActivity extends AppCompatActivity {
    private FirebaseFirestore db;
    TextView group_level, points_textView,score_textView;
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        db = FirebaseFirestore.getInstance();

        group_level = findViewById(R.id.checkGroup_level);
        points_textView = findViewById(R.id.ptCard_textView);
        score_textView = findViewById(R.id.checkScore_textView);

        // e.g. level_id "2" shows "Level #2", and a total of "50" shows "50pt"; an empty or absent
        // total shows "? pt".
        group_level.setText("Level #" +Common.level_id);
        // check the total points
        if (!TextUtils.isEmpty(Common.level_total)) {
            points_textView.setText(Common.level_total + "pt");
        }else points_textView.setText("? pt");

        // set the score

        score_textView.setText("Your Score: " + Common.score);


        // passed this level
        if(Common.urLevels.contains(Common.level_id)){
            startActivity(new Intent(checkActivity.this, LoadCardsActivity.class));
            //stoped this activity
            finish();
            // is the first level
        }else if(Common.level_id.equals("1")) {

            if(!Common.urLevels.contains(Common.level_id)) {
                // add level
                Common.urLevels.add(Common.level_id);
                // update the user data
                updateLevels();
            }
                startActivity(new Intent(checkActivity.this, LoadCardsActivity.class));
                //stoped this activity
                finish();
            }

    }
    // check the if passes to the next level
    public void check(){
        // Example: a total of "30" with a score of 45 passes because 30 <= 45, while a score of 20
        // does nothing and the screen stays. An empty total never passes, and a non-numeric one
        // makes Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(Common.level_total)){
            int total = Integer.valueOf(Common.level_total);
            if(total <= Common.score) {
                // add level
                if(!Common.urLevels.contains(Common.level_id)) {
                    Common.urLevels.add(Common.level_id);
                    // update the user data
                    updateLevels();
                }
                startActivity(new Intent(checkActivity.this, LoadCardsActivity.class));
                //stoped this activity
                finish();

            }

        }

    }

    /**
     * Reads the user document first so the new id can be appended to its current levels string,
     * then merges levels and level back in. Nothing is written when the read fails or the document
     * is missing. Examples: stored "1,2" with level_id "4" gives "1,2,4"; an empty stored value
     * gives "1,3" for level "3" and just "1" for level "1".
     */
    public void updateLevels() {
        DocumentReference user = db.collection("users").document(Common.userId);
        user.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        Map<String, Object> map = new HashMap<>();


                        if (TextUtils.isEmpty(document.getString("levels"))) {
                            if(Common.level_id.equals("1"))
                            map.put("levels", "1");
                            else
                            map.put("levels", "1," + Common.level_id);



                        } else {
                            map.put("levels", document.getString("levels") + "," + Common.level_id);

                        }
                        // set the new level id
                        map.put("level", Common.level_id);

                        // Merge the fields into the user document, creating it if it does not already exist.

                        db.collection("users").document(Common.userId).set(map, SetOptions.merge()).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // The callers have already called finish() synchronously, so this
                                // repeats it once the write lands.
                                finish();
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // On failure the id stays in the in-memory urLevels, so the level
                                // counts as passed for the rest of the process.
                                Toast.makeText(checkActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one that follows onCreate.
        check();
    }
}
