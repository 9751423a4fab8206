/*
 * Holds an image resource id that is set through its constructor.
 */
package in.belravel.seenpick.activity.lightroom;

public class CoverFlowResourceEntity {
	public int imageResId;

	public CoverFlowResourceEntity(int imageResId, int titleResId) {
		super();
		this.imageResId = imageResId;
	}
}
