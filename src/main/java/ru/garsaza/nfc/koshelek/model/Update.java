/*
 * Holds the user's three names, all given at construction. No setter changes them later, and Gson
 * writes them as name, surname and patronym.
 */
package ru.garsaza.nfc.koshelek.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of Backend.update: the user's new names.
 */
public class Update {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("surname")
    private String surname;
    @Expose
    @SerializedName("patronym")
    private String patronym;

    /**
     * Arguments are stored as given, with no check, so a null name stays null in the body.
     */
    public Update(String name, String surname, String patronym) {
        this.name = name;
        this.surname = surname;
        this.patronym = patronym;
    }
}
