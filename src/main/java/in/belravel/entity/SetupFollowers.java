package in.belravel.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A card of people to follow: a name and four drawable resource ids held as text.
 */
public class SetupFollowers implements Serializable {
	String name;
	ArrayList arrlstImagePaths;

	private static final long serialVersionUID = 1L;

	public String getName() {
		return name;
	}

	public ArrayList getArrlstImagePaths() {
		return arrlstImagePaths;
	}
}
