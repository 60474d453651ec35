/*
 * Gives value holders the StateFlow type, adding no members.
 */
package app.sync;

public interface ValueHolder extends kotlinx.coroutines.flow.StateFlow {
}
