/*
 * Describes one entry in a course outline, whose kind is held in type, with its order, length,
 * trial flag and url; entries point to their chapter through chapterId. equals and hashCode both
 * rest only on curriculumId, so entries can serve as keys in sets and maps.
 */
package com.obvelio.post.business.purchase.bean;

import java.util.Objects;

/**
 * @功能描述:平台课程的章节和课件
 */
public class PlatCurriculum {
    private String curriculumId;
    private String chapterId;//所属章节id
    private String name;
    private String type;//folder(floder) mp4 pdf html
    private int sequence;
    /**
     * Whole seconds, so 125 means 2 minutes 5 seconds: dividing by 60 gives 2, with remainder 5.
     */
    private int duration;//秒数
    private int trialState;//1 可试看
    private String url;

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

    public int getTrialState() {
        return trialState;
    }

    public void setTrialState(int trialState) {
        this.trialState = trialState;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        // Only the ids are compared: entries with the same id but different names are equal, two
        // null ids are equal, and a subclass instance can equal a plain one because the check is
        // instanceof.
        return o instanceof PlatCurriculum && Objects.equals(curriculumId, ((PlatCurriculum) o).curriculumId);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field equals uses; a null id hashes to 0.
        return Objects.hashCode(curriculumId);
    }
}
