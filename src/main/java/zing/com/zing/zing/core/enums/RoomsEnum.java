package zing.com.zing.zing.core.enums;

/**
 * The four screens RoomsFragmentContainer can host.
 */
public enum RoomsEnum {
    ACTIVITOER_JURNALIER,
    SORTIES,
    ACTIVITIES_PAR_PIECE,
    DERNIERS_NOTIFICATIONS
}
