/*
 * Read-only record of one account: the constructor fills all eleven fields, and the getters return
 * them unchanged, with no setters. The tests turn JSON into this class with Gson, which matches
 * keys to field names, so renaming a field such as allow_notice changes the JSON it reads.
 */
package it.selnomex.mondo.auth.model;

public class MondoUser {

	private String username;
	private String pwd;
	private String name;
	private String surname;
	private String organization;
	private String job;
	private String email;
	private String url;

	/**
	 * Boxed, so each flag may be null, and unboxing a null getter result into boolean throws
	 * NullPointerException.
	 */
	private Boolean amministratore;
	private Boolean disabled;
	private Boolean allow_notice;

	public MondoUser(String username, String pwd, String name, String surname, String organization, String job,
			String email, String url, Boolean amministratore, Boolean disabled, Boolean allow_notice) {
		super();
		this.username = username;
		this.pwd = pwd;
		this.name = name;
		this.surname = surname;
		this.organization = organization;
		this.job = job;
		this.email = email;
		this.url = url;
		this.amministratore = amministratore;
		this.disabled = disabled;
		this.allow_notice = allow_notice;
	}

	public String getUsername() {
		return username;
	}

	public String getPwd() {
		return pwd;
	}

	public String getName() {
		return name;
	}

	public String getSurname() {
		return surname;
	}

	public String getOrganization() {
		return organization;
	}

	public String getJob() {
		return job;
	}

	public String getEmail() {
		return email;
	}

	public String getUrl() {
		return url;
	}

	public Boolean getAmministratore() {
		return amministratore;
	}

	public Boolean getDisabled() {
		return disabled;
	}

	public Boolean getAllow_notice() {
		return allow_notice;
	}

}
