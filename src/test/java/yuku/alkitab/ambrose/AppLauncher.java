/*
 * Runs the app under Robolectric and prints what each launcher screen shows. It asks the package
 * manager for every activity that answers the MAIN/LAUNCHER intent within the app's own package.
 * Each one is built with that intent and started, and the main looper is pumped for about three
 * seconds. Then the activity's title and the visible texts of its content view are printed. texts
 * walks the view tree recursively and builds adapter rows through their adapters.
 */
package yuku.alkitab.ambrose;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yuku.afw.App;

/** Not a test: the README's start command runs the app's launcher activities with it. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        // setPackage limits the query to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(App.context.getPackageName());
        for (ResolveInfo info : App.context.getPackageManager().queryIntentActivities(main, 0)) {
            Intent intent = new Intent(main).setClassName(App.context, info.activityInfo.name);
            Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
            // 300 rounds of a 10 ms sleep plus an idle of the main looper give network callbacks
            // posted to the main thread time to run before texts are read.
            for (int i = 0; i < 300; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("\n[" + activity.getTitle() + "]" + texts(activity.findViewById(android.R.id.content), "\n"));
        }
    }

    /** The visible texts under a view, each after the separator; each row of an adapter on a line of its own. */
    static String texts(View view, String separator) {
        // A view that is not VISIBLE adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) return "";
        String shown = view instanceof TextView && ((TextView) view).length() > 0 ? separator + ((TextView) view).getText() : "";
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            // An AdapterView's children are skipped; instead each adapter row is built fresh with
            // no recycled view and put on an indented line, its texts joined by " | ". For
            // example, a row holding texts A and B gives "\n   | A | B".
            for (int i = 0; i < list.getAdapter().getCount(); i++) shown += "\n  " + texts(list.getAdapter().getView(i, null, list), " | ");
        } else if (view instanceof ViewGroup) {
            // Children inherit the caller's separator, so under the content view each text starts
            // a new line.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shown += texts(((ViewGroup) view).getChildAt(i), separator);
        }
        return shown;
    }
}
