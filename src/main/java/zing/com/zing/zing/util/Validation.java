/*
 * Checks and normalises phone numbers and checks password strength. The one-argument
 * isValidPhoneNumber matches the number against a pattern built for each country code in a
 * string-array resource. The two-argument form returns the number rewritten as + plus code plus
 * local digits, or an empty string. It tries the given code first, then each other code in
 * Constants, then local forms under the given code. Expected local lengths come from
 * Constants.phone_number_length, defaulting to nine.
 */
package zing.com.zing.zing.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;

public class Validation {

    public static boolean isValidPhoneNumber(String mobile) {


        final String[] country_code_list = ZingApplication.getInstance().getResources().getStringArray(R.array.country_names_and_codes);
        for (String country_code : country_code_list) {
            // Takes the text between the first '(' and first ')' and drops its first character, so
            // "X (+33)" yields "33"; every entry needs both parentheses.
            country_code = country_code.substring(country_code.indexOf('(') + 1, country_code.indexOf(')'));
            country_code = country_code.substring(1);
            // Accepts 0 plus nine digits, 00 plus code plus nine digits, nine bare digits, or +
            // plus code plus nine digits.
            Matcher matcher = Pattern.compile("(^(0)[0-9]{9}$|^(00" + country_code + ")[0-9]{9}$|^[0-9]{9}$|^(\\+" + country_code + ")[0-9]{9})").matcher(mobile);
            Boolean result = !mobile.isEmpty() && matcher.matches();

            if (result) {
                return result;
            }
        }

        return false;
    }

    public static String isValidPhoneNumber(String mobile, String country_code) {

        // Strips everything up to the first '+' so the code matches the length-map keys.
        if(country_code.contains("+"))
            country_code = country_code.substring(country_code.indexOf('+') + 1);

        int mobile_length = 9;
        if (Constants.phone_number_length.containsKey(country_code))
            mobile_length = Constants.phone_number_length.get(country_code);


        String result_string = modifyLoginWithCountryCode(mobile, country_code);
        if (!result_string.isEmpty())
            return result_string;


        // The given code was already tried, so it is skipped here.
        for (String code : Constants.country_codes) {

            if (code.equals(country_code))
                continue;

            result_string = modifyLoginWithCountryCode(mobile, code);
            if (!result_string.isEmpty())
                return result_string;

        }


        // Example with code 33 and length 9: "0612345678" becomes "+33612345678". The single-zero
        // check runs before the double-zero one.
        if ((mobile.length() == mobile_length + 1 && mobile.startsWith("0")))
            return "+" + country_code + mobile.substring(1);
        if ((mobile.length() == mobile_length + 2 && mobile.startsWith("00")))
            return "+" + country_code + mobile.substring(2);
        if (mobile.length() == mobile_length)
            return "+" + country_code + mobile;


        return "";
    }

    private static String modifyLoginWithCountryCode(String mobile, String country_code) {

        if(country_code.contains("+"))
            country_code = country_code.substring(country_code.indexOf('+') + 1);

        int mobile_length = 9;
        if (Constants.phone_number_length.containsKey(country_code))
            mobile_length = Constants.phone_number_length.get(country_code);

        // Example with code "33" and length 9: "+33612345678" (12 characters) is returned
        // unchanged, and "0033612345678" (13 characters) becomes "+33612345678".
        if (mobile.startsWith("+" + country_code) && mobile.length() == mobile_length + country_code.length() + 1)
            return mobile;

        if (mobile.startsWith("00" + country_code) && mobile.length() == mobile_length + country_code.length() + 2)
            return "+"+mobile.substring(2);

        return "";
    }

    /**
     * Validates a password.
     * <p>
     * A strong password
     * - has at least three of: special characters (punctuation), lowercase, uppercase, numbers
     * - has no whitespaces
     * - is at least 8 characters long
     *
     * @param password the given password
     * @return <code>true</code> if the password is valid, <code>false</code>
     * otherwise.
     */
    public static boolean isValidPassword(String password) {
        int count = 0;
        Matcher m;
        boolean b;
        String p1 = ".*[A-Z]+.*";
        Pattern up = Pattern.compile(p1);
        m = up.matcher(password);
        b = m.matches();
        count = b ? ++count : count;

        String p2 = ".*[a-z]+.*";
        Pattern lp = Pattern.compile(p2);
        m = lp.matcher(password);
        b = m.matches();
        count = b ? ++count : count;

        String p3 = ".*[0-9]+.*";
        Pattern np = Pattern.compile(p3);
        m = np.matcher(password);
        b = m.matches();
        count = b ? ++count : count;

        // \W counts any non-word character but not the underscore, which is a word character.
        String p4 = ".*\\W+.*";
        Pattern sp = Pattern.compile(p4);
        m = sp.matcher(password);
        b = m.matches();
        count = b ? ++count : count;

        // Example: "Abcdefg1" has upper, lower and digit (count 3) and length 8, so it passes;
        // "abcdefg1" reaches only 2 and fails.
        return !password.contains(" ") && count >= 3 && password.length() >= 8;
    }
}
