/*
 * Compares language list entries by string value, treating nulls as equal to each other through
 * Objects.equals.
 */
package com.cyvara.email.userinterface.setting;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

public final class LanguageDiffCallback extends DiffUtil.ItemCallback<String> {
    @Override
    public boolean areItemsTheSame(String oldItem, String newItem) {
        // Entries have no separate id, so identity uses the same equality test as contents.
        return Objects.equals(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(String oldItem, String newItem) {
        return Objects.equals(oldItem, newItem);
    }
}
