/*
 * Shows the current level's cards in a five-column grid under a banner ad, reading the list that
 * LoadCardsActivity's listener filled into Common.cards. The adapter is only built in onResume,
 * and only when that list is non-empty, so an empty list leaves the grid blank. Pressing Back
 * empties the shared list before finishing.
 */
package com.br.melnonex;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.br.melnonex.Adapter.CardViewAdapter;
import com.br.melnonex.Common.Common;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class cardsActivity extends AppCompatActivity {

    TextView level_number;
    RecyclerView recyclerView;
    CardViewAdapter adapter;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards);
        MobileAds.initialize(this, getString(R.string.app_id));
        adView = findViewById(R.id.adView_cards);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        level_number = findViewById(R.id.level_name);
        recyclerView = findViewById(R.id.cards_recyclerView);
        setMessage();

    }

    @SuppressLint("SetTextI18n")
    private void setMessage() {
        // e.g. a level_id of "3" shows "LEVEL.3".
        level_number.setText("LEVEL." +Common.level_id);
    }

    /**
     * Runs on every resume while cards are present, attaching a fresh adapter over Common.cards
     * each time.
     */
    public void setAdapter() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);

        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));

        adapter = new CardViewAdapter(Common.cards, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Common.cards.size() > 0)
            setAdapter();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           // Emptying the list keeps stale cards from showing, although a cards listener that is
           // still registered can refill it on its next snapshot.
           Common.cards.clear();
           finish();
        }

        // The default key handling still runs after finish() is requested.
        return super.onKeyDown(keyCode, event);
    }


}
