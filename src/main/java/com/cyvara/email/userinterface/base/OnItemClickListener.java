/*
 * Callback that receives a clicked list item and the position it was bound at.
 */
package com.cyvara.email.userinterface.base;

public interface OnItemClickListener<V> {
    void onItemClick(V item, int position);
}
