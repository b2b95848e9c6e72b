/*
 * Part of the backend stand-in (see Backend): the routes for the community tab, the circle directory, following, a circle's page and a post's page.
 */
package backend;

import static backend.Backend.*;

class Community {

	static void routes() {
	}
}
