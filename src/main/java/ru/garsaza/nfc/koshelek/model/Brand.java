package ru.garsaza.nfc.koshelek.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One brand from the brand_list.json asset. Discount cards refer to a brand by its id,
 * which they carry as their title.
 */
public class Brand implements Serializable {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("shop_name")
    private ShopName shopName;
    @Expose
    @SerializedName("card_bg_color")
    private String cardBgColor;
    @Expose
    @SerializedName("list_logo")
    private String listLogo;
    @Expose
    @SerializedName("keywords")
    private ArrayList<String> keywords;

    public String getId() {
        return this.id;
    }

    public ShopName getShopName() {
        return this.shopName;
    }

    public String getCardBgColor() {
        return this.cardBgColor;
    }

    public String getListLogo() {
        return this.listLogo;
    }

    public ArrayList<String> getKeywords() {
        return this.keywords;
    }
}
