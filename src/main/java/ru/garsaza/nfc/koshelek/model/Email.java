/*
 * Wraps one address as {"email": ...}, the body of the recovery request. An address never set
 * stays null.
 */
package ru.garsaza.nfc.koshelek.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of Backend.recovery.
 */
public class Email {
    @Expose
    @SerializedName("email")
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
