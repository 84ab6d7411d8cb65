package adapter;

/**
 * Receives the text of the row picked in a list of strings.
 */
public interface OnItemSelectListener {
    void onItemSelected(String item);
}
