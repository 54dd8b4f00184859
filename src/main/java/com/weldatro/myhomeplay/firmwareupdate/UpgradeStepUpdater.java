/*
 * Carries one step/total pair from the receiver and writes it to the fragment's text views, with
 * the same space padding used in onCreateView.
 */
package com.weldatro.myhomeplay.firmwareupdate;

class UpgradeStepUpdater implements Runnable{
    final UpgradeStatusReceiver father;
    final String step;
    final String totalSteps;

    UpgradeStepUpdater(UpgradeStatusReceiver receiver, String currentStep, String totalSteps) {
        this.father = receiver;
        this.step = currentStep;
        this.totalSteps = totalSteps;

    }
    public void run(){
        father.fragment.step.setText(" "+step+" ");
        father.fragment.total.setText(" "+totalSteps);
    }
}
