// Stand-in for TokenAutoComplete (com.splitwise:tokenautocomplete is served only as 3.0.2 and
// older, built on android.support.v7, which an AndroidX app does not have): the suggestion adapter.
package com.tokenautocomplete;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/** An ArrayAdapter whose filter keeps the objects keepObject accepts for the typed text. */
public abstract class FilteredArrayAdapter<T> extends ArrayAdapter<T> {
    private final List<T> originalObjects;
    private Filter filter;

    public FilteredArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, new ArrayList<>(objects));
        this.originalObjects = new ArrayList<>(objects);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<T> kept = new ArrayList<>();
                    if (constraint != null && constraint.length() > 0) {
                        String mask = constraint.toString();
                        for (T object : originalObjects) {
                            if (keepObject(object, mask)) {
                                kept.add(object);
                            }
                        }
                    } else {
                        kept.addAll(originalObjects);
                    }
                    FilterResults results = new FilterResults();
                    results.values = kept;
                    results.count = kept.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    setNotifyOnChange(false);
                    clear();
                    addAll((List<T>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }

    protected abstract boolean keepObject(T obj, String mask);
}
