package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

class ResultDialogOkListener implements View.OnClickListener {
    final ShowResultDialogRunnable task;

    ResultDialogOkListener(ShowResultDialogRunnable showResultDialogRunnable) {
        this.task = showResultDialogRunnable;
    }

    /**
     * The state is reset before the callback, so anything started from getErrorLogView begins at
     * nostate.
     */
    public void onClick(View v) {
        this.task.fragment.operationState = OperationState.nostate;
        this.task.fragment.confirmDialog.dismiss();
        if (this.task.fragment.callback != null) {
            this.task.fragment.callback.getErrorLogView();
        }
    }
}
