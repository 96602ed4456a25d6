package ru.garsaza.nfc.koshelek.model;

/**
 * Response of Backend.getPayUrl. No caller reads anything from it, so it has no fields and Gson
 * ignores every key of the JSON object.
 */
public class Pay {
}
