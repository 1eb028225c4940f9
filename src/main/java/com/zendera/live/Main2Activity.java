/*
 * Shows the activity_main2 layout and nothing more; MainActivity's menu item M2 starts it.
 */
package com.zendera.live;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Main2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
    }
}
