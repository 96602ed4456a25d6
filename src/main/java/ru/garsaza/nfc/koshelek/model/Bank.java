/*
 * Gson data holder for a card-issuer lookup result: each JSON key is copied by reflection into the
 * field whose @SerializedName matches, and the getters and setters only read or replace those
 * fields. It is the response type of Backend.getBank. Nothing is parsed, validated or derived
 * here; colours, logos and names stay the strings the server sent, and any key absent from the
 * JSON leaves its field null.
 */
package ru.garsaza.nfc.koshelek.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson can build it through the implicit no-argument constructor, so field initialisers run and
 * every field starts null before keys are applied.
 */
public class Bank {
    @Expose
    @SerializedName("bankAlias")
    private String bankAlias;
    @Expose
    @SerializedName("bankColor")
    private String bankColor;
    /**
     * A JSON array becomes a List of strings; the explicit null equals the default, so a response
     * without this key leaves the list null rather than empty.
     */
    @Expose
    @SerializedName("bankColors")
    private List<String> bankColors = null;
    /**
     * Bank logos come in twelve variants, 2 sizes (Big, Small) times 3 themes (Dark, Light,
     * Original) times 2 formats (Png, Svg), each its own nullable string key.
     */
    @Expose
    @SerializedName("bankLogoBigDarkPng")
    private String bankLogoBigDarkPng;
    @Expose
    @SerializedName("bankLogoBigDarkSvg")
    private String bankLogoBigDarkSvg;
    @Expose
    @SerializedName("bankLogoBigLightPng")
    private String bankLogoBigLightPng;
    @Expose
    @SerializedName("bankLogoBigLightSvg")
    private String bankLogoBigLightSvg;
    @Expose
    @SerializedName("bankLogoBigOriginalPng")
    private String bankLogoBigOriginalPng;
    @Expose
    @SerializedName("bankLogoBigOriginalSvg")
    private String bankLogoBigOriginalSvg;
    @Expose
    @SerializedName("bankLogoSmallDarkPng")
    private String bankLogoSmallDarkPng;
    @Expose
    @SerializedName("bankLogoSmallDarkSvg")
    private String bankLogoSmallDarkSvg;
    @Expose
    @SerializedName("bankLogoSmallLightPng")
    private String bankLogoSmallLightPng;
    @Expose
    @SerializedName("bankLogoSmallLightSvg")
    private String bankLogoSmallLightSvg;
    @Expose
    @SerializedName("bankLogoSmallOriginalPng")
    private String bankLogoSmallOriginalPng;
    @Expose
    @SerializedName("bankLogoSmallOriginalSvg")
    private String bankLogoSmallOriginalSvg;
    @Expose
    @SerializedName("bankName")
    private String bankName;
    @Expose
    @SerializedName("bankNameLocal")
    private String bankNameLocal;
    @Expose
    @SerializedName("bankSiteUrl")
    private String bankSiteUrl;
    /**
     * Brand fields repeat the logo scheme without a size: 3 themes times 2 formats gives six brand
     * logo keys.
     */
    @Expose
    @SerializedName("brandAlias")
    private String brandAlias;
    @Expose
    @SerializedName("brandLogoDarkPng")
    private String brandLogoDarkPng;
    @Expose
    @SerializedName("brandLogoDarkSvg")
    private String brandLogoDarkSvg;
    @Expose
    @SerializedName("brandLogoLightPng")
    private String brandLogoLightPng;
    @Expose
    @SerializedName("brandLogoLightSvg")
    private String brandLogoLightSvg;
    @Expose
    @SerializedName("brandLogoOriginalPng")
    private String brandLogoOriginalPng;
    @Expose
    @SerializedName("brandLogoOriginalSvg")
    private String brandLogoOriginalSvg;
    @Expose
    @SerializedName("brandName")
    private String brandName;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON token: a string gives a
     * String, a number a Double, an object a map, an array a list, and JSON null gives null.
     */
    @Expose
    @SerializedName("cardType")
    private Object cardType;
    @Expose
    @SerializedName("country")
    private String country;
    /**
     * Form fields carry their own colours, four bank logos (Big and Small times Png and Svg) and
     * two brand logos, all kept apart from the bank-level values above.
     */
    @Expose
    @SerializedName("formBackgroundColor")
    private String formBackgroundColor;
    @Expose
    @SerializedName("formBackgroundColors")
    private List<String> formBackgroundColors = null;
    /**
     * Kept as a string, so a JSON boolean or number here is stored as its text by Gson's string
     * handling rather than rejected.
     */
    @Expose
    @SerializedName("formBackgroundLightness")
    private String formBackgroundLightness;
    @Expose
    @SerializedName("formBankLogoBigPng")
    private String formBankLogoBigPng;
    @Expose
    @SerializedName("formBankLogoBigSvg")
    private String formBankLogoBigSvg;
    @Expose
    @SerializedName("formBankLogoSmallPng")
    private String formBankLogoSmallPng;
    @Expose
    @SerializedName("formBankLogoSmallSvg")
    private String formBankLogoSmallSvg;
    @Expose
    @SerializedName("formBorderColor")
    private String formBorderColor;
    @Expose
    @SerializedName("formBrandLogoPng")
    private String formBrandLogoPng;
    @Expose
    @SerializedName("formBrandLogoSvg")
    private String formBrandLogoSvg;
    @Expose
    @SerializedName("formTextColor")
    private String formTextColor;

    /**
     * Accessors follow a different order from the fields but map one to one; none checks its
     * argument, so a setter given null simply clears the value.
     */
    public String getBankAlias() {
        return this.bankAlias;
    }

    public void setBankAlias(String bankAlias) {
        this.bankAlias = bankAlias;
    }

    public String getBankName() {
        return this.bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNameLocal() {
        return this.bankNameLocal;
    }

    public void setBankNameLocal(String bankNameLocal) {
        this.bankNameLocal = bankNameLocal;
    }

    public String getBankLogoBigOriginalSvg() {
        return this.bankLogoBigOriginalSvg;
    }

    public void setBankLogoBigOriginalSvg(String bankLogoBigOriginalSvg) {
        this.bankLogoBigOriginalSvg = bankLogoBigOriginalSvg;
    }

    public String getBankLogoBigOriginalPng() {
        return this.bankLogoBigOriginalPng;
    }

    public void setBankLogoBigOriginalPng(String bankLogoBigOriginalPng) {
        this.bankLogoBigOriginalPng = bankLogoBigOriginalPng;
    }

    public String getBankLogoBigDarkSvg() {
        return this.bankLogoBigDarkSvg;
    }

    public void setBankLogoBigDarkSvg(String bankLogoBigDarkSvg) {
        this.bankLogoBigDarkSvg = bankLogoBigDarkSvg;
    }

    public String getBankLogoBigDarkPng() {
        return this.bankLogoBigDarkPng;
    }

    public void setBankLogoBigDarkPng(String bankLogoBigDarkPng) {
        this.bankLogoBigDarkPng = bankLogoBigDarkPng;
    }

    public String getBankLogoBigLightSvg() {
        return this.bankLogoBigLightSvg;
    }

    public void setBankLogoBigLightSvg(String bankLogoBigLightSvg) {
        this.bankLogoBigLightSvg = bankLogoBigLightSvg;
    }

    public String getBankLogoBigLightPng() {
        return this.bankLogoBigLightPng;
    }

    public void setBankLogoBigLightPng(String bankLogoBigLightPng) {
        this.bankLogoBigLightPng = bankLogoBigLightPng;
    }

    public String getBankLogoSmallOriginalSvg() {
        return this.bankLogoSmallOriginalSvg;
    }

    public void setBankLogoSmallOriginalSvg(String bankLogoSmallOriginalSvg) {
        this.bankLogoSmallOriginalSvg = bankLogoSmallOriginalSvg;
    }

    public String getBankLogoSmallOriginalPng() {
        return this.bankLogoSmallOriginalPng;
    }

    public void setBankLogoSmallOriginalPng(String bankLogoSmallOriginalPng) {
        this.bankLogoSmallOriginalPng = bankLogoSmallOriginalPng;
    }

    public String getBankLogoSmallDarkSvg() {
        return this.bankLogoSmallDarkSvg;
    }

    public void setBankLogoSmallDarkSvg(String bankLogoSmallDarkSvg) {
        this.bankLogoSmallDarkSvg = bankLogoSmallDarkSvg;
    }

    public String getBankLogoSmallDarkPng() {
        return this.bankLogoSmallDarkPng;
    }

    public void setBankLogoSmallDarkPng(String bankLogoSmallDarkPng) {
        this.bankLogoSmallDarkPng = bankLogoSmallDarkPng;
    }

    public String getBankLogoSmallLightSvg() {
        return this.bankLogoSmallLightSvg;
    }

    public void setBankLogoSmallLightSvg(String bankLogoSmallLightSvg) {
        this.bankLogoSmallLightSvg = bankLogoSmallLightSvg;
    }

    public String getBankLogoSmallLightPng() {
        return this.bankLogoSmallLightPng;
    }

    public void setBankLogoSmallLightPng(String bankLogoSmallLightPng) {
        this.bankLogoSmallLightPng = bankLogoSmallLightPng;
    }

    public String getBankColor() {
        return this.bankColor;
    }

    public void setBankColor(String bankColor) {
        this.bankColor = bankColor;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result show up in
     * this object.
     */
    public List<String> getBankColors() {
        return this.bankColors;
    }

    /**
     * Keeps the caller's list reference; later edits to that list are visible here.
     */
    public void setBankColors(List<String> bankColors) {
        this.bankColors = bankColors;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBankSiteUrl() {
        return this.bankSiteUrl;
    }

    public void setBankSiteUrl(String bankSiteUrl) {
        this.bankSiteUrl = bankSiteUrl;
    }

    /**
     * Callers must check the runtime type before casting, because the value depends on which JSON
     * token the server sent.
     */
    public Object getCardType() {
        return this.cardType;
    }

    /**
     * Any object is accepted; if Gson serializes this instance, the value is written according to
     * its runtime type.
     */
    public void setCardType(Object cardType) {
        this.cardType = cardType;
    }

    public String getBrandAlias() {
        return this.brandAlias;
    }

    public void setBrandAlias(String brandAlias) {
        this.brandAlias = brandAlias;
    }

    public String getBrandName() {
        return this.brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandLogoOriginalSvg() {
        return this.brandLogoOriginalSvg;
    }

    public void setBrandLogoOriginalSvg(String brandLogoOriginalSvg) {
        this.brandLogoOriginalSvg = brandLogoOriginalSvg;
    }

    public String getBrandLogoOriginalPng() {
        return this.brandLogoOriginalPng;
    }

    public void setBrandLogoOriginalPng(String brandLogoOriginalPng) {
        this.brandLogoOriginalPng = brandLogoOriginalPng;
    }

    public String getBrandLogoDarkSvg() {
        return this.brandLogoDarkSvg;
    }

    public void setBrandLogoDarkSvg(String brandLogoDarkSvg) {
        this.brandLogoDarkSvg = brandLogoDarkSvg;
    }

    public String getBrandLogoDarkPng() {
        return this.brandLogoDarkPng;
    }

    public void setBrandLogoDarkPng(String brandLogoDarkPng) {
        this.brandLogoDarkPng = brandLogoDarkPng;
    }

    public String getBrandLogoLightSvg() {
        return this.brandLogoLightSvg;
    }

    public void setBrandLogoLightSvg(String brandLogoLightSvg) {
        this.brandLogoLightSvg = brandLogoLightSvg;
    }

    public String getBrandLogoLightPng() {
        return this.brandLogoLightPng;
    }

    public void setBrandLogoLightPng(String brandLogoLightPng) {
        this.brandLogoLightPng = brandLogoLightPng;
    }

    public String getFormBackgroundColor() {
        return this.formBackgroundColor;
    }

    public void setFormBackgroundColor(String formBackgroundColor) {
        this.formBackgroundColor = formBackgroundColor;
    }

    /**
     * Like getBankColors, returns the live list, which is null when the response had no such key.
     */
    public List<String> getFormBackgroundColors() {
        return this.formBackgroundColors;
    }

    /**
     * Stores the given reference as is; passing null makes getFormBackgroundColors return null.
     */
    public void setFormBackgroundColors(List<String> formBackgroundColors) {
        this.formBackgroundColors = formBackgroundColors;
    }

    /**
     * Returns the raw string; no mapping to a light or dark choice happens in this class.
     */
    public String getFormBackgroundLightness() {
        return this.formBackgroundLightness;
    }

    public void setFormBackgroundLightness(String formBackgroundLightness) {
        this.formBackgroundLightness = formBackgroundLightness;
    }

    public String getFormTextColor() {
        return this.formTextColor;
    }

    public void setFormTextColor(String formTextColor) {
        this.formTextColor = formTextColor;
    }

    public String getFormBorderColor() {
        return this.formBorderColor;
    }

    public void setFormBorderColor(String formBorderColor) {
        this.formBorderColor = formBorderColor;
    }

    public String getFormBrandLogoSvg() {
        return this.formBrandLogoSvg;
    }

    public void setFormBrandLogoSvg(String formBrandLogoSvg) {
        this.formBrandLogoSvg = formBrandLogoSvg;
    }

    public String getFormBrandLogoPng() {
        return this.formBrandLogoPng;
    }

    public void setFormBrandLogoPng(String formBrandLogoPng) {
        this.formBrandLogoPng = formBrandLogoPng;
    }

    public String getFormBankLogoBigSvg() {
        return this.formBankLogoBigSvg;
    }

    public void setFormBankLogoBigSvg(String formBankLogoBigSvg) {
        this.formBankLogoBigSvg = formBankLogoBigSvg;
    }

    public String getFormBankLogoBigPng() {
        return this.formBankLogoBigPng;
    }

    public void setFormBankLogoBigPng(String formBankLogoBigPng) {
        this.formBankLogoBigPng = formBankLogoBigPng;
    }

    /**
     * The small form bank logo strings are returned as received; choosing between the Png and Svg
     * variant is left to the caller.
     */
    public String getFormBankLogoSmallSvg() {
        return this.formBankLogoSmallSvg;
    }

    public void setFormBankLogoSmallSvg(String formBankLogoSmallSvg) {
        this.formBankLogoSmallSvg = formBankLogoSmallSvg;
    }

    public String getFormBankLogoSmallPng() {
        return this.formBankLogoSmallPng;
    }

    public void setFormBankLogoSmallPng(String formBankLogoSmallPng) {
        this.formBankLogoSmallPng = formBankLogoSmallPng;
    }
}
