/*
 * getTypeId tells one factory's pooled type from another's, and createQueue returns an untyped
 * Object.
 */
package queue;

/**
 * Makes the queues of one type of pooled object.
 */
public interface QueueFactory {
    Object createQueue();

    void onReset();

    int getTypeId();
}
