package zing.com.zing.zing.core.scheduler;

/**
 * Called after each poll with the response's HTTP status code, or the failure's code.
 */
public interface SchedulerInterface {
    public void stateDidUpdate(int statusCode);
}
