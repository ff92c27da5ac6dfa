/*
 * Declares the operations a client of the Mondo service offers: verifying a login; looking up,
 * searching, creating, updating and deleting users; creating, finding, updating, archiving and
 * deleting messages; and listing administrators and applications. MondoClient is the
 * implementation shown, and MondoFactory.getDefault returns one typed as this interface.
 */
package it.selnomex.mondo.auth;

import it.selnomex.mondo.auth.model.MondoAppList;
import it.selnomex.mondo.auth.model.MondoMessage;
import it.selnomex.mondo.auth.model.MondoMessageList;
import it.selnomex.mondo.auth.model.MondoUser;
import it.selnomex.mondo.auth.model.MondoUserList;

import java.sql.Timestamp;

public interface IMondo {

	/**
	 * In MondoClient the given credentials are also stored and sent with every later call.
	 */
	public MondoUser login(String username, String password);

	public MondoUserList findAllUsers();

	public MondoUser findUser(String find_username);

	public MondoUser createUser(String username,
			String pwd, 
			String name,
			String surname, 
			String organization, 
			String job,
			String email,
			String url, 
			Boolean amministratore, 
			Boolean disabled,
			Boolean allow_notice
			);

	public MondoUser updateUser(String username,
			String pwd, 
			String name, 
			String surname,
			String organization, 
			String job,
			String email,
			String url, 
			Boolean amministratore, 
			Boolean disabled, 
			Boolean allow_notice
			);

	public MondoUser updateUser(MondoUser u);

	/**
	 * MondoClient stamps the message with the current time in milliseconds and delegates to the
	 * overload below.
	 */
	public MondoMessage createMessage(String usernameTo,
			String usernameFrom, 
			String text,
			boolean archiviato);
	
	public MondoMessage createMessage(String usernameTo, 
			String usernameFrom,
			String text,
			Long timestamp,
			boolean archiviato);

	public void deleteMessage(Integer id);

	public MondoMessageList findAllMessages();

	public MondoMessageList findAllMessagesByDestinatario(String username);

	public MondoMessage updateMessage(Integer id,
			String usernameTo, 
			String usernameFrom,
			String text, 
			Integer reply_to,
			Timestamp timestamp,
			boolean archiviata);
	
	public MondoUserList searchUsers(String username, String name, String surname);
	
	public boolean deleteUser(String username);
	
	public MondoUserList getAdministrators();
	
	public MondoMessage findMessage(Integer idMessage);
	
	
	/**
	 * Unlike the id form, this picks messages by recipient and sender.
	 */
	public void deleteMessage(String userTo, String userFrom);

	public void archiviaMessaggio(String userTo, String userFrom, Timestamp time);
	
	public MondoAppList findAllApplications();

}
