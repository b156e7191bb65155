/*
 * One mutable static flag, false until some code sets it.
 */
package app.env;

/**
 * Which of the ad config's two keys the library cipher uses: the primary (app key) when set,
 * else the secondary (app secret).
 */
public final class KeySwitch {
    public static boolean usePrimary;
}
