/*
 * On creation it starts MainMasterActivity and finishes at once, so it never sets a layout and is
 * dropped from the back stack.
 */
package com.dalvilio.majalisuramadan.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainSplashActivity extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent in = new Intent(this,MainMasterActivity.class);
        startActivity(in);
        finish();

    }


}
