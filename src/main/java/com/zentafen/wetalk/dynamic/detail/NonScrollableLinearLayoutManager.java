/*
 * Linear layout manager that always reports it cannot scroll vertically, so a RecyclerView laid
 * out with it does not scroll vertically itself.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

class NonScrollableLinearLayoutManager extends LinearLayoutManager {
    final PersonalDynamicsFragment host;

    NonScrollableLinearLayoutManager(PersonalDynamicsFragment fragment, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        host = fragment;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
