/*
 * Row data built through create, which stores the dialogue's section bean and its index;
 * RolePlaySectionDelegate shows the index plus one as the heading.
 */
package com.galnerex.interactive.ui.adapter.answer.details.roleplay;

import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;

/**
 * Header row of one role-play dialogue; index counts the dialogues from 0.
 */
public class RolePlaySectionItem {
    public XSRolePlayAnswerDetailEntity.ContentBean.SectionBean section;
    public int index;

    public static RolePlaySectionItem create(XSRolePlayAnswerDetailEntity.ContentBean.SectionBean section, int index) {
        RolePlaySectionItem item = new RolePlaySectionItem();
        item.section = section;
        item.index = index;
        return item;
    }
}
