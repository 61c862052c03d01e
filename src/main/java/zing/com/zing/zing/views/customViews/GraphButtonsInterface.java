/*
 * Supplies moves for a period given as a days string, as a list of any CommonMove subtype.
 */
package zing.com.zing.zing.views.customViews;

import java.util.List;

import zing.com.zing.zing.core.realm.moves.CommonMove;

public interface GraphButtonsInterface {
    List<? extends CommonMove> getDataByDays(String days);
}
