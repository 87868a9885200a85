/*
 * Start screen that signs the player in anonymously with Firebase Auth on first use, creates their
 * Firestore user document with starting values, and then moves on to LoadSettingActivity. onCreate
 * only reads the current user, and the start handler either reuses that user or calls login, which
 * calls createUser on success. The start button is disabled while a sign-in is pending and
 * re-enabled on failure or when the screen resumes. Both paths set Common.userId before
 * LoadSettingActivity opens, because that screen reads the user document by it.
 */
package com.br.melnonex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.br.melnonex.Common.Common;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity {

    Button button;
    FirebaseFirestore db;
    private FirebaseAuth mAuth;
    /**
     * Null until a sign-in is known, either from an earlier run or from a successful anonymous
     * sign-in in login.
     */
    FirebaseUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        db = FirebaseFirestore.getInstance();
        // initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        // Returns the signed-in user persisted from an earlier run, or null if there is none.
        user = mAuth.getCurrentUser();
        button = findViewById(R.id.main_btn);





    }
/**
 * Does nothing when a user is already present. On success it passes the new uid to createUser, and
 * the button stays disabled until that write succeeds or fails.
 */
public void login() {

        if (user == null) {
            // not sign in
            mAuth.signInAnonymously()
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @SuppressLint("SetTextI18n")
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // Sign in success,
                                user = task.getResult().getUser();
                                // log in to user
                                Common.userId = user.getUid();
                                createUser(Common.userId);


                            } else {
                                Toast.makeText(MainActivity.this, "Authentication failed.",
                                        Toast.LENGTH_SHORT).show();
                                button.setEnabled(true);
                            }

                        }
                    });
        }
    }

    /**
     * Starting values are stored as strings because LoadSettingActivity reads them back with
     * getString and parses score and level with Integer.valueOf. set() without merge replaces any
     * document already stored under this uid.
     */
    private void createUser(String uid) {
        Map<String, Object> user = new HashMap<>();
        user.put("score", "0");
        user.put("levels", "");
        user.put("answered" , "");
        user.put("level", "1");

// Create the user document under the uid
        db.collection("users").document(uid).set(user).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
               // Navigation waits for the write to succeed so that LoadSettingActivity finds the
               // document it reads.
               startActivity(new Intent(MainActivity.this, LoadSettingActivity.class));
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // signed in without a user document: the next start signs in and creates it again
                MainActivity.this.user = null;
                button.setEnabled(true);
                Toast.makeText(MainActivity.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * view is the tapped button. Disabling it while login runs blocks repeat taps from starting a
     * second sign-in.
     */
    public void start(View view) {
        if(user != null) {
            Common.userId = user.getUid();
            view.setEnabled(true);


            // send to the next activity
            startActivity(new Intent(MainActivity.this, LoadSettingActivity.class));
        }else{
            view.setEnabled(false);
            login();
        }

    }

    public void goToAbout(View view) {
        startActivity(new Intent(MainActivity.this, aboutActivity.class));
    }

    public void goToRanks(View view) {
        startActivity(new Intent(MainActivity.this, ranksActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the start button whenever the screen returns to the foreground, including
        // after Back from a later screen.
        button.setEnabled(true);
    }
}
