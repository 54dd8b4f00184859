/*
 * Gson model for consent choices: a contract revision plus four integer consent fields, each under
 * its capitalized JSON key. It is built empty and filled through setters. Only contractRev can be
 * read back.
 */
package ixralin.btcommlib.data.retrofitModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrivacySettings {
    /**
     * Starts at -1 while the consent fields start at 0, so an untouched instance still serializes
     * every key with these defaults.
     */
    @Expose
    @SerializedName("ContractRev") private Integer contractRev=-1;
    @Expose
    @SerializedName("PrivacyTerzi") private Integer privacyTerzi =0;
    @Expose
    @SerializedName("PrivacyIxralin") private Integer privacyIxralin =0;
    @Expose
    @SerializedName("PrivacySatisfaction") private Integer privacySatisfaction=0;
    @Expose
    @SerializedName("Agreement") private Integer agreement=0;
    public PrivacySettings() {

    }

    public Integer getContractRev() {
        return contractRev;
    }

    public void setContractRev(Integer contractRev) {
        this.contractRev = contractRev;
    }

    public void setPrivacyTerzi(Integer privacyTerzi) {
        this.privacyTerzi = privacyTerzi;
    }

    public void setPrivacyIxralin(Integer privacyIxralin) {
        this.privacyIxralin = privacyIxralin;
    }

    public void setPrivacySatisfaction(Integer privacySatisfaction) {
        this.privacySatisfaction = privacySatisfaction;
    }

    public void setAgreement(Integer agreement) {
        this.agreement = agreement;
    }
}
