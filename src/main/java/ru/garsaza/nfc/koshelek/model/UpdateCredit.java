package ru.garsaza.nfc.koshelek.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body and response of Backend.updateCredit: the card's new active flag.
 */
public class UpdateCredit {
    @Expose
    @SerializedName("is_active")
    private Boolean active;

    public void setActive(Boolean active) {
        this.active = active;
    }
}
