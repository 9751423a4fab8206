package in.belravel.entity;

/**
 * Holds plain values for a dialog: heading text, a heading icon string, two int colors, message
 * details and three strings Opt1 to Opt3. It has no serialization annotations and is not
 * Serializable, and every field starts as null or 0 until its setter is called.
 */
public class DialogParams {
	
	String Heading;
	/**
	 * Left at 0 until set, so a caller that skips the setter passes 0 as the color.
	 */
	int HeadingTextColor;
	public int getHeadingTextColor() {
		return HeadingTextColor;
	}

	public void setHeadingTextColor(int headingTextColor) {
		HeadingTextColor = headingTextColor;
	}

	public int getHeadingIconColor() {
		return HeadingIconColor;
	}

	public void setHeadingIconColor(int headingIconColor) {
		HeadingIconColor = headingIconColor;
	}

	String MessageDetails;
	String HeadingIcon;
	String Opt1;
	String Opt2;
	String Opt3;
	int HeadingIconColor;
	
	public String getHeading() {
		return Heading;
	}
	public void setHeading(String heading) {
		Heading = heading;
	}
	public String getMessageDetails() {
		return MessageDetails;
	}
	public void setMessageDetails(String messageDetails) {
		MessageDetails = messageDetails;
	}
	public String getHeadingIcon() {
		return HeadingIcon;
	}
	public void setHeadingIcon(String headingIcon) {
		HeadingIcon = headingIcon;
	}
	public String getOpt1() {
		return Opt1;
	}
	public void setOpt1(String opt1) {
		this.Opt1 = opt1;
	}
	public String getOpt2() {
		return Opt2;
	}
	public void setOpt2(String opt2) {
		this.Opt2 = opt2;
	}
	public String getOpt3() {
		return Opt3;
	}
	public void setOpt3(String opt3) {
		this.Opt3 = opt3;
	}
}
