/*
 * Backend replacement (stub server), shared screens and emergency (video calls) endpoints.
 * Endpoint list: gap report 02-common-views-emergency.md.
 */
package stubserver;

final class EmergencyApi {
    private EmergencyApi() {
    }

    static void register(StubServer s) {
    }
}
