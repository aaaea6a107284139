// Stand-in for material-dialogs' DialogAction (com.afollestad.material-dialogs:core), which needs
// the old support libraries that are not served here.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE
}
