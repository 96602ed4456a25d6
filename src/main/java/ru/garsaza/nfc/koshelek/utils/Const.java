/*
 * Holds application-wide constants and mutable static state. It provides the backend base URL, the
 * preference file name and key names, and two mutable strings shared by any code that reads or
 * assigns them. It also holds index-aligned texts and images for the four steps of the card-adding
 * instructions, and a list of onboarding previews filled once when the class loads.
 */
package ru.garsaza.nfc.koshelek.utils;

import java.util.ArrayList;

import ru.garsaza.nfc.koshelek.R;
import ru.garsaza.nfc.koshelek.model.Preview;

public class Const {

    /**
     * Not final, so any code can reassign it at runtime and every later reader sees the new value.
     */
    public static String BASE_URL = "https://backend.example";

    /**
     * Name of the preferences file; the APP_PREFERENCES_* constants below are key names inside it.
     */
    public static final String APP_PREFERENCES = "settings";
    public static final String APP_PREFERENCES_TOKEN = "token";
    public static final String APP_PREFERENCES_EMAIL = "email";
    public static final String APP_PREFERENCES_NAME = "name";
    public static final String APP_PREFERENCES_PARTONYM = "partonym";
    public static final String APP_PREFERENCES_PASS = "pass";
    public static final String APP_PREFERENCES_SURNAME = "surname";
    public static final String APP_PREFERENCES_IS_FIRST = "is_first";
    public static final String APP_PREFERENCES_IS_BRAND = "brand";
    public static final String APP_PREFERENCES_IS_PAY = "is_pay";
    public static final String APP_PREFERENCES_IS_GOOGLE = "is_google";
    public static final String APP_PREFERENCES_IS_CODE = "code";
    public static final String APP_PREFERENCES_IS_LICENSE_FIRST = "is_first_license";
    public static final String APP_PREFERENCES_TEXT_CHECK = "textCheckBox";
    public static final String APP_PREFERENCES_TEXT_LICENSE = "textLicense";
    /**
     * Mutable statics shared process-wide; both start as "" and keep whatever was last assigned
     * until the process ends.
     */
    public static String orderId = "";
    public static String cardType = "";

    /**
     * Long step texts, index-aligned with description and image, so all three arrays must keep
     * four entries in the same order.
     */
    public static String[] fullDescription = new String[]{"Сервис активен и все готово для добавления карты.\n" +
            "Прочтите внимательно инструкцию.\n" +
            "Добавьте данные карты и адрес. Подтвердите согласие со всеми условиями использования.",
            "Подтвердите принадлежность карты вам. Через СМС сообщение, приложение банка или другой способ",
            "Откройте G.Pay и продолжите добавление, следуя подсказкам",
            "Проверьте, если ваша карта активна в G.Pay, значит вы успешно добавили карту и теперь можете расплачиваться бесконтактно! Если нет, повторите попытку заново или попробуйте добавить другую карту."
    };
    public static String[] description = new String[]{"Продолжайте!", "Подтвердите карту",
            "Добавление карты", "Готово!"};
    /**
     * Index 2 holds 0 rather than a drawable id, so code reading the third step gets 0.
     */
    public static Integer[] image = new Integer[]{R.drawable.anim_1, R.drawable.anim_2, 0, R.drawable.anim_4};


    /**
     * Final reference, but the list itself stays mutable; the static block adds exactly two
     * previews when the class loads.
     */
    public static final ArrayList<Preview> previewData = new ArrayList<Preview>();
    static {
        previewData.add(new Preview(R.drawable.pic1, "Добавьте скидочную или банковскую карту", "Вы можете добавить любую карту и использовать её быстрее и удобнее"));
        previewData.add(new Preview(R.drawable.pic2, "Регистрация за 15 секунд", "Защищает ваши конфиденциальные данные"));

    }
}
