/*
 * Shows a fixed screen: onCreate only inflates the about layout and keeps no state of its own.
 */
package com.br.melnonex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows what the game is about.
 */
public class aboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
