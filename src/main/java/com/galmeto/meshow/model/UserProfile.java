/*
 * Serializable profile of one user, holding seventeen string fields that range from name and city
 * to phone and email. Accessors store and return values unchanged. equals and hashCode both walk
 * all seventeen fields in the same order, each compared null-safely, so two profiles are equal
 * only when every field matches, and equal profiles always share a hash.
 */
package com.galmeto.meshow.model;

import java.io.Serializable;

public final class UserProfile implements Serializable {

	private String name;
	private String city;
	private String avatar;
	private String sign;
	private String level;
	private String birthday;
	private String phone;
	private String email;
	private String note;
	private String nick;
	private String image;
	private String extra;
	private String extraId;
	private String kind;

	/**
	 * id, note, nick, image, extra, extraId and kind have no getter or setter in this class but
	 * still count in equals and hashCode, so two profiles with the same visible fields can differ.
	 */
	private String id;
	private String country;
	private String gender;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final String getCity() {
		return city;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final String getSign() {
		return sign;
	}

	public final void setSign(String sign) {
		this.sign = sign;
	}

	public final String getLevel() {
		return level;
	}

	public final void setLevel(String level) {
		this.level = level;
	}

	@Override
	public final boolean equals(Object object) {
		// Identity short-cut: a profile is always equal to itself, even with all fields null.
		if (this == object) {
			return true;
		}
		if (object == null) {
			return false;
		}
		// Uses a getClass comparison rather than instanceof; the class is final, so both give the
		// same result here.
		if (this.getClass() != object.getClass())
			return false;
		UserProfile other = (UserProfile) object;
		// Each block treats two nulls as equal and a null and a non-null as unequal, and otherwise
		// uses case-sensitive String.equals; the first field that differs returns false.
		if (this.id == null) {
			if (other.id != null)
				return false;
		} else if (!this.id.equals(other.id))
			return false;
		if (this.country == null) {
			if (other.country != null)
				return false;
		} else if (!this.country.equals(other.country))
			return false;
		if (this.avatar == null) {
			if (other.avatar != null)
				return false;
		} else if (!this.avatar.equals(other.avatar))
			return false;
		if (this.name == null) {
			if (other.name != null)
				return false;
		} else if (!this.name.equals(other.name))
			return false;
		if (this.level == null) {
			if (other.level != null)
				return false;
		} else if (!this.level.equals(other.level))
			return false;
		if (this.birthday == null) {
			if (other.birthday != null)
				return false;
		} else if (!this.birthday.equals(other.birthday))
			return false;
		if (this.city == null) {
			if (other.city != null)
				return false;
		} else if (!this.city.equals(other.city))
			return false;
		if (this.sign == null) {
			if (other.sign != null)
				return false;
		} else if (!this.sign.equals(other.sign))
			return false;
		if (this.email == null) {
			if (other.email != null)
				return false;
		} else if (!this.email.equals(other.email))
			return false;
		if (this.note == null) {
			if (other.note != null)
				return false;
		} else if (!this.note.equals(other.note))
			return false;
		if (this.nick == null) {
			if (other.nick != null)
				return false;
		} else if (!this.nick.equals(other.nick))
			return false;
		if (this.image == null) {
			if (other.image != null)
				return false;
		} else if (!this.image.equals(other.image))
			return false;
		if (this.extra == null) {
			if (other.extra != null)
				return false;
		} else if (!this.extra.equals(other.extra))
			return false;
		if (this.extraId == null) {
			if (other.extraId != null)
				return false;
		} else if (!this.extraId.equals(other.extraId))
			return false;
		if (this.phone == null) {
			if (other.phone != null)
				return false;
		} else if (!this.phone.equals(other.phone))
			return false;
		if (this.gender == null) {
			if (other.gender != null)
				return false;
		} else if (!this.gender.equals(other.gender))
			return false;
		if (this.kind == null) {
			if (other.kind != null)
				return false;
		} else if (!this.kind.equals(other.kind))
			return false;
		// Reached only when all seventeen fields matched.
		return true;
	}

	public final String getBirthday() {
		return birthday;
	}

	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public final String getGender() {
		return gender;
	}

	public final void setGender(String gender) {
		this.gender = gender;
	}

	public final String getCountry() {
		return country;
	}

	public final void setCountry(String country) {
		this.country = country;
	}

	@Override
	public final int hashCode() {
		// Standard 31-multiplier hash: starting from 1, the running result is multiplied by 31 and
		// then each field's hash is added (0 for null), with int overflow wrapping.
		final int prime = 31;
		int result = 1;
		// Example: id "a" gives 31*1 + 97 = 128 after this step, and every later field multiplies
		// that by 31 again before adding its own hash.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((country == null) ? 0 : country.hashCode());
		result = prime * result + ((avatar == null) ? 0 : avatar.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((level == null) ? 0 : level.hashCode());
		result = prime * result + ((birthday == null) ? 0 : birthday.hashCode());
		result = prime * result + ((city == null) ? 0 : city.hashCode());
		result = prime * result + ((sign == null) ? 0 : sign.hashCode());
		result = prime * result + ((email == null) ? 0 : email.hashCode());
		result = prime * result + ((note == null) ? 0 : note.hashCode());
		result = prime * result + ((nick == null) ? 0 : nick.hashCode());
		result = prime * result + ((image == null) ? 0 : image.hashCode());
		result = prime * result + ((extra == null) ? 0 : extra.hashCode());
		result = prime * result + ((extraId == null) ? 0 : extraId.hashCode());
		result = prime * result + ((phone == null) ? 0 : phone.hashCode());
		result = prime * result + ((gender == null) ? 0 : gender.hashCode());
		// kind, like every field here, also appears in equals, which keeps the two methods
		// consistent; a field added to one needs the same change in the other.
		result = prime * result + ((kind == null) ? 0 : kind.hashCode());
		return result;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}
}
