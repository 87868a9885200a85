/*
 * Shows a live leaderboard of all users. While the screen is resumed, it listens to the Firestore
 * users collection ordered by score, refilling the shared Common.famous user list and the
 * Common.scores number list on each snapshot. It then sorts the scores in descending order and
 * pairs each score with a user who has it, building the list handed to RankViewAdapter. The
 * listener is registered in onResume and removed in onPause, so the ranking updates only while the
 * screen is visible.
 */
package com.br.melnonex;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.br.melnonex.Adapter.RankViewAdapter;
import com.br.melnonex.Common.Common;
import com.br.melnonex.Models.User;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ranksActivity extends AppCompatActivity {
    /**
     * Users in ranking order, cleared and rebuilt on every setAdapter call.
     */
    private List<User> ordered;
    private RecyclerView rv;
    FirebaseFirestore db;
    /**
     * Handle of the snapshot listener; onPause removes it, which relies on onResume having set it
     * first.
     */
    private ListenerRegistration registration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranks);

        db = FirebaseFirestore.getInstance();
        ordered = new ArrayList<>();
        rv = findViewById(R.id.ranks_recyclerView);
        setRecyclerView();
    }

    public void setRecyclerView() {
        //initialize the recyclerView
        rv.setHasFixedSize(true);
        rv.setItemViewCacheSize(20);
        rv.setDrawingCacheEnabled(true);
        rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // A grid with one column lays the ranking out as a single vertical list.
        rv.setLayoutManager(new GridLayoutManager(this, 1));
    }

    private void setAdapter() {
        //set the adapter to the recyclerView
        ordered.clear();
        Collections.sort(Common.scores, Collections.reverseOrder());
        // For each score, highest first, the first remaining user with that score is moved into
        // the ordered list and removed from Common.famous. Equal scores therefore go to different
        // users: scores 30, 30, 10 pick two different users with 30 and then one with 10.
        for(int i = 0;i < Common.scores.size();i++){
            for(int j = 0;j < Common.famous.size();j++){
                if(Integer.valueOf(Common.famous.get(j).getScore()).equals
                        (Common.scores.get(i))){
                    ordered.add(Common.famous.get(j));
                    Common.famous.remove(j);
                    break;
                }
            }
        }
        RankViewAdapter adapter = new RankViewAdapter(ordered, this);
        rv.setAdapter(adapter);
    }

    public void loadFamouses() {
        //firebase part
        if(Common.famous.size() > 0){
            Common.famous.clear();
        }
        registration = db.collection("users")
                .orderBy("score", Query.Direction.DESCENDING)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException error) {
                        // On a listener error, the ranking already on screen stays unchanged.
                        if(error != null){
                            return;
                        }
                        // Only the scores are cleared per event; each snapshot appends every user
                        // to Common.famous again, and setAdapter then removes the ones it matches.
                        Common.scores.clear();
                        for(QueryDocumentSnapshot snapshot: snapshots){
                            Common.famous.add(new User(snapshot.getId(), snapshot.getString("score"),
                                    snapshot.getString("level"),snapshot.getString("answered")));
                            if(!TextUtils.isEmpty(snapshot.getString("score"))){
                                Common.scores.add(Integer.valueOf(snapshot.getString("score")));
                            }
                        }
                        setAdapter();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFamouses();
    }

    @Override
    public void onPause() {
        super.onPause();
        registration.remove();
    }
}
