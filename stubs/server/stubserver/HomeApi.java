/*
 * Backend replacement (stub server), home tab (certification, dict, uploads, grab sheets, inquiries, shielded hospitals) endpoints.
 * Endpoint list: gap report 04-home.md.
 */
package stubserver;

final class HomeApi {
    private HomeApi() {
    }

    static void register(StubServer s) {
    }
}
