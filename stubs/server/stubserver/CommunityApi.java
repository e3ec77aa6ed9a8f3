/*
 * Backend replacement (stub server), community (posts, comments, likes, notices) endpoints.
 * Endpoint list: gap report 06-community-order.md (Community).
 */
package stubserver;

final class CommunityApi {
    private CommunityApi() {
    }

    static void register(StubServer s) {
    }
}
