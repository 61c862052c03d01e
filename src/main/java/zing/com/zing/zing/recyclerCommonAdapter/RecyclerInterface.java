/*
 * A click callback that receives the stored position of the tapped row.
 */
package zing.com.zing.zing.recyclerCommonAdapter;

public interface RecyclerInterface {
    public void onRecyclerViewItemClick(int position);
}
