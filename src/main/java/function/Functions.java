package function;

import android.text.TextUtils;

import app.functions.Function5;
import app.mopub.dilute.ReflectCache;
import app.util2.TranslateFunction;
import com.cs.bd.commerce.util.CommonUtils;
import validation.Preconditions;

/**
 * The JSON template functions by name: util.crypto.HttpLog's createFunction, moved here so that
 * HttpLog builds while app.mopub.dilute.ReflectCache can't (this file stays out of the build).
 */
public final class Functions {
    public static Function5 createFunction(String funcName) {
        boolean isEmpty = TextUtils.isEmpty(funcName);
        Function5 function = null;
        if (isEmpty) return null;

        switch (funcName) {
            case "modArray":
                function = new ReflectCache();
                break;
            case "find":
                function = new CommonUtils();
                break;
            case "translate":
                function = new TranslateFunction();
                break;
            case "exist":
                function = new function.ExistFunction();
                break;
            case "isDigit":
                function = new Preconditions();
                break;
            case "chunk":
                function = new abtest.stats.AbConfigAdapter();
                break;
        }
        return function;
    }
}
