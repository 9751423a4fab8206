package in.belravel.seenpick.enums;

/**
 * The shared controls of BaseActivity: action-bar texts and images, the three flow icons with
 * their container, the bottom-bar items and the like and share buttons.
 */
public enum BaseControl {
    LEFT_IMAGE, LEFT_TEXT, RIGHT_IMAGE, RIGHT_TEXT,
    FLOW_CONTROL_1, FLOW_CONTROL_2, FLOW_CONTROL_3, FLOW_CONTAINER,
    BOTTOM_FIRST_ITEM, BOTTOM_SECOND_ITEM, BOTTOM_THIRD_ITEM, BOTTOM_FOURTH_ITEM, BOTTOM_ADD_PRODUCT,
    LIKE, SHARE
}
