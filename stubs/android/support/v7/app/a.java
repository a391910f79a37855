// Stand-in for the support library's compat action bar under its shrunk name: only a(float), the elevation.
package android.support.v7.app;

import android.app.ActionBar;

public class a {

    private final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    public void a(float elevation) {
        bar.setElevation(elevation);
    }
}
