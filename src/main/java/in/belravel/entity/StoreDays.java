package in.belravel.entity;

/**
 * Pairs two ints, iOpen and iIndex, with no annotations or checks.
 */
public class StoreDays{

	int iOpen;
	int iIndex;
	public int getiOpen() {
		return iOpen;
	}
	public void setiOpen(int iOpen) {
		this.iOpen = iOpen;
	}
	public int getiIndex() {
		return iIndex;
	}
	public void setiIndex(int iIndex) {
		this.iIndex = iIndex;
	}
	

}
