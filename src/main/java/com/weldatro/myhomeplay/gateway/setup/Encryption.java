package com.weldatro.myhomeplay.gateway.setup;

import java.util.ArrayList;

/**
 * Enum of supported WiFi encryption types
 * 
 */
enum Encryption {
    /**
     * No wireless protection
     */
    OPEN("Open"),
    /**
     * WEP 64 bits
     */
    WEP_64_bit("WEP 64 bit"),
    /**
     * WEP 128 bits
     */
    WEP_128_bit("WEP 128 bit"),
    /**
     * WPA
     */
    WPA("WPA"),
    /**
     * WPA2
     */
    WPA2("WPA2"),
    /**
     * WPA2 TKIP/AES
     */
    WPA2_TKIP_AES("WPA2 TKIP/AES"),
    /**
     * WPA2 PSK
     */
    WPA2_PSK("WPA2 PSK"),
    /**
     * WPA2 ENT
     */
    WPA2_ENT("WPA2 ENT");

    /**
     * This is the text shown in the spinner. EncryptionSelectedListener matches it by substring
     * ("WEP", "WPA2", "Open"), so renaming a label can change which SecurityType it maps to.
     */
    private final String label;

    /**
     * Encryption constructor that takes a label as String
     * 
     * @param string The label
     */
    Encryption(final String string) {
        this.label = string;
    }

    /**
     * Returns the display labels of all encryption types, preceded by a selection prompt
     * 
     * @return List of display names
     */
    public static ArrayList<String> getDisplayNames() {
        // A new list is built on each call.
        ArrayList<String> display = new ArrayList<String>();
        // The prompt takes position 0, so each label sits one place after its order here. The
        // listener treats position 0 as no selection.
        display.add("-- Please select --");
        display.add(OPEN.getLabel());
        display.add(WEP_64_bit.getLabel());
        display.add(WEP_128_bit.getLabel());
        display.add(WPA.getLabel());
        display.add(WPA2.getLabel());
        display.add(WPA2_TKIP_AES.getLabel());
        display.add(WPA2_PSK.getLabel());
        display.add(WPA2_ENT.getLabel());
        return display;
    }

    /**
     * Get the label of the encryption method
     * 
     * @return The encryption display name
     */
    public final String getLabel() {
        return label;
    }
}
