package in.belravel.entity;

import java.io.Serializable;

/**
 * An image offered by the fashion-confession image picker.
 */
public class FashionConfessionImages implements Serializable {

	private static final long serialVersionUID = 1L;
}
