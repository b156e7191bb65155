/*
 * Declares no methods, so implementing it only marks the type.
 */
package listener;

public interface MarkerMerge {
}
