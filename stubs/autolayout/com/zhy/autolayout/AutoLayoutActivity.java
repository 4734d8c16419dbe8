/*
 * Stand-in for AutoLayout's activity: the layouts here are written in dp, so no sizes are scaled
 * and this is a plain AppCompatActivity.
 */
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
