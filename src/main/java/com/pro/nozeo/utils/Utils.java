package com.pro.nozeo.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;

import com.pro.nozeo.MainActivity;
import com.pro.nozeo.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    /**
     * Renvoi la couleur souhaité au sein du thème selon la version de l'api
     *
     * @param color la couleur souhaité
     */
    public static final int getColor(int color) {
        // Needs MainActivity.getAppContext() to be set; from M it goes through ContextCompat,
        // earlier through Resources.getColor.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? ContextCompat.getColor(MainActivity.getAppContext(), color) : MainActivity.getAppContext().getResources().getColor(color);
    }

    /**
     * Check si une email est valide
     * @param target l'email a check
     * @return la validité de l'email
     */
    public final static boolean isValidEmail(CharSequence target) {
        // Null or empty input returns false before the pattern is tried.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Opens the birth-date picker: on today, years first, never past today, and kept open across
     * a pause. The picked date goes to listener.
     */
    public static void showBirthDatePicker(Activity activity, DatePickerDialog.OnDateSetListener listener) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                listener,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.showYearPickerFirst(true);
        dpd.dismissOnPause(false);
        dpd.setMaxDate(now);
        dpd.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    /**
     * A picked date as the API's birth date, year-MM-dd; monthOfYear counts from 0, as the picker
     * gives it.
     */
    public static String birthDate(int year, int monthOfYear, int dayOfMonth) {
        monthOfYear = monthOfYear + 1;
        String month = monthOfYear < 10 ? "0" + monthOfYear : "" + monthOfYear;
        String day = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
        return year + "-" + month + "-" + day;
    }

    /**
     * Converti des dp en px
     * @param dp la mesure a convertir
     * @param context le context ou on fait la conversion
     */
    public static int dpToPx(int dp, Context context) {
        // Example: 10 dp at density 2.0 gives 20 px; 3 dp at 1.5 gives 4.5, rounded to 5.
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Converti des dp en px
     * @param dp la mesure a convertir
     * @param context le context ou on fait la conversion
     */
    public static int dpToPx(float dp, Context context){
        // Same rounding as the int overload; 2.5 dp at density 1.5 gives 3.75, rounded to 4.
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Cache le item valider et fermer du menu
     * @param menu le menu ou se trouve les items
     */
    public static void hideMenuHidden(Menu menu) {
        Log.v(TAG, "hideMenuHidden");
        // A null menu, or a menu lacking either item, is left untouched.
        if (menu != null) {
            Log.v(TAG, "menu != null");
            if (menu.findItem(R.id.fermer) != null) {
                Log.v(TAG, "menu.findItem(R.id.fermer) != null");
                menu.findItem(R.id.fermer).setVisible(false);
            }
            if (menu.findItem(R.id.valider) != null) {
                Log.v(TAG, "menu.findItem(R.id.valider) != null");
                menu.findItem(R.id.valider).setVisible(false);
            }
        } else {
            Log.v(TAG, "else");
        }

    }

}
