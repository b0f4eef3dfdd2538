/*
 * Static helpers for text checks, number and date formatting, unit conversion and view tweaks. The
 * only shared state is the two reflection fields that stopListFling overwrites on each call.
 * computeUsableFcoin builds on formatDecimal. filterText and resolveUrl simply forward to
 * compactWhitespace and ensureHttpUrl.
 */
package com.zentafen.wetalk.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zentafen.wetalk.BaseApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers. The coin checks read BaseApplication.currentUser directly, so a user must be
 * logged in.
 */
public class CommonUtils {
    public static boolean isSdCardMounted() {
        String sdState = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        if(sdState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * The input must not be null, since Pattern.matcher throws NullPointerException on it.
     */
    public static String compactWhitespace(final String s) {
        // Tabs, CR and LF are removed outright, not replaced by a space. Runs of spaces then
        // collapse, so "a\nb  c" becomes "ab c".
        return Pattern.compile("\t|\r|\n").matcher(s).replaceAll("").replaceAll(" {2,}", " ");
    }

    public static String filterText(final String s) {
        // Gives exactly the result of compactWhitespace, so the two are interchangeable.
        return compactWhitespace(s);
    }

    /**
     * Only a JSON object counts: an array such as [1,2] also fails.
     */
    public static boolean isValidJson(final String jsonString) {
        try {
            // Null or empty input becomes "", which JSONObject rejects, so the result is false.
            JSONObject jsonObject = new JSONObject(TextUtils.isEmpty(jsonString)? "": jsonString);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Null input throws NullPointerException from the matcher instead of returning false.
     */
    public static boolean isValidUsername(final String username) {
        // Accepts 6 to 16 ASCII letters, digits or underscores, and nothing else.
        return Pattern.compile("^[a-zA-Z0-9_]{6,16}$").matcher(username).matches();
    }

    /**
     * For example 13812345678 passes, while 23812345678 or any 12-digit number fails; null throws.
     */
    public static boolean isValidPhoneNumber(final String phone) {
        // Exactly 11 digits, the first of which is 1.
        return Pattern.compile("^[1]\\d{10}$").matcher(phone).matches();
    }

    /**
     * xxx xxx => xxx xxx
     * xxx     => xxx
     */
    public static String joinWithSpace(final String a, final String b) {
        // trim drops the separator when either side is empty. A null argument is joined as the
        // text "null".
        return (a + " " + b).trim();
    }

    /**
     * With a balance of 50, v = 50 gives false and v = 50.5 gives true.
     */
    public static boolean isGreaterThanFcoin(final double v) {
        // A null fcoin balance counts as 0. The result is true only when v is strictly larger.
        return Double.compare((v == Double.NaN ? 0d : v), (BaseApplication.currentUser.getFcoin() != null ?
                BaseApplication.currentUser.getFcoin() : 0d)) > 0;
    }

    public static boolean isGreaterThanCoin(final double v) {
        // Same rule as isGreaterThanFcoin, checked against the coin balance.
        return Double.compare((v == Double.NaN ? 0d : v), (BaseApplication.currentUser.getCoin() != null ?
                BaseApplication.currentUser.getCoin() : 0d)) > 0;
    }

    private static Field flingRunnableField;
    private static Method endFlingMethod;
    /**
     * The field and method are looked up on every call. If any lookup or the call fails, the list
     * is left as it is.
     */
    public static void stopListFling(ListView listView) {
        try {
            // Reads AbsListView's private mFlingRunnable by reflection and looks up endFling on
            // the field's declared type. Where the platform hides or lacks them, the lookup
            // throws.
            flingRunnableField = AbsListView.class.getDeclaredField("mFlingRunnable");
            flingRunnableField.setAccessible(true);
            endFlingMethod = flingRunnableField.getType().getDeclaredMethod("endFling");
            endFlingMethod.setAccessible(true);
        } catch (Exception e) {
            endFlingMethod = null;
        }

        if (endFlingMethod != null) {
            try {
                // If the field holds null for this list, invoke throws and the empty catch
                // swallows it, so the call then does nothing.
                endFlingMethod.invoke(flingRunnableField.get(listView));
            } catch (Exception e) {}
        }
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager manager = (KeyguardManager)context.getSystemService(context.KEYGUARD_SERVICE);
        return manager.inKeyguardRestrictedInputMode();
    }

    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 != null && date2 != null) {
            // date2 goes into cal1 and date1 into cal2, but the comparison is symmetric, so the
            // order has no effect. 23:59 and 00:01 of the next day give false although they are
            // two minutes apart.
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date2);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(date1);
            // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH, compared in the default
            // time zone. Either date being null gives false.
            return cal1.get(1) == cal2.get(1) && cal1.get(2) == cal2.get(2) && cal1.get(5) == cal2.get(5);
        } else {
            return false;
        }
    }

    public static String formatDecimal(final double raw) {
        // Negative fractions keep their sign: -2.5 % 1 is -0.5, so -7.125 takes the BigDecimal
        // path and gives "-7.13". new BigDecimal(double) uses the exact binary value, so 1.005
        // becomes 1.00499…, rounds to 1.00 and prints "1.0". Whole values outside the long range
        // print Long.MAX_VALUE or Long.MIN_VALUE, because the cast saturates.
        double realValue = Double.isNaN(raw) ? 0d : raw;
        // Whole values print without a point (3.0 gives "3"). Others round half up to two places
        // and drop trailing zeros (7.125 gives "7.13", 2.50 gives "2.5"). NaN prints "0". An
        // infinite value makes BigDecimal throw NumberFormatException.
        return realValue % 1 == 0 ?
                String.valueOf( (long)realValue ) : String.valueOf( new BigDecimal(realValue).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() );
    }

    public static String ensureHttpUrl(final String url) {
        // The prefix check is case-sensitive. Anything else yields the fixed placeholder, so
        // callers always get an http URL.
        return !TextUtils.isEmpty(url) && (url.startsWith("http:") || url.startsWith("https:")) ? url : "http://errurl";
    }

    public static String resolveUrl(final String url) {
        return ensureHttpUrl(url);
    }

    public static Date parseDate(final String raw, final String pattern) {
        if (TextUtils.isEmpty(raw) || TextUtils.isEmpty(pattern)) {
            return null;
        }

        // Uses the default locale. Input that cannot be parsed yields null, the same as empty
        // input.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Parsing is lenient by default, so an out-of-range field rolls over: month 13 becomes
        // January of the following year. parse reads from the start and ignores trailing text, so
        // a valid date followed by extra characters still parses.
        Date parsedDate = null;
        try {
            parsedDate = sdf.parse(raw);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return parsedDate;
    }

    public static int compareDates(final Date date1, final Date date2) {
        // Calendar.compareTo compares milliseconds, so unlike isSameDay this tells apart two times
        // on the same day. A null date makes setTime throw NullPointerException.
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        // Negative, zero or positive as date1 is before, equal to or after date2.
        return c1.compareTo(c2);
    }

    public static void setViewMargins(final View v, int left, int top, int right, int bottom) {
        // No-op when the view has no layout params or its params carry no margins.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            // Changing the params object in place does not lay the view out again; requestLayout
            // makes the new margins take effect.
            v.requestLayout();
        }
    }

    public static String getTopActivityName(Context ctx) {
        ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent. With none the result is the empty string;
        // otherwise it is the top activity's fully qualified class name.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks.isEmpty()) {
            return "";
        }
        ComponentName cn = tasks.get(0).topActivity;
        return cn.getClassName();
    }

    public static int dpToPx(Context ctx, float dp) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int spToPx(Context ctx, float sp) {
        final float fScale = ctx.getResources().getDisplayMetrics().scaledDensity;
        // Same rounding as dpToPx, using the font scale.
        return (int) (sp * fScale + 0.5f);
    }

    /**
     *根据资源id获取字符串
     *
     */
    public static String getFormattedString(Context context,Object[] args,int id){
        // Fewer args than format specifiers throws MissingFormatArgumentException; extra args are
        // ignored.
        String template = context.getResources().getString(id);
        // args fill the template's format specifiers in order, using the default locale.
        return String.format(template, args);
    }

    public static long computeUsableFcoin(Double cost) {
        // Cost and fcoin must be whole numbers, because formatDecimal yields "2.5" for a fraction
        // and Long.parseLong rejects it. Cost 5 with a balance of 80 returns 5. A balance of 30
        // returns 30/10 = 3.
        long result = Long.parseLong( formatDecimal(cost) ) * 10;
        long usableFcoin = Long.parseLong( formatDecimal(BaseApplication.currentUser.getFcoin()) );
        // The full cost is covered once the balance reaches ten fcoin per unit of cost: cost 5
        // with a balance of 50 returns 5, and with 49 it returns 4. usableFcoin/10 is integer
        // division, so its result is already whole, and the floor and formatDecimal leave it
        // unchanged.
        return usableFcoin >= result ? result/10 : Long.parseLong( formatDecimal(Math.floor(Double.parseDouble(String.valueOf(usableFcoin/10)))) );
    }

}
