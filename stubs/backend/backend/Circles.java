/*
 * Part of the backend stand-in (see Backend): the routes for creating and managing own circles, moderation and posting.
 */
package backend;

import static backend.Backend.*;

class Circles {

	static void routes() {
	}
}
