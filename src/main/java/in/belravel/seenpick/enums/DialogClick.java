package in.belravel.seenpick.enums;

/**
 * Which option of a CustomDialog was clicked.
 */
public enum DialogClick {
    OPT1_CLICKED, OPT2_CLICKED, OPT3_CLICKED
}
