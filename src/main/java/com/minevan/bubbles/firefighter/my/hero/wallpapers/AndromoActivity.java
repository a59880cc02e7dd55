package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate applies the detail overrides to the theme of a detail screen,
 * lets the screen set its content view, sets the layout's toolbar as the action bar and shows Up
 * when a parent screen can be reached; Up returns to that parent.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Whether a screen can go Up: the parent class names that the screen gives name a screen
     * other than itself. The navigation style ("material") draws Up in the toolbar.
     */
    public static final class ParentHelper {
        public boolean isReachable(AndromoActivity activity, String navigationStyle) {
            return activity.getParentClassName() != null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String parent = getParentClassName();
        if (item.getItemId() == android.R.id.home && parent != null) {
            startActivity(new Intent().setClassName(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The first parent class name that is not this screen's own, or null. */
    private String getParentClassName() {
        for (String name : getParentClassNamesArray()) {
            if (name.length() > 0 && !name.equals(getClass().getName())) {
                return name;
            }
        }
        return null;
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    /** The theme overrides of a detail screen: its display mode. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /** Called when ads that arrive late may load; the ad service is a stand-in here. */
    public void onDelayedAdLoad() {
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();
}
