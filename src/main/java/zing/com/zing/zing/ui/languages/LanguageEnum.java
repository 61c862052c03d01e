/*
 * Lists five languages with their two-letter codes and maps a stored code back to its constant.
 */
package zing.com.zing.zing.ui.languages;

public enum LanguageEnum {
    LANGUAGE_ENUM_FRANCE("fr"),
    LANGUAGE_ENUM_ENGLISH("en"),
    LANGUAGE_ENUM_DUTCH("nl"),
    LANGUAGE_ENUM_SPANISH("es"),
    LANGUAGE_ENUM_GERMAN("de");

    String language;

    LanguageEnum(String code){
        language = code;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Case-sensitive scan: "fr" gives LANGUAGE_ENUM_FRANCE, while "FR", null or an unknown code
     * give null.
     */
    public static LanguageEnum getLanguageEnumForString(String key){
        for (LanguageEnum languageEnum : LanguageEnum.values()) {
            if(languageEnum.getLanguage().equals(key))
                return languageEnum;
        }
        return null;
    }
}
