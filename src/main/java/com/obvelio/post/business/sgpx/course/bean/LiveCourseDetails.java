/*
 * Holds the details of one live courseware: its ids, training state, current chapter and
 * curriculum, credit-hours unit, a list of live sessions with their playback data, and a per-user
 * strategy. Every type here is a plain get/set holder with no logic. Some fields start with preset
 * values: a trainingState of 2, a creditHoursUnit of 45, and a UserStrategy created in the
 * constructor.
 */
package com.obvelio.post.business.sgpx.course.bean;

import java.util.List;

public class LiveCourseDetails {

    /**
     * Null until set, so a missing-id check sees null when the reply omits it.
     */
    private String coursewareId;
    /**
     * Starts at 2 and keeps that value unless setTrainingState is called.
     */
    private int trainingState = 2;
    private String currentChapterId;
    private String currentCurriculumDataId;
    /**
     * Starts at 45 and keeps that value unless setCreditHoursUnit is called.
     */
    private int creditHoursUnit = 45;

    /**
     * No default, so it is null until setCurriculumDataList is called; callers iterating it need a
     * null check.
     */
    private List<LiveCurriculum> curriculumDataList;

    private UserStrategy userStrategy;

    /**
     * Creating the strategy here means getUserStrategy returns an object with both flags at 0
     * until a setter runs, and null only after setUserStrategy(null).
     */
    public LiveCourseDetails() {
        userStrategy = new UserStrategy();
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

    public List<LiveCurriculum> getCurriculumDataList() {
        return curriculumDataList;
    }

    public void setCurriculumDataList(List<LiveCurriculum> curriculumDataList) {
        this.curriculumDataList = curriculumDataList;
    }

    /**
     * Two int flags read per user; both are 0 until set, and no values are checked here.
     */
    public static class UserStrategy {

        /**
         * Stays 0 unless setWhetherStudyCheck is called.
         */
        private int whetherStudyCheck;
        //打开课件时是否收集人脸
        private int curriculumBeginFaceIsCollect;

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
    }

    /**
     * One scheduled live session: id, name, begin and end times as strings, an int state, and
     * fields for the live room and its playback.
     */
    public static class LiveCurriculum {
        /**
         * 培训课件ID
         */
        private String id;
        /**
         * 课件名称
         */
        private String name;
        /**
         * Times are kept as raw strings with no parsing or format check.
         */
        private String beginTime;
        private String endTime;

        /**
         * Stays 0 unless setState is called.
         */
        private int state;

        /**
         * bjySign and bjyRoomId are plain strings kept as given, with no checks.
         */
        private String bjySign;

        private String bjyRoomId;

        /** 播放标志 */
        private String playbackWehterFinish;
        
        /** 是否生成回放 */
        private String playbackStatus;
        
        /** 回放id */
        private String playbackVideoId;
        
        /** 回放课程名称 */
        private String playbackName;
        
        /** 会话id */
        private String sessionId;
        
        /** 播放认证码 */
        private String playbackToken;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getBjySign() {
            return bjySign;
        }

        public void setBjySign(String bjySign) {
            this.bjySign = bjySign;
        }

        public String getBjyRoomId() {
            return bjyRoomId;
        }

        public void setBjyRoomId(String bjyRoomId) {
            this.bjyRoomId = bjyRoomId;
        }

        /**
         * The playback flags are kept as strings, not booleans or ints, so callers compare them as
         * text.
         */
        public String getPlaybackWehterFinish() {
            return playbackWehterFinish;
        }

        public void setPlaybackWehterFinish(String playbackWehterFinish) {
            this.playbackWehterFinish = playbackWehterFinish;
        }

        public String getPlaybackStatus() {
            return playbackStatus;
        }

        public void setPlaybackStatus(String playbackStatus) {
            this.playbackStatus = playbackStatus;
        }

        public String getPlaybackVideoId() {
            return playbackVideoId;
        }

        public void setPlaybackVideoId(String playbackVideoId) {
            this.playbackVideoId = playbackVideoId;
        }

        public String getPlaybackName() {
            return playbackName;
        }

        public void setPlaybackName(String playbackName) {
            this.playbackName = playbackName;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        /**
         * Stored as given with no checks, like the other playback fields.
         */
        public String getPlaybackToken() {
            return playbackToken;
        }

        public void setPlaybackToken(String playbackToken) {
            this.playbackToken = playbackToken;
        }
    }
}
