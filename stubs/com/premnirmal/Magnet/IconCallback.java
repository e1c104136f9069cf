// Stand-in for Magnet's IconCallback (com.premnirmal.Magnet), which no registry serves: what the
// floating icon reports to its owner.
package com.premnirmal.Magnet;

import android.view.View;

public interface IconCallback {
    void onFlingAway();

    void onMove(float x, float y);

    void onIconClick(View icon, float iconXPose, float iconYPose);

    void onIconDestroyed();

    /** Asks the owner to take the icon down. */
    void destroy();
}
