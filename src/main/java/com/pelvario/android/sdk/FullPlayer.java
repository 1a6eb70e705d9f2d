/*
 * Holds the player data the API returns. Only the UUID has a getter; the other fields are
 * package-visible, so code in this package reads them directly.
 */
package com.pelvario.android.sdk;

/**
 * The player of the session, as the Pelvario API describes it.
 */
public class FullPlayer {
	String player_uuid;
	int player_id;
	String nickname;
	int months;
	String sex;
	int tutor_id;

	public String getPlayer_uuid() {
		return player_uuid;
	}

	public void setPlayer_uuid(String player_uuid) {
		this.player_uuid = player_uuid;
	}

	public void setPlayer_id(int player_id) {
		this.player_id = player_id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setMonths(int months) {
		this.months = months;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTutor_id(int tutor_id) {
		this.tutor_id = tutor_id;
	}
}
