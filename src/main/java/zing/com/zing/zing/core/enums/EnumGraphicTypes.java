package zing.com.zing.zing.core.enums;

/**
 * What a chart shows: time in one room, time outside, or the number of outings.
 */
public enum EnumGraphicTypes {
    CHAMBRE,
    SALON,
    CUISINE,
    OUTSIDE_ACTIVITY,
    OUTSIDE_OCCURANCY
}
