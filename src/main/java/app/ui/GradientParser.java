/*
 * Parses gradient strings into an orientation, colors and stop positions for GradientDrawable. It
 * also parses single colors given as #RGB, #RRGGBB, #AARRGGBB, rgba(...) or "transparent".
 * parseGradient sizes its arrays by counting '%' signs, then walks the text one stop at a time,
 * passing each color through parseColor. Any failure while parsing a gradient yields null rather
 * than an exception.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.text.TextUtils;

import app.util2.AdSdkFactory;

public final class GradientParser {

    /**
     * Reads the text between the first '(' and the last ')' as an angle, a comma, then
     * comma-separated stops of a color, a space and a percentage. For example, "(90deg, #f00 0%,
     * #00f 100%)" gives LEFT_RIGHT, colors 0xFFFF0000 and 0xFF0000FF, and positions 0 and 1.
     */
    public static GradientInfo parseGradient(String gradient) {
        try {
            if (TextUtils.isEmpty(gradient)) {
                return null;
            }

            // With no '(' the start becomes 0. With no ')' the end is -1, so substring throws and
            // the outer catch returns null.
            int begin = gradient.indexOf("(") + 1;
            int end = gradient.lastIndexOf(")");
            String info = gradient.substring(begin, end);

            if (TextUtils.isEmpty(info)) {
                return null;
            }

            int len;
            if (TextUtils.isEmpty(info)) {
                len = 0;
            } else {
                // Each '%' marks one stop, so this count fixes the length of both the color and
                // position arrays.
                int tmp = 0;
                for (int i = 0; i < info.length(); i++) {
                    if (info.charAt(i) == '%') {
                        tmp++;
                    }
                }
                len = tmp;
            }

            // A string without a comma makes pos0 -1, so substring throws and the whole parse
            // returns null.
            int pos0 = info.indexOf(",");
            String orientationStr = info.substring(0, pos0);
            GradientInfo gradInfo = new GradientInfo();

            try {
                // "135deg" becomes "135" and maps to TL_BR. Angles other than 90, 180, 270, 135
                // and 45 (such as 0) map to BOTTOM_TOP, and text that will not parse as an int
                // falls back to LEFT_RIGHT.
                if (orientationStr.contains("deg")) {
                    orientationStr = orientationStr.substring(0, orientationStr.length() - 3).trim();
                }
                int orientationValue = Integer.parseInt(orientationStr);

                if (orientationValue == 90) {
                    gradInfo.orientation = Orientation.LEFT_RIGHT;
                } else if (orientationValue == 180) {
                    gradInfo.orientation = Orientation.TOP_BOTTOM;
                } else if (orientationValue == 270) {
                    gradInfo.orientation = Orientation.RIGHT_LEFT;
                } else if (orientationValue == 135) {
                    gradInfo.orientation = Orientation.TL_BR;
                } else if (orientationValue == 45) {
                    gradInfo.orientation = Orientation.BL_TR;
                } else {
                    gradInfo.orientation = Orientation.BOTTOM_TOP;
                }
            } catch (Exception ignored) {
                gradInfo.orientation = Orientation.LEFT_RIGHT;
            }

            int[] exInfo = new int[len];
            float[] ratio = new float[len];
            String subStr = info.substring(pos0 + 1);

            for (int i = 0; i < len; i++) {
                // One stop runs from the start of the remaining text up to and including the next
                // '%'. In the example, the first pass takes "#f00 0%".
                int end2 = subStr.indexOf("%");
                String subStr2 = subStr.substring(0, end2 + 1).trim();
                int suffixStart;

                // An rgba color ends at its own ')' because its text can contain spaces. Any other
                // color ends at the first space, which the trim then removes.
                if (subStr2.contains("rgba")) {
                    suffixStart = subStr2.indexOf(")");
                } else {
                    suffixStart = subStr2.indexOf(" ");
                }

                int color = parseColor(subStr2.substring(0, suffixStart + 1).trim());
                exInfo[i] = color;
                String rs = subStr2.substring(suffixStart + 1, subStr2.indexOf("%")).trim();
                // Percent text becomes a fraction of 1; "50" gives 0.5 and "100" gives 1.0.
                ratio[i] = AdSdkFactory.parseFloat(0, rs) / 100;

                // Skipping end2 + 2 characters moves past the '%' and the comma that follows it.
                // When nothing remains beyond that point, the loop ends.
                if (subStr.length() > end2 + 2) {
                    subStr = subStr.substring(end2 + 2);
                } else {
                    break;
                }
            }

            // At least two stops are required. With fewer than two '%' signs the result is null
            // even though an orientation was parsed.
            if (len < 2) {
                return null;
            }

            gradInfo.colors = exInfo;
            gradInfo.positions = ratio;
            return gradInfo;
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static final class GradientInfo {
        public GradientDrawable.Orientation orientation;
        public int[] colors;
        public float[] positions;
    }
    /**
     * Empty input and rgba lists without exactly four parts return defaultColor. Other
     * unrecognised text returns black. Invalid hex digits make Color.parseColor throw, and that
     * exception reaches the caller.
     */
    public static int parseColorOrDefault(String colorValue, int defaultColor) {
        if (TextUtils.isEmpty(colorValue)) {
            return defaultColor;
        }

        if (colorValue.equals("transparent")) {
            return Color.TRANSPARENT;
        }

        char firstChar = colorValue.charAt(0);

        // Each digit of the short form is doubled, so "#abc" is parsed as "#aabbcc".
        if (firstChar == '#' && colorValue.length() == 4) {
            StringBuilder res = new StringBuilder("#");
            char[] chars = colorValue.toCharArray();
            for (int i = 1; i < chars.length; i++) {
                res.append(chars[i]).append(chars[i]);
            }
            return Color.parseColor(res.toString());
        }

        if (colorValue.charAt(0) == '#' && colorValue.length() == 7) {
            return Color.parseColor(colorValue);
        }

        if (colorValue.charAt(0) == '#' && colorValue.length() == 9) {
            return Color.parseColor(colorValue);
        }

        if (colorValue.startsWith("rgba")) {
            int start = colorValue.indexOf("(") + 1;
            int end = colorValue.indexOf(")");

            String[] rgb = colorValue.substring(start, end).split(",");

            if (rgb == null || rgb.length != 4) {
                return defaultColor;
            }

            float r = Float.parseFloat(rgb[0]);
            float g = Float.parseFloat(rgb[1]);
            float b = Float.parseFloat(rgb[2]);
            float a = Float.parseFloat(rgb[3]);
            // r, g and b are truncated to ints in 0-255, while alpha is a 0-1 fraction scaled to
            // 0-255 with rounding. For example, "rgba(255,0,0,0.5)" gives alpha (int)(127.5 + 0.5)
            // = 128, so the result is 0x80FF0000.
            return (((int) (a * 0xFF + 0.5F)) << 24) | ((int) r << 16) | ((int) g << 8) | (int) b | 0;
        }

        return Color.BLACK;
    }

    public static int parseColor(String colorValue) {
        return parseColorOrDefault(colorValue, Color.BLACK);
    }
}
