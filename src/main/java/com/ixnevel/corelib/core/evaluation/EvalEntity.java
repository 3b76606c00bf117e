package com.ixnevel.corelib.core.evaluation;

/**
 * One evaluation request: the reference text and the engine's core type.
 */
public class EvalEntity {
    public String refText;
    public String coreType;

    /** A paragraph ("pred") request for the sentence given. */
    public static EvalEntity newPreInstance(String refText) {
        EvalEntity entity = new EvalEntity();
        entity.refText = refText;
        entity.coreType = "en.pred.score";
        return entity;
    }
}
