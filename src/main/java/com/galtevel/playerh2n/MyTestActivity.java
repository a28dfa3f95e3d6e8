/*
 * Activity that only inflates the activity_test_my layout and has no further behaviour.
 */
package com.galtevel.playerh2n;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MyTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_my);
    }
}
