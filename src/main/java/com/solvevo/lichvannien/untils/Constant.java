package com.solvevo.lichvannien.untils;

import com.solvevo.lichvannien.model.Zodiac;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.Calendar;

/**
 * Fixed lists the love screens and notifications read, and the zodiac and gender icon lookups.
 */
public class Constant {
    /**
     * "1920" up to the current year, made when the class loads.
     */
    public static String[] yearData = makeYearData();

    /**
     * Preset background pictures; love31 is the default one.
     */
    public static Integer[] listImage = {R.drawable.love31, R.drawable.love32, R.drawable.love33,
            R.drawable.love34, R.drawable.love35, R.drawable.love36};

    /**
     * Daily messages for someone single.
     */
    public static String[] listSingle = {
            "Một mình không có nghĩa là cô đơn, hôm nay hãy tự thưởng cho mình một điều nhỏ nhé.",
            "Người dành cho bạn vẫn đang trên đường tới, cứ vui vẻ mà chờ.",
            "Yêu bản thân trước, rồi tình yêu sẽ tự tìm đến.",
            "Hôm nay trời đẹp, hãy ra ngoài đi dạo, biết đâu lại gặp một nụ cười.",
            "Độc thân là lúc tốt nhất để làm điều mình thích."
    };

    /**
     * Daily messages for someone in love.
     */
    public static String[] listLove = {
            "Hôm nay bạn đã nói lời yêu thương với người ấy chưa?",
            "Một tin nhắn hỏi han nhỏ cũng đủ làm người ấy vui cả ngày.",
            "Mỗi ngày bên nhau là một ngày đáng nhớ.",
            "Hãy cùng nhau làm một điều mới mẻ vào cuối tuần này.",
            "Yêu là cùng nhau đi qua cả ngày nắng lẫn ngày mưa."
    };

    /**
     * Good-night messages.
     */
    public static String[] listG9 = {
            "Chúc người thương ngủ ngon, mơ thật đẹp nhé!",
            "Khuya rồi, tắt máy đi ngủ thôi, mai mình lại nói chuyện tiếp.",
            "Ngủ ngon nhé, ngày mai sẽ là một ngày tuyệt vời.",
            "Gửi một cái ôm qua màn hình, chúc ngủ thật ngon.",
            "Đêm nay có nhiều sao, và một ngôi sao đang nghĩ về bạn."
    };

    /**
     * The month each sign starts in is its index + 1; the day is the sign's first day.
     */
    private static final int[] ZODIAC_START_DAY = {20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22};

    /**
     * Sign names by id - 1.
     */
    public static final int[] ZODIAC_NAME = {R.string.zodiac_aries, R.string.zodiac_taurus,
            R.string.zodiac_gemini, R.string.zodiac_cancer, R.string.zodiac_leo, R.string.zodiac_virgo,
            R.string.zodiac_libra, R.string.zodiac_scorpio, R.string.zodiac_sagittarius,
            R.string.zodiac_capricorn, R.string.zodiac_aquarius, R.string.zodiac_pisces};

    private static String[] makeYearData() {
        int last = Calendar.getInstance().get(Calendar.YEAR);
        String[] years = new String[last - 1920 + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(1920 + i);
        }
        return years;
    }

    /**
     * The Western sign (1 Aries to 12 Pisces) of the day the millis fall on, in the default time
     * zone. Aries starts on 21 March.
     */
    public static Zodiac getZodiac(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The sign that starts in month m has id (m + 9) % 12 + 1; before its first day the
        // previous month's sign still holds.
        int id = day >= ZODIAC_START_DAY[month - 1] ? (month + 9) % 12 + 1 : (month + 8) % 12 + 1;
        return new Zodiac(id, ZODIAC_NAME[id - 1]);
    }

    /**
     * 1 male, 2 female.
     */
    public static int getIcon(int gender) {
        return gender == 1 ? R.drawable.icon2 : R.drawable.icon1;
    }
}
