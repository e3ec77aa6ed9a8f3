/*
 * Backend replacement (stub server), shared/core endpoints.
 * Endpoint list: gap report 01-core.md ("Server endpoints": channelState, getHospSerShareCode, serviceAccId).
 */
package stubserver;

final class CoreApi {
    private CoreApi() {
    }

    static void register(StubServer s) {
    }
}
