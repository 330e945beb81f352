/*
 * Checks the love-event table of Database end to end with Robolectric: two rows are inserted, the
 * row with id 22 is replaced with new content, link and date, then the row with id 11 is deleted.
 * getAllEventLove is read after each change to see what was stored.
 */
package com.solvevo.lichvannien.database;

import static org.junit.Assert.assertEquals;

import com.solvevo.lichvannien.model.EventLove;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void loveEventsRoundTripThroughInsertUpdateDelete() {
        Database database = new Database(new DatabaseHelper(RuntimeEnvironment.getApplication()));
        database.insertEventLove(new EventLove(11, "Lần đầu gặp nhau", "", 1000L));
        database.insertEventLove(new EventLove(22, "Đi xem phim", "/x.png", 2000L));

        database.updateEventLove(new EventLove(22, "Đi xem phim lần hai", "/y.png", 3000L));
        List<EventLove> all = database.getAllEventLove();
        assertEquals(2, all.size());
        // The test does not rely on the order getAllEventLove returns rows, so it picks the row
        // whose id is 22 from either of the two positions.
        EventLove edited = all.get(0).getId() == 22 ? all.get(0) : all.get(1);
        assertEquals("Đi xem phim lần hai", edited.getContent());
        assertEquals("/y.png", edited.getLinkUri());
        assertEquals(3000L, edited.getDate());

        database.deleteEventLove(11);
        all = database.getAllEventLove();
        assertEquals(1, all.size());
        assertEquals(22, all.get(0).getId());
    }
}
