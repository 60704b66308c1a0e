package unnamed;

/**
 * Turns a display text into a screen title: upper case, Vietnamese letters included.
 */
public final class TitleFormatter {
    private static final String LOWER = "àáảãạèéẻẽẹêềếểễệìíỉĩịòóỏõọôồốổỗộơờớởỡợùúủũụưừứửữựỳýỷỹỵăằắẳẵặâầấẩẫậđ";
    private static final String UPPER = "ÀÁẢÃẠÈÉẺẼẸÊỀẾỂỄỆÌÍỈĨỊÒÓỎÕỌÔỒỐỔỖỘƠỜỚỞỠỢÙÚỦŨỤƯỪỨỬỮỰỲÝỶỸỴĂẰẮẲẴẶÂẦẤẨẪẬĐ";

    public static String format(String text) {
        StringBuffer title = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int k = LOWER.indexOf(c);
            if (k >= 0) {
                c = UPPER.charAt(k);
            } else if (c >= 'a' && c <= 'z') {
                c = (char) (c - 32);
            }
            title.append(c);
        }
        return title.toString();
    }
}
