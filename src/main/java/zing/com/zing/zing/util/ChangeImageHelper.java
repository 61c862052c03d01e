/*
 * Picks a home-screen drawable for an ImageView from a location name and a sex string. The name is
 * converted to an EnumLocation, whose getId() indexes one of two parallel drawable arrays. An
 * unknown name shows index 0 of the array for the given sex. A sex other than exactly "FEMALE" or
 * "MALE", a null view, or an id past the end of the array leaves the view unchanged.
 */
package zing.com.zing.zing.util;

import android.view.View;
import android.widget.ImageView;

import zing.com.zing.zing.R;
import zing.com.zing.zing.core.enums.EnumLocation;

public class ChangeImageHelper {

    /**
     * Nine entries indexed by EnumLocation.getId(), with several slots repeating the couloir
     * image; the male array below has the same length and order, so one id selects matching images
     * in both.
     */
    static final int ACCUEIL_IMAGES_FEMALE[] = { R.drawable.accueil_exterier_female,
                                                R.drawable.accueil_salon_female,
                                                R.drawable.accueil_cuisine_female,
                                                R.drawable.accueil_chambre_female,
                                                R.drawable.accueil_couloir_female,
                                                R.drawable.accueil_couloir_female,
                                                R.drawable.accueil_salle_de_bain_female,
                                                R.drawable.accueil_couloir_female,
                                                R.drawable.accueil_couloir_female, };
    static final int ACCUEIL_IMAGES_MALE[] = { R.drawable.accueil_exterier_male,
                                                R.drawable.accueil_salon_male,
                                                R.drawable.accueil_cuisine_male,
                                                R.drawable.accueil_chambre_male,
                                                R.drawable.accueil_couloir_male,
                                                R.drawable.accueil_couloir_male,
                                                R.drawable.accueil_salle_de_bain_male,
                                                R.drawable.accueil_couloir_male,
                                                R.drawable.accueil_couloir_male,
                                               };

    static final String FEMALE = "FEMALE";
    static final String MALE = "MALE";

    public static void setImageToViewBySexAndLocation ( String locationName, String sex, View view ){

        EnumLocation location = null;

        //an unknown location name leaves location null and falls back to the first image
        try {
            // valueOf throws for a name that matches no constant, and for null; the empty catch
            // keeps location null so the fallback branch runs.
            location = EnumLocation.valueOf(locationName);
        } catch (Throwable e) {
        }

        if( location == null ){
            if( view == null ){
                return;
            }

            // The length checks guard index 0; with both arrays non-empty they always pass.
            if( sex.equals( FEMALE ) && ACCUEIL_IMAGES_FEMALE.length > 0){
                ((ImageView)view).setImageResource(ACCUEIL_IMAGES_FEMALE[0]);
                return;
            }else if( sex.equals( MALE ) && ACCUEIL_IMAGES_MALE.length > 0){
                ((ImageView)view).setImageResource(ACCUEIL_IMAGES_MALE[0]);
                return;
            }else{
                return;
            }
        }

        // location is already known to be non-null here, so only the view check decides.
        if( location != null && view != null ){
            if( sex.equals( FEMALE ) ){
                // Ids of 9 or more have no image and return silently; for example an id of 6 picks
                // the salle_de_bain drawable.
                if( location.getId() >= ACCUEIL_IMAGES_FEMALE.length ){
                    return;
                }
                ((ImageView)view).setImageResource( ACCUEIL_IMAGES_FEMALE[location.getId()]);
            }else if( sex.equals( MALE ) ){
                if( location.getId() >= ACCUEIL_IMAGES_MALE.length ){
                    return;
                }
                ((ImageView)view).setImageResource( ACCUEIL_IMAGES_MALE[location.getId()]);
            }else{
                return;
            }
        }
    }
}
