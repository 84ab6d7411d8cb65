/*
 * Shared public array of seven integer attribute ids, kept in fixed order.
 */
package app.theme;

public final class ThemeAttrs
{
    public static final int[] attributeIds = {
            2130968705,
            2130968800,
            2130968945,
            2130969257,
            2130969587,
            2130969660,
            2130969871
    };
}
