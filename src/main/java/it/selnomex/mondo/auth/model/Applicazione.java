/*
 * Plain data holder that pairs an application identifier with a display name; it can be built
 * empty or from constructor arguments, and is read and changed only through its getters and
 * setters.
 */
package it.selnomex.mondo.auth.model;

public class Applicazione {

	/**
	 * Kept as a String, so any identifier format is accepted and null is allowed.
	 */
	private String id_applicazione;
	private String nome;

	public Applicazione() {
	}

	public Applicazione(String id_applicazione, String nome, String url) {
		super();
		this.id_applicazione = id_applicazione;
		this.nome = nome;
	}

	public Applicazione(String id_applicazione, String nome, String url,
			String versione) {
		super();
		this.id_applicazione = id_applicazione;
		this.nome = nome;
	}

	public String getId_applicazione() {
		return id_applicazione;
	}

	public void setId_applicazione(String id_applicazione) {
		this.id_applicazione = id_applicazione;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
