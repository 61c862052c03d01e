/*
 * Swaps fragments into a container and cross-fades between two views. replaceFragment starts a
 * transaction on the activity's support fragment manager, replaces the container's content and
 * commits. getTransition maps the Transitions enum to a pair of animation resources, with the
 * default branch sharing FADE's pair. crossfade fades one view in while fading the other out over
 * mShortAnimationDuration milliseconds.
 */
package zing.com.zing.zing.util.fragmentNavigation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import zing.com.zing.zing.R;

public class TransitionFactory {



    public enum Transitions
    {
        SLIDE_CARD,
        FADE
    }

    static TransitionDesc getTransition(Transitions transition)
    {
        switch(transition)
        {
            case SLIDE_CARD:
                return new TransitionDesc(R.animator.fragment_fade_in, R.anim.fragment_slide_out);
            case FADE:
            default:
                return new TransitionDesc(R.animator.fragment_fade_in, R.animator.fragment_fade_out);
        }
    }

    public static void replaceFragment(AppCompatActivity activity, int containerViewId, Fragment fragment, boolean addToBackStack, Transitions transition){

        if(activity==null)
        {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // The tag is the class's toString, e.g. "class …SortiesFragment", so lookups by tag must
        // use that exact form.
        transaction.replace(containerViewId, fragment, fragment.getClass().toString());
        // commit() schedules the change to run later on the main thread rather than applying it
        // immediately.
        transaction.commit();
    }


    static int mShortAnimationDuration = 400;

    public static void crossfade(final View viewToShow, final View viewToHide) {

        // Alpha is zeroed before making the view visible so it does not flash at full opacity.
        viewToShow.setAlpha(0f);

        viewToShow.setVisibility(View.VISIBLE);

        viewToShow.animate()
                .alpha(1f)
                .setDuration(mShortAnimationDuration)
                .setListener(null);
        viewToHide.animate()
                .alpha(0f)
                .setDuration(mShortAnimationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // GONE after the fade means the hidden view no longer takes layout space
                        // or receives touches.
                        viewToHide.setVisibility(View.GONE);
                    }
                });
    }
}
