/*
 * Callback that receives the BaseControl value of a clicked control.
 */
package in.belravel.seenpick.interfaces;

import in.belravel.seenpick.enums.BaseControl;

public interface ActionBarListener {
     void onBaseControlClick(BaseControl view);
}
