/*
 * A single integer resource id kept as a mutable static field.
 */
package app.zenvario;

public abstract class AntiResId {
    static public int resId = 2131034122;
}
