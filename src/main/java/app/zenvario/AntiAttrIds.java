/*
 * Holds integer attribute resource ids as mutable static fields, so readers get whatever value was
 * last assigned.
 */
package app.zenvario;

public abstract class AntiAttrIds {
    static public int attrBackground = 2130968599;
    static public int attrTextColor = 2130968603;
    static public int attrIcon = 2130968609;
    static public int attrTitle = 2130968615;
    static public int attrPadding = 2130968616;
    static public int attrTheme = 2130968617;
    static public int attrRadius = 2130968622;
}
