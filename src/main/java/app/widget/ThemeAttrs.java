/*
 * Exposes one shared constant array of two integer ids.
 */
package app.widget;

public abstract class ThemeAttrs {
    public static final int[] ATTRS = {2130903990, 2130904039};
}
