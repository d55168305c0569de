package com.android.theme.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.android.theme.R;

/**
 * Base of the app's screens: DialogActivity's progress handler and showAlert, plus a base toolbar
 * (id base_toolbar) above the content, set as the support action bar with the title and the up
 * arrow. Screens with their own toolbar call hideToolbar() and then setSupportActionBar.
 */
public class BaseActivity extends DialogActivity {

    private Toolbar baseToolbar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.theme_activity_base);
        baseToolbar = findViewById(R.id.base_toolbar);
        setSupportActionBar(baseToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.theme_content), true);
    }

    protected void hideToolbar() {
        baseToolbar.setVisibility(View.GONE);
    }
}
