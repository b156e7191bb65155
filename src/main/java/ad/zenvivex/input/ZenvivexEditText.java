/*
 * Holds the settings of a text input field. dk(String, String) receives string properties one at a
 * time and stores each as a typed field, and yp() copies all stored fields onto the EditText in a
 * single pass. dk() creates a UGEditText linked to this object. Properties should be set before
 * yp() runs, because yp() reads the fields only once.
 */
package ad.zenvivex.input;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import app.ui.GradientParser;
import com.bytedance.adsdk.ugeno.widget.input.UGEditText;
import com.bytedance.adsdk.ugeno.yp.l1IIIIlllIII_2;

public final class ZenvivexEditText extends l1IIIIlllIII_2 {

    public ZenvivexEditText(Context context) {
        super(context);
    }

    public String text;
    public int lines;
    /**
     * Plain text; any inputType value that is not recognized also resets to this.
     */
    public int inputType = InputType.TYPE_CLASS_TEXT;
    /**
     * No line cap unless "maxLines" is given.
     */
    public int maxLines = Integer.MAX_VALUE;
    public int textColor;
    public float textSize;
    // raw gravity value, also used when textAlign is not recognized
    public int gravity = 2;
    public String hint;

    @Override
    public View dk() {
        UGEditText ugEditText = new UGEditText(yp_3);
        ugEditText.dk(this);
        return ugEditText;
    }

    @Override
    public void dk(String property, String value) {
        // A null or empty property name is ignored before it reaches the superclass.
        if (TextUtils.isEmpty(property)) {
            return;
        }
        // The superclass sees every non-empty property first; names this switch does not match are
        // silently ignored.
        super.dk(property, value);
        switch (property) {
            case "text":
                text = value;
                break;
            case "maxLines":
                // parseInt throws NumberFormatException on non-numeric text, and nothing here
                // catches it.
                maxLines = Integer.parseInt(value);
                break;
            case "lines":
                lines = Integer.parseInt(value);
                break;
            case "inputType":
                // A null value makes this String switch throw NullPointerException. For example,
                // "password" gives the text class combined with the password variation.
                switch (value) {
                    case "password":
                        inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                        break;
                    case "phone":
                        inputType = InputType.TYPE_CLASS_PHONE;
                        break;
                    case "number":
                        inputType = InputType.TYPE_CLASS_NUMBER;
                        break;
                    case "email":
                        inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                        break;
                    default:
                        inputType = InputType.TYPE_CLASS_TEXT;
                        break;
                }
                break;
            case "textColor":
                textColor = GradientParser.parseColor(value);
                break;
            case "textSize":
                // The number is later applied in dip units, not pixels.
                textSize = Float.parseFloat(value);
                break;
            case "textAlign":
                switch (value) {
                    case "center":
                        gravity = Gravity.CENTER;
                        break;
                    case "left":
                        gravity = Gravity.LEFT;
                        break;
                    case "right":
                        gravity = Gravity.RIGHT;
                        break;
                    default:
                        gravity = 2;
                        break;
                }
                break;
            case "hint":
                hint = value;
                break;
        }
    }

    @Override
    public void yp() {
        // The superclass setup runs first, then every field is applied, including unset defaults
        // such as 0 lines. setMaxLines comes after setLines, so the later maxLines value decides
        // the maximum height.
        super.yp();
        ((EditText) a).setInputType(inputType);
        ((EditText) a).setText(text);
        ((EditText) a).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        ((EditText) a).setTextColor(textColor);
        ((EditText) a).setLines(lines);
        ((EditText) a).setMaxLines(maxLines);
        ((EditText) a).setGravity(gravity);
        ((EditText) a).setHint(hint);
    }

}
