/*
 * Collects static helpers for several jobs: building request headers, reading and writing the host
 * and port kept on the PortalConnectionParameters singleton, looking up device type names by
 * numeric code, hashing bytes to MD5 hex, turning incoming frames into event objects, and
 * producing localized country lists. The country methods share the public countryNames map. Each
 * of them first calls loadCountryMap, which clears and refills that map from string resources of
 * the given Context. The state, host and port accessors hold no value themselves but forward to
 * the connection-parameters singleton, so a value set through one method is read back through
 * another. buildRequestFrame needs a Context that can supply the Wi-Fi service, and it reads the
 * gateway address from the application instance at call time.
 */
package com.weldatro.myhomeplay.utility;

import android.content.Context;
import android.net.wifi.WifiManager;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.ErrorCode;
import ixralin.btcommlib.channel.SessionType;
import ixralin.btcommlib.connection.PortalConnectionParameters;
import ixralin.btcommlib.exception.CommunicationException;
import ixralin.btcommlib.log.Logger;
import ixralin.btcommlib.request.RequestParams;
import ixralin.btcommlib.request.type.RequestType;
import ixralin.btcommlib.xml.UniAddrCodes;
import ixralin.btcommlib.xml.HeaderElement;
import ixralin.btcommlib.xml.IdElement;
import ixralin.btcommlib.xml.NetConfig;
import ixralin.btcommlib.xml.UniAddrElement;
import ixralin.btcommlib.frame.FrameParser;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.open.message.EventStatus;
import com.weldatro.myhomeplay.open.message.EventStatusDimension;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Every field and method here is static, so the class is used without instances and its mutable
 * fields, such as the country map and the device table, are shared by the whole process.
 */
public class MhpUtilities {
    /**
     * Holds a fixed key string; getCurrentState and setCurrentState below do not read it but go to
     * the PortalConnectionParameters singleton instead.
     */
    public static String  currentState  = "current_state";

    private static HashMap<String, String> cachedCountryNames = new HashMap<>();
    private static HashMap<String, String> cachedCountryCodes = new HashMap<>();

    /**
     * Being final fixes only the reference; the ArrayList itself can still be changed by any
     * caller, and its order is the order given here.
     */
    public final static ArrayList<String> colorNames = new ArrayList<String>(Arrays.asList("red", "orange", "violet", "blue",
            "green", "brown", "yellow", "purple"));
    public final static ArrayList<String> placeNames = new ArrayList<String>(Arrays.asList("beach", "flat", "mountain",
            "office"));
    /**
     * Same pattern as colorNames, a changeable list in fixed order; "beach" appears both here and
     * in placeNames, so the two lists overlap.
     */
    public final static ArrayList<String> iconNames = new ArrayList<String>(Arrays.asList("apero", "music", "coffee",
            "joystick", "beach", "cloud", "moon", "man_right", "man_left", "io", "star", "water"));

    /**
     * These names are public, non-final statics, so reassigning one changes it for every later
     * reader in the process.
     */
    public static String manifestFileName           = "manifest.xml";
    public static String deviceMd5Key               = "device_md5";
    public static String archiveFileName            = "archive.xml";
    public static String layoutFileName             = "layout.xml";

    public static String defaultPassword            = "<DEFAULT_PASSWORD>";
    private static String fallbackPin               = "12345";

    /**
     * Ports are kept as strings; setPortNumber parses a string to int before it reaches the
     * connection parameters.
     */
    public static String defaultOpenPort            = "20000";
    public static String defaultServerPort          = "20005";
    public static String defaultHandshakePort       = "40005";

    /**
     * buildRequestFrame takes its destination IP from MhpApplication, not from this field.
     */
    public static String defaultGatewayAddress      = "192.168.1.1";
    /**
     * Holds the same value as defaultServerPort, and defaultStreamPort repeats
     * defaultHandshakePort, but each is a separate field, so changing one leaves the other as it
     * was.
     */
    public static String defaultSecondaryPort       = "20005";
    public static String defaultStreamPort          = "40005";
    public static String defaultUserPin             = "12345";
    public static String deviceLabel                = "device";
    /**
     * Maps numeric device type codes to DeviceType names; the static block below fills it once
     * when the class loads, and getDeviceTypeName is the only reader shown.
     */
    private final static HashMap<Long, String> deviceTypeNames = new HashMap<Long, String>();
    static {
        // Each entry stores the enum's toString() result, so lookups return strings, not
        // DeviceType values; a code put twice would keep only the later value.
        deviceTypeNames.put(102003L, DeviceType.Light_switch.toString());
        deviceTypeNames.put(102001L, DeviceType.Dimmer_switch.toString());
        deviceTypeNames.put(103003L, DeviceType.Shutter_switch.toString());
        deviceTypeNames.put(102101L, DeviceType.Dimmer_ctrl.toString());
        deviceTypeNames.put(103103L, DeviceType.Shutter_ctrl.toString());
        deviceTypeNames.put(121001L, DeviceType.Motion_detector.toString());
        deviceTypeNames.put(121002L, DeviceType.Motion_detector_II.toString());
        deviceTypeNames.put(108401L, DeviceType.Thermometer.toString());
        deviceTypeNames.put(101101L, DeviceType.Scenario_ctrl.toString());
        deviceTypeNames.put(101004L, DeviceType.Toggle_ctrl.toString());
        deviceTypeNames.put(102104L, DeviceType.Toggle_SCS.toString());
        deviceTypeNames.put(102105L, DeviceType.Waterproof_Light_switch.toString());
    };
    /**
     * Maps two-letter country codes to localized display names; loadCountryMap empties and refills
     * it on each country lookup, so its content reflects the Context passed to the most recent
     * call.
     */
    public static HashMap<String, String> countryNames = new HashMap<>();

    private static String lastKnownValue = "";

    /**
     * Builds the header of an outgoing request: a message id from pid and sid, a source made of
     * this device's Wi-Fi IP and a fixed address code, and a destination made of the gateway IP
     * and the caller's target FCode.
     */
    public static HeaderElement buildRequestFrame(Context context, String sid, long targetDeviceFcode, String pid) {

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        // Android packs the IPv4 address with its first octet in the lowest byte, so bytes are
        // taken low to high: 0x0101A8C0 yields 0xC0, 0xA8, 0x01, 0x01, formatted as 192.168.1.1.
        String clientIpAddress = String.format(
                Locale.getDefault(),
                "%d.%d.%d.%d",
                (ipAddress & 0xff),
                (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff),
                (ipAddress >> 24 & 0xff));

        HeaderElement headerElement = new HeaderElement();
        IdElement idElement = new IdElement();
        // pid and sid go into the message id unchanged; nothing here checks them for null or
        // empty.
        idElement.setPid(pid);
        idElement.setSid(sid);

        //Source
        UniAddrElement elemFCODE_9003 = new UniAddrElement();
        UniAddrCodes codesElement9003 = new UniAddrCodes();
        // The source always carries FCode 9003 and UCode 1, whatever device the request targets;
        // only the destination FCode varies per call.
        codesElement9003.setFCode(9003L);
        codesElement9003.setUCode(1L);
        elemFCODE_9003.setCodes(codesElement9003);

        //Destination
        UniAddrElement elemFCODETarget = new UniAddrElement();
        UniAddrCodes codesElementFCODETarget = new UniAddrCodes();
        // The caller's targetDeviceFcode becomes the destination FCode, with the unit code fixed
        // at 1 as on the source side.
        codesElementFCODETarget.setFCode(targetDeviceFcode);
        codesElementFCODETarget.setUCode(1L);
        elemFCODETarget.setCodes(codesElementFCODETarget);

        NetConfig elemNet_DST = new NetConfig();
        // Read at call time, so the destination follows whatever gateway address the application
        // currently holds.
        elemNet_DST.setIp(MhpApplication.getInstance().getGatewayAddress());
        elemNet_DST.setSysAddr(elemFCODETarget);

        NetConfig elemNet_SRC = new NetConfig();
        // The source IP is this device's own Wi-Fi address computed above.
        elemNet_SRC.setIp(clientIpAddress);
        elemNet_SRC.setSysAddr(elemFCODE_9003);

        // All three parts are attached before returning; a fresh header is built on every call and
        // shares no objects with earlier ones.
        headerElement.setMsgId(idElement);
        headerElement.setDst(elemNet_DST);
        headerElement.setSrc(elemNet_SRC);

        return headerElement;
    }

    /**
     * Returns the portal URL without its port, as held by PortalConnectionParameters;
     * setCurrentState writes the host into the same singleton.
     */
    public static String getCurrentState() {
        return PortalConnectionParameters.getInstance().getUrlWithoutPort();
    }

    /**
     * Returns the DeviceType name for a known code and null otherwise; for example, 102001 gives
     * the Dimmer_switch name and 999 gives null.
     */
    public static String getDeviceTypeName(long typeCode) {
        return deviceTypeNames.containsKey(typeCode) ? deviceTypeNames.get(typeCode) : null;
    }

    /**
     * Does a reverse lookup: rebuilds the country map, then scans the entries for a display name
     * equal to countryName and returns its code. The match is exact, case-sensitive and in the
     * current resource language, so "france" misses if the resource reads "France"; a null or
     * unknown name returns null. HashMap order is unspecified, so if two codes ever shared a name
     * either could be returned.
     */
    public static String getCountryCode(String countryName, Context context) {
        loadCountryMap(context);

        for(Map.Entry<String , String> entry:countryNames.entrySet()){
            if(entry.getValue().equals(countryName)){
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Returns the lowercase hex MD5 of bytes, always 32 characters, or null if no MD5
     * implementation is found.
     */
    public static String md5Hex(byte[] bytes) {
        String md5Hex = null;

        MessageDigest md;
        try {
            // MD5 is an algorithm every Java platform must provide, so the empty catch below is
            // reached only on a platform lacking it.
            md = MessageDigest.getInstance("MD5");

            byte[] digest = md.digest(bytes);

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; ++i) {
                // Setting bit 0x100 forces a three-digit hex string, so dropping the first digit
                // keeps any leading zero: byte 0x0A gives "10a" then "0a", and byte -1 masks to
                // 255, giving "1ff" then "ff".
                sb.append(Integer.toHexString((digest[i] & 0xFF) | 0x100).substring(
                        1, 3));

            }
            md5Hex = sb.toString();

        } catch (NoSuchAlgorithmException e) {
        }

        return md5Hex;
    }

    /**
     * Builds the list for a country picker: display names sorted case-insensitively, with the
     * select_your_country prompt inserted at index 0 after sorting so it always stays first. The
     * list is new on each call, so callers may change it, and its size is the number of countries
     * plus one.
     */
    public static ArrayList<String> getCountryDisplayNames(Context context) {
        loadCountryMap(context);

        // This local list shadows the static field of the same name, which stays untouched.
        ArrayList<String> cachedCountryNames = new ArrayList<>();
        Set<String> names = countryNames.keySet();
        for(String name : names) {
            cachedCountryNames.add(countryNames.get(name));
        }
        Collections.sort(cachedCountryNames, new CaseInsensitiveComparator());
        cachedCountryNames.add(0, context.getResources().getString(R.string.select_your_country));
        return cachedCountryNames;
    }

    /**
     * The parameter shadows the static currentState field; the value passed becomes the host on
     * PortalConnectionParameters, the same value getLastKnownValue reads back.
     */
    public static void setCurrentState(String currentState) {
        PortalConnectionParameters.getInstance().setHost(currentState);
    }

    /**
     * Reads the host from PortalConnectionParameters, not from the lastKnownValue field, so it
     * returns whatever host was last set there, for example by setCurrentState.
     */
    public static String getLastKnownValue() {
            return PortalConnectionParameters.getInstance().getHost();
    }

    /**
     * Returns the two-letter codes sorted with CaseInsensitiveStringComparator, after rebuilding
     * the map so the key set is complete. The keys are upper-case letter pairs, so the result runs
     * alphabetically from AD to ZW and holds no prompt entry, unlike getCountryDisplayNames.
     */
    public static ArrayList<String> getCountryCodes(Context context) {
        loadCountryMap(context);

        ArrayList<String> codes = new ArrayList<>();

        Set<String> countryCodes = countryNames.keySet();

        for(String name : countryCodes) {
            codes.add(name);
        }

        Collections.sort(codes, new CaseInsensitiveStringComparator());
        return codes;
    }

    /**
     * Parses port and stores it on PortalConnectionParameters; "20000" sets 20000. Any failure,
     * such as "abc", an empty string or null, is caught and ignored, setPort is never called, and
     * the port keeps its previous value.
     */
    public static void setPortNumber(String port) {
        try {
            int portNo = Integer.parseInt(port);
            PortalConnectionParameters.getInstance().setPort(portNo);
        }
        catch (Exception exception) {
        }
    }

    /**
     * Returns the port held by PortalConnectionParameters, which is the value last stored by
     * setPortNumber or any other setPort caller.
     */
    public static int getStatusCode() {
        return PortalConnectionParameters.getInstance().getPort();
    }

    /**
     * Turns a raw frame string into an event object. The frame parser yields RequestParams, their
     * type picks a class from a small table, and fillObject copies the parsed values into a new
     * instance of that class. Only EventStatus and EventStatusDimension can be produced; every
     * other outcome returns null, so callers must check for null and use instanceof.
     */
    public static Object parseOpenMessage(String xmlMessage) {
        Object openMessage = null;

        FrameParser xmlParser = new FrameParser();
        // The type table is rebuilt on every call; to support another message type, add its
        // RequestType and class here.
        HashMap<String, Class<?>> openMessagesMap = new HashMap<String, Class<?>>();

        // Keys are made with toString() while the lookup below uses name(); for enum constants
        // these agree unless RequestType overrides toString.
        openMessagesMap.put(RequestType.EventStatus.toString(),
                EventStatus.class);

        openMessagesMap.put(RequestType.EventStatusDimension.toString(),
                EventStatusDimension.class);

        try {
            // parseFrame may return null, which the else branch handles, or throw, which the catch
            // handles; both end in a null result.
            RequestParams params = xmlParser.parseFrame(xmlMessage);

            if (params != null) {
                // If the parsed params carry no type, type.name() throws a NullPointerException,
                // which the catch below also turns into null.
                RequestType type = params.getType();
                Class<?> cls = (Class<?>) openMessagesMap.get(type.name());

                if (cls != null) {
                    // newInstance() needs a public no-argument constructor on every class in
                    // openMessagesMap. Any exception it or fillObject() throws is caught below.
                    openMessage = cls.newInstance();
                    xmlParser.fillObject(params, openMessage);

                } else {
                    // Thrown only to reach the shared catch block, which logs the message and
                    // returns null.
                    throw new CommunicationException("Unable to instantiate :"+ type.name());
                }
            }
            else {
                throw new CommunicationException("Unable to obtain Open Message From this Frame: "+ xmlMessage);
            }
        }
        catch (Exception ex) {
            // Every failure, whatever its cause, is logged under the same Open session type and
            // e_NotConnected code, with the exception text as detail.
            Logger.log("MhpUtilities", new ChannelResult(SessionType.Open, ErrorCode.e_NotConnected, ex.toString()).toString());
            // Resetting is needed because an exception from fillObject would otherwise leave
            // openMessage holding a partly filled instance.
            openMessage = null;
        }

        return openMessage;
    }

    /**
     * Clears the shared map and reloads every code from the given context's string resources, so
     * names follow that context's current locale. It runs on each call of the three public country
     * methods, which keeps the map current but repeats a few hundred resource lookups per call.
     */
    private static void loadCountryMap(Context context) {
        // Clearing first ensures no entry from an earlier load survives, even if the locale has
        // changed since then.
        countryNames.clear();
        // Keys are upper-case two-letter codes. Each value is read from a string resource
        // referenced through R, so a missing resource fails at build time, not here.
        countryNames.put("AD", context.getResources().getString(R.string.andorra));
        countryNames.put("AE", context.getResources().getString(R.string.united_arab_emirates));
        countryNames.put("AF", context.getResources().getString(R.string.afghanistan));
        countryNames.put("AG", context.getResources().getString(R.string.antigua_and_barbuda));
        countryNames.put("AI", context.getResources().getString(R.string.anguilla));
        countryNames.put("AL", context.getResources().getString(R.string.albania));
        countryNames.put("AM", context.getResources().getString(R.string.armenia));
        countryNames.put("AN", context.getResources().getString(R.string.netherlands_antilles));
        countryNames.put("AO", context.getResources().getString(R.string.angola));
        countryNames.put("AQ", context.getResources().getString(R.string.antarctica));
        countryNames.put("AR", context.getResources().getString(R.string.argentina));
        countryNames.put("AS", context.getResources().getString(R.string.american_samoa));
        countryNames.put("AT", context.getResources().getString(R.string.austria));
        countryNames.put("AU", context.getResources().getString(R.string.australia));
        countryNames.put("AW", context.getResources().getString(R.string.aruba));
        countryNames.put("AX", context.getResources().getString(R.string.aland_islands));
        countryNames.put("AZ", context.getResources().getString(R.string.azerbaijan));
        countryNames.put("BA", context.getResources().getString(R.string.bosnia_and_herzegovina));
        countryNames.put("BB", context.getResources().getString(R.string.barbados));
        countryNames.put("BD", context.getResources().getString(R.string.bangladesh));
        countryNames.put("BE", context.getResources().getString(R.string.belgium));
        countryNames.put("BF", context.getResources().getString(R.string.burkina_faso));
        countryNames.put("BG", context.getResources().getString(R.string.bulgaria));
        countryNames.put("BH", context.getResources().getString(R.string.bahrain));
        countryNames.put("BI", context.getResources().getString(R.string.burundi));
        countryNames.put("BJ", context.getResources().getString(R.string.benin));
        // Resource names here may contain non-ASCII letters, as for CW below; they still form
        // valid Java identifiers in R.
        countryNames.put("BL", context.getResources().getString(R.string.saint_barthélemy));
        countryNames.put("BM", context.getResources().getString(R.string.bermuda));
        countryNames.put("BN", context.getResources().getString(R.string.brunei));
        countryNames.put("BO", context.getResources().getString(R.string.bolivia));
        countryNames.put("BQ", context.getResources().getString(R.string.caribbean_netherlands));
        countryNames.put("BR", context.getResources().getString(R.string.brazil));
        countryNames.put("BS", context.getResources().getString(R.string.bahamas));
        countryNames.put("BT", context.getResources().getString(R.string.bhutan));
        countryNames.put("BV", context.getResources().getString(R.string.bouvet_island));
        countryNames.put("BW", context.getResources().getString(R.string.botswana));
        countryNames.put("BY", context.getResources().getString(R.string.belarus));
        countryNames.put("BZ", context.getResources().getString(R.string.belize));
        countryNames.put("CA", context.getResources().getString(R.string.canada));
        countryNames.put("CC", context.getResources().getString(R.string.cocos_keeling_islands));
        countryNames.put("CD", context.getResources().getString(R.string.congo_kinshasa));
        countryNames.put("CF", context.getResources().getString(R.string.central_african_republic));
        countryNames.put("CG", context.getResources().getString(R.string.congo_brazzaville));
        countryNames.put("CH", context.getResources().getString(R.string.switzerland));
        countryNames.put("CI", context.getResources().getString(R.string.ivory_coast));
        countryNames.put("CK", context.getResources().getString(R.string.cook_islands));
        countryNames.put("CL", context.getResources().getString(R.string.chile));
        countryNames.put("CM", context.getResources().getString(R.string.cameroon));
        countryNames.put("CN", context.getResources().getString(R.string.china));
        countryNames.put("CO", context.getResources().getString(R.string.colombia));
        countryNames.put("CR", context.getResources().getString(R.string.costa_rica));
        countryNames.put("CU", context.getResources().getString(R.string.cuba));
        countryNames.put("CV", context.getResources().getString(R.string.cape_verde));
        countryNames.put("CW", context.getResources().getString(R.string.curaçao));
        countryNames.put("CX", context.getResources().getString(R.string.christmas_island));
        countryNames.put("CY", context.getResources().getString(R.string.cyprus));
        countryNames.put("CZ", context.getResources().getString(R.string.czech_republic));
        countryNames.put("DE", context.getResources().getString(R.string.germany));
        countryNames.put("DJ", context.getResources().getString(R.string.djibouti));
        countryNames.put("DK", context.getResources().getString(R.string.denmark));
        countryNames.put("DM", context.getResources().getString(R.string.dominica));
        countryNames.put("DO", context.getResources().getString(R.string.dominican_republic));
        countryNames.put("DZ", context.getResources().getString(R.string.algeria));
        countryNames.put("EC", context.getResources().getString(R.string.ecuador));
        countryNames.put("EE", context.getResources().getString(R.string.estonia));
        countryNames.put("EG", context.getResources().getString(R.string.egypt));
        countryNames.put("EH", context.getResources().getString(R.string.western_sahara));
        countryNames.put("ER", context.getResources().getString(R.string.eritrea));
        countryNames.put("ES", context.getResources().getString(R.string.spain));
        countryNames.put("ET", context.getResources().getString(R.string.ethiopia));
        countryNames.put("FI", context.getResources().getString(R.string.finland));
        countryNames.put("FJ", context.getResources().getString(R.string.fiji));
        countryNames.put("FK", context.getResources().getString(R.string.falkland_islands));
        countryNames.put("FM", context.getResources().getString(R.string.micronesia));
        // Entries are written in code order only for reading; a HashMap keeps no order, so
        // getCountryCodes and getCountryDisplayNames sort their own results.
        countryNames.put("FO", context.getResources().getString(R.string.faroe_islands));
        countryNames.put("FR", context.getResources().getString(R.string.france));
        countryNames.put("GA", context.getResources().getString(R.string.gabon));
        countryNames.put("GB", context.getResources().getString(R.string.united_kingdom));
        countryNames.put("GD", context.getResources().getString(R.string.grenada));
        countryNames.put("GE", context.getResources().getString(R.string.georgia));
        countryNames.put("GF", context.getResources().getString(R.string.french_guiana));
        countryNames.put("GG", context.getResources().getString(R.string.guernsey));
        countryNames.put("GH", context.getResources().getString(R.string.ghana));
        countryNames.put("GI", context.getResources().getString(R.string.gibraltar));
        countryNames.put("GL", context.getResources().getString(R.string.greenland));
        countryNames.put("GM", context.getResources().getString(R.string.gambia));
        countryNames.put("GN", context.getResources().getString(R.string.guinea));
        countryNames.put("GP", context.getResources().getString(R.string.guadeloupe));
        countryNames.put("GQ", context.getResources().getString(R.string.equatorial_guinea));
        countryNames.put("GR", context.getResources().getString(R.string.greece));
        countryNames.put("GS", context.getResources().getString(R.string.south_georgia_and_the_south_sandwich_islands));
        countryNames.put("GT", context.getResources().getString(R.string.guatemala));
        countryNames.put("GU", context.getResources().getString(R.string.guam));
        countryNames.put("GW", context.getResources().getString(R.string.guinea_bissau));
        countryNames.put("GY", context.getResources().getString(R.string.guyana));
        countryNames.put("HK", context.getResources().getString(R.string.hong_kong_china));
        countryNames.put("HM", context.getResources().getString(R.string.heard_island_and_mcdonald_islands));
        countryNames.put("HN", context.getResources().getString(R.string.honduras));
        countryNames.put("HR", context.getResources().getString(R.string.croatia));
        countryNames.put("HT", context.getResources().getString(R.string.haiti));
        countryNames.put("HU", context.getResources().getString(R.string.hungary));
        countryNames.put("ID", context.getResources().getString(R.string.indonesia));
        countryNames.put("IE", context.getResources().getString(R.string.ireland));
        countryNames.put("IL", context.getResources().getString(R.string.israel));
        countryNames.put("IM", context.getResources().getString(R.string.isle_of_man));
        countryNames.put("IN", context.getResources().getString(R.string.india));
        countryNames.put("IO", context.getResources().getString(R.string.british_indian_ocean_territory));
        countryNames.put("IQ", context.getResources().getString(R.string.iraq));
        countryNames.put("IR", context.getResources().getString(R.string.iran));
        countryNames.put("IS", context.getResources().getString(R.string.iceland));
        countryNames.put("IT", context.getResources().getString(R.string.italy));
        countryNames.put("JE", context.getResources().getString(R.string.jersey));
        countryNames.put("JM", context.getResources().getString(R.string.jamaica));
        countryNames.put("JO", context.getResources().getString(R.string.jordan));
        countryNames.put("JP", context.getResources().getString(R.string.japan));
        countryNames.put("KE", context.getResources().getString(R.string.kenya));
        countryNames.put("KG", context.getResources().getString(R.string.kyrgyzstan));
        countryNames.put("KH", context.getResources().getString(R.string.cambodia));
        countryNames.put("KI", context.getResources().getString(R.string.kiribati));
        countryNames.put("KM", context.getResources().getString(R.string.comoros));
        countryNames.put("KN", context.getResources().getString(R.string.saint_kitts_and_nevis));
        countryNames.put("KP", context.getResources().getString(R.string.north_korea));
        countryNames.put("KR", context.getResources().getString(R.string.south_korea));
        countryNames.put("KW", context.getResources().getString(R.string.kuwait));
        countryNames.put("KY", context.getResources().getString(R.string.cayman_islands));
        countryNames.put("KZ", context.getResources().getString(R.string.kazakhstan));
        countryNames.put("LA", context.getResources().getString(R.string.laos));
        countryNames.put("LB", context.getResources().getString(R.string.lebanon));
        countryNames.put("LC", context.getResources().getString(R.string.saint_lucia));
        countryNames.put("LI", context.getResources().getString(R.string.liechtenstein));
        countryNames.put("LK", context.getResources().getString(R.string.sri_lanka));
        countryNames.put("LR", context.getResources().getString(R.string.liberia));
        countryNames.put("LS", context.getResources().getString(R.string.lesotho));
        countryNames.put("LT", context.getResources().getString(R.string.lithuania));
        countryNames.put("LU", context.getResources().getString(R.string.luxembourg));
        countryNames.put("LV", context.getResources().getString(R.string.latvia));
        countryNames.put("LY", context.getResources().getString(R.string.libya));
        countryNames.put("MA", context.getResources().getString(R.string.morocco));
        countryNames.put("MC", context.getResources().getString(R.string.monaco));
        countryNames.put("MD", context.getResources().getString(R.string.moldova));
        countryNames.put("ME", context.getResources().getString(R.string.montenegro));
        countryNames.put("MF", context.getResources().getString(R.string.saint_martin_french_part));
        countryNames.put("MG", context.getResources().getString(R.string.madagascar));
        countryNames.put("MH", context.getResources().getString(R.string.marshall_islands));
        countryNames.put("MK", context.getResources().getString(R.string.macedonia));
        countryNames.put("ML", context.getResources().getString(R.string.mali));
        countryNames.put("MM", context.getResources().getString(R.string.myanmar));
        countryNames.put("MN", context.getResources().getString(R.string.mongolia));
        countryNames.put("MO", context.getResources().getString(R.string.macao_china));
        countryNames.put("MP", context.getResources().getString(R.string.northern_mariana_islands));
        countryNames.put("MQ", context.getResources().getString(R.string.martinique));
        countryNames.put("MR", context.getResources().getString(R.string.mauritania));
        countryNames.put("MS", context.getResources().getString(R.string.montserrat));
        countryNames.put("MT", context.getResources().getString(R.string.malta));
        countryNames.put("MU", context.getResources().getString(R.string.mauritius));
        countryNames.put("MV", context.getResources().getString(R.string.maldives));
        countryNames.put("MW", context.getResources().getString(R.string.malawi));
        countryNames.put("MX", context.getResources().getString(R.string.mexico));
        countryNames.put("MY", context.getResources().getString(R.string.malaysia));
        countryNames.put("MZ", context.getResources().getString(R.string.mozambique));
        countryNames.put("NA", context.getResources().getString(R.string.namibia));
        countryNames.put("NC", context.getResources().getString(R.string.new_caledonia));
        countryNames.put("NE", context.getResources().getString(R.string.niger));
        countryNames.put("NF", context.getResources().getString(R.string.norfolk_island));
        countryNames.put("NG", context.getResources().getString(R.string.nigeria));
        countryNames.put("NI", context.getResources().getString(R.string.nicaragua));
        countryNames.put("NL", context.getResources().getString(R.string.netherlands));
        countryNames.put("NO", context.getResources().getString(R.string.norway));
        countryNames.put("NP", context.getResources().getString(R.string.nepal));
        countryNames.put("NR", context.getResources().getString(R.string.nauru));
        countryNames.put("NU", context.getResources().getString(R.string.niue));
        countryNames.put("NZ", context.getResources().getString(R.string.new_zealand));
        countryNames.put("OM", context.getResources().getString(R.string.oman));
        countryNames.put("PA", context.getResources().getString(R.string.panama));
        countryNames.put("PE", context.getResources().getString(R.string.peru));
        countryNames.put("PF", context.getResources().getString(R.string.french_polynesia));
        countryNames.put("PG", context.getResources().getString(R.string.papua_new_guinea));
        countryNames.put("PH", context.getResources().getString(R.string.philippines));
        countryNames.put("PK", context.getResources().getString(R.string.pakistan));
        countryNames.put("PL", context.getResources().getString(R.string.poland));
        countryNames.put("PM", context.getResources().getString(R.string.saint_pierre_and_miquelon));
        countryNames.put("PN", context.getResources().getString(R.string.pitcairn));
        countryNames.put("PR", context.getResources().getString(R.string.puerto_rico));
        countryNames.put("PS", context.getResources().getString(R.string.palestinian_territory));
        countryNames.put("PT", context.getResources().getString(R.string.portugal));
        countryNames.put("PW", context.getResources().getString(R.string.palau));
        countryNames.put("PY", context.getResources().getString(R.string.paraguay));
        countryNames.put("QA", context.getResources().getString(R.string.qatar));
        countryNames.put("RE", context.getResources().getString(R.string.reunion));
        countryNames.put("RO", context.getResources().getString(R.string.romania));
        countryNames.put("RS", context.getResources().getString(R.string.serbia));
        countryNames.put("RU", context.getResources().getString(R.string.russia));
        countryNames.put("RW", context.getResources().getString(R.string.rwanda));
        countryNames.put("SA", context.getResources().getString(R.string.saudi_arabia));
        countryNames.put("SB", context.getResources().getString(R.string.solomon_islands));
        countryNames.put("SC", context.getResources().getString(R.string.seychelles));
        countryNames.put("SD", context.getResources().getString(R.string.sudan));
        countryNames.put("SE", context.getResources().getString(R.string.sweden));
        countryNames.put("SG", context.getResources().getString(R.string.singapore));
        countryNames.put("SH", context.getResources().getString(R.string.saint_helena));
        countryNames.put("SI", context.getResources().getString(R.string.slovenia));
        countryNames.put("SJ", context.getResources().getString(R.string.svalbard_and_jan_mayen));
        countryNames.put("SK", context.getResources().getString(R.string.slovakia));
        countryNames.put("SL", context.getResources().getString(R.string.sierra_leone));
        countryNames.put("SM", context.getResources().getString(R.string.san_marino));
        countryNames.put("SN", context.getResources().getString(R.string.senegal));
        countryNames.put("SO", context.getResources().getString(R.string.somalia));
        countryNames.put("SR", context.getResources().getString(R.string.suriname));
        countryNames.put("SS", context.getResources().getString(R.string.south_sudan));
        countryNames.put("ST", context.getResources().getString(R.string.sao_tome_and_principe));
        countryNames.put("SV", context.getResources().getString(R.string.el_salvador));
        countryNames.put("SX", context.getResources().getString(R.string.sint_maarten));
        countryNames.put("SY", context.getResources().getString(R.string.syria));
        countryNames.put("SZ", context.getResources().getString(R.string.swaziland));
        countryNames.put("TC", context.getResources().getString(R.string.turks_and_caicos_islands));
        countryNames.put("TD", context.getResources().getString(R.string.chad));
        countryNames.put("TF", context.getResources().getString(R.string.french_southern_territories));
        countryNames.put("TG", context.getResources().getString(R.string.togo));
        countryNames.put("TH", context.getResources().getString(R.string.thailand));
        countryNames.put("TJ", context.getResources().getString(R.string.tajikistan));
        countryNames.put("TK", context.getResources().getString(R.string.tokelau));
        countryNames.put("TL", context.getResources().getString(R.string.timor_leste));
        countryNames.put("TM", context.getResources().getString(R.string.turkmenistan));
        countryNames.put("TN", context.getResources().getString(R.string.tunisia));
        countryNames.put("TO", context.getResources().getString(R.string.tonga));
        countryNames.put("TR", context.getResources().getString(R.string.turkey));
        countryNames.put("TT", context.getResources().getString(R.string.trinidad_and_tobago));
        countryNames.put("TV", context.getResources().getString(R.string.tuvalu));
        countryNames.put("TW", context.getResources().getString(R.string.taiwan));
        countryNames.put("TZ", context.getResources().getString(R.string.tanzania));
        countryNames.put("UA", context.getResources().getString(R.string.ukraine));
        countryNames.put("UG", context.getResources().getString(R.string.uganda));
        countryNames.put("UM", context.getResources().getString(R.string.united_states_minor_outlying_islands));
        // A key put twice would silently replace the earlier name, so each code must appear once
        // in this list.
        countryNames.put("US", context.getResources().getString(R.string.united_states));
        countryNames.put("UY", context.getResources().getString(R.string.uruguay));
        countryNames.put("UZ", context.getResources().getString(R.string.uzbekistan));
        countryNames.put("VA", context.getResources().getString(R.string.vatican));
        countryNames.put("VC", context.getResources().getString(R.string.saint_vincent_and_the_grenadines));
        countryNames.put("VE", context.getResources().getString(R.string.venezuela));
        countryNames.put("VG", context.getResources().getString(R.string.british_virgin_islands));
        countryNames.put("VI", context.getResources().getString(R.string.us_virgin_islands));
        countryNames.put("VN", context.getResources().getString(R.string.vietnam));
        countryNames.put("VU", context.getResources().getString(R.string.vanuatu));
        countryNames.put("WF", context.getResources().getString(R.string.wallis_and_futuna));
        countryNames.put("WS", context.getResources().getString(R.string.samoa));
        countryNames.put("YE", context.getResources().getString(R.string.yemen));
        countryNames.put("YT", context.getResources().getString(R.string.mayotte));
        countryNames.put("ZA", context.getResources().getString(R.string.south_africa));
        countryNames.put("ZM", context.getResources().getString(R.string.zambia));
        // After this final put the map holds one entry per distinct code above, and the public
        // country methods read it right away.
        countryNames.put("ZW", context.getResources().getString(R.string.zimbabwe));
    }
}
