/*
 * Stand-in for the Android support library's LinearLayoutManager (not served here): the vertical
 * layout is the stand-in RecyclerView's own.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
