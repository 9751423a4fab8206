package in.belravel.seenpick.enums;

/**
 * Kind of CustomDialog: success, general or error message, with one or two options.
 */
public enum DialogType {
    SUCCESS_MESSAGE_ONE_OPTION, GENERAL_MESSAGE_ONE_OPTION, ERROR_MESSAGE_ONE_OPTION,
    SUCCESS_MESSAGE_TWO_OPTIONS, GENERAL_MESSAGE_TWO_OPTION, ERROR_MESSAGE_TWO_OPTIONS
}
