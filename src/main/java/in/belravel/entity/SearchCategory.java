package in.belravel.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A titled group of search-category tiles. The tile list exists from construction on.
 */
public class SearchCategory implements Serializable {
	String title;
	ArrayList<KeyValue> arrlstSearchIcons = new ArrayList<KeyValue>();

	private static final long serialVersionUID = 1L;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<KeyValue> getArrlstSearchIcons() {
		return arrlstSearchIcons;
	}
}
