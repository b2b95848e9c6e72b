/*
 * Part of the backend stand-in (see Backend): the routes for the Mine tab's dots, children, interests, about, feedback and settings.
 */
package backend;

import static backend.Backend.*;

class Personal {

	static void routes() {
	}
}
