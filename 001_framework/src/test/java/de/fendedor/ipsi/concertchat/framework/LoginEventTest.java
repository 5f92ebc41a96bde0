/*
 * Checks that a LoginEvent handed to an ILoginObserver keeps the user, outcome, fail reason and
 * parameter map it was built with.
 */
package de.fendedor.ipsi.concertchat.framework;

import static org.junit.Assert.*;

import de.fendedor.ipsi.replication.common.SharedTestSupport;
import de.fendedor.ipsi.replication.common.SharedTestSupport.TestUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class LoginEventTest {

	@Test
	public void loginOutcomeReachesObserver() {
		SharedTestSupport.install();
		TestUser user = new TestUser();
		List<LoginEvent> seen = new ArrayList<>();
		ILoginObserver observer = seen::add;
		Map<String, String> params = new HashMap<>();

		observer.loggedIn(new LoginEvent(this, user, false, "wrong password", params));
		// The map is changed after the event was built, and the assert below expects to see "r1",
		// so the event must keep the passed map rather than a copy of it.
		params.put("room", "r1");

		LoginEvent event = seen.get(0);
		assertSame(user, event.getUser());
		assertFalse(event.isSuccessfull());
		assertEquals("wrong password", event.getFailReason());
		assertEquals("r1", event.getParams().get("room"));
	}
}
