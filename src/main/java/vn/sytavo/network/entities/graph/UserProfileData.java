/*
 * Profile record mapped from _data. Its constructor seeds blank defaults, and its string getters
 * trim values and turn null into an empty string. Gender is kept as an int code, and the static
 * getGender(int) converts a code into a Vietnamese display label. Setters store values unchanged,
 * so trimming happens only on read.
 */
package vn.sytavo.network.entities.graph;

import com.google.gson.annotations.SerializedName;

public class UserProfileData {

	/**
	 * Gender codes carried by the JSON Gender field: NO_ENTER is 0, MALE is 1, FEMALE is 2 and
	 * OTHER is 3.
	 */
	private static final int OTHER = 3;
	private static final int FEMALE = 2;
	private static final int MALE = 1;
	private static final int NO_ENTER = 0;

	@SerializedName("Id")
	private long id;

	@SerializedName("Name")
	private String name;

	@SerializedName("Picture")
	private String picture;

	@SerializedName("Link")
	private String link;

	@SerializedName("AccountName")
	private String accountName;

	@SerializedName("Birthday")
	private String birthday;

	@SerializedName("Gender")
	private int gender;

	@SerializedName("Email")
	private String email;

	@SerializedName("Mobile")
	private String mobile;

	@SerializedName("PublicName")
	private String publicName;

	@SerializedName("address")
	private String address;

	/**
	 * Gson calls this no-argument constructor before filling fields, so keys missing from the JSON
	 * keep these blanks and gender falls back to OTHER instead of 0. picture is not seeded and
	 * stays null until it is set.
	 */
	public UserProfileData() {
		this.id = 0;
		this.name = "";
		this.link = "";
		this.accountName = "";
		this.birthday = "";
		this.gender = OTHER;
		this.email = "";
		this.mobile = "";
		this.publicName = "";
		this.address = "";
	}

	public long getId() {
		return id;
	}

	/**
	 * The null guard still matters because a JSON null or a setter can overwrite the constructor's
	 * blank; for example, a stored "  abc " comes back as "abc".
	 */
	public String getName() {
		return name == null ? "" : name.trim();
	}

	public String getLink() {
		return link == null ? "" : link.trim();
	}

	public String getPicture() {
		return picture == null ? "" : picture.trim();
	}

	public String getAccountName() {
		return accountName == null ? "" : accountName.trim();
	}

	public String getBirthday() {
		return birthday == null ? "" : birthday.trim();
	}

	/**
	 * Returns the raw numeric code; pass it to getGender(int) to get a display label.
	 */
	public int getGender() {
		return gender;
	}

	public String getEmail() {
		return email == null ? "" : email.trim();
	}

	public String getMobile() {
		return mobile == null ? "" : mobile.trim();
	}

	public String getPublicName() {
		return publicName == null ? "" : publicName.trim();
	}

	public String getAddress() {
		return address == null ? "" : address.trim();
	}

	/**
	 * Static lookup from code to label. A code outside 0 to 3, such as 7, matches no case and
	 * keeps the initial label, which is the same text that OTHER assigns.
	 */
	public static String getGender(int gender) {

		String strGender = "Chưa biết";

		switch (gender) {
		case NO_ENTER:
			strGender = "Chưa nhập";
			break;

		case MALE:
			strGender = "Nam";
			break;

		case FEMALE:
			strGender = "Nữ";
			break;

		// Because OTHER assigns the default text again, code 3 and any unmatched code produce
		// identical output.
		case OTHER:
			strGender = "Chưa biết";
			break;

		}

		return strGender;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPublicName(String publicName) {
		this.publicName = publicName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
