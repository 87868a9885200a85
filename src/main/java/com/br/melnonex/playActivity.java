/*
 * Runs one timed question round for the card chosen earlier: it shuffles Common.question, shows
 * the entry at index 0 as text or as a picture, and gives the player twenty seconds to type the
 * answer. On start, that question's view counter in the Firestore questions collection is raised.
 * On resume a fresh countdown is built and the question shown, and pausing cancels the countdown,
 * so every resume restarts the full twenty seconds. A correct answer marks the card as answered,
 * adds Common.points to Common.score and merges both into the user's Firestore document before the
 * screen closes.
 */
package com.br.melnonex;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.br.melnonex.Common.Common;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class playActivity extends AppCompatActivity {
    private FirebaseFirestore db;
    ImageView imgView;
    LinearLayout updatingLayout;
    EditText answer_edit;
    AdView adView;
    public TextView question_textView,counter_textView, score_textView;
    static final long TIMEOUT = 20000L; // 20 seconds
    static final long INTERVAL = 1000L; // 1 second
    /**
     * Never changed in this class, so after the shuffle the round always uses whichever question
     * landed at index 0.
     */
    int index = 0;
    int progressValue = 0;
    /**
     * Built in onResume and started by showQuestion, so it is null until the first onResume;
     * onPause and the back key cancel it.
     */
    CountDownTimer mCountDown;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        // Shuffling here, before onStart and onResume, means updateViewCount and showQuestion both
        // use the same randomly chosen question at index 0.
        Collections.shuffle(Common.question);
        //init firebase
        db = FirebaseFirestore.getInstance();

        //init Ads
        MobileAds.initialize(this, getString(R.string.app_id));
        adView = findViewById(R.id.adView_play);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        counter_textView = findViewById(R.id.counter_textView);
        answer_edit = findViewById(R.id.yourAnswer_editText);
        question_textView = findViewById(R.id.question_textView);
        score_textView = findViewById(R.id.ScoreCard_textView);
        updatingLayout = findViewById(R.id.playLoading_layout);
        imgView = findViewById(R.id.thisQuestion_ImgView);

        // Placeholder text shown until the first tick of the countdown replaces it.
        counter_textView.setText("00:19");
    }

    @SuppressLint("SetTextI18n")
    private void showQuestion(int index) {
        // An empty list means no questions were loaded, so the player is told and the screen
        // closes instead of indexing into the list.
        if(Common.question.size() != 0){
            // A question with a picture URL loads the image with Picasso and swaps the text view
            // for the image after a two-second delay.
            if(!TextUtils.isEmpty(Common.question.get(index).getPicture())){
                Picasso.get().load(Common.question.get(index).getPicture()).into(imgView);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imgView.setVisibility(View.VISIBLE);
                        question_textView.setVisibility(View.GONE);
                    }
                }, 2000);
            }else{
                imgView.setVisibility(View.GONE);
                question_textView.setVisibility(View.VISIBLE);
            }
            question_textView.setText(Common.question.get(index).getQuestion());
            // The timer must already exist here, which holds because showQuestion is only called
            // from onResume right after mCountDown is built.
            mCountDown.start();
        }else{
            Toast.makeText(playActivity.this, "No Connection, Try Again", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @SuppressLint("SetTextI18n")
    public void submitAnswer(View view) {
        // The typed answer is lowercased and trimmed before comparison, so " Paris " becomes
        // "paris".
        String your_answer = answer_edit.getText().toString().toLowerCase().trim();
        //check if the answer is correct
        if(!TextUtils.isEmpty(your_answer)){
            // The button is disabled while the answer is checked so a second tap cannot submit
            // again; a wrong answer re-enables it below.
            view.setEnabled(false);
            view.setBackgroundColor(getResources().getColor(R.color.colorDisabled));
            if(your_answer.equals(Common.question.get(index).getAnswer())){
                updatingLayout.setVisibility(View.VISIBLE);
                score_textView.setText(Common.points + "pt"); //update the score card
                mCountDown.cancel(); //stop the timer
                // After two seconds the card is recorded as answered and the points added locally,
                // before updateScore writes them and the screen closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Common.answered.add(Common.card_id);
                        Common.score += Common.points;
                        updateScore();
                        finish();
                    }
                },2000);
            }else{
                updatingLayout.setVisibility(View.GONE);
                view.setEnabled(true);
                view.setBackground(getResources().getDrawable(R.drawable.button_border));
                Toast.makeText(this, "WRONG!!, TRY AGAIN",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the user's document, appends the current card id to its comma-separated "answered"
     * string, and stores the new total score as a string, merging so that other fields stay. For
     * example, answered "a1,b2" with card "c3" becomes "a1,b2,c3". Nothing is written when the
     * read fails or the document does not exist.
     */
    public void updateScore() {
        db.collection("users")
                .document(Common.userId).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if(task.isSuccessful()){
                            DocumentSnapshot snapshot = task.getResult();
                            if(snapshot.exists()){
                                Map<String, String> map = new HashMap<>();
                                if(TextUtils.isEmpty(snapshot.getString("answered"))){
                                    map.put("answered", Common.card_id);
                                }else{
                                    map.put("answered", snapshot.getString("answered")+ "," + Common.card_id);
                                }
                                map.put("score", String.valueOf(Common.score));
                                db.collection("users")
                                        .document(Common.userId)
                                        .set(map, SetOptions.merge())
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {

                                            }
                                        })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                updatingLayout.setVisibility(View.GONE);
                                                Toast.makeText(playActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Common.question.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key stops the timer and empties the shared question list before finishing;
        // super is still called afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            mCountDown.cancel();
            Common.question.clear();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so each time the screen becomes visible the current question's view
        // count goes up once.
        updateViewCount();
    }

    /**
     * Increments the "views" field of the current question's document, which is stored as a
     * string: a missing or empty value gives "1", and "4" becomes "5". The write merges so other
     * question fields are kept, and nothing happens if the read fails or the document is missing.
     */
    private void updateViewCount() {
        //no questions loaded, showQuestion reports it
        if(Common.question.isEmpty()){
            return;
        }
        db.collection("questions")
                .document(Common.question.get(index).getId()).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if(task.isSuccessful()){
                            DocumentSnapshot snapshot = task.getResult();
                            if(snapshot.exists()){
                                Map<String, String> map = new HashMap<>();
                                if(TextUtils.isEmpty(snapshot.getString("views"))){
                                    map.put("views", "1");
                                }else{
                                    map.put("views", String.valueOf(Integer.valueOf(snapshot.getString("views")) + 1));
                                }
                                db.collection("questions")
                                        .document(Common.question.get(index).getId())
                                        .set(map, SetOptions.merge())
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {

                                            }
                                        })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                Toast.makeText(playActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                            }
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown from running out while the screen is in the background; onResume
        // builds a new timer anyway.
        mCountDown.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCountDown = new CountDownTimer(TIMEOUT, INTERVAL) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long l) {
                // Shows the whole seconds left, so 19500 ms left gives "00:19"; below ten seconds
                // the digit is not padded, so 5000 ms gives "00:5".
                counter_textView.setText("00:" + l / 1000);
                progressValue++;
            }

            // Reaching zero leaves the card unanswered and closes the screen without touching the
            // score.
            @Override
            public void onFinish() {
                //when the time runs out, leave the question
                mCountDown.cancel();
                progressValue = 0;
                Toast.makeText(playActivity.this, "TimeOut", Toast.LENGTH_SHORT).show();
                finish();
            }
        };
        showQuestion(index);
    }
}
