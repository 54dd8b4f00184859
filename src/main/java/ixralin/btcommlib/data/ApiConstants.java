/*
 * Holds app-wide flags, request key names and status-code tests. Most key strings equal the JSON
 * names used by the model classes (PlantId, GatewayId, MacAddress, PswOpen and others), so
 * renaming one means changing the matching @SerializedName as well. The three static tests
 * classify an integer status. isOk accepts only 200, isErrorStatus matches a fixed list, and
 * isKnownStatus combines that list with 1 and the 100–600 range.
 */
package ixralin.btcommlib.data;

public class ApiConstants {

    /**
     * All fields are public, static and not final, so an assignment anywhere changes the value
     * every caller sees.
     */
    public static String separator=":";
    public static boolean debugEnabled = true;
    public static boolean  cacheEnabled= true;
    public static boolean retryEnabled = true;
    public static boolean secureEnabled = true;

    public static String authTokenKey = "auth_token";
    public static String needTokenKey = "need_token";
    public static String contentTypeJson = "application/json";
    public static String httpStatusKey="http.status";

    public static String plantIdKey ="PlantId";
    public static String gatewayIdKey = "GatewayId";
    public static String plantNameKey = "PlantName";
    public static String enabledKey= "Enabled";

    public static String countryKey= "Country";
    public static String cityKey="City";
    public static String addressKey= "Address";
    public static String provinceKey= "Province";


    public static String  lngKey= "Lng";
    public static String latKey= "Lat";

    public static String macAddressKey = "MacAddress";
    public static String pswOpenKey="PswOpen";

    /**
     * True for 1, for any code in isErrorStatus, or for 100 through 600 inclusive. For example, 2
     * counts as known only through the error list, while 0 and 601 are unknown.
     */
    public static boolean isKnownStatus(int statusCode){
        return statusCode==1 || isErrorStatus(statusCode) || (statusCode>=100 && statusCode<=600);
    }

    public static  boolean isOk(int statusCode){
        // The double negation reduces to statusCode == 200, so 201 or 204 give false here even
        // though ApiResponse.isSuccessCode accepts them.
        return !(statusCode !=200);
    }
    /**
     * Exact membership in a fixed set that also includes the non-HTTP value 2. The value 1 is not
     * in it.
     */
    public static boolean isErrorStatus(int statusCode){
        return statusCode==100 ||
                statusCode==209 ||
                statusCode==211 ||
                statusCode==400 ||
                statusCode==401 ||
                statusCode==404 ||
                statusCode==432 ||
                statusCode==433 ||
                statusCode==434 ||
                statusCode==435 ||
                statusCode==460 ||
                statusCode==500 ||
                statusCode==2 ||
                statusCode==503
        ;
    }
}
