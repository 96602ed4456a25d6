/*
 * Carries the five sign-up fields, each filled by its own setter and written under the JSON key in
 * its @SerializedName. The setters can run in any order, and a field never set stays null.
 */
package ru.garsaza.nfc.koshelek.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of Backend.registration.
 */
public class Registration {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("surname")
    private String surname;
    /**
     * The key is spelled "patronym". Editing this annotation changes what the server receives,
     * while renaming the field does not.
     */
    @Expose
    @SerializedName("patronym")
    private String patronym;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("password")
    private String password;

    public void setName(String name) {
        this.name = name;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setPatronym(String patronym) {
        this.patronym = patronym;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
