package yuku.alkitab.ambrose.ac.base;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the app's screens. {@link #enableNonToolbarUpButton()}, called before
 * {@code super.onCreate}, shows the action bar's up button, which closes the screen.
 */
public class BaseActivity extends Activity {
    private boolean nonToolbarUpButton;

    protected void enableNonToolbarUpButton() {
        nonToolbarUpButton = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActionBar actionBar = getActionBar();
        if (nonToolbarUpButton && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
