/*
 * Part of the backend stand-in (see Backend): the routes for the search tab, keyword search, the city list, the school map and the school pages.
 */
package backend;

import static backend.Backend.*;

class Search {

	static void routes() {
	}
}
