package com.galnerex.interactive.ui.answerdetail;

import io.reactivex.functions.Function;

/**
 * Not a singleton, because each instance holds its own builder and source. Successive calls append
 * into the same StringBuilder.
 */
final class AppendMapper implements Function {
    private final StringBuilder builder;
    private final k.a.b0 source;

    private AppendMapper(StringBuilder builder, k.a.b0 source) {
        this.builder = builder;
        this.source = source;
    }

    public static Function create(StringBuilder builder, k.a.b0 source) {
        return new AppendMapper(builder, source);
    }

    @Override
    public Object apply(Object s) throws Exception {
        return TaskDetailPresenter.appendSentence(builder, source, (String) s);
    }
}
