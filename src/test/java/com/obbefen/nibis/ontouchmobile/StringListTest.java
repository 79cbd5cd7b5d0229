/*
 * Checks that StringListActivity shows one row per string from the "stringValues" extra. Tapping a
 * row finishes the activity with RESULT_OK and returns that string under RESULT_SELECTED_STRING.
 */
package com.obbefen.nibis.ontouchmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.activities.StringListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** J14: pick one string from the list given in the extra "stringValues". */
public class StringListTest extends AppTestBase {

    @Test
    public void tappedStringIsReturned() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StringListActivity.class);
        intent.putStringArrayListExtra("stringValues", new ArrayList<>(Arrays.asList("limun", "med", "mlijeko")));
        StringListActivity list = Robolectric.buildActivity(StringListActivity.class, intent).setup().get();
        ListView view = list.getListView();
        // populateItems makes the ListView create its rows, so getChildCount and getChildAt see
        // all three.
        shadowOf(view).populateItems();

        assertEquals(3, view.getChildCount());
        assertEquals("med", ((TextView) view.getChildAt(1).findViewById(R.id.string_item_name)).getText().toString());

        // The click passes the third row with position and id 2, which must return "mlijeko", the
        // third value of the extra.
        view.performItemClick(view.getChildAt(2), 2, 2);

        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("mlijeko", shadowOf(list).getResultIntent().getStringExtra(StringListActivity.RESULT_SELECTED_STRING));
    }
}
