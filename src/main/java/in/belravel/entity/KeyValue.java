package in.belravel.entity;

import java.io.Serializable;

/**
 * Icon and label of a search-category tile: strId is the icon-font glyph, value the label.
 */
public class KeyValue implements Serializable {
	String strId;
	String value;

	private static final long serialVersionUID = 1L;

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
