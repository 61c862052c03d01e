package zing.com.zing.zing.core.scheduler;

/**
 * Called after a successful poll with the response's HTTP status code.
 */
public interface SchedulerInterface {
    public void stateDidUpdate(int statusCode);
}
