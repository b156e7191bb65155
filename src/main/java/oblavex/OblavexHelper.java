/*
 * Subclass of pgla that adds four methods, all with empty bodies that do nothing.
 */
package oblavex;

import com.volcengine.mobsecBiz.matrix.pgla;

public class OblavexHelper extends pgla {

    public final static void Zeoy() {
    }

    public final static void Louis() {

    }


    public strictfp void Francies() {
    }

    private final static void Bill() {
    }
}
