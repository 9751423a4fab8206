package in.belravel.seenpick.activity.storeslooks;

import java.io.Serializable;

/**
 * A look image page of the stores' looks list.
 */
public class LooksImagesEntity implements Serializable {
}
