/*
 * Gson fills this holder from the brands JSON, and getBrands returns that same list object, or
 * null when the "brands" key is absent.
 */
package ru.garsaza.nfc.koshelek.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Root of the brand_list.json asset: {"brands": [...]}.
 */
public class BrandList {
    @Expose
    @SerializedName("brands")
    private ArrayList<Brand> brands;

    public ArrayList<Brand> getBrands() {
        return this.brands;
    }
}
