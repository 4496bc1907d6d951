/*
 * Checks the generated data binding mapper in isolation: it names the two binding variables it
 * knows, returns null for an unknown id, and binds no layouts, so every layout lookup yields 0 and
 * every binder request yields null.
 */
package com.obvelio.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Test
    public void mapperKnowsItsBindingIdsAndNoLayouts() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        assertEquals("chatFragment", mapper.convertBrIdToString(BR.chatFragment));
        assertEquals("viewmodel", mapper.convertBrIdToString(BR.viewmodel));
        // An id with no BR name maps to null rather than throwing.
        assertNull(mapper.convertBrIdToString(11));
        assertEquals(0, mapper.getLayoutId(null));
        // Even the activity_main layout tag resolves to 0, because the mapper has no layouts.
        assertEquals(0, mapper.getLayoutId("layout/activity_main_0"));
        assertNull(mapper.getDataBinder(null, new View(RuntimeEnvironment.getApplication()), R.layout.activity_main));
        assertNull(mapper.getDataBinder(null, new View[0], R.layout.activity_main));
        // Only the dependency mappers are collected, two of them.
        assertEquals(2, mapper.collectDependencies().size());
    }
}
