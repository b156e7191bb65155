/*
 * Defaults to false; @JvmStatic gives Java callers a static getter and setter.
 */
package serverconfig

/**
 * Whether the ad SDK talks to its test servers; set by the ad module's SDK initialiser.
 */
object ServerConfig {
    @JvmStatic
    var isTestServer: Boolean = false
}
