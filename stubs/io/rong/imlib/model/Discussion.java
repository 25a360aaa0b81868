/*
 * Stand-in for the RongCloud IM discussion (group chat) model (not the vendor's code).
 */
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor copies memberIdList, so each copy() owns a separate list, and getMemberIdList
 * hands out that list itself.
 */
public class Discussion {
    private final String id;
    private String name;
    private final String creatorId;
    private boolean open;
    private final List<String> memberIdList;

    public Discussion(String id, String name, String creatorId, boolean open, List<String> memberIdList) {
        this.id = id;
        this.name = name;
        this.creatorId = creatorId;
        this.open = open;
        this.memberIdList = new ArrayList<>(memberIdList);
    }

    public Discussion copy() {
        return new Discussion(id, name, creatorId, open, memberIdList);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public List<String> getMemberIdList() {
        return memberIdList;
    }
}
