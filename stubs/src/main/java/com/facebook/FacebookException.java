// Stand-in for the Facebook SDK's FacebookException (not on Maven Central in a usable form here).
package com.facebook;

/**
 * There is only a no-argument constructor, unlike the SDK's constructors that take a message or a
 * cause.
 */
public class FacebookException extends RuntimeException {
}
