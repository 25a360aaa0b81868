/*
 * Pairs one top-level skill category, given by classId and className, with its list of
 * sub-category WorkItems held in class2. The accessor names differ from the field names:
 * getId/setId work on classId, getName/setName on className, and getSkillItems/setSkillItems on
 * class2. @SuppressWarnings("serial") hides the warning about the missing serialVersionUID.
 */
package com.jalribex.freetime.hunter.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Work类的数据模板
 */
@SuppressWarnings("serial")
public class Work implements Serializable {

    /**
     * 技能分类品类的列表
     */
    private ArrayList<WorkItem> class2;

    /**
     * 技能方向的id
     */
    private int classId;

    /**
     * 技能方向的分类
     */
    private String className;

    /**
     * Stores the given list by reference, not a copy.
     */
    public Work(ArrayList<WorkItem> skillItems, int classId, String className) {
        super();
        //初始化数据模板参数
        this.class2 = skillItems;
        this.classId = classId;
        this.className = className;
    }

    /**
     * Leaves class2 null, so getSkillItems returns null until setSkillItems is called.
     */
    public Work(int classId, String className) {
        super();
        //初始化数据模板参数
        this.classId = classId;
        this.className = className;
    }

    /**
     * 返回品类列表，技能方向
     *
     * @return
     */
    public ArrayList<WorkItem> getSkillItems() {
        return class2;
    }

    /**
     * 设置品类列表,技能方向
     *
     * @param skillItems
     */
    public void setSkillItems(ArrayList<WorkItem> skillItems) {
        this.class2 = skillItems;
    }

    /**
     * 返回类别id
     *
     * @return
     */
    public int getId() {
        return classId;
    }

    /**
     * 设置类别id
     *
     * @param id
     */
    public void setId(int id) {
        this.classId = id;
    }

    /**
     * 返回系列大类得分类的名称
     *
     * @return
     */
    public String getName() {
        return className;
    }

    /**
     * 设置系列大类的分类名称
     *
     * @param name
     */
    public void setName(String name) {
        this.className = name;
    }
}
