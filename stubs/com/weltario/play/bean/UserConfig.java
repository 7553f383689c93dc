/*
 * Stand-in for the account SDK's user bean (sign-in stand-in): kept by DBManager under id "1";
 * its ticket is null while nobody is signed in.
 */
package com.weltario.play.bean;

public class UserConfig {
	private String id;
	private String ticket;

	public UserConfig(String id, String ticket) {
		this.id = id;
		this.ticket = ticket;
	}

	public String getTicket() {
		return ticket;
	}
}
