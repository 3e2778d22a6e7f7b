package listener;

/**
 * Outcome of an update check: onSuccess when nothing is to be installed, onFailure when the update
 * was cancelled or failed (needTag: the failure was not the user's choice).
 */
public interface ResultCallback {
    void onSuccess();

    void onFailure(boolean needTag);
}
