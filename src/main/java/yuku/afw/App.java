package yuku.afw;

import android.app.Application;
import android.content.Context;

/**
 * The application base. {@link #context} is set when the app is created.
 */
public class App extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
