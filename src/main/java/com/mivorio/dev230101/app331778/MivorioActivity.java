/*
 * A template-method base. Subclasses answer the abstract questions and supply setContentView, and
 * onCreate calls them in a fixed order: theme overrides before super.onCreate, then the layout,
 * then the toolbar. Up navigation in onOptionsItemSelected uses the first parent class name and
 * falls back to the default handling when that class cannot be loaded.
 */
package com.mivorio.dev230101.app331778;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the detail style, sets the layout and its toolbar, and takes
 * Up to the parent screen.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether an activity has a parent screen to go up to.
     */
    public static class ParentChecker {
        /**
         * True when the activity's parent class names hold a class other than its own. "material"
         * is the only style.
         */
        public boolean checkParent(MivorioActivity activity, String style) {
            String[] parents = activity.getParentClassNamesArray();
            if (parents != null) {
                for (String parent : parents) {
                    // Returns at the first name that differs from the activity's own class, so
                    // {"x.Index"} checked from x.Content gives true. A null array, an empty array,
                    // or one holding only the activity's own name gives false.
                    if (!activity.getClass().getName().equals(parent)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isParentReachable();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract void setContentView();

    protected int getDetailOverridesResId() {
        // Detail screens get the DetailOverrides style. A result of 0 means there are no
        // overrides, and onCreate skips it.
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : 0;
    }

    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int overrides = getDetailOverridesResId();
        if (overrides != 0) {
            // This is applied with force true before super.onCreate, so these attributes are
            // already in the theme when the window and layout are built.
            getTheme().applyStyle(overrides, true);
        }
        super.onCreate(savedInstanceState);
        // This is called after super.onCreate, because the content view needs the created window.
        setContentView();
        if (isToolbarEnabled()) {
            // The layout set by setContentView must contain R.id.toolbar whenever isToolbarEnabled
            // is true.
            setSupportActionBar(findViewById(R.id.toolbar));
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null && isParentReachable()) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            try {
                // Only the first entry is used, so a subclass that reports isParentReachable as
                // true must list at least one class name.
                Intent intent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // CLEAR_TOP closes any screens above an existing parent in the task, and finish
                // removes this one, so Up does not stack a new copy of the parent above the
                // current screen.
                finish();
                return true;
            } catch (ClassNotFoundException ignored) {
            }
        }
        // This is reached for other items, when Up is not reachable, or when the parent class name
        // cannot be loaded.
        return super.onOptionsItemSelected(item);
    }
}
