/*
 * Loading screen that, on first entry, reads the signed-in user's document and starts a live
 * listener on all levels, filling shared state in Common, then opens the levels screen after two
 * seconds. Each load is skipped when its Common list already holds data, so coming back here
 * reuses what is cached. The user read fills users, answered, urLevels, level and score. The
 * levels listener's registration is not stored, so it keeps rewriting Common.levels after this
 * screen finishes. Navigation does not wait for either call to complete.
 */
package com.br.melnonex;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.br.melnonex.Common.Common;
import com.br.melnonex.Models.Level;
import com.br.melnonex.Models.User;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Arrays;
import java.util.List;

public class LoadSettingActivity extends AppCompatActivity {
    FirebaseFirestore db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_setting);
        db = FirebaseFirestore.getInstance();
        // user
        if (Common.users.size() == 0) {
            loadUser();


        }

        // levels list

        if (Common.levels.size() == 0) {
            listenToLevels();
        }
        // create new handler
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                    startActivity(new Intent(LoadSettingActivity.this, levelsActivity.class));
                    finish();
            }
            // the duration before it goes to the next activity
        }, 2000);

    }

    /**
     * Reads users/{Common.userId} once, so Common.userId must already be set by MainActivity
     * before this screen opens.
     */
    public void loadUser() {
        if (Common.users.size() > 0)
            Common.users.clear();

        DocumentReference user = db.collection("users").document(Common.userId);

        user.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        Common.users.add(new User(document.getId(),
                                document.getString("score"),
                                document.getString("level"),
                                document.getString("answered")

                        ));
                    }
                    // Comma-separated ids are appended to whatever the list already holds, e.g.
                    // "4,9" adds "4" and "9"; TextUtils.isEmpty is true for both null and "", so
                    // an absent or empty field adds nothing.
                    if (!TextUtils.isEmpty(document.getString("answered"))) {
                        List<String> answered = Arrays.asList(document.getString("answered").split(","));
                        Common.answered.addAll(answered);
                    }
                    // The "levels" field lists passed level ids, e.g. "1,2"; checkActivity reads
                    // the resulting urLevels to decide whether a level is open.
                    if (!TextUtils.isEmpty(document.getString("levels"))) {
                        List<String> levelsPassed = Arrays.asList(document.getString("levels").split(","));
                        Common.urLevels.addAll(levelsPassed);
                    }

                    // The stored string is parsed into an int, e.g. "1" becomes 1; score is only
                    // parsed when non-empty, otherwise Common.score keeps its previous value.
                    Common.level = Integer.valueOf(document.getString("level"));
                    if (!TextUtils.isEmpty(document.getString("score")))
                    Common.score = Integer.valueOf(document.getString("score"));
                }
            }


        });

    }

    /**
     * Listens to every level document in ascending timestamp order, which is the order
     * levelsActivity passes them to its adapter.
     */
    private void listenToLevels() {

        if (Common.levels.size() > 0)
            Common.levels.clear();

        db.collection("levels").orderBy("timestamp", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                if (e != null) {
                    return;
                }
                // Each snapshot holds the whole collection, so the list is cleared and rebuilt
                // rather than appended to.
                Common.levels.clear();
                for (QueryDocumentSnapshot document : queryDocumentSnapshots) {

                    Common.levels.add(new Level(document.getId(),
                            document.getString("level"),
                            document.getString("code"),
                            document.getString("state"),
                            document.getString("total"),
                            document.getString("number")));
                }



            }
        });

    }


}
