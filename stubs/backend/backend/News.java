/*
 * Part of the backend stand-in (see Backend): the routes for the news list, news comments, campaigns and enrolments.
 */
package backend;

import static backend.Backend.*;

class News {

	static void routes() {
	}
}
