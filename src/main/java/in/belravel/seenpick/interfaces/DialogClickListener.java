/*
 * Callback that receives the chosen DialogClick option plus an integer identifying the dialog.
 */
package in.belravel.seenpick.interfaces;

import in.belravel.seenpick.enums.DialogClick;

public interface DialogClickListener {
    void onDialogOptionClicked(DialogClick dialogClick, int dialog_identifier);
}
