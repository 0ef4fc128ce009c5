package com.jaldetec.opengraphcalculator_free;

import android.view.View;

final class GraphClickListener implements View.OnClickListener {

    private GraphActivity activity;

    GraphClickListener(GraphActivity activity) {
        this.activity=activity;
    }

    /**
     * traceDialogShown guards against repeat clicks: the trace dialog opens once, and later clicks
     * do nothing until the flag is cleared.
     */
    public final void onClick(View v) {
        if (!activity.traceDialogShown) {
            activity.showTraceDialog();
            activity.traceDialogShown = true;
        }
    }

}
