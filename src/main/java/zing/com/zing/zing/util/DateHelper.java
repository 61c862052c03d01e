/*
 * Wraps a GregorianCalendar to give the app date parts and localized names. The constructors set
 * the calendar to the current moment in a given zone, the logged-in user's zone or the device
 * default. init() caches weekday, day, 1-based month and year, and the getters read these caches
 * and look up names in the months and week_days resource arrays. The caches change only when
 * init() runs again through setCustomDate. initLastSevenDays and getYesterday replace the calendar
 * and fill separate arrays, and static helpers format a minute count as hour and minute text in
 * several styles.
 */
package zing.com.zing.zing.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.realm.User;

public class DateHelper {

    private Calendar calendar;

    private int DAY_NUMBER_OF_WEEK;
    private int DAY_NUMBER_OF_MONTH;
    private int MONTH_NUMBER_OF_YEAR;
    private int YEAR;
    private String DAY_OF_WEEK;
    private String MONTH_OF_YEAR;
    private String[] lastSevenDays;
    private String[] lastSevenDaysMonths;
    private Integer[] lastsevenDaysMonthsNumbers;
    private Integer[] years;
    private String[] weekDays;

    /**
     * timezone is a zone ID passed to TimeZone.getTimeZone, which falls back to GMT for an ID it
     * does not recognise.
     */
    public DateHelper(String timezone) {
        generateDate( timezone );
    }

    public DateHelper() {

        // With no logged-in user the device's default zone ID is used.
        if( User.getLoggedInUser() == null ){
            generateDate( TimeZone.getDefault().getID() );
        }else{
            generateDate( User.getLoggedInUser().getTimezone() );
        }
    }

    private void generateDate(String timezone) {
        calendar = new GregorianCalendar( TimeZone.getTimeZone( timezone ) );
        init();
    }

    public void setTwoHoursBefore() {
        // Only the calendar's zone changes; the cached fields keep their old values until init()
        // runs again.
        calendar.setTimeZone( TimeZone.getTimeZone( "Europe/Paris" ) );
    }

    public void setCustomDate(Integer year,Integer month,Integer day){

        // The Date(int,int,int) constructor expects the year minus 1900 and a 0-based month, and
        // builds the date in the JVM default zone.
        calendar.setTime( new Date(year,month,day) );

        init();
    }

    public void setCustomDate( Long date ){
        calendar.setTime( new Date( date ) );
        init();
    }

    private void init(){
        DAY_NUMBER_OF_WEEK = calendar.get( Calendar.DAY_OF_WEEK );
        DAY_NUMBER_OF_MONTH = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is 0-based, so adding 1 stores 1 to 12; the getters subtract 1 again to
        // index the months array.
        MONTH_NUMBER_OF_YEAR = calendar.get(Calendar.MONTH) + 1;
        YEAR = calendar.get( Calendar.YEAR );
    }

    public void initLastSevenDays(){
        // Replaces the calendar with one in the default zone and French locale, dropping any zone
        // set by the constructor.
        calendar = new GregorianCalendar( Locale.FRANCE );

        int NUMBER_OF_DAYS = 7;
        lastSevenDays = new String[NUMBER_OF_DAYS];
        lastSevenDaysMonths = new String[NUMBER_OF_DAYS];
        lastsevenDaysMonthsNumbers = new Integer[NUMBER_OF_DAYS];
        years = new Integer[NUMBER_OF_DAYS];
        weekDays = new String[NUMBER_OF_DAYS];

        // i runs from 7 down to 1, so slot i-1 goes 6 to 0 and the day offset i-7 goes 0 to -6:
        // slot 6 is today and slot 0 is six days ago.
        for( int i = NUMBER_OF_DAYS ; i > 0 ; i-- ){
            // The day string has the form "dd Month": the first two characters are the day and
            // everything from position 3 is the month name.
            lastSevenDays[i-1] = getDayStringByDateAndIndex( i-NUMBER_OF_DAYS ).substring( 0, 2 );
            lastSevenDaysMonths[i-1] = getDayStringByDateAndIndex( i-NUMBER_OF_DAYS ).substring( 3 );
            lastsevenDaysMonthsNumbers[i-1] = getMonthIndex(i - NUMBER_OF_DAYS);
            years[i-1] = getYearByIndex(i - NUMBER_OF_DAYS);
            // getWeekDaysByIndex reads the calendar's current day, which getYearByIndex has just
            // moved to today plus the offset, so this call must stay last.
            weekDays[i-1] = getWeekDaysByIndex();
        }
    }

    private Integer getYearByIndex( int index ){
        // The formatter uses the default zone, not the calendar's zone.
        DateFormat dateFormatDay = new SimpleDateFormat("yyyy");
        return Integer.valueOf( dateFormatDay.format( getDay(index) ) );
    }

    public String[] getLastSevenDays() {
        return lastSevenDays;
    }

    public String[] getLastSevenDaysMonths() {
        return lastSevenDaysMonths;
    }

    public Integer[] getLastSevenDaysMonthsNumbers() {
        return lastsevenDaysMonthsNumbers;
    }

    private Date getDay( int index ){
        // Resets to now on each call, so offsets are relative to the present and do not add up;
        // the calendar is left on the returned day.
        calendar.setTime( new Date() );
        calendar.add( Calendar.DAY_OF_YEAR, index );
        return calendar.getTime();
    }

    private Integer getMonthIndex( int index ) {
        DateFormat dateFormatDay = new SimpleDateFormat("dd/MM");
        // Characters from index 3 of "dd/MM" are the month digits, so "07/03" gives "03", parsed
        // as 3.
        String month = dateFormatDay.format( getDay(index) ).substring( 3 );
        month = month.length() < 2 ? month.substring( 2 ) : month;
        return Integer.valueOf( month );
    }

    private String getDayStringByDateAndIndex( int index ){
        DateFormat dateFormatDay = new SimpleDateFormat("dd/MM");
        String month = dateFormatDay.format( getDay(index) ).substring( 3 );
        month = month.length() < 2 ? month.substring( 2 ) : month;

        String items[] = ZingApplication.getInstance().getResources().getStringArray(R.array.months);
        int selectedMonth = Integer.valueOf( month );
        // The month number 1 to 12 indexes the months array at n-1, so "14/11" becomes "14 "
        // followed by the eleventh name.
        return dateFormatDay.format( getDay(index) ).substring( 0, 2 ) + " " + items[ selectedMonth - 1 ];
    }

    public String getWeekDaysByIndex(){
        String items[] = ZingApplication.getInstance().getResources().getStringArray(R.array.week_days);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes a week_days array read
        // as Sunday-first.
        return items[ calendar.get( Calendar.DAY_OF_WEEK ) -1 ];
    }

    public String getYesterday(){
        // Replaces the calendar as initLastSevenDays does, then returns the two-digit day of month
        // for one day before now.
        calendar = new GregorianCalendar( Locale.FRANCE );
        DateFormat dateFormatDay = new SimpleDateFormat("dd");
        return dateFormatDay.format(getDay( -1 ));
    }

    public String getMonthOfYear(){
        String items[] = ZingApplication.getInstance().getResources().getStringArray(R.array.months);
        // Reads the cached month, so it reflects the constructor or the latest setCustomDate, not
        // later changes to the calendar.
        return items[ MONTH_NUMBER_OF_YEAR - 1 ];
    }

    public String getMonthOfYearForAccueilScreen(){
        String items[] = ZingApplication.getInstance().getResources().getStringArray(R.array.months);
        return items[ MONTH_NUMBER_OF_YEAR - 1 ];
    }

    public int getMonthNumberOfYear() {
        return MONTH_NUMBER_OF_YEAR;
    }

    public String getDayOfWeek(){
        String items[] = ZingApplication.getInstance().getResources().getStringArray(R.array.week_days);
        // Uses the cached weekday 1 to 7, so index 0 is Sunday, as in getWeekDaysByIndex.
        return items[ DAY_NUMBER_OF_WEEK -1];
    }

    public String getDayOfWeekShort(){
        String items[] = ZingApplication.getInstance().getResources().getStringArray(R.array.week_days_short);
        return items[ DAY_NUMBER_OF_WEEK -1];
    }

    public String getDayOfWeekForGraphic(){
        return "";
    }

    public int getYEAR(){
        return YEAR;
    }

    public String getDayOfMonth(){
        return String.valueOf( DAY_NUMBER_OF_MONTH );
    }

    /**
     * 0 or negative gives "0"; 5 gives "05"; 45 gives "45"; 60 gives "1h"; 125 gives "2h05"; 150
     * gives "2h30". A null argument throws on unboxing.
     */
    public static String displayTime( Integer minutes ){
        String result = "";
        if ( minutes <= 0 ) {
            result = "0";
        } else if ( minutes >= 60 ) {
            result = minutes / 60 + "h";

            Integer minutesDisplay = minutes % 60;
            if ( minutesDisplay > 0 )
                if( minutesDisplay < 10 )
                    result += "0" + minutesDisplay;
                else {
                    result += minutesDisplay;
                }
        } else if ( minutes > 0 ) {
            if( minutes < 10 )
                result = "0" + minutes;
            else
                result =minutes+"";
        }

        return result;
    }


    /**
     * Like displayTime, except that an exact hour gets "00" (120 gives "2h00") and values under an
     * hour are not padded (5 gives "5").
     */
    public static String displayTimeForBottomFragment( Integer minutes ){
        String result = "";
        if ( minutes <= 0 ) {
            result = "0";
        } else if ( minutes >= 60 ) {
            result = minutes / 60 + "h";

            Integer minutesDisplay = minutes % 60;

            if( minutesDisplay == 0 ) {
                result += "00";
            }

            if ( minutesDisplay > 0 )
                if( minutesDisplay < 10 )
                    result += "0" + minutesDisplay;
                else {
                    result += minutesDisplay;
                }
        } else if ( minutes > 0 ) {
            if( minutes < 10 )
                result = minutes+"";
            else
                result =minutes+"";
        }

        return result;
    }

    /**
     * English style: 0 or less gives "0h", 125 gives "2h 5m", 120 gives "2h 0m", and 45 gives "
     * 45m" with a leading space because result starts empty.
     */
    public static String displayTimeForBottomFragmentEnglish( Integer minutes ){
        String result = "";
        if ( minutes <= 0 ) {
            result = "0h";
        } else if ( minutes >= 60 ) {
            result = minutes / 60 + "h";

            Integer minutesDisplay = minutes % 60;

            if( minutesDisplay == 0 ) {
                result += " 0m";
            }

            if ( minutesDisplay > 0 ) {
                result += " " + minutesDisplay + "m";
            }
        } else if ( minutes > 0 ) {
                result += " " + minutes + "m";
        }

        return result;
    }

    /**
     * "2h05" gives "2"; "10h" gives "10". Results with no h and two chars or fewer ("45", "05")
     * give "0".
     */
    public static String getHourOnly(Integer minutes){
        String result = displayTime(minutes);

        if(result.length() > 1 && result.charAt(1) == 'h'){
            result = result.substring(0, 1);
        } else if(result.length() > 2){
            result = result.substring(0, 2);
        } else{
            result = "0";
        }


        return result;
    }

    public static String getMinutesOnly(Integer minutes){
        String result = displayTime( minutes );

        // Keeps everything after the h, so "2h05" gives "05" and "2h" gives an empty string; a
        // result with no h, such as "45", is returned unchanged.
        if( result.contains("h") ){
            result = result.substring( result.indexOf( "h" ) + 1 ); //skip past the h
        }else if( result.contains("h") ){
            result = "0";
        }

        return result;
    }

    public Integer[] getYears() {
        return years;
    }

    public String[] getWeekDays() {
        return weekDays;
    }

    public static boolean isEnglish(){
        // Compares only the language code of the default locale, so every English region counts.
        return Locale.getDefault().getLanguage().equals( "en" );
    }
}
