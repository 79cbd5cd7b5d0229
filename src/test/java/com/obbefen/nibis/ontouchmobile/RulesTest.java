package com.obbefen.nibis.ontouchmobile;

import static org.junit.Assert.assertEquals;

import com.obbefen.nibis.ontouchmobile.helpers.TextHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RulesTest {

    @Test
    public void productFilterFoldsCaseAndDiacritics() {
        assertEquals("cevapi sa zeljom", TextHelper.PrepareForSearch("Ćevapi sa Željom"));
    }
}
