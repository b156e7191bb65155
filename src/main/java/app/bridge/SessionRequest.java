/*
 * Subclass of pblu that keeps a Builder in a public field. The Builder is a pblu.pgla subclass
 * constructed from a session id string and a port id.
 */
package app.bridge;

import ms.bz.bd.c.Pgl.pblu;

public final class SessionRequest extends pblu {
    public final pblu.pgla builder;

    public SessionRequest(Builder builder) {
        this.builder = builder;
    }

    public static final class Builder extends pblu.pgla<Builder> {
        public Builder(String sessionId, int portId) {
            super(sessionId, portId);
        }
    }
}
