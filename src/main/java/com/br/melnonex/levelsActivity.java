/*
 * Shows every level from Common.levels in a four-column grid under a banner ad; the list is filled
 * by the listener that LoadSettingActivity started. The adapter is rebuilt on each resume, and
 * only when the list holds levels, so a list that is still empty at the first resume leaves the
 * grid blank until a later resume.
 */
package com.br.melnonex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.br.melnonex.Adapter.LevelViewAdapter;
import com.br.melnonex.Common.Common;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class levelsActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);
        //app id
        MobileAds.initialize(this, getString(R.string.app_id));
        adView = findViewById(R.id.adView_levels);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        recyclerView = findViewById(R.id.levels_recyclerView);
    }

    public void setAdapter() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);

        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));


        // A new adapter over the shared list is attached on each resume, so entries the listener
        // added in the meantime show up.
        LevelViewAdapter adapter = new LevelViewAdapter(Common.levels, this);
        recyclerView.setAdapter(adapter);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (Common.levels.size() != 0 )
            setAdapter();
    }
}
