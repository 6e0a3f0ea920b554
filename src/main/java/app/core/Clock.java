/*
 * Declares two long-valued time methods on top of i_2, with no defaults.
 */
package app.core;

public interface Clock extends i_2 {
	long now();
	
	long elapsedSince(long start);
}
