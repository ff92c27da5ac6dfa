/*
 * Implements IMondo by sending each operation as a POST to a path under a base URL. Every public
 * method builds a map holding the stored caller credentials plus its own fields. prepareRequest
 * wraps that map in a SecureMessage built from the A and B public keys, sends it through
 * RESTUtils, and decodes the reply with the A private key into the requested class. The keys are
 * loaded once in the constructor. The credentials come from the constructor and are replaced by
 * login. Exceptions inside prepareRequest are printed and turn into a null result.
 */
package it.selnomex.mondo.auth;

import it.selnomex.mondo.auth.model.MondoAppList;
import it.selnomex.mondo.auth.model.MondoMessage;
import it.selnomex.mondo.auth.model.MondoMessageList;
import it.selnomex.mondo.auth.model.MondoUser;
import it.selnomex.mondo.auth.model.MondoUserList;
import it.selnomex.mondo.auth.security.SecureMessage;
import it.selnomex.mondo.auth.security.SecureMessageFactory;
import it.selnomex.mondo.auth.security.SecureResponse;
import it.selnomex.mondo.auth.security.UnSecureMessage;
import it.selnomex.mondo.auth.security.utils.KeyUtils;
import it.selnomex.mondo.auth.security.utils.RESTUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class MondoClient implements IMondo {

	/**
	 * Base URL; each method appends its endpoint path, such as "/verify" or "/add-message".
	 */
	private String mondo_url;
	/**
	 * Passed to both SecureMessageFactory.create and RESTUtils.restConsumeSecure, while
	 * B_publickey goes only to create and A_privateKey only to decode.
	 */
	protected RSAPublicKey A_publickey;
	protected RSAPublicKey B_publickey;
	protected RSAPrivateKey A_privateKey;

	/**
	 * Sent as "username" and "password" in every request, so they must be set by a constructor or
	 * by login before the other calls.
	 */
	protected String mondo_username;
	protected String mondo_password;

	/**
	 * Opens the three files in order; a missing one throws FileNotFoundException before the stream
	 * constructor runs, and the credentials start as null.
	 */
	public MondoClient(String url, File dest_api_publickey, File mitt_publickey, File mitt_privatekey)
			throws FileNotFoundException {
		this(url, new FileInputStream(dest_api_publickey), new FileInputStream(mitt_publickey),
				new FileInputStream(mitt_privatekey), null, null);
	}

	public MondoClient(String url, File dest_api_publickey, File mitt_publickey, File mitt_privatekey,
			String mondo_username, String mondo_password) throws FileNotFoundException {
		this(url, new FileInputStream(dest_api_publickey), new FileInputStream(mitt_publickey),
				new FileInputStream(mitt_privatekey), mondo_username, mondo_password);
	}

	/**
	 * Parameter order matters: the API key is the first stream, then the caller's public and
	 * private keys. If any key fails to load, the exception is printed and every field assigned
	 * after it in the try block, including the URL and credentials, stays null.
	 */
	public MondoClient(String url, InputStream B_publickey, InputStream A_publickey, InputStream A_privatekey,
			String mondo_username, String mondo_password) {

		try {

			this.B_publickey = KeyUtils.loadKey(B_publickey, RSAPublicKey.class);
			this.A_publickey = KeyUtils.loadKey(A_publickey, RSAPublicKey.class);
			this.A_privateKey = KeyUtils.loadKey(A_privatekey, RSAPrivateKey.class);
			this.mondo_url = url;
			this.mondo_username = mondo_username;
			this.mondo_password = mondo_password;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public MondoUser findUser(String find_username) {

		// The caller's own credentials take the "username" key, so the user being looked up goes
		// under the separate key "find_username".
		Map<String, Object> data = new HashMap<String, Object>();

		data.put("username", mondo_username);
		data.put("password", mondo_password);
		data.put("find_username", find_username);

		return prepareRequest(mondo_url + "/find-user", "POST", data, MondoUser.class);

	}

	@Override
	public MondoUserList findAllUsers() {

		Map<String, Object> data = new HashMap<String, Object>();

		data.put("username", mondo_username);
		data.put("password", mondo_password);

		return prepareRequest(mondo_url + "/find-all-users", "POST", data, MondoUserList.class);

	}

	@Override
	public MondoAppList findAllApplications() {

		Map<String, Object> data = new HashMap<String, Object>();

		data.put("username", mondo_username);
		data.put("password", mondo_password);

		return prepareRequest(mondo_url + "/get-applications", "POST", data, MondoAppList.class);

	}

	/**
	 * Stores the credentials before the request, so they are kept and reused even when the server
	 * returns no user. The parameters shadow the fields, hence the explicit this.
	 */
	@Override
	public MondoUser login(String mondo_username, String mondo_password) {

		this.mondo_username = mondo_username;
		this.mondo_password = mondo_password;

		Map<String, Object> data = new HashMap<String, Object>();

		data.put("username", mondo_username);
		data.put("password", mondo_password);

		return prepareRequest(mondo_url + "/verify", "POST", data, MondoUser.class);
	}

	/**
	 * Verifies whatever credentials are currently stored, such as the ones passed to the
	 * constructor.
	 */
	public MondoUser login() {

		return login(mondo_username, mondo_password);

	}

	@Override
	public MondoUser createUser(String username, String pwd, String name, String surname, String organization,
			String job, String email, String url, Boolean amministratore, Boolean disabled, Boolean allow_notice) {

		// The target user's fields carry a "user_" prefix so they stay apart from the caller's
		// "username" and "password". The Boolean flags may be null and are put into the map as
		// they are.
		Map<String, Object> data = new HashMap<String, Object>();

		data.put("username", this.mondo_username);
		data.put("password", this.mondo_password);
		data.put("user_username", username);
		data.put("user_password", pwd);
		data.put("user_name", name);
		data.put("user_surname", surname);
		data.put("user_organization", organization);
		data.put("user_job", job);
		data.put("user_email", email);
		data.put("user_url", url);
		data.put("user_administrator", amministratore);
		data.put("user_disabled", disabled);
		data.put("user_allow_notice", allow_notice);

		return prepareRequest(mondo_url + "/create-user", "POST", data, MondoUser.class);

	}

	@Override
	public MondoUser updateUser(String username, String pwd, String name, String surname, String organization,
			String job, String email, String url, Boolean amministratore, Boolean disabled, Boolean allow_notice) {

		Map<String, Object> data = new HashMap<String, Object>();

		data.put("username", this.mondo_username);
		data.put("password", this.mondo_password);
		data.put("user_username", username);
		data.put("user_password", pwd);
		data.put("user_name", name);
		data.put("user_surname", surname);
		data.put("user_organization", organization);
		data.put("user_job", job);
		data.put("user_email", email);
		data.put("user_url", url);
		data.put("user_administrator", amministratore);
		data.put("user_disabled", disabled);
		data.put("user_allow_notice", allow_notice);

		return prepareRequest(mondo_url + "/update-user", "POST", data, MondoUser.class);
	}

	@Override
	public MondoUser updateUser(MondoUser user) {

		// Unpacks all eleven fields into the overload above; a null user throws
		// NullPointerException here rather than inside prepareRequest.
		return updateUser(user.getUsername(), user.getPwd(),
				user.getName(),
				user.getSurname(), user.getOrganization(),
				user.getJob(), user.getEmail(),
				user.getUrl(), user.getAmministratore(),
				user.getDisabled(), user.getAllow_notice());

	}

	@Override
	public MondoMessage createMessage(String usernameTo,
			String usernameFrom, String text, boolean archiviato) {

		// Prints the recipient, sender, text and flag to standard output on every call.
		System.out.println("CREATE MESSAGE (CLIENT) " + usernameTo + " " + usernameFrom + " " + text + " " + archiviato);

		return createMessage(usernameTo, usernameFrom, text, System.currentTimeMillis(), archiviato);
	}

	@Override
	public MondoMessage createMessage(String usernameTo, String usernameFrom, 
			String text, Long timestamp, boolean archiviato) {

		Map<String, Object> data = new HashMap<String, Object>();

		data.put("username", mondo_username);
		data.put("password", mondo_password);
		data.put("usernameFrom", usernameFrom);
		data.put("usernameTo", usernameTo);
		data.put("archiviato", archiviato);
		data.put("text", text);
		// Sent as a decimal string, for example 1000L becomes "1000". A null timestamp throws
		// NullPointerException to the caller, since this runs outside prepareRequest's try block.
		data.put("timestamp", timestamp.toString());

		return prepareRequest(mondo_url + "/add-message", "POST", data, MondoMessage.class);
	}

	@Override
	public MondoMessage updateMessage(Integer id, String usernameTo,
			String usernameFrom, String text, Integer reply_to,
			Timestamp timestamp, boolean archiviata) {

		Map<String, Object> data = new HashMap<String, Object>();

		data.put("username", mondo_username);
		data.put("password", mondo_password);
		// reply_to is sent under the key "reply". The Timestamp is reduced to epoch milliseconds,
		// so it uses the same string form as createMessage.
		data.put("id", id);
		data.put("reply", reply_to);
		data.put("timestamp", String.valueOf(timestamp.getTime()));
		data.put("usernameFrom", usernameFrom);
		data.put("usernameTo", usernameTo);
		data.put("archiviato", archiviata);
		data.put("text", text);

		return prepareRequest(mondo_url + "/update-message", "POST", data, MondoMessage.class);
	}

	@Override
	public void deleteMessage(Integer id) {

		Map<String, Object> data = new HashMap<String, Object>();

		data.put("username", mondo_username);
		data.put("password", mondo_password);
		data.put("id", id);

		// The reply is decoded as MondoMessage and then discarded.
		prepareRequest(mondo_url + "/delete-message", "POST", data, MondoMessage.class);
	}

	@Override
	public MondoMessageList findAllMessages() {
		Map<String, Object> data = new HashMap<String, Object>();

		data.put("username", mondo_username);
		data.put("password", mondo_password);

		return prepareRequest(mondo_url + "/find-all-messages", "POST", data, MondoMessageList.class);
	}

	@Override
	public MondoMessageList findAllMessagesByDestinatario(String destinatario) {
		Map<String, Object> data = new HashMap<String, Object>();

		data.put("username", mondo_username);
		data.put("password", mondo_password);
		data.put("usernameTo", destinatario);

		return prepareRequest(mondo_url + "/find-all-messages-to", "POST", data, MondoMessageList.class);

	}

	@Override
	public MondoUserList searchUsers(String username, String name, String surname) {

		Map<String, Object> data = new HashMap<String, Object>();

		data.put("username", mondo_username);
		data.put("password", mondo_password);

		// Search terms go in a second map with "user:" keys. prepareRequest merges this map into
		// the top-level parameters after SecureMessageFactory.create has built the message, so
		// these terms stay outside the data handed to create.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("user:username", username);
		params.put("user:name", name);
		params.put("user:surname", surname);

		return prepareRequest(mondo_url + "/search-users", "POST", data, params, MondoUserList.class);
	}

	@Override
	public boolean deleteUser(String username) {

		Map<String, Object> data = new HashMap<String, Object>();

		data.put("username", mondo_username);
		data.put("password", mondo_password);

		Map<String, Object> params = new HashMap<String, Object>();

		params.put("user:username", username);

		// True only when the server answers with something other than null
		return prepareRequest(mondo_url + "/delete-user", "POST", data, params, Object.class) != null;
	}

	@Override
	public MondoUserList getAdministrators() {

		Map<String, Object> data = new HashMap<String, Object>();

		data.put("username", this.mondo_username);
		data.put("password", this.mondo_password);

		return prepareRequest(mondo_url + "/find-administrators", "POST", data, MondoUserList.class);

	}

	@Override
	public MondoMessage findMessage(Integer idMessage) {
		Map<String, Object> data = new HashMap<String, Object>();

		data.put("username", this.mondo_username);
		data.put("password", this.mondo_password);
		// The id travels under "idMessage", not "id" as in updateMessage and deleteMessage.
		data.put("idMessage", idMessage);

		return prepareRequest(mondo_url + "/find-message-by-id", "POST", data, MondoMessage.class);
	}

	@Override
	public void deleteMessage(String userTo, String userFrom) {
		Map<String, Object> data = new HashMap<String, Object>();

		data.put("username", this.mondo_username);
		data.put("password", this.mondo_password);

		// These keys are "userTo" and "userFrom", while the other message calls use "usernameTo"
		// and "usernameFrom".
		data.put("userTo", userTo);
		data.put("userFrom", userFrom);

		prepareRequest(mondo_url + "/delete-message-by-users", "POST", data);

	}

	@Override
	public void archiviaMessaggio(String userTo, String userFrom, Timestamp time) {
		Map<String, Object> data = new HashMap<String, Object>();

		data.put("username", this.mondo_username);
		data.put("password", this.mondo_password);

		data.put("usernameTo", userTo);
		data.put("usernameFrom", userFrom);
		// The message is picked by recipient, sender and epoch milliseconds; a null time throws
		// NullPointerException before any request is made.
		data.put("timestamp", String.valueOf(time.getTime()));

		prepareRequest(mondo_url + "/archive-message", "POST", data);
	}

	private <E> E prepareRequest(String url, String method, Class<E> outputClass) {
		return prepareRequest(url, method, null, null, outputClass);
	}

	private <E> E prepareRequest(String url, String method, Map<String, Object> data, Class<E> outputClass) {
		return prepareRequest(url, method, data, null, outputClass);
	}

	/**
	 * Decodes the reply as Object and drops it, for endpoints whose answer callers ignore.
	 */
	private void prepareRequest(String url, String method, Map<String, Object> data) {
		prepareRequest(url, method, data, null, Object.class);
	}

	/**
	 * Single path for every request. Null maps become empty ones, so both create and putAll always
	 * receive a map.
	 */
	private <E> E prepareRequest(String url, String method, Map<String, Object> data, Map<String, Object> rest_params,
			Class<E> outputClass) {

		if (data == null)
			data = new HashMap<String, Object>();

		if (rest_params == null)
			rest_params = new HashMap<String, Object>();

		try {

			SecureMessage message = SecureMessageFactory.create(data, A_publickey, B_publickey);

			Map<String, Object> params = message.toMap();

			// Applied after message.toMap, so a REST parameter with the same key as a message
			// entry overwrites it.
			params.putAll(rest_params);

			SecureResponse res = RESTUtils.restConsumeSecure(url, "POST", params, A_publickey);

			UnSecureMessage<E> u_message = SecureMessageFactory.decode(res.getValue(), A_privateKey, outputClass);

			// A reply that decodes to null yields null rather than a NullPointerException on
			// getData.
			if (u_message == null)
				return null;

			return u_message.getData();

		} catch (Exception e) {
			// A failure at any step, whether encoding, transport or decoding, is only printed, and
			// the method ends in the same null as an empty answer.
			e.printStackTrace();
		}

		return null;

	}

}
