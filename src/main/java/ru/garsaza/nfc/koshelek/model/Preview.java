package ru.garsaza.nfc.koshelek.model;

/**
 * One onboarding page: a drawable and two texts. Built in code, not parsed from JSON.
 */
public class Preview {
    private int iconResource;
    private String title;
    private String full;

    public Preview(int iconResource, String title, String full) {
        this.iconResource = iconResource;
        this.title = title;
        this.full = full;
    }

    public int getIconResource() {
        return this.iconResource;
    }

    public String getTitle() {
        return this.title;
    }

    public String getFull() {
        return this.full;
    }
}
