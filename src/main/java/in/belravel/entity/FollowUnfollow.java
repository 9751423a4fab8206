package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Follow or unfollow request; following is the state wanted after the call.
 */
public class FollowUnfollow implements Serializable {
	@Expose
	@SerializedName("Following")
	boolean following;
	@Expose
	@SerializedName("UserId")
	int userId;
	/**
	 * Id of the store, stylist or brand; tableTypeId tells which (a CallType value).
	 */
	@Expose
	@SerializedName("TableId")
	int tableId;
	@Expose
	@SerializedName("TableTypeId")
	int tableTypeId;
	@Expose
	@SerializedName("TableType")
	String tableType;
	@Expose
	@SerializedName("ScreenName")
	String screenName;

	private static final long serialVersionUID = 1L;

	public boolean isFollowing() {
		return following;
	}

	public void setFollowing(boolean following) {
		this.following = following;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	public void setTableTypeId(int tableTypeId) {
		this.tableTypeId = tableTypeId;
	}

	public void setTableType(String tableType) {
		this.tableType = tableType;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}
}
