/*
 * Declares an empty final class with no members in this package.
 */
package app.interaction;

public final class UserInteractions {
}
