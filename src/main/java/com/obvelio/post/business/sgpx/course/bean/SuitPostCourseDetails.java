/*
 * Models the playback view of one course: which chapter and curriculum item to play, the training
 * state and graduation flag, a nested UserStrategy of study-check and reporting settings, and the
 * list of CurriculumData items that make up the course. The outer constructor gives every
 * primitive and the strategy a value up front, and UserStrategy fills its own defaults in turn. A
 * freshly built object therefore already carries a usable strategy. UserStrategy is an inner class
 * bound to its enclosing instance, while CurriculumData is static and can be built on its own. Two
 * strategy getters replace a zero period with its default when read.
 */
package com.obvelio.post.business.sgpx.course.bean;

import java.util.List;

public class SuitPostCourseDetails {
    private String coursewareId;//课程id
    /**
     * The playing pair here and the current pair below are independent. No method copies one pair
     * into the other, so each caller decides which pair it reads and updates.
     */
    private String playingChapterId;//正在播放的章节id
    private String playingCurriculumId;//正在播放的课程id

    /**
     * The constructor presets this to 2, so a fresh object does not report 0.
     */
    private int trainingState;
    private String currentChapterId;//当前播放的章节id
    private String currentCurriculumDataId;//当前播放的课程id
    /**
     * An int here, unlike the String of the same name in SuitPostCourse.
     */
    private int creditHoursUnit;//每课时长
    private int hasGraduation;
    /**
     * Accessed through isLimited() and setLimited(), so bean-style tools see the property as
     * "limited", not "isLimited".
     */
    private boolean isLimited;//策略限制

    /**
     * Non-null after construction. However, setUserStrategy accepts null, and getUserStrategy then
     * returns null.
     */
    private UserStrategy userStrategy;
    /**
     * Stays null until setCurriculumDataList is called. The getter hands back the stored list
     * itself, so changes made through it show up in this object.
     */
    private List<CurriculumData> curriculumDataList;

    /**
     * Presets the fields a caller may read before setting them. The ids and curriculumDataList are
     * left null.
     */
    public SuitPostCourseDetails() {
        trainingState = 2;
        creditHoursUnit = 45;
        // This call needs no qualifier because the constructor runs inside an instance, and that
        // instance becomes the strategy's enclosing object.
        userStrategy = new UserStrategy();
        isLimited = false;
        hasGraduation = 0;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public int getTrainingState() {
        return trainingState;
    }

    public void setTrainingState(int trainingState) {
        this.trainingState = trainingState;
    }

    public String getCurrentChapterId() {
        return currentChapterId;
    }

    public void setCurrentChapterId(String currentChapterId) {
        this.currentChapterId = currentChapterId;
    }

    public String getCurrentCurriculumDataId() {
        return currentCurriculumDataId;
    }

    public void setCurrentCurriculumDataId(String currentCurriculumDataId) {
        this.currentCurriculumDataId = currentCurriculumDataId;
    }

    public int getCreditHoursUnit() {
        return creditHoursUnit;
    }

    public void setCreditHoursUnit(int creditHoursUnit) {
        this.creditHoursUnit = creditHoursUnit;
    }

    public UserStrategy getUserStrategy() {
        return userStrategy;
    }

    public void setUserStrategy(UserStrategy userStrategy) {
        this.userStrategy = userStrategy;
    }

    public List<CurriculumData> getCurriculumDataList() {
        return curriculumDataList;
    }

    public void setCurriculumDataList(List<CurriculumData> curriculumDataList) {
        this.curriculumDataList = curriculumDataList;
    }

    public String getPlayingChapterId() {
        return playingChapterId;
    }

    public void setPlayingChapterId(String playingChapterId) {
        this.playingChapterId = playingChapterId;
    }

    public String getPlayingCurriculumId() {
        return playingCurriculumId;
    }

    public void setPlayingCurriculumId(String playingCurriculumId) {
        this.playingCurriculumId = playingCurriculumId;
    }

    /**
     * Returns the flag. The constructor sets it to false, and only setLimited changes it.
     */
    public boolean isLimited() {
        return isLimited;
    }

    public void setLimited(boolean limited) {
        isLimited = limited;
    }

    public int getHasGraduation() {
        return hasGraduation;
    }

    public void setHasGraduation(int hasGraduation) {
        this.hasGraduation = hasGraduation;
    }

    /**
     * Not static, so code outside an instance must write details.new UserStrategy(). Each strategy
     * keeps a hidden reference to the SuitPostCourseDetails that created it.
     */
    public class UserStrategy {
        /**
         * All three switch-like settings here are ints, and the constructor presets each of them
         * to 1.
         */
        private int whetherStudyCheck;//是否进行学习策略
        private int curriculumBeginFaceIsCollect;//课程人脸采集
        /**
         * Seconds, matching the 900 default and the 15-minute note in the getter.
         */
        private int curriculumLearningCheckPeriodInterval;//课程学习过程认证 周期
        private int curriculumLearningCheckMethod;//提交学习过程认证方式
        private int whetherCreditHourReport;//是否进行学时上报
        /**
         * Also seconds: 300 is the 5-minute default.
         */
        private int creditReportPeriod;//上报周期

        public UserStrategy() {
            whetherStudyCheck = 1;
            curriculumBeginFaceIsCollect = 1;
            curriculumLearningCheckPeriodInterval = 900;
            curriculumLearningCheckMethod = 1;
            whetherCreditHourReport = 1;
            creditReportPeriod = 300;
        }

        public int getWhetherStudyCheck() {
            return whetherStudyCheck;
        }

        public void setWhetherStudyCheck(int whetherStudyCheck) {
            this.whetherStudyCheck = whetherStudyCheck;
        }

        public int getCurriculumBeginFaceIsCollect() {
            return curriculumBeginFaceIsCollect;
        }

        public void setCurriculumBeginFaceIsCollect(int curriculumBeginFaceIsCollect) {
            this.curriculumBeginFaceIsCollect = curriculumBeginFaceIsCollect;
        }

        /**
         * Like the course duration getter, this stores the default back into the field. Setting 0
         * and then reading gives 900 and leaves 900 in the field. Negative values are returned as
         * they are.
         */
        public int getCurriculumLearningCheckPeriodInterval() {
            // 未设置时默认15分钟
            if (curriculumLearningCheckPeriodInterval == 0) curriculumLearningCheckPeriodInterval = 900;
            return curriculumLearningCheckPeriodInterval;
        }

        public void setCurriculumLearningCheckPeriodInterval(int curriculumLearningCheckPeriodInterval) {
            this.curriculumLearningCheckPeriodInterval = curriculumLearningCheckPeriodInterval;
        }

        public int getCurriculumLearningCheckMethod() {
            return curriculumLearningCheckMethod;
        }

        public void setCurriculumLearningCheckMethod(int curriculumLearningCheckMethod) {
            this.curriculumLearningCheckMethod = curriculumLearningCheckMethod;
        }

        public int getWhetherCreditHourReport() {
            return whetherCreditHourReport;
        }

        public void setWhetherCreditHourReport(int whetherCreditHourReport) {
            this.whetherCreditHourReport = whetherCreditHourReport;
        }

        /**
         * Follows the same rule with 300: a stored 0 is replaced on the first read and stays
         * replaced.
         */
        public int getCreditReportPeriod() {
            // 未设置时默认5分钟
            if (creditReportPeriod == 0) creditReportPeriod = 300;
            return creditReportPeriod;
        }

        public void setCreditReportPeriod(int creditReportPeriod) {
            this.creditReportPeriod = creditReportPeriod;
        }
    }

    /**
     * Static, so lists of these items can be built and filled without an outer details object.
     */
    public static class CurriculumData {
        private int state;
        private int folderContentType;
        private String type;
        private int duration;//秒数
        private String chapterId;
        private String chapterName;
        private String curriculumId;
        private String curriculumName;
        /**
         * An int with no declared unit or range. Nothing here bounds it against duration.
         */
        private int currentCurriculumProgress;
        private String url;
        private int sequence;//播放的序号

        /**
         * Presets url to a fixed media address so that getUrl returns a non-null value before
         * setUrl is called. Every other field starts as null or 0.
         */
        public CurriculumData() {
            url = "http://media.example/mobile/subject1/1.2.mp4";
        }

        public String getCurriculumId() {
            return curriculumId;
        }

        public void setCurriculumId(String curriculumId) {
            this.curriculumId = curriculumId;
        }

        public String getCurriculumName() {
            return curriculumName;
        }

        public void setCurriculumName(String curriculumName) {
            this.curriculumName = curriculumName;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getFolderContentType() {
            return folderContentType;
        }

        public void setFolderContentType(int folderContentType) {
            this.folderContentType = folderContentType;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getChapterId() {
            return chapterId;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public int getCurrentCurriculumProgress() {
            return currentCurriculumProgress;
        }

        public void setCurrentCurriculumProgress(int currentCurriculumProgress) {
            this.currentCurriculumProgress = currentCurriculumProgress;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }
    }
}
