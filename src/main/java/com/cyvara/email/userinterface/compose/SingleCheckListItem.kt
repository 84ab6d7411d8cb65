package com.cyvara.email.userinterface.compose

/**
 * One row of a list where a single row can be checked.
 */
data class SingleCheckListItem(val text: String, var isChecked: Boolean)
