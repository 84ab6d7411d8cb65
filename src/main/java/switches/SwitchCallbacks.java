package switches;

/**
 * Told by SwitchView when its checked state has been changed by the user.
 */
public interface SwitchCallbacks {
    void onCheckedChanged(boolean checked);
}
