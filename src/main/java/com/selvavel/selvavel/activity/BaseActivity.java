package com.selvavel.selvavel.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.selvavel.selvavel.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base for every activity: keeps the action bar and fragment manager at hand and receives bus
 * events while started, like BaseFragment.
 */
public class BaseActivity extends AppCompatActivity {
    public ActionBar actionBar;
    public FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getSupportActionBar();
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Empty default handler for subclasses to override.
     */
    @Subscribe
    public void onEvent(Constants.EventBusEvents event) {

    }
}
