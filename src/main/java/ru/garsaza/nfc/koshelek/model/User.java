/*
 * The signed-in user as the server returns it. Gson fills the three name fields from their JSON
 * keys, the getters return them, and any key missing from the response reads as null.
 */
package ru.garsaza.nfc.koshelek.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user, as Backend.getUser returns it.
 */
public class User {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("surname")
    private String surname;
    @Expose
    @SerializedName("patronym")
    private String patronym;

    public String getName() {
        return this.name;
    }

    public String getSurname() {
        return this.surname;
    }

    public String getPatronym() {
        return this.patronym;
    }
}
