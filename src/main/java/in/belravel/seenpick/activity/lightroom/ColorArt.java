package in.belravel.seenpick.activity.lightroom;

/**
 * The colours of a product picture. CoverFlowAdapter only declares a field of this type and reads
 * no colour from it.
 */
public class ColorArt {
}
