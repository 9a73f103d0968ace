/*
 * Checks the local checklist table through DatabaseHelper on its own under Robolectric. It covers
 * inserts keyed by an integer id, refusal of a duplicate id, lookup and delete by id, and emptying
 * the table. Rows read back carry the id as a string, and a null id is not found.
 */
package com.dorrito.synapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorrito.synapp.checkList.model.CheckListDataModel;
import com.dorrito.synapp.databaseHelper.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own helper.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void insertRefusesADuplicateIdAndReadsIdsAsStrings() {
        assertTrue(db.insertValue(7, "Power connected"));
        // The second insert with id 7 is refused, so only rows 7 and 3 remain, read back in that
        // order.
        assertFalse(db.insertValue(7, "Again"));
        assertTrue(db.insertValue(3, "Unit level"));
        List<CheckListDataModel> rows = db.getdata();
        assertEquals(2, rows.size());
        assertEquals("7", rows.get(0).getId());
        assertEquals("Power connected", rows.get(0).getName());
    }

    @Test
    public void searchAndDeleteFindOnlyStoredIds() {
        db.insertValue(5, "Water");
        assertTrue(db.searchID(5));
        assertFalse(db.searchID(6));
        // A null id is not found rather than failing.
        assertFalse(db.searchID(null));
        assertFalse(db.deleteId(6));
        assertTrue(db.deleteId(5));
        assertFalse(db.searchID(5));
    }

    @Test
    public void dropDataEmptiesTheTableAndKeepsItUsable() {
        db.insertValue(1, "One");
        db.dropData();
        assertTrue(db.getdata().isEmpty());
        // Re-inserting id 1 after dropData succeeds, which shows the table still exists and the
        // old row is gone.
        assertTrue(db.insertValue(1, "One"));
    }
}
