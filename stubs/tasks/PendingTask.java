// Stand-in for the push service's task API: a task that is already complete, with a result or
// an exception, and tells each listener so as it is added.
package tasks;

public class PendingTask<T> {

    private final T result;
    private final Exception exception;

    public PendingTask(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    public T getResult() {
        return result;
    }

    public PendingTask<T> addCompletionListener(CompletionListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
