package callback;

/**
 * Receives the outcome of the split install intents handed to an IntentCallback.
 */
public interface SplitResult {
}
