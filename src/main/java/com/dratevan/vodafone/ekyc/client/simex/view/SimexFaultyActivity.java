/*
 * Activity whose onCreate only runs the AppCompatActivity setup; it sets no content view.
 */
package com.dratevan.vodafone.ekyc.client.simex.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SimexFaultyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
