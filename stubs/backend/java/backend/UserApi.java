// Stand-in for the app's own backend server (not part of the app): version, sign-in, users, registration choices and logs.
package backend;

import static backend.BackendData.STAMP;
import static backend.BackendData.bool;
import static backend.BackendData.fail;
import static backend.BackendData.mobile;
import static backend.BackendData.num;
import static backend.BackendData.obj;
import static backend.BackendData.ok;
import static backend.BackendData.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Endpoints of the splash, sign-in, registration and profile screens, and the logs the app posts. */
final class UserApi {
	private final BackendData data;
	private final SecureRandom random = new SecureRandom();

	UserApi(BackendData data) {
		this.data = data;
	}

	/** VersionCheck: the version range of the data; ReturnObject is an object here. */
	JsonElement versionCheck() {
		JsonObject app = data.app;
		return BackendData.envelope(200, "", obj("MinVersion", num(app, "MinVersion"), "MaxVersion", num(app, "MaxVersion"),
				"CurrentVersion", num(app, "CurrentVersion"), "isPromoCodeEnabled", bool(app, "isPromoCodeEnabled")), false);
	}

	/** GetUTCDateTime: the bare time string, no envelope. */
	JsonElement utcDateTime() {
		return new JsonPrimitive(STAMP.format(ZonedDateTime.now(ZoneOffset.UTC)));
	}

	/** GenerateOTP, body {"GenerateOtp": {"PhoneNumber": ...}}: a fresh 4-digit OTP for that number. */
	JsonElement generateOtp(Call call) {
		String phone = mobile(str(call.body.getAsJsonObject("GenerateOtp"), "PhoneNumber"));
		if (phone == null) {
			return fail(400, "Please enter a valid 10 digit mobile number.");
		}
		data.otps.removeIf(otp -> str(otp, "PhoneNumber").equals(phone));
		JsonObject otp = obj("PhoneNumber", phone, "OTP", String.format("%04d", random.nextInt(10000)),
				"Expires", STAMP.format(data.now().plusMinutes(num(data.app, "OtpMinutes"))));
		data.otps.add(otp);
		return ok(obj("OTP", str(otp, "OTP"), "PhoneNumber", phone));
	}

	/** VerifyOTP: checks the OTP, then finds or creates the user of that phone number. */
	JsonElement verifyOtp(Call call) {
		String phone = mobile(str(call.body, "PhoneNumber"));
		String given = str(call.body, "OTP").trim();
		JsonObject otp = null;
		for (JsonObject row : data.otps) {
			if (str(row, "PhoneNumber").equals(phone)) {
				otp = row;
			}
		}
		if (otp == null || given.isEmpty() || !given.equals(str(otp, "OTP"))
				|| data.now().toLocalDateTime().isAfter(LocalDateTime.parse(str(otp, "Expires"), STAMP))) {
			return fail(400, "Invalid OTP");
		}
		data.otps.remove(otp);
		JsonObject user = data.userByMobile(phone);
		boolean created = user == null;
		if (created) {
			user = newUser(phone);
		}
		return ok(obj("UserId", str(user, "UserID"), "MobileUserProfileID", str(user, "MobileUserID"),
				"IsNewUser", created || str(user, "FirstName").isEmpty()));
	}

	private JsonObject newUser(String phone) {
		int id = 0;
		for (JsonObject user : data.users) {
			id = Math.max(id, num(user, "UserID"));
		}
		JsonObject user = BackendData.copy(data.newUser);
		user.addProperty("UserID", String.valueOf(id + 1));
		user.addProperty("MobileUserID", String.valueOf(id + 1));
		user.addProperty("MobileNumber", phone);
		data.users.add(user);
		return user;
	}

	/** GetUserDetail/0/{mobile}/{userId}/{screen}: the user of that number, else of that id. */
	JsonElement userDetail(Call call) {
		JsonObject user = data.userByMobile(call.arg(1));
		if (user == null) {
			user = data.user(call.arg(2));
		}
		return user == null ? fail(404, "User not found") : ok(data.userView(user));
	}

	/**
	 * UpdateUser: merges the posted UserDetails fields into the user found by UserID or mobile
	 * number, or into a new user.
	 */
	JsonElement updateUser(Call call) {
		Map<String, JsonElement> fields = new HashMap<String, JsonElement>();
		for (Map.Entry<String, JsonElement> entry : call.body.entrySet()) {
			String key = entry.getKey();
			if ((data.newUser.has(key) || key.equals("UserID") || key.equals("MobileNumber")) && entry.getValue().isJsonPrimitive()) {
				fields.put(key, entry.getValue());
			}
		}
		String phone = fields.containsKey("MobileNumber") ? mobile(fields.get("MobileNumber").getAsString()) : null;
		JsonObject user = fields.containsKey("UserID") ? data.user(fields.get("UserID").getAsString()) : null;
		if (user == null && phone != null) {
			user = data.userByMobile(phone);
		}
		if (user == null && phone == null) {
			return fail(400, "Please enter a valid 10 digit mobile number.");
		}
		if (phone != null && data.userByMobile(phone) != null && data.userByMobile(phone) != user) {
			return fail(409, "This mobile number belongs to another user.");
		}
		if (user == null) {
			user = newUser(phone);
		}
		fields.remove("UserID");
		for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
			JsonElement value = field.getValue();
			JsonElement template = data.newUser.get(field.getKey());
			if (template != null && template.isJsonPrimitive() && template.getAsJsonPrimitive().isNumber()) {
				value = new JsonPrimitive(BackendData.toDouble(value.getAsString()));
				value = field.getKey().equals("Latitude") || field.getKey().equals("Langitude") ? value : new JsonPrimitive(value.getAsInt());
			} else if (template != null && template.isJsonPrimitive() && template.getAsJsonPrimitive().isBoolean()) {
				value = new JsonPrimitive(value.getAsString().equalsIgnoreCase("true") || value.getAsString().equals("1"));
			}
			user.add(field.getKey(), value);
		}
		if (phone != null) {
			user.addProperty("MobileNumber", phone);
		}
		return ok(data.userView(user));
	}

	/** GetIsAppInRegion/{city}: whether the city is one the app serves. */
	JsonElement isAppInRegion(Call call) {
		String city = call.arg(0);
		boolean served = false;
		for (JsonElement name : data.app.getAsJsonArray("Cities")) {
			served |= name.getAsString().equalsIgnoreCase(city);
		}
		return ok(obj("Name", city, "IsAppinRegion", served));
	}

	/** GetNotifyMe/{mobile}/{email}: keeps the request to be told when the app reaches the user's city. */
	JsonElement notifyMe(Call call) {
		String phone = mobile(call.arg(0));
		String email = call.arg(1);
		if (phone == null || !email.matches("[^@\\s]+@[^@\\s]+")) {
			return fail(400, "Please enter a valid mobile number and e-mail address.");
		}
		data.logs.add(obj("Log", "NotifyMe", "MobileNumber", phone, "Email", email, "Date", STAMP.format(data.now())));
		return ok();
	}

	/** StyleList/{gender}/{userId}/{screen}: the styles for that gender (all for another value). */
	JsonElement styleList(Call call) {
		String gender = gender(call.arg(0));
		List<JsonElement> found = new ArrayList<JsonElement>();
		for (JsonObject style : data.styles) {
			if (gender == null || str(style, "Gender").equals("unisex") || str(style, "Gender").equals(gender)) {
				found.add(obj("StyleID", num(style, "StyleID"), "Name", str(style, "Name"),
						"Image", data.image("styles/" + num(style, "StyleID") + ".png")));
			}
		}
		return ok(found);
	}

	/** "male", "female", or null for no gender filter ("0", "all", ...). */
	static String gender(String value) {
		String lower = value.trim().toLowerCase(Locale.ROOT);
		return lower.startsWith("m") ? "male" : lower.startsWith("f") ? "female" : null;
	}

	/** LocationList/0/{userId}/{screen}: the zones of the city. */
	JsonElement locationList() {
		List<JsonElement> found = new ArrayList<JsonElement>();
		for (JsonObject zone : data.zones) {
			found.add(obj("AreaID", num(zone, "AreaID"), "Name", str(zone, "Name"), "Image", data.image("zones/" + num(zone, "AreaID") + ".png")));
		}
		return ok(found);
	}

	/** GetCategorySubcategorydetails/{categoryId or -1}: category and subcategory rows. */
	JsonElement categories(Call call) {
		List<JsonElement> found = new ArrayList<JsonElement>();
		for (JsonObject row : data.categories) {
			if (call.num(0) <= 0 || num(row, "CategoryID") == call.num(0)) {
				found.add(row);
			}
		}
		return ok(found);
	}

	/** UserDeviceToken: saves the push token on the posted user. */
	JsonElement deviceToken(Call call) {
		JsonObject user = data.user(str(call.body, "UserID"));
		String token = str(call.body, "DeviceToken");
		if (user == null || token.isEmpty()) {
			return fail(user == null ? 404 : 400, user == null ? "User not found" : "Device token is missing");
		}
		user.addProperty("DeviceToken", token);
		user.addProperty("DeviceType", str(call.body, "DeviceType"));
		return ok(obj("IsSuccess", true));
	}

	/** POST /user_devices (no envelope): records the device of an app user. */
	JsonElement userDevices(Call call) {
		JsonElement device = call.body.get("user_device"), user = call.body.get("user");
		if (device == null || user == null || !device.isJsonObject() || !user.isJsonObject() || str(device.getAsJsonObject(), "device_id").isEmpty()) {
			return obj("error", "user_device.device_id and user.app_user_id are required");
		}
		JsonObject row = obj("id", data.newId(), "device_id", str(device.getAsJsonObject(), "device_id"), "name", str(device.getAsJsonObject(), "name"),
				"app_user_id", str(user.getAsJsonObject(), "app_user_id"));
		data.logs.add(obj("Log", "UserDevice", "Device", row));
		return row;
	}

	/** UserEventTracking, TryAtHomeLog, GetStoreAddressDetails: appended to the log with the time. */
	JsonElement log(String name, Call call) {
		JsonObject row = BackendData.copy(call.body);
		row.addProperty("Log", name);
		row.addProperty("Date", STAMP.format(data.now()));
		data.logs.add(row);
		return ok();
	}
}
