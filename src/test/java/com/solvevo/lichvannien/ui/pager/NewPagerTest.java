package com.solvevo.lichvannien.ui.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvevo.lichvannien.AppStart;
import com.solvevo.lichvannien.ui.main.MainActivity;
import com.solvevo.lichvannien.ui.pager.adapter.PagerDetailContentAdapter;
import com.solvevo.lichvannien2021.lichviet2022.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The news tab and the article screen against the news server of stubs/news, started here with
 * the README's command on the port of the app's setting news_base_url. Its data file has 12
 * articles, 8 a page; article 1001 has 4 blocks (text, image, text, text).
 */
@RunWith(RobolectricTestRunner.class)
public class NewPagerTest {
    private static Process server;

    @Before
    public void startServer() throws Exception {
        if (server != null) return;
        String port = String.valueOf(Uri.parse(RuntimeEnvironment.getApplication()
                .getString(R.string.news_base_url)).getPort());
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/news/NewsServer.java", port).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertTrue("server started: " + line, line != null && line.startsWith("News server"));
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.destroy();
    }

    /** Runs the main looper until the app's background reads have been handed over. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            AppStart.idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lays the list out tall enough for every row and returns the texts shown. */
    private static List<String> allRows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 30000);
        return AppStart.texts(rv);
    }

    private static RecyclerView detail(MainActivity activity, int rows) throws InterruptedException {
        waitFor(() -> {
            RecyclerView rv = activity.findViewById(R.id.recycler_view_new_pager_detail);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows;
        });
        return activity.findViewById(R.id.recycler_view_new_pager_detail);
    }

    @Test
    public void newsTabPagesReloadsAndOpensArticlesWithAllBlocksAndRelated() throws Exception {
        MainActivity activity = AppStart.start();
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation_view);
        nav.setSelectedItemId(R.id.menu_new_paper);
        AppStart.idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view_new_pager);
        waitFor(() -> list.getAdapter().getItemCount() == 9); // first page and the footer
        assertTrue(AppStart.texts(list).contains("Chợ hoa Tết đã lên đèn ở khắp các phường"));
        assertTrue(AppStart.texts(list).contains("Báo Tin Làng - 28/01/2025"));

        list.scrollToPosition(8);
        waitFor(() -> list.getAdapter().getItemCount() == 13); // the second page follows
        // The news tab tapped again (twice: the first re-tap after the first visit only marks it).
        nav.setSelectedItemId(R.id.menu_new_paper);
        nav.setSelectedItemId(R.id.menu_new_paper);
        waitFor(() -> list.getAdapter().getItemCount() == 9);

        AppStart.idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_view_pager_item).performClick();
        // header, 4 blocks, the 7 other articles of the first page, footer
        RecyclerView rv = detail(activity, 13);
        List<String> texts = allRows(rv);
        assertTrue(texts.contains("Chợ hoa Tết đã lên đèn ở khắp các phường"));
        assertTrue(texts.contains("Từ sáng sớm, các xe chở đào và quất đã nối nhau về bãi chợ hoa ven hồ."));
        assertTrue(texts.contains("Chợ hoa sẽ mở đến chiều ba mươi Tết rồi dọn dẹp để đón giao thừa."));
        assertTrue(texts.contains("Cúng ông Công ông Táo: chuẩn bị gì cho gọn"));
        assertTrue(texts.contains("Trung thu: đèn ông sao trở lại các con phố"));
        assertTrue(rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.img_item_new_pager) != null);

        // the first related article (row 5) opens in place of this one
        rv.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.ll_view_pager_item).performClick();
        waitFor(() -> {
            RecyclerView next = activity.findViewById(R.id.recycler_view_new_pager_detail);
            return next != rv && next != null && next.getAdapter() != null;
        });
        assertTrue(allRows(detail(activity, 12)).contains("Cúng ông Công ông Táo: chuẩn bị gì cho gọn"));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void idExtraOpensItsArticleOrTheOtherArticlesWhenThereIsNone() throws Exception {
        Intent intent = AppStart.launcher().putExtra("id", "1010");
        MainActivity activity = AppStart.start(intent);
        // header, 2 blocks, the 8 articles of the first page, footer
        List<String> texts = allRows(detail(activity, 12));
        assertTrue(texts.contains("Mùa cưới cuối năm: đặt lịch sớm"));
        assertTrue(texts.contains("Các nhà hàng khuyên nên đặt trước ít nhất hai tháng."));
        assertTrue(texts.contains("Trung thu: đèn ông sao trở lại các con phố"));

        MainActivity missing = AppStart.start(AppStart.launcher().putExtra("id", "9"));
        RecyclerView rv = detail(missing, 9);
        assertTrue(rv.getAdapter() instanceof PagerDetailContentAdapter);
    }
}
