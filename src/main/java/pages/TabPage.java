/*
 * Pairs a fragment with a title string; both fields are final and set once at construction.
 */
package pages;

import androidx.fragment.app.Fragment;

public final class TabPage {
    public final Fragment fragment;
    public final String title;

    public TabPage(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }
}
