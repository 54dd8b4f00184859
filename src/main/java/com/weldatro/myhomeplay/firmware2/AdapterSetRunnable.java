/*
 * Attaches each of the fragment's four adapters (scenario, light, shutter, thermometer) to its
 * matching pager. It reaches the fragment through the AdapterAttachRunnable that scheduled it.
 */
package com.weldatro.myhomeplay.firmware2;

class AdapterSetRunnable implements Runnable{
    private final AdapterAttachRunnable father;

    AdapterSetRunnable(AdapterAttachRunnable father
    ) {
        this.father = father;
    }

    public void run() {
        father.fragment.scenarioPager.setAdapter(father.fragment.scenarioAdapter);
        father.fragment.lightPager.setAdapter(father.fragment.lightAdapter);
        father.fragment.shutterPager.setAdapter(father.fragment.shutterAdapter);
        father.fragment.thermometerPager.setAdapter(father.fragment.thermometerAdapter);

    }
}
