package com.pelvario.android.sdk;

/**
 * The tutor of the session's player, as the Pelvario API describes it.
 */
public class FullTutor {
	/**
	 * Filled from the tutor lookup that follows a successful player lookup.
	 */
	int tutor_id;
	String sex;
	String tutor_uuid;

	public void setTutor_id(int tutor_id) {
		this.tutor_id = tutor_id;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTutor_uuid(String tutor_uuid) {
		this.tutor_uuid = tutor_uuid;
	}
}
