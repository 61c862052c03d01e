/*
 * Resolves a Typeface for custom views from the value attribute of the Custom styleable. The
 * integer is matched against the CustomFont codes and the matching font file is loaded from
 * assets. Null attributes, or a code that matches no enum entry, fall back to ArcherPro-Light.
 */
package zing.com.zing.zing.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import zing.com.zing.zing.R;

public class BaseViewHelper {

    public static Typeface getCustomFont( Context context, AttributeSet attrs ){

        if( attrs != null ) {
            TypedArray a = context.getTheme().obtainStyledAttributes( attrs, R.styleable.Custom, 0, 0 );

            try {
                // A missing value attribute defaults to code 1, so a view with attributes but no
                // value gets ArcherPro-Bold, not the Light fallback used when attrs is null;
                // comparing the Integer with an int unboxes it, so == compares values.
                Integer typefaceValue = a.getInteger(R.styleable.Custom_value, CustomFont.ARCHER_PRO_BOLD.getI());
                if ( typefaceValue == CustomFont.ARCHER_PRO_BOLD.getI() )
                    return Typeface.createFromAsset( context.getAssets(), "ArcherPro-Bold.otf" );
                else if ( typefaceValue == CustomFont.ARCHER_PRO_LIGHT.getI() )
                    return Typeface.createFromAsset( context.getAssets(), "ArcherPro-Light.otf" );
                else if ( typefaceValue == CustomFont.ARCHER_PRO_MEDIUM.getI() )
                    return Typeface.createFromAsset( context.getAssets(), "ArcherPro-Medium.otf" );
                else if ( typefaceValue == CustomFont.ARCHER_PRO_SEMIBOLD.getI() )
                    return Typeface.createFromAsset( context.getAssets(), "ArcherPro-Semibold.otf" );
                else if( typefaceValue == CustomFont.MONTSERRAT_REGULAR.getI() )
                    return Typeface.createFromAsset(context.getAssets(), "Montserrat-Regular.ttf");
                else if( typefaceValue == CustomFont.ROBOTO_REGULAR.getI() )
                    return Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
            } finally {
                // Runs after any return inside the try, so the TypedArray is recycled whichever
                // font is chosen.
                a.recycle();
            }
        }

        //return a default font
        return Typeface.createFromAsset( context.getAssets(), "ArcherPro-Light.otf" );

    }

    /**
     * Codes 1 to 6 are the integers the styleable value is compared against; getI returns the
     * code.
     */
    enum CustomFont{
        ARCHER_PRO_BOLD( 1 ),
        ARCHER_PRO_LIGHT( 2 ),
        ARCHER_PRO_MEDIUM( 3 ),
        ARCHER_PRO_SEMIBOLD( 4 ),
        MONTSERRAT_REGULAR( 5 ),
        ROBOTO_REGULAR( 6 );

        int i;

        CustomFont( int i ) {
            this.i = i;
        }

        public int getI() {
            return i;
        }
    }
}
