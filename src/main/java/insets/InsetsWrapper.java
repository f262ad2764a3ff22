package insets;

/**
 * The window insets handed along with the animations; ViewInsetsTranslator reads nothing of them.
 */
public final class InsetsWrapper {
}
