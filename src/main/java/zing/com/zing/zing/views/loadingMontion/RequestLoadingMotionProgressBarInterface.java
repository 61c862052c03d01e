/*
 * Declares one getter through which an implementer exposes its RequestLoadingMotionProgressBar
 * overlay.
 */
package zing.com.zing.zing.views.loadingMontion;

public interface RequestLoadingMotionProgressBarInterface {

    RequestLoadingMotionProgressBar getRequestLoadingMotionProgressBar();
}
