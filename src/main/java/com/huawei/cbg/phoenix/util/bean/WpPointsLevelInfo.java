package com.huawei.cbg.phoenix.util.bean;

import java.util.List;

/**
 * Holds one grade record and a list of content strings, read by position through a bounds-checked
 * accessor. The list reference passed in or set is kept as is, not copied.
 */
public class WpPointsLevelInfo {
    public String creditGrade;
    public String grade;
    public String gradeFlag;
    public List<String> courageContents;
    public String recordUrl;

    /**
     * Keeps the caller's list itself, so later changes to that list show through here.
     */
    public WpPointsLevelInfo(List<String> contents) {
        courageContents = contents;
    }

    /**
     * Returns "" for a negative index, an index at or past the size, or a null list; with two
     * entries, index 2 gives "".
     */
    public String getCourageContentByIndex(int index) {
        String content = "";
        if (index >= 0 && getCourageContentSize() > 0 && index < getCourageContentSize()) {
            content = courageContents.get(index);
        }
        return content;
    }

    public int getCourageContentSize() {
        // Treats a null list as empty, which lets getCourageContentByIndex skip its lookup.
        return courageContents == null ? 0 : courageContents.size();
    }

    public List<String> getCourageContents() {
        return courageContents;
    }

    public void setCourageContents(List<String> courageContents) {
        this.courageContents = courageContents;
    }

    public String getCreditGrade() {
        return creditGrade;
    }

    public void setCreditGrade(String creditGrade) {
        this.creditGrade = creditGrade;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGradeFlag() {
        return gradeFlag;
    }

    public void setGradeFlag(String gradeFlag) {
        this.gradeFlag = gradeFlag;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }
}
