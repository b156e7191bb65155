/*
 * Empty marker interfaces. Callback declares no members to implement.
 */
package app.http.callback;

/**
 *标签类
 */
public interface Callbacks {
	
	public static interface Callback{}
	
}
