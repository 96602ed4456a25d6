/*
 * Gson model for the unauthenticated settings response from Backend.getSettings: two texts and two
 * flags, copied from matching JSON keys and exposed through plain accessors.
 */
package ru.garsaza.nfc.koshelek.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Settings {
    @Expose
    @SerializedName("checkbox_text")
    private String checkboxText;
    /**
     * Boxed Boolean, so a missing key leaves null, and unboxing the getter's result into a boolean
     * would then throw a NullPointerException.
     */
    @Expose
    @SerializedName("is_pay_enable")
    private Boolean isPayEnable;
    @Expose
    @SerializedName("license_text")
    private String licenseText;
    @Expose
    @SerializedName("show_google")
    private Boolean showGoogle;

    public Boolean getShowGoogle() {
        return this.showGoogle;
    }

    public void setShowGoogle(Boolean showGoogle) {
        this.showGoogle = showGoogle;
    }

    /**
     * The getter keeps the "is" inside its name, so getIsPayEnable, not isPayEnable, reads this
     * flag.
     */
    public Boolean getIsPayEnable() {
        return this.isPayEnable;
    }

    public void setIsPayEnable(Boolean isPayEnable) {
        this.isPayEnable = isPayEnable;
    }

    public String getCheckboxText() {
        return this.checkboxText;
    }

    public void setCheckboxText(String checkboxText) {
        this.checkboxText = checkboxText;
    }

    public String getLicenseText() {
        return this.licenseText;
    }

    public void setLicenseText(String licenseText) {
        this.licenseText = licenseText;
    }
}
