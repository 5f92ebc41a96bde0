package de.fendedor.ipsi.user;

import java.io.Serializable;

/**
 * The personal data of a user: real name, first and last name. A value object; change a copy and
 * store the copy.
 */
public class VCard implements Serializable {
	private String realName = "";
	private String firstName = "";
	private String lastName = "";

	public VCard() {
	}

	public VCard(VCard vcard) {
		realName = vcard.realName;
		firstName = vcard.firstName;
		lastName = vcard.lastName;
	}

	public String getRealName() {
		return realName;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	/**
	 * Sets the real name and splits it at a blank into first and last name: "First Last", or
	 * "Last First" if lastNameFirst is set. A name without a blank is the first name (the last
	 * name if lastNameFirst is set).
	 */
	public void setRealName(String realName, boolean lastNameFirst) {
		this.realName = realName;
		String name = realName.trim();
		int blank = lastNameFirst ? name.indexOf(' ') : name.lastIndexOf(' ');
		String before = blank < 0 ? name : name.substring(0, blank).trim();
		String after = blank < 0 ? "" : name.substring(blank + 1).trim();
		firstName = lastNameFirst ? after : before;
		lastName = lastNameFirst ? before : after;
	}
}
