/*
 * Holds a single public constant array of four fixed integer values.
 */
package identification.photo.edit;

/**
 * Attributes class.
 */
public final class ThemeAttrs {
    public static final int[] attrs = new int[]{
        2130903188,
        2130904193,
        2130904196,
        2130904197
    };
}
