package app.mail.callback;

/**
 * Result callback of the mail operations. onSuccess gets the result; a failure comes either as a
 * message alone or with the data the operation was about. Both failure forms do nothing unless
 * overridden.
 */
public abstract class ApiCallback<T> {

    public abstract void onSuccess(T result);

    public void onFailure(String message) {
    }

    public void onFailure(T data, String message) {
    }
}
