package com.nornelia.calltakeover.incallui;

import android.app.Fragment;

/**
 * Defines an interface for an object which is responsible for displaying
 * fragments.
 */
interface FragmentDisplayManager {
    /**
     * Inform the object which controls displaying fragments that a
     * fragment has been attached.
     */
    void onFragmentAttached(Fragment fragment);
}
