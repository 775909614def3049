// Stand-in for the push service's task API: told when a PendingTask completes.
package tasks;

public interface CompletionListener<T> {
    void onComplete(PendingTask<T> task);
}
