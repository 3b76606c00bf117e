/*
 * Wraps a ChoiceEntity so the SSTypeQuestionSelect delegate can be chosen by this class.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;

/** A choice question. */
public class SSTypeQuestionSelectEntity {
    /**
     * The selection is stored in this object's items.
     */
    public ChoiceEntity mChoiceEntities;

    public static SSTypeQuestionSelectEntity instance(ChoiceEntity choiceEntity) {
        SSTypeQuestionSelectEntity entity = new SSTypeQuestionSelectEntity();
        entity.mChoiceEntities = choiceEntity;
        return entity;
    }
}
