/*
 * Models a purchased course for playback: the learner's training state and current position, a
 * progress-reporting policy in UserStrategy, and the course contents as a list of
 * SellCourseCurriculum items. Each item carries its chapter, media type, address, duration and how
 * far the user has played. The item getter caps played time at the item's duration. Both nested
 * classes are static, so they can be created without an outer instance.
 */
package com.obvelio.post.business.course_purchase.bean;

import java.util.List;

public class SellCourseDetails {
    private String coursewareId;

    /**
     * The training state is a raw int; this class defines no meaning for its codes.
     */
    private int trainingState;
    private String currentChapterId;
    /**
     * The current position is a chapter ID plus a curriculum data ID, kept apart from the playing
     * pair below.
     */
    private String currentCurriculumDataId;

    private UserStrategy userStrategy;
    //课件目录结构
    private List<SellCourseCurriculum> curriculumDataList;

    /**
     * The playing chapter and item IDs form a second position pair, which nothing here syncs with
     * currentChapterId and currentCurriculumDataId.
     */
    private String playingChapterId;
    private String playingCurriculumId;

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

    public UserStrategy getUserStrategy() {
        return userStrategy;
    }

    public void setUserStrategy(UserStrategy userStrategy) {
        this.userStrategy = userStrategy;
    }

    /**
     * Returns the list object held, not a copy, so changes the caller makes show up in this
     * instance; returns null if the list was never set.
     */
    public List<SellCourseCurriculum> getCurriculumDataList() {
        return curriculumDataList;
    }

    public void setCurriculumDataList(List<SellCourseCurriculum> curriculumDataList) {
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
     * Progress-reporting policy: per its comments, a whetherProgressReport of 1 means report every
     * progressReportPeriod seconds. Both fields default to 0, which reads as no reporting and no
     * period.
     */
    public static class UserStrategy {
        //是否上报  0不上报，1上报
        private int whetherProgressReport;
        //上报周期（秒）
        private int progressReportPeriod;

        public int getWhetherProgressReport() {
            return whetherProgressReport;
        }

        public void setWhetherProgressReport(int whetherProgressReport) {
            this.whetherProgressReport = whetherProgressReport;
        }

        public int getProgressReportPeriod() {
            return progressReportPeriod;
        }

        public void setProgressReportPeriod(int progressReportPeriod) {
            this.progressReportPeriod = progressReportPeriod;
        }
    }

    /**
     * One entry of the course contents, tied to its chapter by chapterId and chapterName and
     * ordered by sequence.
     */
    public static class SellCourseCurriculum {
        //课件目录ID
        private String curriculumId;
        private String curriculumName;
        //课程状态(-1已过期 0 禁用 1启用)
        private int state;
        //课件场景类型(单课件/套课，例：0、1)
        private int folderContentType;
        //文件类型(0音视、1图文、2介质)
        private String type;
        //视频文件时长（秒）
        private int duration;
        //所属节ID
        private String chapterId;
        //章节名称
        private String chapterName;
        //当前用户已播放时长（秒）
        private int currentCurriculumProgress;
        //排序 0,1,2...
        private int sequence;
        //文件地址
        private String url;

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

        /**
         * The file type is kept as a string even though its codes are numeric, so compare it with
         * string values such as "0", not with ints.
         */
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

        /**
         * Caps played time at duration: progress 130 with duration 120 returns 120, and 90 with
         * 120 returns 90. A duration of 0 turns any positive progress into 0, and a negative
         * progress is returned unchanged because it never exceeds duration.
         */
        public int getCurrentCurriculumProgress() {
            return currentCurriculumProgress > duration ?duration:currentCurriculumProgress;
        }

        /**
         * Stores the raw value without a cap; only the getter applies the duration limit.
         */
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
