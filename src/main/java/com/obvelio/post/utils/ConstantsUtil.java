/*
 * Holds app-wide string keys, currency symbols, sort-order words and numeric codes for system
 * types and training categories, plus two static lists that this class reads but never assigns.
 * The dimension helpers read courseDimensionList, so it must be set before they run;
 * getTopDimensions returns the level-1 entries, and getChildDimensionOfTop returns the levels 2
 * and 3 under one of them. The category helpers sort a training category id into groups by
 * comparing it with the *_ID constants. The nested INTENT_KEY_CODE class holds only string key
 * constants.
 */
package com.obvelio.post.utils;

import com.obvelio.post.business.home.bean.CourseDimension;
import com.obvelio.post.business.home.bean.SystemCategory;

import java.util.ArrayList;
import java.util.List;

public class ConstantsUtil {
    public static final String SHOW_AGREEMENT="show_agreement";
    public static final String KEY_ORDER_MONEY="key_order_money";
    public static final String PASSWORD="key_password";
    public static final String USER_NAME="key_user_name";
    public static final String RMB = "￥";
    public static final String DOLLAR = "$";
    public static final String DESC = "desc";
    public static final String ASC = "asc";
    public static final String Referer_Key = "Referer";
    public static final String Referer_Value = "http://referer.example";

    /*APP id*/
    public static final String APP_ID = "";

    public static final String TOKEN_ERROR = "token_error";

    /**
     * System type codes use their own numbering, separate from training category ids: 3 here is
     * SYSTEM_TYPE_SUIT_POST, while category id 3 is TRAIN_CATEGORY_JXJY_ID.
     */
    public static final int SYSTEM_TYPE_JTWX = 1;
    public static final int SYSTEM_TYPE_PLAT = 2;
    public static final int SYSTEM_TYPE_SUIT_POST = 3;

    /**
     * Each category label is paired with its numeric id, and the ids are not contiguous: 1 to 7,
     * then 10 and 11, with 8 and 9 unused by these constants.
     */
    public static final String TRAIN_CATEGORY_AQLH = "安全月度";
    public static final int TRAIN_CATEGORY_AQLH_ID = 1;

    public static final String TRAIN_CATEGORY_AQZX = "安全专项";
    public static final int TRAIN_CATEGORY_AQZX_ID = 2;

    public static final String TRAIN_CATEGORY_JXJY = "继续教育";
    public static final int TRAIN_CATEGORY_JXJY_ID = 3;

    public static final String TRAIN_CATEGORY_CYCP = "从业初培";
    public static final int TRAIN_CATEGORY_CYCP_ID = 4;

    public static final String TRAIN_CATEGORY_MFJY = "满分教育";
    public static final int TRAIN_CATEGORY_MFJY_ID = 5;

    public static final String TRAIN_CATEGORY_WYC = "网约车";
    public static final int TRAIN_CATEGORY_WYC_ID = 6;

    public static final String TRAIN_CATEGORY_QYPX = "企业培训";
    public static final int TRAIN_CATEGORY_QYPX_ID = 7;

    public static final String TRAIN_CATEGORY_SUIT_POST = "适岗培训";
    public static final int TRAIN_CATEGORY_SUIT_POST_ID = 10;

    public static final String TRAIN_CATEGORY_ZTJY = "专题教育";
    public static final int TRAIN_CATEGORY_ZTJY_ID = 11;

    /**
     * Shared mutable static state that is null until assigned; getTopDimensions tolerates null,
     * but getChildDimensionOfTop iterates it directly and throws NullPointerException if it is
     * null. allSystemCategory is not read in this class.
     */
    public static List<CourseDimension> courseDimensionList ;
    public static List<SystemCategory> allSystemCategory;
    /**
     * Returns a new list of the level-1 entries in list order, which is empty when the shared list
     * is null or empty.
     */
    public static List<CourseDimension> getTopDimensions(){
        List<CourseDimension> topDimensions = new ArrayList<>();
        if(courseDimensionList != null && !courseDimensionList.isEmpty()){
            for (CourseDimension courseDimension : courseDimensionList){
                if(courseDimension.getLevel() == 1){
                    topDimensions.add(courseDimension);
                }
            }
        }

        return topDimensions;
    }
    /**
     * Builds a flat list in which each level-2 child of the given top is followed by its level-3
     * children, in list order; for entries A(id 1, level 1), B(id 5, level 2, parent 1), C(level
     * 3, parent 5) and D(id 6, level 2, parent 1), passing A gives [B, C, D].
     */
    public static List<CourseDimension> getChildDimensionOfTop(CourseDimension courseDimension){
        List<CourseDimension> allDimension = new ArrayList<>();
        for (CourseDimension dimension : courseDimensionList){
            // Entries already added, judged by CourseDimension.equals, are skipped, so duplicates
            // in the source list appear only once.
            if(allDimension.contains(dimension)){
                continue;
            }
            // The level check runs first, so getParentId is called only on level-2 entries; a null
            // parent id on such an entry throws.
            if(dimension.getLevel() == 2 && dimension.getParentId().equals(courseDimension.getId())){
                allDimension.add(dimension);

                // Each level-2 match triggers a full rescan of the list to find its level-3
                // children, so the work grows with the square of the list size.
                for (CourseDimension child : courseDimensionList){
                    if(allDimension.contains(child)){
                        continue;
                    }
                    if(child.getLevel() == 3 && child.getParentId().equals(dimension.getId())){
                        allDimension.add(child);
                    }
                }
            }
        }

        return allDimension;
    }

    /**
     * trainingCategoryId is compared with TRAIN_CATEGORY_*_ID values, not SYSTEM_TYPE_*. Any id
     * other than 1, 2, 3, 4 and 11 counts as a platform course, including unknown ids.
     */
    public static boolean isPlatCourse(int trainingCategoryId){
        return !isAqjyCategory(trainingCategoryId) && !isIndustryCategory(trainingCategoryId);
    }

    /**
     * True only for ids 1, 2 and 11.
     */
    public static boolean isAqjyCategory(int trainingCategoryId){
        return trainingCategoryId == ConstantsUtil.TRAIN_CATEGORY_AQLH_ID || trainingCategoryId == TRAIN_CATEGORY_AQZX_ID || trainingCategoryId == ConstantsUtil.TRAIN_CATEGORY_ZTJY_ID;
    }

    public static boolean isIndustryCategory(int trainingCategoryId){
        // True only for ids 3 and 4, a group that shares no id with isAqjyCategory.
        return trainingCategoryId == TRAIN_CATEGORY_JXJY_ID || trainingCategoryId == ConstantsUtil.TRAIN_CATEGORY_CYCP_ID;
    }

    /**
     * Key values mix camelCase (planId, soId) and snake_case (product_id), so always use the
     * constant rather than retyping its value.
     */
    public static class INTENT_KEY_CODE {

        public static final String PRODUCT_ID = "product_id";
        public static final String LECTURE_ID = "lecture_id";
        public static final String PLAN_ID = "planId";

        public static final String COMPANY_PLAN = "company_plan";
        public static final String INDUSTRY_PLAN = "industry_plan";
        public static final String QYPX_PLAN = "qypx_plan";
        public static final String QYPX_ORDER = "qypx_order";
        public static final String STOCK_BEAN = "stock_bean";

        public static final String CITY_MANAGEMENT_ID = "cityManagementId";
        public static final String TRAINING_CATEGORY_ID = "trainingCategoryId";
        public static final String SOID = "soId";
        public static final String TRAINING_COMPANY_SO_ID = "training_company_so_id";
        public static final String COURSE_ID = "course_id";
        public static final String SECOND_DIMENSION_ID = "second_dimension_id";
        public static final String TOP_DIMENSION_ID = "top_dimension_id";
        public static final String SEARCH_CONDITION = "search_condition";
        public static final String EXERCISE_TYPE = "exercise_type";

        public static final String PAY_PARAM = "pay_params";
        public static final String COURSE_SYSTEM_TYPE = "system_type";
        public static final String JTWX_ADDRESS = "jtwx_address";

        public static final String TITLE = "title";
        public static final String URL = "url";
        public static final String COURSE_PROCESS = "course_process";

        public static final String COURSE_DETAILS = "course_details";

        public static final String COURSE_HAS_BOUGHT = "course_has_bought";
        /**
         * The constant's name says courseware, but its value is course_package_id, so a search for
         * the literal key will not find this name.
         */
        public static final String COURSEWARE_PACKAGE_ID = "course_package_id";
        public static final String TOTAL_SECOND = "total_second";
        public static final String LEFT_LEARNED_TIME = "left_learned_time";

        public static final String APPLY_ID = "applyId";
        public static final String CERTIFICATE_TYPE = "certificate_type";

        public static final String CUSTOMER_SERVICE_LIST = "customer_service_list";

    }


}
