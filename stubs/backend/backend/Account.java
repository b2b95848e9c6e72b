/*
 * Part of the backend stand-in (see Backend): the routes for log in, registration with SMS codes, password reset and the profile.
 */
package backend;

import static backend.Backend.*;

class Account {

	static void routes() {
	}
}
