/*
 * Bag of request parameters for a channel: string values by key, plus an optional raw byte
 * payload.
 */
package ixralin.btcommlib.channel;

import java.util.HashMap;

public class ChannelParams {

    private byte[] data = null;
    private HashMap<String, String> stringValues = new HashMap<>(0);
    private HashMap<String, String> headers = new HashMap<>(0);
    private HashMap<String, Object> objects = new HashMap<>(0);

    public ChannelParams() {}

    /**
     * A missing key yields an empty string rather than null, so callers must treat "" as absent.
     */
    public String getString(String key) {
        if (stringValues.containsKey(key))
            return stringValues.get(key);
        else
            return "";
    }

    public void putString(String key, String value) {
        stringValues.put(key, value);
    }

    public void setData(byte[] data) { this.data = data; }

    public byte[] getData() { return data; }

}
