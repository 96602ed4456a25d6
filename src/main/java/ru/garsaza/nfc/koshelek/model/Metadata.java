/*
 * Declares no fields or methods, so an instance carries no data.
 */
package ru.garsaza.nfc.koshelek.model;

public class Metadata {
}
