/*
 * A chapter or courseware entry of a course, with its media type, duration and learning progress.
 * Progress is stored in one of two fields depending on the training category. getProgress and
 * setProgress choose the field through ConstantsUtil.isPlatCourse, so callers pass the category id
 * instead of picking a field themselves. Equality and hashing use only curriculumId, so two
 * entries with the same id match in sets and list lookups whatever their other fields hold.
 */
package com.obvelio.post.business.learn_course.entity;

import com.obvelio.post.utils.ConstantsUtil;

import java.util.List;
import java.util.Objects;

/**
 * @功能描述:课程的章节和课件
 */
public class Curriculum {
    private String curriculumId;
    private String chapterId;//所属章节id
    private String name;
    private String curriculumName;
    /**
     * The kind is held as text, and both spellings of folder listed in the note can arrive.
     */
    private String type;//folder(floder) mp4 pdf html
    private int sequence;
    /**
     * duration and both progress fields count seconds, so a 10-minute video has duration 600.
     */
    private int duration;//秒数
    private String url;
    private int state;//2 已完成
    /**
     * finished is kept separately from state; nothing in this class keeps the two in step.
     */
    private boolean finished;
    private int currentCurriculumProgress;//平台课程已学秒数
    private int classHour;//安全教育和行业培训已学秒数
    private List<Material> materialsList;

    public String getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(String curriculumId) {
        this.curriculumId = curriculumId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurriculumName() {
        return curriculumName;
    }

    public void setCurriculumName(String curriculumName) {
        this.curriculumName = curriculumName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getCurrentCurriculumProgress() {
        return currentCurriculumProgress;
    }

    public void setCurrentCurriculumProgress(int currentCurriculumProgress) {
        this.currentCurriculumProgress = currentCurriculumProgress;
    }

    public int getClassHour() {
        return classHour;
    }

    public void setClassHour(int classHour) {
        this.classHour = classHour;
    }

    public List<Material> getMaterialsList() {
        return materialsList;
    }

    public void setMaterialsList(List<Material> materialsList) {
        this.materialsList = materialsList;
    }

    /**
     * 已学秒数：平台课程取 currentCurriculumProgress，其他培训类别取 classHour
     */
    public int getProgress(int trainingCategoryId) {
        return ConstantsUtil.isPlatCourse(trainingCategoryId) ? currentCurriculumProgress : classHour;
    }

    /**
     * Writes only the field that matches the category and leaves the other unchanged. For a
     * platform category, setProgress(id, 120) sets currentCurriculumProgress to 120 and classHour
     * keeps its old value.
     */
    public void setProgress(int trainingCategoryId, int seconds) {
        if (ConstantsUtil.isPlatCourse(trainingCategoryId)) {
            currentCurriculumProgress = seconds;
        } else {
            classHour = seconds;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two entries whose curriculumId is null are equal, because Objects.equals treats null as
        // equal to null, and both hash to 0.
        return o instanceof Curriculum && Objects.equals(curriculumId, ((Curriculum) o).curriculumId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(curriculumId);
    }
}
