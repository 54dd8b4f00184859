/*
 * Single callback that hands one MenuEntry to its implementer.
 */
package com.weldatro.myhomeplay.listeners;

import com.weldatro.myhomeplay.gateway.setup2.MenuEntry;

public interface ModelCallback {
    public void onModel(MenuEntry model);
}
