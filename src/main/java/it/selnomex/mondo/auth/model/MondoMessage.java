/*
 * Serializable record of one message between a sender and a recipient. It holds an optional
 * identifier, the id of the message it answers, the text, a time value and an archived flag. All
 * fields are set at construction and can be changed through setters. Nothing here validates or
 * orders messages; that is left to the callers.
 */
package it.selnomex.mondo.auth.model;

import java.io.Serializable;

public class MondoMessage implements Serializable {

	private static final long serialVersionUID = -7060129975969711342L;

	private Integer id;
	private String mittente;
	private String destinatario;
	/**
	 * Boxed Integer, so null can mark a message that does not answer another one.
	 */
	private Integer id_replay;

	private String messaggio;
	private long timestamp;

	private boolean archiviato;

	/**
	 * The argument order differs from the field order: messaggio comes before id_replay.
	 * Positional callers must follow this signature, not the field layout.
	 */
	public MondoMessage(Integer id, String mittente, String destinatario, String messaggio, Integer id_replay, long timestamp, boolean archiviato) {
		super();
		this.id = id;
		this.mittente = mittente;
		this.destinatario = destinatario;
		this.messaggio = messaggio;
		this.timestamp = timestamp;
		this.archiviato = archiviato;
		this.id_replay = id_replay;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getMittente() {
		return mittente;
	}

	public void setMittente(String mittente) {
		this.mittente = mittente;
	}

	public String getDestinatario() {
		return destinatario;
	}

	public void setDestinatario(String destinatario) {
		this.destinatario = destinatario;
	}

	public Integer getId_replay() {
		return id_replay;
	}

	public void setId_replay(Integer id_replay) {
		this.id_replay = id_replay;
	}

	public String getMessaggio() {
		return messaggio;
	}

	public void setMessaggio(String messaggio) {
		this.messaggio = messaggio;
	}

	/**
	 * The primitive field is boxed on each call, so the returned Long is never null and defaults
	 * to 0 when unset.
	 */
	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isArchiviato() {
		return archiviato;
	}

	public void setArchiviato(boolean archiviato) {
		this.archiviato = archiviato;
	}

	/**
	 * The text leaves out id and id_replay, so two messages that differ only in those print the
	 * same.
	 */
	@Override
	public String toString() {
		return "MondoMessage [mittente=" + mittente + ", destinatario="
				+ destinatario + ", messaggio=" + messaggio + ", timestamp="
				+ timestamp + ", archiviato=" + archiviato + "]";
	}
}
