/*
 * Holder for a single public on/off flag that callers can change.
 */
package app.model;

public class ToggleState {
    public boolean enabled;
}
