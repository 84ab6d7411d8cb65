// Stand-in for Material Dialogs 0.9 (com.afollestad.material-dialogs:core is served only pre-AndroidX, on android.support): built on the AndroidX AlertDialog.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
