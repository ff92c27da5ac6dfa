package it.selnomex.mondo.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.selnomex.mondo.auth.model.MondoAppList;
import it.selnomex.mondo.auth.model.MondoMessage;
import it.selnomex.mondo.auth.model.MondoMessageList;
import it.selnomex.mondo.auth.model.MondoUser;

import java.io.File;
import java.sql.Timestamp;

import org.junit.Before;
import org.junit.Test;

public class MondoClientTest extends StandInTest {

	private IMondo mondo;

	@Before
	public void connect() {
		mondo = MondoFactory.getDefault();
	}

	@Test
	public void createFindAndUpdateMessages() {
		long before = System.currentTimeMillis();
		// Recipient comes first, then sender, so this message goes from admin to mrossi; no
		// timestamp is given, so the test expects the creation time.
		MondoMessage now = mondo.createMessage("mrossi", "admin", "Hello Mario", false);
		assertTrue(now.getTimestamp() >= before && now.getTimestamp() <= System.currentTimeMillis());
		MondoMessage found = mondo.findMessage(now.getId());
		assertEquals("Hello Mario", found.getMessaggio());
		assertEquals("admin", found.getMittente());
		assertEquals("mrossi", found.getDestinatario());

		MondoMessage stamped = mondo.createMessage("lbianchi", "admin", "Hello Luca", 1500L, true);
		assertEquals(Long.valueOf(1500L), mondo.findMessage(stamped.getId()).getTimestamp());
		assertTrue(stamped.isArchiviato());

		// Same order as createMessage: lbianchi becomes the recipient and mrossi the sender,
		// now.getId() is stored as the reply id, and the time becomes 1600.
		MondoMessage updated = mondo.updateMessage(stamped.getId(), "lbianchi", "mrossi", "Reply", now.getId(),
				new Timestamp(1600L), false);
		assertEquals("mrossi", updated.getMittente());
		found = mondo.findMessage(stamped.getId());
		assertEquals("Reply", found.getMessaggio());
		assertEquals(now.getId(), found.getId_replay());
		assertEquals(Long.valueOf(1600L), found.getTimestamp());
		assertFalse(found.isArchiviato());
	}

	@Test
	public void listArchiveAndDeleteMessages() {
		MondoMessage first = mondo.createMessage("mrossi", "admin", "one", 1000L, false);
		mondo.createMessage("mrossi", "admin", "two", 2000L, false);
		mondo.createMessage("admin", "mrossi", "three", 3000L, false);
		assertEquals(3, mondo.findAllMessages().size());
		MondoMessageList toMario = mondo.findAllMessagesByDestinatario("mrossi");
		// Results keep creation order, and three is addressed to admin, so only two messages
		// match.
		assertEquals("one", toMario.get(0).getMessaggio());
		assertEquals("two", toMario.get(1).getMessaggio());
		assertEquals(2, toMario.size());

		// Only the message stamped 2000, two, matches recipient, sender and time, so index 1 is
		// archived and index 0 is not.
		mondo.archiviaMessaggio("mrossi", "admin", new Timestamp(2000L));
		toMario = mondo.findAllMessagesByDestinatario("mrossi");
		assertFalse(toMario.get(0).isArchiviato());
		assertTrue(toMario.get(1).isArchiviato());

		mondo.deleteMessage(first.getId());
		assertNull(mondo.findMessage(first.getId()));
		// Removes every remaining message from admin to mrossi, which is two, leaving three, whose
		// recipient is admin.
		mondo.deleteMessage("mrossi", "admin");
		MondoMessageList left = mondo.findAllMessages();
		assertEquals(1, left.size());
		assertEquals("three", left.get(0).getMessaggio());
	}

	@Test
	public void applicationsAreListed() {
		MondoAppList applications = mondo.findAllApplications();
		assertEquals(2, applications.size());
		assertEquals("chat", applications.get(0).getId_applicazione());
		assertEquals("Mondo Mail", applications.get(1).getNome());
	}

	@Test
	public void updateUserSendsEveryField() {
		mondo.createUser("mrossi", "pw", "Mario", "Rossi", "Selnomex", "Developer", "mario@selnomex.it", null, false,
				false, true);
		MondoUser changed = new MondoUser("mrossi", "pw2", "Mario", "Rossi", "Selnomex", "Lead", "m@selnomex.it",
				"http://selnomex.it", true, false, false);
		assertEquals("Lead", mondo.updateUser(changed).getJob());
		MondoUser found = mondo.findUser("mrossi");
		assertEquals("pw2", found.getPwd());
		assertEquals("http://selnomex.it", found.getUrl());
		assertEquals(true, found.getAmministratore());
	}

	@Test
	public void clientFromKeyFilesLogsIn() throws Exception {
		MondoClient client = new MondoClient(mondoUrl, new File("res/test/B_public.key"),
				new File("res/test/A_public.key"), new File("res/test/A_private.key"));
		assertEquals("admin", client.login("admin", "admin").getUsername());
		assertEquals("admin", client.login().getUsername());
		assertEquals(1, client.findAllUsers().size());

		// A failed login is expected to replace the remembered credentials, so the argument-free
		// login and findAllUsers both give null as well.
		assertNull(client.login("admin", "wrong"));
		assertNull(client.login());
		assertNull(client.findAllUsers());
	}

}
