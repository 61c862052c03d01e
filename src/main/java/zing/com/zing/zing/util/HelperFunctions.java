package zing.com.zing.zing.util;

public class HelperFunctions {

    /*
     * This function will check the following:
     * 1th case...phone number will have the country format
     * 2nd case...the number will have 0 in the beggining , without the country code
     * 3rd case...the number will have 00 in the beggining
     * 4th case...the number will not have 0 it the beggining
     * */
    public static String modifyLoginToSendRequest(String login, String countryCode) {

        // Only the text after the '+' is kept, so "+44" and "44" behave alike.
        if (countryCode.contains("+")) {
            countryCode = countryCode.substring(countryCode.indexOf('+') + 1);
        }

        // Country codes missing from Constants.phone_number_length default to 9 national digits.
        int phone_number_length = 9;
        if (Constants.phone_number_length.containsKey(countryCode)) {
            phone_number_length = Constants.phone_number_length.get(countryCode);
        }

        String result = modifyLoginWithCountryCode(login, countryCode);

        // Logins that already carry this country code are returned first. An empty result means
        // the login matched no accepted shape.
        if (!result.isEmpty()) return result;

        // With length 9 and code 44, "0" plus nine digits becomes "+44" plus those nine digits.
        if (login.length() == phone_number_length + 1 && login.startsWith("0")) {
            return "+" + countryCode + login.substring(1);
        } else if (login.length() == phone_number_length + 2 && login.startsWith("00")) {
            return "+" + countryCode + login.substring(2);
        } else if (login.length() == phone_number_length)
            return "+" + countryCode + login;

        return "";
    }

    private static String modifyLoginWithCountryCode(String login, String countryCode) {

        if (countryCode.contains("+")) {
            countryCode = countryCode.substring(countryCode.indexOf('+') + 1);
        }

        int phone_number_length = 9;
        if (Constants.phone_number_length.containsKey(countryCode)) {
            phone_number_length = Constants.phone_number_length.get(countryCode);
        }

        // Lengths must match exactly: code 44 with 9 digits accepts a 12-character "+44…" or a
        // 13-character "0044…".
        if (login.startsWith("+" + countryCode) && login.length() == phone_number_length + countryCode.length() + 1) {
            return login;
        } else if (login.startsWith("00" + countryCode) && login.length() == phone_number_length + countryCode.length() + 2) {
            return "+" + login.substring(2);
        }

        return "";
    }
}
