/*
 * Part of the backend stand-in (see Backend): the routes for the Mine tab's lists (my posts, circles, collections, messages, campaigns, school visits).
 */
package backend;

import static backend.Backend.*;

class MyLists {

	static void routes() {
	}
}
