/*
 * A bare four-value enum; declaration order fixes ordinal(), from CREATED at 0 to
 * CLOSED_LOGIN_FAILED at 3.
 */
package quaveza.giant.com.fit_hi_way_tv;

/**
 * Login state of a Session: CREATED before any login, OPENED while logged in, CLOSED after
 * logout and CLOSED_LOGIN_FAILED after a refused login.
 */
public enum SessionState {
    CREATED,
    OPENED,
    CLOSED,
    CLOSED_LOGIN_FAILED
}
