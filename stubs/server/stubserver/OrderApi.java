/*
 * Backend replacement (stub server), orders (payee orders, detail, state changes) endpoints.
 * Endpoint list: gap report 06-community-order.md (Orders).
 */
package stubserver;

final class OrderApi {
    private OrderApi() {
    }

    static void register(StubServer s) {
    }
}
