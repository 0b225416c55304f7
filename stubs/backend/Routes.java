/*
 * Part of the backend stand-in (see BackendServer): the endpoints it serves, one line each.
 */
package backend;

final class Routes {

    private Routes() {
    }

    static void registerAll() {
        BackendServer.route("/adx/config", AdxRoutes::adConfig);
        BackendServer.route("/adx/track", request -> BackendServer.Response.json("{}"));
        BackendServer.route("/adx/bid", AdxRoutes::bid);
        BackendServer.route("/adx/creative.png", AdxRoutes::creative);
        BackendServer.route("/ali_t", AdxRoutes::slsToken);
        BackendServer.route("/ali_t_report", AdxRoutes::slsErrorReport);
        BackendServer.route("/logstores", AdxRoutes::logIntake);
        BackendServer.route("/config", AppRoutes::config);
        BackendServer.route("/pem", AppRoutes::pem);
        BackendServer.route("/app_update", AppRoutes::appUpdate);
        BackendServer.route("/apk/" + AppRoutes.APK, AppRoutes::apk);
    }
}
