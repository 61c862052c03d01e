/*
 * Declares one getter through which an implementer exposes its RequestLoadingMotion overlay.
 */
package zing.com.zing.zing.views.loadingMontion;

public interface RequestLoadingMontionInterface {

    RequestLoadingMotion getRequestLoadingMontion();
}
