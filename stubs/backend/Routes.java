/*
 * Part of the backend stand-in (see BackendServer): the endpoints it serves, one line each.
 */
package backend;

final class Routes {

    private Routes() {
    }

    static void registerAll() {
        AppRoutes.register();
    }
}
