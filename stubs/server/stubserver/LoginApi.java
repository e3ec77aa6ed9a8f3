/*
 * Backend replacement (stub server), sign-in (SMS codes, login, authorize, bind, passwords, logout) endpoints.
 * Endpoint list: gap report 03-login-mine.md (login rows).
 */
package stubserver;

final class LoginApi {
    private LoginApi() {
    }

    static void register(StubServer s) {
    }
}
