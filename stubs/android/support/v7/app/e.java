// Stand-in for the support library's compat activity under its shrunk name: only the members the app calls.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class e extends FragmentActivity {

    public FragmentManager f() {
        return getSupportFragmentManager();
    }

    public a g() {
        return new a(getActionBar());
    }
}
