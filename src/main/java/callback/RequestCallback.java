package callback;

/**
 * Answer of one server request: the parsed result, or the failure code and its message.
 */
public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailure(String code, String msg);
}
