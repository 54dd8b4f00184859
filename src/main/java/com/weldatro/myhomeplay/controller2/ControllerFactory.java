/*
 * Maps a device category to a new controller of the matching subclass, bound to the given
 * activity.
 */
package com.weldatro.myhomeplay.controller2;

import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.utility.DeviceCategory;

public class ControllerFactory {
    public static SystemController create(DeviceCategory cat, BaseActivity activity){
        SystemController controller = null;
        switch(cat){
            case Light:
                controller = new LightController(activity);
                break;
            case Automation:
                controller = new AutomationController(activity);
                break;
            case Termo:
                controller = new TermoController(activity);
                break;
            case Scenario:
                controller = new ScenarioController(activity);
                break;
            // Any other category, such as Management, yields null, so callers have to check the
            // result.
            default:
                break;
        }
        return controller;
    }
}
