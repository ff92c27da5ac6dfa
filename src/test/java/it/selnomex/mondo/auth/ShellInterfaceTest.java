package it.selnomex.mondo.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.selnomex.mondo.auth.model.MondoUser;
import it.selnomex.mondo.auth.model.MondoUserList;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.google.gson.Gson;

public class ShellInterfaceTest extends StandInTest {

	private final Gson gson = new Gson();

	private String run(String... args) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Output is swapped for a buffer and restored in finally, so a throwing main does not
		// leave later tests writing into the buffer.
		System.setOut(new PrintStream(buffer));
		try {
			ShellInterface.main(args);
		} finally {
			System.setOut(out);
		}
		return buffer.toString().trim();
	}

	private String createUser(String username, String name, String surname, String administrator) {
		return run("--create-user", username, "pw", name, surname, "Selnomex", "Developer", username + "@selnomex.it",
				"http://selnomex.it", administrator, "false", "true");
	}

	private MondoUser user(String json) {
		return gson.fromJson(json, MondoUser.class);
	}

	private String usernames(String json) {
		String names = "";
		for (MondoUser user : gson.fromJson(json, MondoUserList.class))
			names += user.getUsername() + " ";
		return names.trim();
	}

	@Test
	public void loginGivesTheUserOnlyWithTheRightPassword() {
		MondoUser admin = user(run("--login", "admin", "admin"));
		assertEquals("admin", admin.getUsername());
		assertTrue(admin.getAmministratore());
		assertEquals("null", run("--login", "admin", "wrong"));
	}

	@Test
	public void createdUserIsFound() {
		assertEquals("mrossi", user(createUser("mrossi", "Mario", "Rossi", "false")).getUsername());
		MondoUser found = user(run("--find-user", "mrossi"));
		assertEquals("Rossi", found.getSurname());
		assertEquals("mrossi@selnomex.it", found.getEmail());
		assertEquals(false, found.getAmministratore());
		assertEquals(true, found.getAllow_notice());
	}

	@Test
	public void updateUserChangesItsValues() {
		createUser("mrossi", "Mario", "Rossi", "false");
		// The uppercase TRUE is expected to read as true for the administrator flag.
		MondoUser updated = user(run("--update-user", "mrossi", "pw2", "Mario", "Rossi", "Selnomex", "Lead",
				"mario@selnomex.it", "http://selnomex.it", "TRUE", "false", "false"));
		assertEquals("Lead", updated.getJob());
		MondoUser found = user(run("--find-user", "mrossi"));
		assertEquals("mario@selnomex.it", found.getEmail());
		assertEquals(true, found.getAmministratore());
		assertEquals(false, found.getAllow_notice());
	}

	@Test
	public void searchFindAllAndAdministrators() {
		createUser("mrossi", "Mario", "Rossi", "false");
		createUser("lbianchi", "Luca", "Bianchi", "true");
		// Arguments are the username, name and surname parts; empty parts match all and case is
		// ignored, so MAR finds Mario but not admin, whose name is null.
		assertEquals("mrossi", usernames(run("--search-users", "", "MAR", "")));
		assertEquals("lbianchi", usernames(run("--search-users", "bian", "", "bianchi")));
		assertEquals("admin mrossi lbianchi", usernames(run("--find-all-users")));
		assertEquals("admin lbianchi", usernames(run("--find-all-administrators")));
		createUser("ncosta", "Nicolò", "Costa & Figli", "false");
		assertEquals("ncosta", usernames(run("--search-users", "", "nicolò", "costa & figli")));
	}

	@Test
	public void deletedUserIsGone() {
		createUser("mrossi", "Mario", "Rossi", "false");
		assertEquals("true", run("--delete-user", "mrossi"));
		assertEquals("null", run("--find-user", "mrossi"));
		assertEquals("false", run("--delete-user", "mrossi"));
	}

	@Test
	public void unknownCommandOrWrongArgumentCountPrintsNull() {
		assertEquals("null", run());
		assertEquals("null", run("--unknown"));
		assertEquals("null", run("--find-user"));
		assertEquals("null", run("--login", "admin"));
	}

}
