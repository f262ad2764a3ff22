/*
 * Declares a single callback that receives one selected integer value.
 */
package app.widget;

public interface IntCallback {
    void onSelected(int value);
}
