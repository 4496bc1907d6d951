package com.obvelio.post.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvelio.post.business.home.bean.CourseDimension;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConstantsUtilTest {

    private static CourseDimension dimension(String id, int level, String parentId) {
        CourseDimension dimension = new CourseDimension();
        dimension.setId(id);
        dimension.setLevel(level);
        dimension.setParentId(parentId);
        return dimension;
    }

    @Test
    public void topDimensionsAndChildrenFollowTheTree() {
        ConstantsUtil.courseDimensionList = null;
        assertTrue(ConstantsUtil.getTopDimensions().isEmpty());

        CourseDimension a = dimension("A", 1, null);
        CourseDimension c = dimension("C", 3, "B");
        ConstantsUtil.courseDimensionList = Arrays.asList(c, a, dimension("B", 2, "A"), dimension("Z", 1, null),
                dimension("D", 2, "A"), dimension("B", 2, "A"), dimension("Y", 2, "Z"));
        List<String> ids = new ArrayList<>();
        for (CourseDimension dimension : ConstantsUtil.getTopDimensions()) {
            ids.add(dimension.getId());
        }
        assertEquals(Arrays.asList("A", "Z"), ids);
        ids.clear();
        for (CourseDimension dimension : ConstantsUtil.getChildDimensionOfTop(a)) {
            ids.add(dimension.getId());
        }
        assertEquals(Arrays.asList("B", "C", "D"), ids);
    }

    @Test
    public void categoriesSplitIntoSafetyIndustryAndPlatform() {
        for (int id : new int[]{1, 2, 11}) {
            assertTrue(ConstantsUtil.isAqjyCategory(id));
            assertFalse(ConstantsUtil.isPlatCourse(id));
        }
        for (int id : new int[]{3, 4}) {
            assertTrue(ConstantsUtil.isIndustryCategory(id));
            assertFalse(ConstantsUtil.isPlatCourse(id));
        }
        assertTrue(ConstantsUtil.isPlatCourse(7));
        assertTrue(ConstantsUtil.isPlatCourse(99));
    }
}
