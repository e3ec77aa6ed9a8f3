/*
 * Backend replacement (stub server), "mine" tab (profile, wallet, accounts, withdrawals, share earnings) endpoints.
 * Endpoint list: gap report 03-login-mine.md (mine rows).
 */
package stubserver;

final class MineApi {
    private MineApi() {
    }

    static void register(StubServer s) {
    }
}
