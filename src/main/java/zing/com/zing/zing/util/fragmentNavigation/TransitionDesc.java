/*
 * Holds a begin and an end animation resource id, fixed at construction.
 */
package zing.com.zing.zing.util.fragmentNavigation;

public class TransitionDesc {

    public TransitionDesc(int begin, int end){
        this.begin=begin;
        this.end=end;
    }

    private int begin;
    private int end;

}
