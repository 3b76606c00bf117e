/*
 * Packs what one outer row needs: the sentence plus either an AnswerGroup built from the
 * sentence's own options or a single child question. It also stores the numeric category parsed
 * from whichever of those two is shown.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;

public class AnswerWrapper {
    public XSFinishSentenceEntity sentence;
    public XSFinishSentenceEntity.ChildrenBean childBean;
    public AnswerGroup group;
    public int category;

    public static AnswerWrapper ofSentence(XSFinishSentenceEntity sentence) {
        AnswerWrapper wrapper = new AnswerWrapper();
        wrapper.category = XSNumberFormatUtils.stringFormatInt(sentence.getCategory());
        wrapper.sentence = sentence;
        // The group takes the sentence's answer list and its stored customAnswer, so a prior
        // choice shows as selected.
        wrapper.group = AnswerGroup.of(sentence, sentence.getAnswer());
        return wrapper;
    }

    public static AnswerWrapper ofChildBean(XSFinishSentenceEntity sentence,
                                            XSFinishSentenceEntity.ChildrenBean childBean) {
        AnswerWrapper wrapper = new AnswerWrapper();
        wrapper.childBean = childBean;
        wrapper.sentence = sentence;
        // The category comes from the child, not the sentence, so the 183 scroll check in
        // AnswerListDelegate follows the child's value.
        wrapper.category = XSNumberFormatUtils.stringFormatInt(childBean.getCategory());
        return wrapper;
    }
}
