/*
 * Looks up the contract agreement version for a locale and builds the contract and privacy page
 * URLs. load() asks the portal service. onSuccess parses the version from a meta tag, and onError
 * retries once with the UK default before giving up with -1; either outcome reaches the listener
 * through onVersionLoaded(). The URL getters use the loaded locale only after a valid, OK result.
 */
package com.weldatro.myhomeplay.controllers;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import ixralin.btcommlib.connection.PortalServiceFactory;
import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiConstants;
import ixralin.btcommlib.data.ApiResponse;

import com.weldatro.myhomeplay.utility.MhpUtilities;

import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads the contracts and keeps track of the loading and versions
 */
public class AgreementLoader implements ResponseCallback<ResponseBody> {


    private ResultCallback<Integer> listener;
    private Locale locale;
    private Locale loadedLocale;
    private int contractVersion;
    private boolean loading;
    private int responseCode;

    /**
     * @param selectedLocale: the locale to load the agreements for
     * @param listener:       the listener callback to get the result
     */
    public AgreementLoader(Locale selectedLocale, ResultCallback<Integer> listener) {
        // With a null argument the fields keep their Java defaults and isConfigured() returns
        // false.
        if (hasLocaleAndListener(selectedLocale, listener)) {
            this.locale = selectedLocale;
            this.listener = listener;
            this.reset();
        }
    }

    /**
     * Versions start at 1; the -1 set by reset() and by a failed load means there is no version.
     */
    public static boolean isValidVersion(int version) {
        return version >= 1;
    }

    public static boolean hasLocaleAndListener(Locale selectedLocale, ResultCallback<Integer> listener) {
        return selectedLocale != null && listener != null;
    }

    /**
     * Gives 1 for a null body or a missing tag. For content="3" in the Contract_Version meta tag,
     * the look-behind and look-ahead make group 0 just 3, so the result is 3.
     */
    private int parseContractVersion(String responseBody) {
        int version = 1;
        if (responseBody != null) {
            Pattern pattern = Pattern.compile("(?<=\\<meta name=\"Contract_Version\" content=\")(.*?)(?=\")");
            Matcher matcher = pattern.matcher(responseBody);
            if (matcher.find()) {
                String matched = matcher.group(0);
                version = Integer.valueOf(matched);
            }
        }
        return version;
    }

    private String buildAgreementUrl(String baseUrl) {
        String url = null;
        // Before load(), during a request, or after a failed or non-OK result, this falls back to
        // the UK default instead of the loaded locale.
        Locale localeUsed = this.loading || !this.hasValidVersion() || !this.isResponseValid() || loadedLocale == null
                ? getDefaultLocale()
                : this.loadedLocale;
        if (localeUsed != null) {
            // With getContractUrl() and a loaded locale of it_IT, the segments mhp and
            // contract_agreement_it_IT are appended to the base URL from
            // MhpUtilities.getCurrentState().
            url = HttpUrl.parse(MhpUtilities.getCurrentState())
                    .newBuilder()
                    .addPathSegment("mhp")
                    .addPathSegment(baseUrl + "_" + localeUsed.toString())
                    .build()
                    .toString();
        }
        return url;
    }

    public static Locale getDefaultLocale() {
        return Locale.UK;
    }

    /**
     * -1 marks that there is no version and no status code yet.
     */
    private void reset() {
        this.contractVersion = -1;
        this.responseCode = -1;
        this.loadedLocale = null;
        this.loading = false;
    }

    /**
     * loading is cleared before the listener runs, so a listener that calls load() again is not
     * turned away as still in flight.
     */
    private void onVersionLoaded(int version, int responseCode) {
        this.contractVersion = version;
        this.responseCode = responseCode;
        this.loading = false;
        this.listener.onResult(this.contractVersion);
    }

    private void fetchAgreement(Locale locale) {
        // Answers null without a request when unconfigured, for a null locale, or while the same
        // locale is already in flight; a different locale starts a new request.
        if (!this.isConfigured() || locale == null || this.loading && this.loadedLocale.equals(locale)) {
            this.listener.onResult(null);
        } else {
            // reset() must come first, or it would wipe the locale and flag set just after it.
            this.reset();
            this.loadedLocale = locale;
            this.loading = true;
            PortalServiceFactory.getInstance()
                    .getDefaultService()
                    .getContractAgreementVersion(this.loadedLocale.toString(), this);
        }
    }

    public boolean isConfigured() {
        return hasLocaleAndListener(this.locale, this.listener);
    }

    @Override
    public void onSuccess(ApiResponse<ResponseBody> data) {
        int version;
        try {
            // An unreadable body counts as version 1, the same as a body without the tag; the
            // status code is still recorded.
            version = this.parseContractVersion(data.getBody().string());
        } catch (IOException e) {
            e.printStackTrace();
            version = 1;
        }
        this.onVersionLoaded(version, data.getStatusCode());
    }

    public void load() {
        this.fetchAgreement(this.locale);
    }

    @Override
    public void onError(ApiResponse<ResponseBody> error) {
        int errorCode = error.getStatusCode();
        Locale defaultLocale = getDefaultLocale();
        // Example: it_IT fails, so en_GB is requested; if en_GB fails too, -1 and that status are
        // reported. A configured UK locale fails straight to -1.
        if (defaultLocale.equals(this.loadedLocale)) {
            this.onVersionLoaded(-1, errorCode);
        } else {
            this.fetchAgreement(defaultLocale);
        }
    }

    public int getVersion() {
        return this.contractVersion;
    }

    public boolean hasValidVersion() {
        return isValidVersion(this.contractVersion);
    }

    public boolean isResponseValid() {
        return ApiConstants.isOk(responseCode);
    }

    public Boolean isLoading() {
        return loading;
    }

    public String getContractUrl() {
        return this.buildAgreementUrl("contract_agreement");
    }

    public String getPrivacyUrl() {
        return this.buildAgreementUrl("privacy_agreement");
    }
}
