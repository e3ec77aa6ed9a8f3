/*
 * Backend replacement (stub server), services a doctor/nurse offers (agency, sittings, hospital services, nurse duty) endpoints.
 * Endpoint list: gap report 05-services.md.
 */
package stubserver;

final class ServiceApi {
    private ServiceApi() {
    }

    static void register(StubServer s) {
    }
}
