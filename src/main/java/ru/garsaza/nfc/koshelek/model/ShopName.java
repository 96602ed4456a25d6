/*
 * Holds one name in two languages under the JSON keys en and ru; implementing Serializable lets
 * instances pass through Java serialization, such as Android Intent extras.
 */
package ru.garsaza.nfc.koshelek.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopName implements Serializable {
    @Expose
    @SerializedName("en")
    private String en;
    @Expose
    @SerializedName("ru")
    private String ru;

    public String getRu() {
        return this.ru;
    }

    public void setRu(String ru) {
        this.ru = ru;
    }

    public String getEn() {
        return this.en;
    }

    public void setEn(String en) {
        this.en = en;
    }
}
